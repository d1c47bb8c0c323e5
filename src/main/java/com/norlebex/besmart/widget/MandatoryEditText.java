/*
 * An EditText that, after drawing its normal content, paints a single "*" near its right edge at
 * half the view height. The star's size and color come from the MandatoryEditText styled
 * attributes. When an attribute is absent, the size defaults to the field's own text size and the
 * color to red. Every constructor sets these values before init builds the shared TextPaint, so
 * init must run last.
 */
package com.norlebex.besmart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.norlebex.besmart.R;

public class MandatoryEditText extends EditText {

    private float starTextSize;
    private int starTextColor;

    private TextPaint starPaint;

    public MandatoryEditText(Context context) {
        super(context);

        this.starTextSize = this.getTextSize();
        this.starTextColor = Color.RED;

        init(context);
    }

    public MandatoryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MandatoryEditText);
        // Attributes are read by position in the styleable array: index 1 is the star size and
        // index 0 is the star color.
        starTextSize = a.getDimension(1, getTextSize());
        starTextColor = a.getColor(0, Color.RED);
        a.recycle();

        init(context);
    }

    public MandatoryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MandatoryEditText);
        starTextSize = a.getDimension(1, getTextSize());
        starTextColor = a.getColor(0, Color.RED);
        a.recycle();

        init(context);
    }

    private void init(Context context){
        starPaint = new TextPaint();
        starPaint.setAntiAlias(true);
        starPaint.setTextSize(starTextSize);
        starPaint.setColor(starTextColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The star starts two star widths in from the right edge, which leaves a gap one star
        // wide. For example, a width of 400 with a star 20 wide gives x = 360. The y value is used
        // as the text baseline, so the glyph sits above the vertical middle.
        float starStart = getWidth()-starPaint.measureText("*")*2;
        canvas.drawText("*", starStart, getHeight()/2, starPaint);
    }
}
