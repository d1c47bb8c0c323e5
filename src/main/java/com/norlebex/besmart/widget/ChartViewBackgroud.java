/*
 * Draws an editable 24-hour temperature chart: 48 half-hour slots plotted on a 16–30 °C grid,
 * showing the window of slots chosen by setIndexs. caculate turns the view height and the datas
 * values into grid sizes and point positions. onMeasure sizes the width from those values, and
 * onDraw paints the grid, the labels, the curve and a tip bubble. Touching near a point and
 * dragging moves it up or down and writes the new temperature back into datas. The tip stays for
 * one second after release. setDatas and setIndexs clear isCaculate so that the next draw
 * recomputes everything.
 */
package com.norlebex.besmart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

public class ChartViewBackgroud extends View {

    private int TimeWidth;
    private int TempHeight;
    private float TextHeight;
    private float TextWidth;
    private float TextMargin = 20;

    private float unitWidth;
    private float TimeTextWidth;

    private float lineWidth;
    private float lineHeight;
    private float ViewHeight;


    private float lineStartX;
    private float lineStartY;

    private String unit = "(°C)";

    private Paint backgroudPaint;
    private TextPaint textPaint;
    private TextPaint linePaint;
    private TextPaint curvePaint;

    /**
     * Labels for the 48 half-hour slots. Slot i is at hour i/2, with ":30" for odd i; for example,
     * i=3 gives "01:30".
     */
    private String[] times;
    /**
     * Eight axis labels, 16, 18 … 30. onDraw writes them from the top down, starting at 30.
     */
    private String[] temps;
    /**
     * One temperature per slot. setDatas replaces the array itself, and dragging writes into it.
     */
    private float[] datas;
    private float[] PosY;

    /**
     * Screen positions of all 48 slots, set by caculate. x grows by TimeWidth per index and y
     * comes from datas, so dragging changes only y.
     */
    private PointF[] pointFS;

    private Handler mhandler;

    /**
     * True once the positions match the current size and data. It is cleared to force caculate to
     * run on the next onDraw.
     */
    private boolean isCaculate;
    private PointF touchPoint;
    private int fromIndex = 0;
    private int toIndex = 47;
    /**
     * After caculate or setIndexs this counts steps, not points: a window from 0 to 47 gives 47,
     * and onDraw draws lenght+1 points.
     */
    private int lenght;  //从下标fromIndex到下标toIndex长度，用来调整View的宽度
    private int touchIndex = 0;

    public ChartViewBackgroud(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inits(context);
    }

    public ChartViewBackgroud(Context context) {
        this(context, null);
    }

    public ChartViewBackgroud(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void inits(Context context) {

        mhandler = new Handler();

        times = new String[48];
        temps = new String[8];
        datas = new float[48];
        PosY = new float[48];

        pointFS = new PointF[48];

        for (int i = 0; i < 48; i++) {
            // Random values in [16, 30) are formatted to one decimal and parsed back, so each
            // starting value has a single decimal place.
            times[i] = String.format("%02d:%s", i / 2, i % 2 != 0 ? "30" : "00");
            // Starting values are random in [16, 30), rounded to one decimal. Locale.US keeps '.'
            // as the separator so Float.parseFloat can parse the text back.
            double d = 16 + Math.random() * 14;
            datas[i] = Float.parseFloat(String.format(Locale.US, "%.1f", (float) d));
        }
        int t = 16;
        for (int i = 0; i < 8; i++) {
            temps[i] = String.format("%02d", t);
            t += 2;
        }

        textPaint = new TextPaint();
        textPaint.setColor(Color.MAGENTA);
        textPaint.setTextSize(25);
        textPaint.setAntiAlias(true);

        linePaint = new TextPaint();
        linePaint.setColor(Color.GRAY);
        linePaint.setTextSize(25);
        linePaint.setAntiAlias(true);

        curvePaint = new TextPaint();
        curvePaint.setColor(Color.GREEN);
        curvePaint.setStrokeWidth(5);
        curvePaint.setAntiAlias(true);

        backgroudPaint = new Paint();
        backgroudPaint.setColor(Color.parseColor("#555555"));
        backgroudPaint.setAntiAlias(true);

        // Normalises the window the same way setIndexs does. An empty window grows to one step,
        // and a wrapped one (to < from) moves past 47 so that the difference stays positive.
        if (toIndex == fromIndex) {
            toIndex = fromIndex + 1;
        } else if (toIndex < fromIndex) {
            toIndex += 48;
        }
        lenght = toIndex - fromIndex + 1;
        caculate();
        // This first caculate runs before layout, while getHeight() is still 0, so the flag is
        // cleared again to make onDraw recompute with the real height.
        isCaculate = false;

    }


    private void caculate() {
        if (!isCaculate) {

            Rect rect = new Rect();
            // The bounds of the two-digit text "30" size the label column and the top and bottom
            // text rows.
            textPaint.getTextBounds("30", 0, 2, rect);
            TextHeight = rect.height();
            TextWidth = rect.width();

            lineStartX = getPaddingLeft() + TextWidth + 2 * TextMargin;//画纵向分割线开始的X
            lineStartY = getPaddingTop() + TextHeight + 2 * TextMargin;//画横向分割线开始的Y


            lineHeight = getHeight() - lineStartY - getPaddingBottom() - TextHeight - 2 * TextMargin; //总的纵向分割线总的高度
            // The plot height is split into eight bands. TempHeight is truncated to an int, and
            // each time column is twice a band wide.
            TempHeight = (int) (lineHeight / temps.length);//每一横向格子的高度
            TimeWidth = 2 * TempHeight;

            unitWidth = textPaint.measureText(unit);
            TimeTextWidth = textPaint.measureText(times[0]);

            //按16~30度的温度值计算每个点的坐标
            for (int i = 0; i < 48; i++) {
                double scale = (datas[i] - 16) / 14f;
                if (scale < 0) scale = 0;
                if (scale > 1) scale = 1;
                // Maps 16 °C to the eighth grid line and 30 °C to lineStartY, with values outside
                // that range clamped. For example, with lineStartY 100 and lineHeight 800
                // (TempHeight 100), 23 °C gives scale 0.5 and y = 800 − 700·0.5 = 450.
                PosY[i] = (float) ((lineStartY + lineHeight - TempHeight) - (lineHeight - TempHeight) * scale);
                pointFS[i] = new PointF();
                // The x offset of lineStartX + 20 + TimeWidth·i matches the vertical grid lines
                // drawn in onDraw.
                pointFS[i].set(lineStartX + 20 + TimeWidth * i, PosY[i]);

            }

            if (toIndex == fromIndex) {
                toIndex = fromIndex + 1;
            } else if (toIndex < fromIndex) {
                toIndex += 48;
            }
            // Here lenght becomes the step count, one less than the value set in inits.
            lenght = toIndex - fromIndex;
            isCaculate = true;
            // onMeasure reads the sizes computed here, so the width is measured again with them.
            requestLayout();

        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        caculate();
        // Nine horizontal lines bound eight bands. The index guard skips a label for the ninth
        // (bottom) line, so 30 sits on the top line and 16 on the eighth.
        for (int i = 0; i < 9; i++) {
            canvas.drawLine(lineStartX, lineStartY + TempHeight * i, lineStartX + TimeWidth * lenght + 20, lineStartY + TempHeight * i, linePaint);
            //用下标保护下
            if (7 - i > -1) {
                canvas.drawText(temps[7 - i], getPaddingLeft() + TextMargin, lineStartY + TextHeight / 2f + TempHeight * i, textPaint);
            }
        }
        canvas.drawText(unit, getPaddingLeft() + TextMargin + TextWidth / 2f - unitWidth / 2f, getPaddingTop() + TextMargin + TextHeight / 2f, textPaint);

        // Draws lenght+1 columns. The x of each column comes from pointFS[i], while its label and
        // y come from slot (fromIndex+i)%48; a window starting at slot 44 therefore puts "22:00"
        // in the first column.
        for (int i = 0; i < lenght + 1; i++) {
            canvas.drawLine(lineStartX + 20 + TimeWidth * i, lineStartY, lineStartX + 20 + TimeWidth * i, lineStartY + lineHeight, linePaint);
            canvas.drawText(times[(fromIndex + i) % 48], lineStartX + 20 + TimeWidth * i - TimeTextWidth / 2f, lineStartY + lineHeight + TextMargin + TextHeight / 2f, textPaint);
            canvas.drawCircle(pointFS[i].x, pointFS[(fromIndex + i) % 48].y, 10, curvePaint);
            // The last point has no following segment.
            if (i != lenght) {
                canvas.drawLine(pointFS[i].x, pointFS[(fromIndex + i) % 48].y, pointFS[i + 1].x, pointFS[(fromIndex + i + 1) % 48].y, curvePaint);
            }
        }
        drawTips(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width fits lenght columns plus margins and padding. AT_MOST lets the parent give the
        // view less than this.
        int newWidth = (int) (lineStartX + TimeWidth * lenght + TextMargin * 2 + getPaddingRight() + TextMargin);
        super.onMeasure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.AT_MOST), heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Removes a pending tip-hide callback from an earlier release so that it does not
            // clear this new touch.
            mhandler.removeCallbacksAndMessages(null);
            touchPoint = findTouchPoint(event.getX(), event.getY());
            if (touchPoint != null) {
                // Stops a scrolling parent from taking the drag once a point is grabbed. Returning
                // false when no point is hit means the view gets no more events from this gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return touchPoint != null;
        } else {
            float mY = event.getY();
            // Clamps the finger to the plotted range: 30 °C at lineStartY down to 16 °C, one band
            // above the bottom line.
            if (mY > lineStartY + lineHeight - TempHeight) {
                mY = lineStartY + lineHeight - TempHeight;
            }
            if (mY < lineStartY) {
                mY = lineStartY;
            }
            if (touchPoint != null) {
                touchPoint.y = mY;
                pointFS[touchIndex].y = mY;
                float height = lineHeight - TempHeight;
                // The inverse of the caculate mapping. With lineStartY 100, lineHeight 800 and mY
                // 450, height is 700, giving (700 − 350)/700·14 + 16 = 23.0.
                double scale = (double) (height - (mY - lineStartY)) / height * 14 + 16;
                datas[touchIndex] = Float.parseFloat(String.format(Locale.US, "%.1f", (float) scale));//保留1位小数
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // After release the tip stays for one second, then touchPoint is cleared and the view
            // is redrawn.
            mhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    touchPoint = null;
                    postInvalidate();
                }
            }, 1000);
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        postInvalidate();
        return true;

    }

    private PointF findTouchPoint(float Tx, float Ty) {
        PointF pf;
        for (int i = 0; i < lenght + 1; i++) {
            // The hit test uses the same mixed indices as onDraw: x comes from pointFS[i] and y
            // from the slot shown in column i. A touch within 30 px on both axes selects that
            // point.
            PointF pointT = pointFS[(fromIndex + i) % 48];
            PointF pointF = pointFS[i];
            if (Tx > pointF.x - 30 && Tx < pointF.x + 30) {
                if (Ty > pointT.y - 30 && Ty < pointT.y + 30) {
                    pf = new PointF();
                    pf.x = pointF.x;
                    pf.y = pointT.y;
                    // touchIndex holds the data slot, so the drag later writes pointFS and datas
                    // at that slot.
                    touchIndex = (fromIndex + i) % 48;
                    return pf;
                }
            }
        }
        return null;
    }

    private void drawTips(Canvas canvas) {
        if (touchPoint != null) {
            RectF rect = new RectF();
            String temp = CaculateTemp(touchPoint);
            float rectHeight = TextHeight + 2 * TextMargin;
            float rectWidth = textPaint.measureText(temp) + 2 * TextMargin;
            rect.left = touchPoint.x - rectWidth / 2f;
            rect.right = touchPoint.x + rectWidth / 2f;
            // The bubble goes above the point when it fits below the top edge, otherwise below the
            // point.
            if (touchPoint.y - rectHeight > 0) {
                rect.top = touchPoint.y - TextMargin - rectHeight;
            } else {
                rect.top = touchPoint.y + TextMargin;
            }
            rect.bottom = rect.top + rectHeight;
            canvas.drawRoundRect(rect, 5, 5, backgroudPaint);
            canvas.drawText(temp, rect.left + TextMargin, rect.top + rectHeight / 2f + TextHeight / 2f, textPaint);
        }
    }

    private String CaculateTemp(PointF point) {
        // Reads the temperature back from the point's y and rounds it to half degrees using the
        // tenths digit: 23.7 shows "23.5°C", and 23.3 shows "23.0°C".
        float temp = (lineHeight - TempHeight - (point.y - lineStartY)) / (lineHeight - TempHeight) * 14 + 16;
        String str = "" + ((int) temp);
        if ((temp * 10) % 10 > 4.5f) {
            str += ".5";
        } else {
            str += ".0";
        }
        return String.format("%s°C", str);
    }


    public void setDatas(float[] datas) {
        // Arrays of any length other than 48 are ignored, since every loop indexes slots 0–47.
        if (datas.length != 48) {
            return;
        }
        isCaculate = false;
        this.datas = datas;
        postInvalidate();
    }

    public float[] getDatas() {
        float[] fs = new float[48];
        // Only slots inside the window are filled, each rounded down to .0 or .5 in the same way
        // as CaculateTemp; all other slots stay 0.
        for (int i = fromIndex; i < fromIndex + lenght + 1; i++) {
            float temp = datas[i % 48];
            String str = "" + (int) temp;
            if ((temp * 10) % 10 > 4.5f) {
                str += ".5";
            }
            fs[i % 48] = Float.parseFloat(str);
        }
        return fs;
    }

    public void setIndexs(int formIndex, int toIndex) {
        // Negative indices become 0 and the rest wrap modulo 48. For example, from 44 to 2 gives
        // toIndex 50 and lenght 6, covering slots 44–47 and 0–2.
        if (formIndex < 0) {
            formIndex = 0;
        }
        if (toIndex < 0) {
            toIndex = 0;
        }
        this.fromIndex = formIndex % 48;
        this.toIndex = toIndex % 48;
        if (this.toIndex == this.fromIndex) {
            this.toIndex = this.fromIndex + 1;
        } else if (this.toIndex < this.fromIndex) {
            this.toIndex += 48;
        }
        // Steps, as caculate counts them.
        lenght = this.toIndex - this.fromIndex;
        isCaculate = false;
        // The window width changes, so layout is redone along with the redraw.
        requestLayout();
        postInvalidate();
    }
}
