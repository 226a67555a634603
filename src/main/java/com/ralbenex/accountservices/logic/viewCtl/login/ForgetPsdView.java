package com.ralbenex.accountservices.logic.viewCtl.login;

import android.view.View;
import android.widget.TextView;

// 忘记密码界面接口: getPhone2 holds the new password that is sent with the code.
public interface ForgetPsdView extends LoginFormInput {
    String getPhone2();

    View getSubmitButton();

    TextView getSendCodeView();
}
