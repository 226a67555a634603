/*
 * Holds a SelTextView's look as plain values with getters and setters, plus a nested Shape that
 * StateBackground turns into a drawable. Icons sit in one eight-slot array indexed by side and
 * state. Unset icon ids and sizes are -1, while unset colours and backgrounds are 0. copyFrom
 * moves one style's values into another, copying the icon array slot by slot but sharing the Shape
 * object.
 */
package v4;

/**
 * What a SelTextView looks like in its normal and selected states: text colours, icon resources
 * (left, top, right, bottom; then the selected ones), icon tints and size, background resources,
 * and an optional drawn shape.
 */
public class SelectableStyle {

    /**
     * Slots 0 to 3 are the normal left, top, right and bottom icons, and slots 4 to 7 the selected
     * ones; setSelectedDrawableTop, for example, writes slot 5.
     */
    private final int[] drawableRes = {-1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * -1 means no size was set for the icons.
     */
    private int drawableWidth = -1;
    private int drawableHeight = -1;
    private int normalBackgroundRes;
    private int selectedBackgroundRes;
    private int normalTextColor;
    private int selectedTextColor;
    private int normalTint;
    private int selectedTint;
    /**
     * textResId and autoFit have no setters here; only copyFrom changes them.
     */
    private int textResId;
    private boolean autoFit;
    /**
     * Styles start selectable; copyFrom overwrites this with the source's value.
     */
    private boolean selectable = true;
    /**
     * A fresh Shape has type 0, so hasShape is false until a type is set.
     */
    private Shape shape = new Shape();

    /**
     * After this call both styles hold the same Shape object, so changing one style's shape
     * changes the other's; the icon array stays separate.
     */
    public void copyFrom(SelectableStyle other) {
        System.arraycopy(other.drawableRes, 0, drawableRes, 0, drawableRes.length);
        drawableWidth = other.drawableWidth;
        drawableHeight = other.drawableHeight;
        normalBackgroundRes = other.normalBackgroundRes;
        selectedBackgroundRes = other.selectedBackgroundRes;
        normalTextColor = other.normalTextColor;
        selectedTextColor = other.selectedTextColor;
        normalTint = other.normalTint;
        selectedTint = other.selectedTint;
        textResId = other.textResId;
        autoFit = other.autoFit;
        selectable = other.selectable;
        shape = other.shape;
    }

    /**
     * Returns the live array, so writes to it change this style.
     */
    public int[] getDrawableRes() { return drawableRes; }
    public void setDrawableLeft(int res) { drawableRes[0] = res; }
    public void setDrawableTop(int res) { drawableRes[1] = res; }
    public void setDrawableRight(int res) { drawableRes[2] = res; }
    public void setDrawableBottom(int res) { drawableRes[3] = res; }
    public void setSelectedDrawableLeft(int res) { drawableRes[4] = res; }
    public void setSelectedDrawableTop(int res) { drawableRes[5] = res; }
    public void setSelectedDrawableRight(int res) { drawableRes[6] = res; }
    public void setSelectedDrawableBottom(int res) { drawableRes[7] = res; }

    public int getDrawableWidth() { return drawableWidth; }
    public void setDrawableWidth(int width) { drawableWidth = width; }
    public int getDrawableHeight() { return drawableHeight; }
    public void setDrawableHeight(int height) { drawableHeight = height; }

    public int getNormalBackgroundRes() { return normalBackgroundRes; }
    /**
     * Sets the normal background, which is the value getNormalBackgroundRes returns.
     */
    public void setBackgroundRes(int res) { normalBackgroundRes = res; }
    public int getSelectedBackgroundRes() { return selectedBackgroundRes; }
    public void setSelectedBackgroundRes(int res) { selectedBackgroundRes = res; }

    public int getNormalTextColor() { return normalTextColor; }
    public void setNormalTextColor(int color) { normalTextColor = color; }
    public int getSelectedTextColor() { return selectedTextColor; }
    public void setSelectedTextColor(int color) { selectedTextColor = color; }
    public int getNormalTint() { return normalTint; }
    public void setNormalTint(int color) { normalTint = color; }
    public int getSelectedTint() { return selectedTint; }
    public void setSelectedTint(int color) { selectedTint = color; }

    public int getTextResId() { return textResId; }
    public boolean isAutoFit() { return autoFit; }
    public boolean isSelectable() { return selectable; }
    public Shape getShape() { return shape; }

    /**
     * A background drawn in code: type 0 none, 1 rectangle, 2 oval; fill (or a start-to-end
     * gradient), stroke (another colour when selected, dashed when a dash width is set) and
     * corner radii. The other values are kept for the views that lay out by them.
     */
    public static class Shape {
        /**
         * No setter in Shape writes this flag.
         */
        public boolean useDefaultBackground;
        /**
         * StateBackground draws 2 as an oval and every other value as a rectangle.
         */
        public int shapeType;
        public int solidColor;
        /**
         * A non-zero start or end colour makes StateBackground draw a gradient instead of
         * solidColor.
         */
        public int startColor;
        public int endColor;
        public int strokeColor;
        /**
         * 0 falls back to strokeColor in the selected state.
         */
        public int selectedStrokeColor;
        /**
         * StateBackground draws a stroke only when this is above 0.
         */
        public int strokeWidth;
        /**
         * Also used as the gap between dashes; 0 gives a solid stroke.
         */
        public int strokeDashWidth;
        /**
         * Stored as whole numbers; StateBackground passes each one as both the x and y radius of
         * its corner.
         */
        public int radiusTopLeft, radiusTopRight, radiusBottomLeft, radiusBottomRight;
        public boolean bold, rippleEnabled, underline;
        public int iconWidth, iconHeight, iconMargin, minHeight, maxLines, gravity;
        public int paddingLeft, paddingTop, paddingRight, paddingBottom;
        public int shadowColor, iconTint, iconSelectedTint;

        /**
         * True for any non-zero type, including values other than 1 and 2, which StateBackground
         * draws as rectangles.
         */
        public boolean hasShape() { return shapeType != 0; }

        /**
         * The fields are public too, so these accessors and direct writes reach the same values.
         */
        public int getSolidColor() { return solidColor; }
        public void setSolidColor(int color) { solidColor = color; }
        public int getStartColor() { return startColor; }
        public void setStartColor(int color) { startColor = color; }
        public int getEndColor() { return endColor; }
        public void setEndColor(int color) { endColor = color; }
        public int getStrokeColor() { return strokeColor; }
        public void setStrokeColor(int color) { strokeColor = color; }
        public int getSelectedStrokeColor() { return selectedStrokeColor; }
        public void setSelectedStrokeColor(int color) { selectedStrokeColor = color; }
        public void setShapeType(int type) { shapeType = type; }
        public void setStrokeWidth(int width) { strokeWidth = width; }
        public void setStrokeDashWidth(int width) { strokeDashWidth = width; }
        public void setRadiusTopLeft(int r) { radiusTopLeft = r; }
        public void setRadiusTopRight(int r) { radiusTopRight = r; }
        public void setRadiusBottomLeft(int r) { radiusBottomLeft = r; }
        public void setRadiusBottomRight(int r) { radiusBottomRight = r; }
        public void setBold(boolean b) { bold = b; }
        public void setRippleEnabled(boolean b) { rippleEnabled = b; }
        public void setUnderline(boolean b) { underline = b; }
        public void setIconWidth(int v) { iconWidth = v; }
        public void setIconHeight(int v) { iconHeight = v; }
        public void setIconMargin(int v) { iconMargin = v; }
        public void setMinHeight(int v) { minHeight = v; }
        public void setMaxLines(int v) { maxLines = v; }
        public void setGravity(int v) { gravity = v; }
        public void setPaddingLeft(int v) { paddingLeft = v; }
        public void setPaddingTop(int v) { paddingTop = v; }
        public void setPaddingRight(int v) { paddingRight = v; }
        public void setPaddingBottom(int v) { paddingBottom = v; }
        public void setShadowColor(int v) { shadowColor = v; }
        public void setIconTint(int v) { iconTint = v; }
        public void setIconSelectedTint(int v) { iconSelectedTint = v; }
    }
}
