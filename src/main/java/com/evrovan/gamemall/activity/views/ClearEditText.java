/*
 * An EditText whose right compound drawable is an icon drawn from text. It shows a clear "×" when
 * the field is focused and non-empty, a "▼" in multi-account mode, or both in one drawable.
 * updateIcons recomputes that icon after every text, focus or mode change. onTouchEvent hit-tests
 * an ACTION_UP against the icon's span and either clears the text or calls the ComboBoxListener.
 * The text listener is told only after the icon has been refreshed.
 */
package com.evrovan.gamemall.activity.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮("×")的输入框; 多账号模式下右侧另有下拉按钮("▼"), 点击时通知ComboBoxListener
 */
public class ClearEditText extends EditText {

    /**
     * Must be set before multi-account mode takes clicks, because onTouchEvent calls it on a combo
     * hit without a null check.
     */
    private ComboBoxListener comboBoxListener;

    private DataChangeListener textChangeListener;

    private boolean multiAccountMode;

    /**
     * Kept by updateIcons so that onTouchEvent knows whether the clear glyph is part of the icon
     * being shown.
     */
    private boolean showClear;

    private GlyphDrawable clearIcon;

    private GlyphDrawable comboIcon;

    /**
     * Holds both glyphs in one drawable, with the ▼ at its right end. onTouchEvent relies on that
     * layout to tell the two glyphs apart.
     */
    private GlyphDrawable bothIcons;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The icons scale with the text. For example, 20 px text gives a 24 px "×" and a 16.8 px
        // "▼".
        float size = getTextSize() * 1.2f;
        clearIcon = new GlyphDrawable("\u00d7", size);
        comboIcon = new GlyphDrawable("\u25bc", size * 0.7f);
        bothIcons = new GlyphDrawable("\u00d7  \u25bc", size);
        updateIcons();
    }

    /**
     * 下拉按钮被点击时回调onComboBoxClick
     */
    public void setOnComboBoxListener(ComboBoxListener listener) {
        comboBoxListener = listener;
    }

    /**
     * 多账号模式: 显示下拉按钮
     */
    public void setMultiAccountMode(boolean mode) {
        multiAccountMode = mode;
        updateIcons();
    }

    /**
     * 每次输入内容变化时回调onDataChanged
     */
    public void setTextChangeListener(DataChangeListener listener) {
        textChangeListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateIcons();
        if (textChangeListener != null) {
            textChangeListener.onDataChanged();
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateIcons();
    }

    /**
     * 有焦点且有内容时显示"×", 多账号模式下显示"▼"
     */
    private void updateIcons() {
        // Calls that arrive while super() is still running, before the icons exist, are ignored.
        // The constructor's own call then sets the first icon.
        if (clearIcon == null) {
            return;
        }
        showClear = isFocused() && length() > 0;
        Drawable right = null;
        if (showClear && multiAccountMode) {
            right = bothIcons;
        } else if (showClear) {
            right = clearIcon;
        } else if (multiAccountMode) {
            right = comboIcon;
        }
        // Only the right drawable is replaced; the left, top and bottom ones are kept.
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        if (right != null && event.getAction() == MotionEvent.ACTION_UP) {
            // The icon is taken to sit flush against the right padding. For example, a width of
            // 400, padding of 10 and an icon 30 wide make touches with x from 360 to 390 a hit.
            int iconEnd = getWidth() - getPaddingRight();
            int iconStart = iconEnd - right.getBounds().width();
            float x = event.getX();
            if (x >= iconStart && x <= iconEnd) {
                // When both glyphs are shown, only the rightmost ▼-width part counts as the combo
                // and the rest clears the text. When only ▼ is shown, the whole span is the combo.
                boolean onCombo = multiAccountMode
                        && (!showClear || x >= iconEnd - comboIcon.getIntrinsicWidth());
                if (onCombo) {
                    comboBoxListener.onComboBoxClick();
                } else if (showClear) {
                    setText("");
                }
                // A hit returns true so that the release never reaches EditText's own touch
                // handling.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 用文字画出的小图标
     */
    static class GlyphDrawable extends Drawable {
        private final String glyph;
        private final float size;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GlyphDrawable(String glyph, float size) {
            this.glyph = glyph;
            this.size = size;
            paint.setColor(Color.GRAY);
            paint.setTextSize(size);
            paint.setTextAlign(Paint.Align.CENTER);
            // setCompoundDrawables uses the bounds as they are given, so the bounds are fixed to
            // the intrinsic size here.
            setBounds(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
        }

        @Override
        public int getIntrinsicWidth() {
            // The width is the measured glyph width rounded up, plus one pixel.
            return (int) Math.ceil(paint.measureText(glyph)) + 1;
        }

        @Override
        public int getIntrinsicHeight() {
            return (int) Math.ceil(size) + 1;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // Centres the text vertically on the bounds. Ascent is negative, so ascent -18 with
            // descent 4 puts the baseline 7 px below the centre.
            float baseline = b.exactCenterY() - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(glyph, b.exactCenterX(), baseline, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            // Only the glyph's pixels are painted, so the rest of the bounds stays see-through.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
