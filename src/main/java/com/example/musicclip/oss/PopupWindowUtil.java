/*
 * Builds a focusable, full-screen PopupWindow from a layout resource, then shows or dismisses it.
 * getP inflates the layout, sizes the popup to the display and keeps both popup and view in
 * fields. show then places the popup at the top-left, and closeP dismisses it. getP must run
 * before show, which reads both fields, while closeP does nothing if no popup was built.
 */
package com.example.musicclip.oss;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.BarUtils;

public class PopupWindowUtil {
    private PopupWindow popup;
    private View view;

    /**
     * Each call replaces the stored popup and view, so show and closeP act only on the latest one.
     */
    public View getP(Context context, int layout) {
       view = LayoutInflater.from(context).inflate(layout, null, false);

        PopupWindow popupWindow = new PopupWindow(view);
        // Width is the full display width. On devices with one brand string, the height also adds
        // the status bar and navigation bar heights from BarUtils; otherwise it is the display
        // height alone.
        popupWindow.setWidth(context.getResources().getDisplayMetrics().widthPixels);
        if (Build.BRAND.equals("xiaomi"))
            popupWindow.setHeight(context.getResources().getDisplayMetrics().heightPixels + BarUtils.getStatusBarHeight()+BarUtils.getNavBarHeight());
        else
        popupWindow.setHeight(context.getResources().getDisplayMetrics().heightPixels);
        // Focusable, so the popup takes key and touch focus while it is shown.
        popupWindow.setFocusable(true);
        this.popup = popupWindow;
        return view;
    }
    public void show() {
        popup.showAtLocation(view, Gravity.TOP, 0, 0);
    }

    public void closeP() {
        if (popup != null) {
            popup.dismiss();
        }

    }
}
