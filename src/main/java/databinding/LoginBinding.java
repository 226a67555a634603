/*
 * Binds the login page's views. It passes no inputs to AccountFormBinding, so no text is bound,
 * and the base class only reserves its three local fields.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbenex.accountservices.logic.view.AgreementView;
import com.ralbenex.accountservices.ui.R;

/**
 * Binding of the login page (layout i).
 */
public class LoginBinding extends AccountFormBinding {
    public final ImageView bgasIvBack;
    public final TextView bgasTvOtherLogin;
    public final LinearLayout bgasListView;
    public final AgreementView bgasAgreementView;

    public LoginBinding(View root) {
        super(root);
        bgasIvBack = root.findViewById(R.id.bgas_iv_back);
        bgasTvOtherLogin = root.findViewById(R.id.bgas_tv_other_login);
        bgasListView = root.findViewById(R.id.bgas_list_view);
        // The view with id L must be an AgreementView, because the result is assigned to that
        // type.
        bgasAgreementView = root.findViewById(R.id.L);
    }
}
