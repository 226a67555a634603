package com.ralbenex.accountservices.logic.viewCtl.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * 登录界面接口. isPasswordLogin tells the page: true on the password page (getPassword is the password),
 * false on the code page (getVerifyCode is the code). isAgreed is the agreement box.
 */
public interface LoginView extends LoginFormInput {
    String getPassword();

    boolean isAgreed();

    void setAgreed(boolean agreed);

    View getLoginButton();

    @Nullable
    TextView getLoginCodeView();

    boolean isPasswordLogin();
}
