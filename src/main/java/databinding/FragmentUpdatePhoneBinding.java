/*
 * Binds the update-phone page. By their order in the constructor, the new-phone input goes to the
 * model's account field and the code input to its password field; there is no third slot.
 * setFormState keeps the model for getFormState, then registers it through setState, which
 * requests a rebind.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import com.ralbenex.accountservices.ui.R;

import login.LoginViewModel;

/**
 * Binding of the update-phone page: new phone and code (formState account and password).
 */
public class FragmentUpdatePhoneBinding extends AccountFormBinding {
    public final View bgasIvBack;
    public final View bgasTvBind;
    public final TextView bgasTvGetCode;
    private LoginViewModel formState;

    public FragmentUpdatePhoneBinding(View root) {
        super(root, root.findViewById(R.id.bgas_et_phone), root.findViewById(R.id.bgas_et_code));
        bgasIvBack = root.findViewById(R.id.bgas_iv_back);
        bgasTvBind = root.findViewById(R.id.bgas_tv_bind);
        bgasTvGetCode = root.findViewById(R.id.bgas_tv_get_code);
    }

    public void setFormState(LoginViewModel formState) {
        this.formState = formState;
        setState(formState);
    }

    public LoginViewModel getFormState() {
        return formState;
    }
}
