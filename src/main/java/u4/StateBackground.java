/*
 * Returns a new GradientDrawable on each call; the shape field must be set before either getter is
 * called.
 */
package u4;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import v4.SelectableStyle;

/**
 * Builds the shape background of a SelTextView from its style's shape, for the normal state
 * (state 0) or the selected one (android.R.attr.state_selected).
 */
public class StateBackground {

    public SelectableStyle.Shape shape;

    public Drawable getDefaultBackground() {
        return getStateBackground(0);
    }

    public Drawable getStateBackground(int state) {
        GradientDrawable drawable = new GradientDrawable();
        // Any type other than 2, including 0, gives a rectangle.
        drawable.setShape(shape.shapeType == 2 ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        // A non-zero value in either gradient colour switches to a left-to-right gradient, and
        // solidColor is then ignored.
        if (shape.startColor != 0 || shape.endColor != 0) {
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(new int[]{shape.startColor, shape.endColor});
        } else {
            drawable.setColor(shape.solidColor);
        }
        // The selected stroke colour is used only for state_selected and only when it is non-zero;
        // otherwise strokeColor is used.
        int stroke = state == android.R.attr.state_selected && shape.selectedStrokeColor != 0
                ? shape.selectedStrokeColor : shape.strokeColor;
        if (shape.strokeWidth > 0) {
            // The dash width also serves as the gap; a dash width of 0 draws a solid line.
            drawable.setStroke(shape.strokeWidth, stroke, shape.strokeDashWidth, shape.strokeDashWidth);
        }
        float tl = shape.radiusTopLeft, tr = shape.radiusTopRight, br = shape.radiusBottomRight, bl = shape.radiusBottomLeft;
        // Each corner takes an x and a y radius, in the order top-left, top-right, bottom-right,
        // bottom-left.
        drawable.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        return drawable;
    }
}
