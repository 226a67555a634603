package com.ralbenex.accountservices.logic.viewCtl.login;

import android.view.View;
import android.widget.TextView;

// 注册界面接口: getPhone4 is the password of the new account; isLoading is the agreement box.
public interface PasswordLoginView extends LoginFormInput {
    String getPhone4();

    boolean isLoading();

    void setLoading(boolean loading);

    View getSubmitButton();

    TextView getSendCodeView();
}
