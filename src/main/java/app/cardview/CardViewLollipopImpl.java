/*
 * Card behaviour built on platform elevation. The card's background is a RoundRectDrawable that
 * holds the colour and corner radius, and stores the maximum elevation as its padding; the view's
 * own elevation draws the shadow. initialize must run first, since every other method reads the
 * drawable back through getCardBackground. Changing the maximum elevation, or the radius and
 * corner-overlap callbacks, re-run updatePadding, which sets shadow padding only when compat
 * padding is on.
 */
package app.cardview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

public class CardViewLollipopImpl implements CardViewImpl {
    /**
     * The cast fails unless initialize has set a RoundRectDrawable as the background.
     */
    public final RoundRectDrawable getCardBackground(CardDelegate cardDelegate) {
        return (RoundRectDrawable) cardDelegate.getCardBackground();
    }

    @Override
    public void initStatic() {
    }

    @Override
    public void initialize(CardDelegate cardDelegate, Context context, ColorStateList colorStateList, float radius, float elevation, float maxElevation) {
        cardDelegate.setCardBackground(new RoundRectDrawable(colorStateList, radius));
        View cardView = cardDelegate.getCardView();
        // Clips the card's content to the view's outline.
        cardView.setClipToOutline(true);
        cardView.setElevation(elevation);
        // Must run after the background is set, because it reads the drawable through getCardBackground.
        setMaxElevation(cardDelegate, maxElevation);
    }

    @Override
    public void setMaxElevation(CardDelegate cardDelegate, float maxElevation) {
        // The drawable keeps the elevation as its padding together with both flags; the view
        // padding is then recomputed from it.
        getCardBackground(cardDelegate).setPadding(maxElevation, cardDelegate.getUseCompatPadding(), cardDelegate.getPreventCornerOverlap());
        updatePadding(cardDelegate);
    }

    @Override
    public float getMaxElevation(CardDelegate cardDelegate) {
        return getCardBackground(cardDelegate).getPadding();
    }

    @Override
    public void onCornerRadiusChanged(CardDelegate cardDelegate) {
        // Re-applies the current maximum elevation so the padding is recomputed for the new
        // radius.
        setMaxElevation(cardDelegate, getMaxElevation(cardDelegate));
    }

    @Override
    public void onPreventCornerOverlapChanged(CardDelegate cardDelegate) {
        // Same re-application, so the padding reflects the new corner-overlap flag.
        setMaxElevation(cardDelegate, getMaxElevation(cardDelegate));
    }

    @Override
    public void updatePadding(CardDelegate cardDelegate) {
        // Without compat padding, the card gets no shadow padding at all.
        if (!cardDelegate.getUseCompatPadding()) {
            cardDelegate.setShadowPadding(0, 0, 0, 0);
            return;
        }
        float cornerRadius = getCornerRadius(cardDelegate);
        float maxElevation = getMaxElevation(cardDelegate);
        // Rounded up so the shadow gets at least the computed room: 4.2 px becomes 5.
        int horizontalPadding = (int) Math.ceil(RoundRectHelper.calculateHorizontalPadding(maxElevation, cornerRadius, cardDelegate.getPreventCornerOverlap()));
        int verticalPadding = (int) Math.ceil(RoundRectHelper.calculateVerticalPadding(maxElevation, cornerRadius, cardDelegate.getPreventCornerOverlap()));
        cardDelegate.setShadowPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    @Override
    public float getMinWidth(CardDelegate cardDelegate) {
        // Twice the maximum elevation: 8 gives 16. getOuterMinWidth returns the same value.
        return getMaxElevation(cardDelegate) * 2.0f;
    }

    @Override
    public void setRadius(CardDelegate cardDelegate, float radius) {
        // Changes only the drawable; the padding is recomputed by onCornerRadiusChanged, not here.
        getCardBackground(cardDelegate).setRadius(radius);
    }

    @Override
    public void setShadowElevation(CardDelegate cardDelegate, float elevation) {
        // Only the view's elevation changes; the stored maximum elevation, and so the padding,
        // stay as they are.
        cardDelegate.getCardView().setElevation(elevation);
    }

    @Override
    public float getElevation(CardDelegate cardDelegate) {
        return cardDelegate.getCardView().getElevation();
    }

    @Override
    public void setBackgroundColor(CardDelegate cardDelegate, ColorStateList colorStateList) {
        getCardBackground(cardDelegate).setColor(colorStateList);
    }

    @Override
    public float getOuterMinWidth(CardDelegate cardDelegate) {
        return getMaxElevation(cardDelegate) * 2.0f;
    }

    @Override
    public float getCornerRadius(CardDelegate cardDelegate) {
        return getCardBackground(cardDelegate).getCornerRadius();
    }

    @Override
    public ColorStateList getBackgroundColor(CardDelegate cardDelegate) {
        return getCardBackground(cardDelegate).getColor();
    }
}
