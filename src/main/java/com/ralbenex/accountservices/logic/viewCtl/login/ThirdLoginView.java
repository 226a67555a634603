package com.ralbenex.accountservices.logic.viewCtl.login;

import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * 第三方登录视图接口. The resource ids are nullable, so callers must handle null before resolving them.
 */
public interface ThirdLoginView {
    void onInit();

    void onShow();

    void onHide();

    @Nullable
    Integer getHuaweiIconResId();

    @Nullable
    Integer getQqIconResId();

    @Nullable
    Integer getWechatIconResId();

    @Nullable
    Integer getXiaomiIconResId();

    ViewGroup getContainerView();
}
