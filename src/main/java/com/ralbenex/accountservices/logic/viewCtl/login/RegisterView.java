package com.ralbenex.accountservices.logic.viewCtl.login;

import android.view.View;
import android.widget.TextView;

// 注册界面接口: getNewPassword is the password of the new account; isAgreed is the agreement box.
public interface RegisterView extends LoginFormInput {
    String getNewPassword();

    boolean isAgreed();

    void setAgreed(boolean agreed);

    View getSubmitButton();

    TextView getSendCodeView();
}
