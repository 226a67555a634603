package databinding;

import android.view.View;

/**
 * Binding of activity_login and login_template: a bare fragment container.
 */
public class LoginTemplateBinding extends AccountFormBinding {
    public LoginTemplateBinding(View root) {
        super(root);
    }
}
