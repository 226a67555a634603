package app.cardview;

import android.content.Context;
import android.content.res.ColorStateList;

/** How a card draws its background, corners and shadow. */
public interface CardViewImpl {
    void initialize(CardDelegate cardDelegate, Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation);

    void setRadius(CardDelegate cardDelegate, float radius);

    float getCornerRadius(CardDelegate cardDelegate);

    void setShadowElevation(CardDelegate cardDelegate, float elevation);

    float getElevation(CardDelegate cardDelegate);

    void initStatic();

    void setMaxElevation(CardDelegate cardDelegate, float maxElevation);

    float getMaxElevation(CardDelegate cardDelegate);

    float getMinWidth(CardDelegate cardDelegate);

    float getOuterMinWidth(CardDelegate cardDelegate);

    void updatePadding(CardDelegate cardDelegate);

    void onCornerRadiusChanged(CardDelegate cardDelegate);

    void onPreventCornerOverlapChanged(CardDelegate cardDelegate);

    void setBackgroundColor(CardDelegate cardDelegate, ColorStateList color);

    ColorStateList getBackgroundColor(CardDelegate cardDelegate);
}
