package app.cardview;

import android.graphics.drawable.Drawable;
import android.view.View;

/** The card view as its implementation sees it. */
public interface CardDelegate {
    Drawable getCardBackground();

    void setCardBackground(Drawable drawable);

    View getCardView();

    boolean getUseCompatPadding();

    boolean getPreventCornerOverlap();

    void setShadowPadding(int left, int top, int right, int bottom);
}
