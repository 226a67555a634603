package app.cardview;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** A card background: a rounded rectangle in one colour, inset by the shadow padding when asked. */
public class RoundRectDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final RectF boundsF = new RectF();
    private final Rect boundsI = new Rect();
    private float radius;
    private float padding;
    private boolean insetForPadding;
    private boolean insetForRadius = true;
    private ColorStateList background;

    public RoundRectDrawable(ColorStateList backgroundColor, float radius) {
        this.radius = radius;
        setColor(backgroundColor);
    }

    public void setPadding(float padding, boolean insetForPadding, boolean insetForRadius) {
        if (padding == this.padding && this.insetForPadding == insetForPadding && this.insetForRadius == insetForRadius) {
            return;
        }
        this.padding = padding;
        this.insetForPadding = insetForPadding;
        this.insetForRadius = insetForRadius;
        updateBounds(getBounds());
        invalidateSelf();
    }

    public float getPadding() {
        return padding;
    }

    public void setRadius(float radius) {
        if (radius == this.radius) {
            return;
        }
        this.radius = radius;
        updateBounds(getBounds());
        invalidateSelf();
    }

    public float getCornerRadius() {
        return radius;
    }

    public void setColor(ColorStateList color) {
        background = color == null ? ColorStateList.valueOf(0) : color;
        paint.setColor(background.getColorForState(getState(), background.getDefaultColor()));
        invalidateSelf();
    }

    public ColorStateList getColor() {
        return background;
    }

    private void updateBounds(Rect bounds) {
        boundsI.set(bounds);
        if (insetForPadding) {
            int h = (int) Math.ceil(RoundRectHelper.calculateHorizontalPadding(padding, radius, insetForRadius));
            int v = (int) Math.ceil(RoundRectHelper.calculateVerticalPadding(padding, radius, insetForRadius));
            boundsI.inset(h, v);
        }
        boundsF.set(boundsI);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateBounds(bounds);
    }

    @Override
    protected boolean onStateChange(int[] state) {
        int color = background.getColorForState(state, background.getDefaultColor());
        if (color == paint.getColor()) {
            return false;
        }
        paint.setColor(color);
        return true;
    }

    @Override
    public boolean isStateful() {
        return background.isStateful() || super.isStateful();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(boundsF, radius, radius, paint);
    }

    @Override
    public void getOutline(Outline outline) {
        outline.setRoundRect(boundsI, radius);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
