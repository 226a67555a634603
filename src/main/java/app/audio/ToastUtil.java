/*
 * Shows short, centred toasts through one shared Toast that is reused, so a new message replaces
 * the visible text instead of queuing another toast.
 */
package app.audio;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

public class ToastUtil {

    /**
     * Created on first use from the application context; the context arguments passed in are not
     * used.
     */
    public static Toast toast;

    /**
     * 解决toast连续显示时间过久，会显示的问题
     */
    public static void showToast(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void showMessage(String msg) {
        // Null or empty messages are dropped without showing anything.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        showToast(Utils.getApp(), msg);
    }

    /**
     * Every caller passes the short duration, which showToast uses.
     */
    public static void show(Context context, String msg, int duration) {
        showToast(context, msg);
    }
}
