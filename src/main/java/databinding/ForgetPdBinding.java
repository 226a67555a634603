/*
 * Binds the forgot-password page to one LoginViewModel through AccountFormBinding. By their order
 * in the constructor, the phone input goes to account, the code input to password and the
 * new-password input to phone. setPageState stores the model for getPageState, then attaches it
 * through setState. Nothing in this class switches between the two step panes; they are only
 * looked up here.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import com.ralbenex.accountservices.ui.R;

import login.LoginViewModel;

/**
 * Binding of the forgot-password page (layout h): phone, then code and new password (pageState
 * account, password and phone).
 */
public class ForgetPdBinding extends AccountFormBinding {
    public final View bgasTvNext;
    public final View bgasLlStepOne;
    public final View bgasLlStepTwo;
    public final TextView bgasTvGetCode;
    public final View bgasTvPdConfirm;
    private LoginViewModel pageState;

    public ForgetPdBinding(View root) {
        super(root, root.findViewById(R.id.bgas_et_phone), root.findViewById(R.id.bgas_et_code),
                root.findViewById(R.id.bgas_et_password));
        bgasTvNext = root.findViewById(R.id.b0);
        bgasLlStepOne = root.findViewById(R.id.bgas_ll_step_one);
        bgasLlStepTwo = root.findViewById(R.id.bgas_ll_step_two);
        bgasTvGetCode = root.findViewById(R.id.bgas_tv_get_code);
        bgasTvPdConfirm = root.findViewById(R.id.bgas_tv_pd_confirm);
    }

    public void setPageState(LoginViewModel pageState) {
        this.pageState = pageState;
        setState(pageState);
    }

    public LoginViewModel getPageState() {
        return pageState;
    }
}
