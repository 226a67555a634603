/*
 * Exposes a form's phone and code input, its submit view and send-code label.
 */
package com.ralbenex.accountservices.logic.viewCtl.login;

import android.view.View;
import android.widget.TextView;

public interface BindPhoneControllerView extends LoginFormInput {
    View getSubmitButton();

    TextView getSendCodeButton();
}
