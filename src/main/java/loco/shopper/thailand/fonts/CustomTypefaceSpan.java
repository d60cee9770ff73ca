package loco.shopper.thailand.fonts;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A span that draws its text in the given typeface (for example a font loaded from assets), which
 * the family-name-only TypefaceSpan cannot do.
 */
public class CustomTypefaceSpan extends TypefaceSpan
{
    private final Typeface newType;

    public CustomTypefaceSpan(String family, Typeface type)
    {
        super(family);
        newType = type;
    }

    @Override
    public void updateDrawState(TextPaint ds)
    {
        applyCustomTypeFace(ds, newType);
    }

    @Override
    public void updateMeasureState(TextPaint paint)
    {
        applyCustomTypeFace(paint, newType);
    }

    /**
     * Keeps the bold/italic style the text already asked for, faking it where the typeface lacks it.
     */
    private static void applyCustomTypeFace(Paint paint, Typeface tf)
    {
        int oldStyle;
        Typeface old = paint.getTypeface();
        if (old == null)
        {
            oldStyle = 0;
        }
        else
        {
            oldStyle = old.getStyle();
        }

        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0)
        {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0)
        {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(tf);
    }
}
