/*
 * Binds the bind-phone page. The phone input fills slot 0 and the code input slot 1 of
 * AccountFormBinding, so they go to the model's account and password fields; there is no third
 * slot. setState keeps its own copy of the model for getState, then hands the model to the base
 * class, which registers the fields and rebinds.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import com.ralbenex.accountservices.ui.R;

import login.LoginViewModel;

/**
 * Binding of the bind-phone page: phone and code (state account and password).
 */
public class BindPhoneBinding extends AccountFormBinding {
    public final View bgasTvBind;
    public final TextView bgasTvGetCode;
    public final View bgasContent;
    public final View ivClose;
    /**
     * Separate from the base class's private copy; setState sets both.
     */
    private LoginViewModel state;

    public BindPhoneBinding(View root) {
        super(root, root.findViewById(R.id.bgas_et_phone), root.findViewById(R.id.bgas_et_code));
        bgasTvBind = root.findViewById(R.id.bgas_tv_bind);
        bgasTvGetCode = root.findViewById(R.id.bgas_tv_get_code);
        bgasContent = root.findViewById(R.id.bgas_content);
        ivClose = root.findViewById(R.id.iv_close);
    }

    public void setState(LoginViewModel state) {
        this.state = state;
        super.setState(state);
    }

    public LoginViewModel getState() {
        return state;
    }
}
