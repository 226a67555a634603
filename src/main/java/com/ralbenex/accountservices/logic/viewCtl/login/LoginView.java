package com.ralbenex.accountservices.logic.viewCtl.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * 登录界面接口. isAgreed tells the page: true on the password page (getPhone3 is the password),
 * false on the code page (getVerifyCode is the code). isLoading is the agreement box.
 */
public interface LoginView extends LoginFormInput {
    String getPhone3();

    boolean isLoading();

    void setLoading(boolean loading);

    View getSubmitButton2();

    @Nullable
    TextView getSendCodeView2();

    boolean isAgreed();
}
