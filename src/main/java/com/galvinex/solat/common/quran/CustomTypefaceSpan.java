/*
 * Span that draws and measures text with a fixed Typeface. Any bold or italic that the paint
 * already had, but the new typeface lacks, is faked on the paint.
 */
package com.galvinex.solat.common.quran;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        typeface = type;
    }

    private static void applyFontStyle(Paint paintWithStyle, Typeface typefaceToApply) {
        Typeface typeface = paintWithStyle.getTypeface();
        int addedStyleFlags = 0;
        int curStyle = 0;
        if (typeface != null) {
            curStyle = typeface.getStyle();
        }

        // These are the style bits set on the current typeface but absent from the new one.
        // Current BOLD_ITALIC (3) over NORMAL (0) leaves 3, so both fake bold and a -0.25 skew are
        // applied; a paint with no typeface adds nothing.
        addedStyleFlags = curStyle & ~typefaceToApply.getStyle();
        if ((addedStyleFlags & 1) != 0) {
            paintWithStyle.setFakeBoldText(true);
        }

        if ((addedStyleFlags & 2) != 0) {
            paintWithStyle.setTextSkewX(-0.25f);
        }

        paintWithStyle.setTypeface(typefaceToApply);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyFontStyle(ds, typeface);
    }

    /**
     * Measuring applies the same changes as drawing, so text widths match what is drawn.
     */
    @Override
    public void updateMeasureState(TextPaint paint) {
        applyFontStyle(paint, typeface);
    }


}
