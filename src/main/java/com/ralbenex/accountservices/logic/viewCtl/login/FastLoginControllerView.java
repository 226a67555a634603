package com.ralbenex.accountservices.logic.viewCtl.login;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * The fast-login page. The other-login view is optional: when present it is hidden, and its click
 * calls close().
 */
public interface FastLoginControllerView {
    View getLoginButton();

    @Nullable
    View getOtherLoginView();

    void showBindPhone();

    void close();
}
