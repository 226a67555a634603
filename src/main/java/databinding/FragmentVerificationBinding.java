/*
 * Binds the code-login and register page. The phone, code and password inputs map to account,
 * password and phone, and a fourth observed value, the register-mode flag, toggles the password
 * input. The flag is local field 3, which is why the constructor reserves four fields. Because the
 * base class treats any field change as handled, flipping the flag reruns executeBindings, which
 * copies the text fields and then sets the password input's visibility.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ObservableBoolean;

import com.ralbenex.accountservices.ui.R;

import login.LoginViewModel;

/**
 * Binding of the code-login and register page (layout k): phone, code, and the password input that
 * shows in register mode only.
 */
public class FragmentVerificationBinding extends AccountFormBinding {
    public final TextView bgasTvRegister;
    public final TextView bgasTvLogin;
    public final TextView bgasTvPasswordLogin;
    public final View bgasBtnLogin;
    public final View bgasBtnRegister;
    public final TextView bgasTvGetCode;
    public final TextView bgasTvGetCodeRegister;
    private final EditText passwordInput;
    private LoginViewModel formState;
    private ObservableBoolean isRegisterMode;

    public FragmentVerificationBinding(View root) {
        // 4 leaves index 3 free for the register-mode flag after the three text slots.
        super(root, 4, root.findViewById(R.id.bgas_et_phone), root.findViewById(R.id.bgas_et_code),
                root.findViewById(R.id.bgas_et_password));
        bgasTvRegister = root.findViewById(R.id.d0);
        bgasTvLogin = root.findViewById(R.id.S);
        bgasTvPasswordLogin = root.findViewById(R.id.T);
        bgasBtnLogin = root.findViewById(R.id.bgas_btn_login);
        bgasBtnRegister = root.findViewById(R.id.bgas_btn_register);
        bgasTvGetCode = root.findViewById(R.id.bgas_tv_get_code);
        bgasTvGetCodeRegister = root.findViewById(R.id.bgas_tv_get_code_register);
        // The same view as the third input passed to the base class, kept here so its visibility
        // can be changed.
        passwordInput = root.findViewById(R.id.bgas_et_password);
    }

    public void setFormState(LoginViewModel formState) {
        this.formState = formState;
        setState(formState);
    }

    public LoginViewModel getFormState() {
        return formState;
    }

    public void setIsRegisterMode(ObservableBoolean isRegisterMode) {
        this.isRegisterMode = isRegisterMode;
        updateRegistration(3, isRegisterMode);
        requestRebind();
    }

    public ObservableBoolean getIsRegisterMode() {
        return isRegisterMode;
    }

    @Override
    protected void executeBindings() {
        super.executeBindings();
        // A null flag counts as off, so the password input stays hidden until a flag is set and
        // true; this line runs even when no state is attached.
        passwordInput.setVisibility(isRegisterMode != null && isRegisterMode.get() ? View.VISIBLE : View.GONE);
    }
}
