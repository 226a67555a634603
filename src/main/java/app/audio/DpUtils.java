package app.audio;

import android.content.Context;

public class DpUtils {
    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
