package com.ralbenex.accountservices.logic.viewCtl.login;

import android.view.View;
import android.widget.TextView;

// 忘记密码界面接口: getNewPassword holds the new password that is sent with the code.
public interface ForgetPsdView extends LoginFormInput {
    String getNewPassword();

    View getSubmitButton();

    TextView getSendCodeView();
}
