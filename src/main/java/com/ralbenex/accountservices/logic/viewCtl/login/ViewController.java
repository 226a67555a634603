package com.ralbenex.accountservices.logic.viewCtl.login;

import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * 视图控制器接口. The resource ids are nullable, so callers must handle null before resolving them.
 */
public interface ViewController {
    void onInit();

    void onShow();

    void onHide();

    @Nullable
    Integer getTitleResId();

    @Nullable
    Integer getHintResId();

    @Nullable
    Integer getErrorResId();

    @Nullable
    Integer getButtonResId();

    ViewGroup getContainerView();
}
