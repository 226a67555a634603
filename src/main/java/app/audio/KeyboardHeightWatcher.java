/*
 * Moves a view up by the on-screen keyboard's height whenever the window layout changes, and back
 * to zero when the keyboard hides. The constructor caches the screen height in a static field
 * shared by every instance. watchKeyboardHeight then registers a global layout listener on the
 * anchor view that compares the visible window frame with that cached height.
 */
package app.audio;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightWatcher {
    /**
     * Static, so the value measured by the first instance is kept for all later ones.
     */
    public static int screenHeight = 0;//屏幕高度;
    public Activity activity;//构造方法传入的值；
    public View anchorView;//父布局；
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public KeyboardHeightWatcher(Activity activity) {
        this.activity = activity;
        if (screenHeight == 0) {//只初始化一次；
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            //点的方式获取的屏幕的宽高，不包含导航栏；
            screenHeight = point.y;
        }
    }

    /**
     * add Keyboard Height Change Listener to view
     *
     * @param anchorView  view to add listener 监听异动的父布局；
     * @param moveView 所需要移动的view；
     */
    public void watchKeyboardHeight(View anchorView, final View moveView) {
        this.anchorView = anchorView;
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // Keyboard height is the screen height minus the visible frame: a 1920 screen with
                // a 1100 frame gives 820, over the 640 threshold of a third of the screen, so
                // moveView jumps up 820 pixels with zero duration.
                int keyboardHeight = getScreenHeight() - (rect.bottom - rect.top);
                boolean visible = keyboardHeight > getScreenHeight() / 3;
                if(visible){
                    moveView.animate().translationY(-keyboardHeight).setDuration(0).start();
                }else{
                    // Smaller gaps, such as a status bar, count as no keyboard and reset the
                    // offset with the default animation duration.
                    moveView.animate().translationY(0).start();
                }
            }
        };
        // The listener is kept in layoutListener, and anchorView is stored, so both can be reached
        // later; it stays registered until removed from this observer.
        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public static int getScreenHeight() {
        return screenHeight;
    }
}
