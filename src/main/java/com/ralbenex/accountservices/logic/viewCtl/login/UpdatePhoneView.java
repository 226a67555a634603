package com.ralbenex.accountservices.logic.viewCtl.login;

import android.view.View;
import android.widget.TextView;

/**
 * Login form input plus its submit view and send-code label.
 */
public interface UpdatePhoneView extends LoginFormInput {
    View getSubmitButton();

    TextView getSendCodeView();
}
