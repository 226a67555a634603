package w4;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Small view helpers for the common views.
 */
public class ViewUtils {

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Tints the drawable in place, in one colour.
     */
    public static void tint(Drawable drawable, int color) {
        DrawableCompat.setTint(drawable.mutate(), color);
    }
}
