/*
 * While the view is attached, a repeating animator moves a phase value, and each update triggers a
 * redraw that rebuilds the wave path from the current phase. Detaching cancels the animator and
 * drops it, and the next attach creates a fresh one. The fill color is Paint's default black until
 * setWaveColor is called.
 */
package com.norlebex.besmart.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A filled sine wave across the middle of the view that keeps moving while the view is attached.
 */
public class WaterWaveView extends View {

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One path is reset and rebuilt on each frame rather than allocated per draw.
     */
    private final Path wavePath = new Path();
    private float phase;
    private ValueAnimator waveAnimator;

    public WaterWaveView(Context context) {
        this(context, null);
    }

    public WaterWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setStyle(Paint.Style.FILL);
    }

    public void setWaveColor(int color) {
        wavePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The phase covers one full period, 0 to 2π, in 1500 ms. Since sin(x + 2π) = sin(x), the
        // restart at 0 draws the same curve, so the loop has no jump.
        waveAnimator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        waveAnimator.setDuration(1500);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.setInterpolator(new LinearInterpolator());
        waveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        waveAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (waveAnimator != null) {
            waveAnimator.cancel();
            waveAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Before layout, the size is 0, and 2π·x/width would be 0/0 (NaN) at x = 0.
        if (width == 0 || height == 0) {
            return;
        }
        // For a height of 200, the level is 100 and the amplitude is 10, so the wave line stays
        // between y 90 and 110.
        float amplitude = height / 20f;
        float level = height / 2f;
        wavePath.reset();
        // The path starts at the bottom-left corner, so after closing it the area below the wave
        // line is filled.
        wavePath.moveTo(0, height);
        // Points are placed every 4 px and make exactly one wavelength across the width. For a
        // width of 402 the loop stops at x = 400, and the next line adds the exact right-edge
        // point.
        for (int x = 0; x <= width; x += 4) {
            wavePath.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / width + phase));
        }
        wavePath.lineTo(width, level + amplitude * (float) Math.sin(2 * Math.PI + phase));
        wavePath.lineTo(width, height);
        // Closing draws the path back along the bottom edge to the start corner.
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
    }
}
