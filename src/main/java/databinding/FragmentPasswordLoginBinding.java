/*
 * Binds the password-login page. The phone input takes slot 0 (account) and the password input
 * takes slot 2 (phone). setFormState stores the model for getFormState, then attaches it.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import com.ralbenex.accountservices.ui.R;

import login.LoginViewModel;

/**
 * Binding of the password-login page: the phone goes to formState.account, the password to
 * formState.phone.
 */
public class FragmentPasswordLoginBinding extends AccountFormBinding {
    public final TextView bgasTvForgetPassword;
    public final TextView bgasTvVerificationLogin;
    public final View bgasTvLogin;
    private LoginViewModel formState;

    public FragmentPasswordLoginBinding(View root) {
        // The null keeps the password input at index 2; AccountFormBinding skips null slots when
        // watching and binding.
        super(root, root.findViewById(R.id.bgas_et_phone), null, root.findViewById(R.id.bgas_et_password));
        bgasTvForgetPassword = root.findViewById(R.id.bgas_tv_forget_password);
        bgasTvVerificationLogin = root.findViewById(R.id.bgas_tv_verification_login);
        bgasTvLogin = root.findViewById(R.id.bgas_tv_login);
    }

    public void setFormState(LoginViewModel formState) {
        this.formState = formState;
        setState(formState);
    }

    public LoginViewModel getFormState() {
        return formState;
    }
}
