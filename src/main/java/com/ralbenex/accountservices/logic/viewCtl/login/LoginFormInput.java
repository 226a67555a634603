package com.ralbenex.accountservices.logic.viewCtl.login;

/**
 * Current values of the phone and verification code fields, read on each submit. The form views
 * are Java interfaces so that their controllers read them as properties and their fragments
 * implement them as getters.
 */
public interface LoginFormInput {
    String getPhone();

    String getVerifyCode();
}
