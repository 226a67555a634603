/*
 * Extends an auto-fitting text view so that text colour, background and four compound drawables
 * switch between a normal and a selected look held in a SelectableStyle. The constructor reads XML
 * attributes into that style in applyAttributes, links its shape to the state background helper,
 * loads eight drawables through updateDrawables and applies the look through setSelected. setBean
 * later copies a new style in and repeats the last two steps. updateDrawables must run before
 * setSelected, because setSelected only hands out the drawables cached in savedDrawables.
 */
package com.ralsato.common_ui.selection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;

import com.ralsato.common_ui.R;

import t4.AutoFitTextView;
import u4.StateBackground;
import v4.SelectableStyle;
import w4.ViewUtils;

@SuppressLint("AppCompatCustomView")
public class SelTextView extends AutoFitTextView {

    /**
     * Slots 0 to 3 are the normal left, top, right and bottom drawables, 4 to 7 the selected ones
     * in the same order; a null slot shows nothing on that side.
     */
    public Drawable[] savedDrawables = new Drawable[8];   // 此主要用于setSelected时切换图标
    public SelectableStyle style;
    public boolean centerVertically;   // 中心控制垂直位置
    /**
     * Builds the shape backgrounds; applyAttributes gives it the style's shape before the first
     * setSelected asks it for a background.
     */
    public StateBackground backgroundDrawables = new StateBackground();

    public SelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (centerVertically) {
            // Starts the text 30dp above the middle: a 200 px tall view at density 1 gets a top
            // padding of 100 - 30 = 70 px. Left, right and bottom padding are set to 0.
            int topPadding = getHeight() / 2 - (int) ViewUtils.dpToPx(30);
            setPadding(0, topPadding, 0, 0);
        }
    }

    /**
     * @param bean 要应用的样式
     */
    public void setBean(SelectableStyle bean) {
        // Both 0 and -1 mean no text resource, so the current text is kept.
        if (bean.getTextResId() != 0 && bean.getTextResId() != -1) {
            setText(bean.getTextResId());
        }
        // style must already exist, which the constructor ensures through applyAttributes.
        style.copyFrom(bean);
        updateDrawables();
        // Auto-fit runs on a single line, so turning it on also limits the text to one line;
        // turning it off leaves maxLines as it was.
        if (style.isAutoFit()) {
            setMaxLines(1);
        }
        setEnableFit(style.isAutoFit()); // setting super autofit flag
        // Re-applies the current selection state so the new colours, background and drawables show
        // at once.
        setSelected(isSelected());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    @Override
    public void setSelected(boolean selected) {
        // A non-selectable view shows the normal colour and drawables whatever the selected flag,
        // and its background is left as it is.
        if (style.isSelectable()) {
            if (selected) {
                // A colour of 0 means unset, so the current text colour stays.
                if (style.getSelectedTextColor() != 0) {
                    setTextColor(style.getSelectedTextColor());
                }
                // A shape background takes priority over a background resource; with
                // useDefaultBackground the same drawable serves both states.
                if (style.getShape().hasShape()) {
                    Drawable drawable = null;
                    if (style.getShape().useDefaultBackground) {
                        drawable = backgroundDrawables.getDefaultBackground();
                    } else {
                        // Asks for the background of the selected state; the normal branch passes
                        // 0 for no state.
                        drawable = backgroundDrawables.getStateBackground(android.R.attr.state_selected);
                    }
                    setBackground(drawable);
                } else if (style.getSelectedBackgroundRes() != 0) {
                    setBackgroundResource(style.getSelectedBackgroundRes());
                }
                setCompoundDrawables(savedDrawables[4], savedDrawables[5], savedDrawables[6], savedDrawables[7]);  // 选中状态的图标
            } else {
                if (style.getNormalTextColor() != 0) {
                    setTextColor(style.getNormalTextColor());
                }
                if (style.getShape().hasShape()) {
                    Drawable drawable = null;
                    if (style.getShape().useDefaultBackground) {
                        drawable = backgroundDrawables.getDefaultBackground();
                    } else {
                        drawable = backgroundDrawables.getStateBackground(0);
                    }
                    setBackground(drawable);
                } else {
                    if (style.getNormalBackgroundRes() != 0) {
                        setBackgroundResource(style.getNormalBackgroundRes());
                    }
                }
                setCompoundDrawables(savedDrawables[0], savedDrawables[1], savedDrawables[2], savedDrawables[3]);
            }
        } else {
            if (style.getNormalTextColor() != 0) {
                setTextColor(style.getNormalTextColor());
            }
            setCompoundDrawables(savedDrawables[0], savedDrawables[1], savedDrawables[2], savedDrawables[3]);
        }
        // The selected flag itself is stored last, after the look has been applied.
        super.setSelected(selected);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    public Drawable loadDrawable(int res) {
        // Loads the drawable without a theme.
        return getResources().getDrawable(res,null);
    }

    public void applyAttributes(AttributeSet attrs) {
        // Absent drawable attributes read as -1 so that updateDrawables can tell "not given" from
        // an explicit 0 and fill selected slots from the normal ones.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SelTextView);
        style = new SelectableStyle();
        style.setDrawableLeft(a.getResourceId(R.styleable.SelTextView_drawableLeft, -1));
        style.setDrawableTop(a.getResourceId(R.styleable.SelTextView_drawableTop, -1));
        style.setDrawableRight(a.getResourceId(R.styleable.SelTextView_drawableRight, -1));
        style.setDrawableBottom(a.getResourceId(R.styleable.SelTextView_drawableBottom, -1));
        style.setSelectedDrawableLeft(a.getResourceId(R.styleable.SelTextView_selectedDrawableLeft, -1));
        style.setSelectedDrawableTop(a.getResourceId(R.styleable.SelTextView_selectedDrawableTop, -1));
        style.setSelectedDrawableRight(a.getResourceId(R.styleable.SelTextView_selectedDrawableRight, -1));
        style.setSelectedDrawableBottom(a.getResourceId(R.styleable.SelTextView_selectedDrawableBottom, -1));

        // A size of -1 means the drawable's intrinsic size is used.
        style.setDrawableWidth(a.getDimensionPixelSize(R.styleable.SelTextView_drawableWidth, -1));
        style.setDrawableHeight(a.getDimensionPixelSize(R.styleable.SelTextView_drawableHeight, -1));
        style.setBackgroundRes(a.getResourceId(R.styleable.SelTextView_backgroundRes, 0));
        style.setSelectedBackgroundRes(a.getResourceId(R.styleable.SelTextView_selectedBackgroundRes, 0));
        // Colours default to 0, which the rest of the class treats as unset.
        style.setSelectedTextColor(a.getColor(R.styleable.SelTextView_selectedTextColor, 0));
        style.setNormalTextColor(a.getColor(R.styleable.SelTextView_normalTextColor, 0));
        style.setSelectedTint(a.getColor(R.styleable.SelTextView_selectedTint, 0));
        style.setNormalTint(a.getColor(R.styleable.SelTextView_normalTint, 0));

        centerVertically = a.getBoolean(R.styleable.SelTextView_centerVertically, false);
        style.getShape().setBold(a.getBoolean(R.styleable.SelTextView_shapeBold, false));
        style.getShape().setShapeType(a.getInt(R.styleable.SelTextView_shapeType, 0));
        // Shape colours default to the shape's current values, so an absent attribute keeps the
        // shape's own default.
        style.getShape().setStrokeColor(a.getColor(R.styleable.SelTextView_shapeStrokeColor, style.getShape().getStrokeColor()));
        style.getShape().setSolidColor(a.getColor(R.styleable.SelTextView_shapeSolidColor, style.getShape().getSolidColor()));
        style.getShape().setStartColor(a.getColor(R.styleable.SelTextView_shapeStartColor, style.getShape().getStartColor()));
        style.getShape().setEndColor(a.getColor(R.styleable.SelTextView_shapeEndColor, style.getShape().getEndColor()));

        style.getShape().setRadiusTopLeft(a.getDimensionPixelSize(R.styleable.SelTextView_shapeRadiusTopLeft,0));
        style.getShape().setRadiusTopRight(a.getDimensionPixelSize( R.styleable.SelTextView_shapeRadiusTopRight,0));
        style.getShape().setRadiusBottomLeft(a.getDimensionPixelSize( R.styleable.SelTextView_shapeRadiusBottomLeft,0));
        style.getShape().setRadiusBottomRight(a.getDimensionPixelSize( R.styleable.SelTextView_shapeRadiusBottomRight,0));
        style.getShape().setStrokeWidth(a.getDimensionPixelSize(R.styleable.SelTextView_shapeStrokeWidth,0));
        style.getShape().setIconWidth(a.getDimensionPixelSize(R.styleable.SelTextView_shapeIconWidth,0));
        style.getShape().setIconHeight(a.getDimensionPixelSize(R.styleable.SelTextView_shapeIconHeight, 0));
        style.getShape().setIconMargin(a.getDimensionPixelSize(R.styleable.SelTextView_shapeIconMargin, 0));
        style.getShape().setSelectedStrokeColor(a.getColor(R.styleable.SelTextView_shapeSelectedStrokeColor, style.getShape().getSelectedStrokeColor()));
        style.getShape().setStrokeDashWidth(a.getDimensionPixelSize(R.styleable.SelTextView_shapeStrokeDashWidth, 0));
        // Minimum height defaults to 48dp and max lines to 6 when the attributes are absent.
        style.getShape().setMinHeight(a.getDimensionPixelSize(R.styleable.SelTextView_shapeMinHeight,(int)(ViewUtils.dpToPx(48))));
        style.getShape().setRippleEnabled(a.getBoolean(R.styleable.SelTextView_shapeRippleEnabled,false));
        style.getShape().setMaxLines(a.getInt(R.styleable.SelTextView_shapeMaxLines,6));
        style.getShape().setPaddingLeft(a.getDimensionPixelSize(R.styleable.SelTextView_shapePaddingLeft,0));
        style.getShape().setPaddingTop(a.getDimensionPixelSize(R.styleable.SelTextView_shapePaddingTop,0));
        style.getShape().setPaddingRight(a.getDimensionPixelSize(R.styleable.SelTextView_shapePaddingRight,0));
        style.getShape().setPaddingBottom(a.getDimensionPixelSize(R.styleable.SelTextView_shapePaddingBottom,0));
        style.getShape().setShadowColor(a.getColor(R.styleable.SelTextView_shapeShadowColor,-1));
        style.getShape().setIconTint(a.getColor(R.styleable.SelTextView_shapeIconTint,-1));    // -1 means default
        style.getShape().setIconSelectedTint(a.getColor(R.styleable.SelTextView_shapeIconSelectedTint,-1)); // -1 means default
        style.getShape().setGravity(a.getInt(R.styleable.SelTextView_shapeGravity,0));
        style.getShape().setUnderline(a.getBoolean(R.styleable.SelTextView_shapeUnderline,false));
        // Shares the shape object with the background helper before setSelected below needs it.
        backgroundDrawables.shape = style.getShape();
        setEnableFit(a.getBoolean(R.styleable.SelTextView_autoFit, false));
        updateDrawables();
        // Drawables are loaded first because setSelected reads savedDrawables.
        setSelected(a.getBoolean(R.styleable.SelTextView_selected,false));
        // Recycled after the last attribute read; the code below does not touch the TypedArray.
        a.recycle();
        // The super constructor has already set the text from XML; if it contains a closing font
        // tag it is set again as HTML so the tags render.
        if (getText() != null) {
            String text = getText().toString();
            if (text.contains("</font>")) {
                setRichText(getText(), true);
            }
        }
    }

    public SelTextView updateDrawables() {
        // Eight resource ids in slot order; 0 and -1 both mean none.
        final int[] drawableRes = style.getDrawableRes();
        for (int i = 0; i < 8; i++) {
            Drawable ret = null;
            if(drawableRes[i] != 0 && drawableRes[i] != -1) {
                ret = loadDrawable(drawableRes[i]);
            }
            if(i < 4) {
                // for unselect state
                if(ret != null && style.getNormalTint() != 0) {
                    // Normal slots get the normal tint only when one is set and a drawable was
                    // loaded.
                    ViewUtils.tint(ret,style.getNormalTint());
                }
            }else {
                // for select state
                if(drawableRes[i] == -1 && drawableRes[i - 4] != 0 && drawableRes[i - 4] != -1) {
                    // A selected slot whose attribute was absent (-1) reuses the normal resource
                    // four slots earlier; an explicit 0 leaves it empty.
                    ret = loadDrawable(drawableRes[i - 4]);
                }
                if(ret != null) {
                    ret.setBounds(0, 0, style.getDrawableWidth() != -1 ? style.getDrawableWidth() : ret.getIntrinsicWidth(), style.getDrawableHeight() != -1 ? style.getDrawableHeight() : ret.getIntrinsicHeight());
                    if(style.getSelectedTint() != 0) {
                        ViewUtils.tint(ret,style.getSelectedTint());
                    }
                }
            }
            if (ret != null) {
                // With both sizes set they are used as is; with one set, the other is scaled to
                // keep the intrinsic aspect ratio, so a 48x24 drawable with width 36 gets height
                // 36 / 48 * 24 = 18; with neither, the intrinsic size stays.
                int drawW = ret.getIntrinsicWidth();
                int drawH = ret.getIntrinsicHeight();
                if ((style.getDrawableWidth() != -1) && (style.getDrawableHeight() != -1)) {
                    drawW = style.getDrawableWidth();
                    drawH = style.getDrawableHeight();
                } else if ((style.getDrawableWidth() != -1) && (style.getDrawableHeight() == -1)) {
                    drawW = style.getDrawableWidth();
                    drawH = (int) (drawW * 1.0f / ret.getIntrinsicWidth() * drawH);
                } else if ((style.getDrawableWidth() == -1) && (style.getDrawableHeight() != -1)) {
                    drawH = style.getDrawableHeight();
                    drawW = (int) (drawH * 1.0f / ret.getIntrinsicHeight() * drawW);
                }
                ret.setBounds(0, 0, drawW, drawH);
            }
            // Each slot is written on every call, so a slot whose resource is now none is cleared
            // to null.
            savedDrawables[i] = ret;
        }
        return this;
    }

    /**
     * unescape true parses the text as HTML in legacy mode; false sets it unchanged.
     */
    public void setRichText(CharSequence chars, boolean unescape) {
        if (unescape) {
            setText(Html.fromHtml(chars.toString(),Html.FROM_HTML_MODE_LEGACY));
        } else {
            setText(chars);
        }
    }

}
