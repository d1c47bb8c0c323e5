/*
 * Offers four fan speed rows (auto, high, medium and low) inflated from a layout into this
 * LinearLayout. A tap turns the row into a numeric fan speed code, reports that code to an
 * optional listener, and highlights the row through setActive. Which code each row sends depends
 * on is2ndAC, and setActive reads the same flag to turn a code back into a row. Because of this,
 * the flag must be set before any taps or setActive calls for the codes and highlights to match.
 */
package com.norlebex.besmart.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norlebex.besmart.R;

public class FanSpeedChoose extends LinearLayout implements View.OnClickListener {

    /**
     * Option rows looked up in the inflated layout. Both onClick and setActive refer to them.
     */
    LinearLayout llFanSpeedAuto;
    LinearLayout llFanSpeedHigh;
    LinearLayout llFanSpeedLow;
    LinearLayout llFanSpeedMed;
    View myView;

    /**
     * Chooses which of the two code tables onClick sends and setActive reads. The same number
     * means a different row in each table.
     */
    boolean is2ndAC = false;

    OnFanSpeedClickListener onFanSpeedClickListener;

    public FanSpeedChoose(Context context) {
        super(context);
        init(context);
    }

    public void setIs2ndAC(boolean is2ndAC){
        this.is2ndAC = is2ndAC;
    }

    public FanSpeedChoose(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FanSpeedChoose(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        myView = LayoutInflater.from(context).inflate(R.layout.widget_fan_speed_choose, null);
        // The layout is added before the lookups so that findViewById on this view can reach the
        // rows inside it.
        this.addView(myView);
        // The inflated root is given match-parent params because it was inflated without a parent.
        myView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        llFanSpeedAuto = findViewById(R.id.llFanSpeedAuto);
        llFanSpeedHigh = findViewById(R.id.llFanSpeedHigh);
        llFanSpeedLow = findViewById(R.id.llFanSpeedLow);
        llFanSpeedMed = findViewById(R.id.llFanSpeedMed);

        // This view handles the taps for all four rows itself, telling them apart by view id in
        // onClick.
        llFanSpeedAuto.setOnClickListener(this);
        llFanSpeedHigh.setOnClickListener(this);
        llFanSpeedLow.setOnClickListener(this);
        llFanSpeedMed.setOnClickListener(this);
    }

    // Fan speed codes: 2nd AC high=1, med=2, low=3, auto=5; otherwise high=0, med=1, low=2, auto=3
    @Override
    public void onClick(View v) {
        // Each row first notifies the listener, if one is set, with its code and then highlights
        // itself with the same code. The highlight therefore appears even when no listener is set.
        switch (v.getId()) {
            case R.id.llFanSpeedAuto:
                if (is2ndAC) {
                    if (onFanSpeedClickListener != null) {
                        onFanSpeedClickListener.onFanSpeedClick(5);
                    }
                    setActive(5);
                } else {
                    if (onFanSpeedClickListener != null) {
                        onFanSpeedClickListener.onFanSpeedClick(3);
                    }
                    setActive(3);
                }
                break;
            case R.id.llFanSpeedHigh:
                if (is2ndAC) {
                    if (onFanSpeedClickListener != null) {
                        onFanSpeedClickListener.onFanSpeedClick(1);
                    }
                    setActive(1);
                } else {
                    if (onFanSpeedClickListener != null) {
                        onFanSpeedClickListener.onFanSpeedClick(0);
                    }
                    setActive(0);
                }
                break;
            // Code 3 means Low in the second-AC table but Auto in the other table, so the same
            // number selects different rows.
            case R.id.llFanSpeedLow:
                if (is2ndAC) {
                    if (onFanSpeedClickListener != null) {
                        onFanSpeedClickListener.onFanSpeedClick(3);
                    }
                    setActive(3);
                } else {
                    if (onFanSpeedClickListener != null) {
                        onFanSpeedClickListener.onFanSpeedClick(2);
                    }
                    setActive(2);
                }
                break;
            case R.id.llFanSpeedMed:
                if (is2ndAC) {
                    if (onFanSpeedClickListener != null) {
                        onFanSpeedClickListener.onFanSpeedClick(2);
                    }
                    setActive(2);
                } else {
                    if (onFanSpeedClickListener != null) {
                        onFanSpeedClickListener.onFanSpeedClick(1);
                    }
                    setActive(1);
                }
                break;
        }
    }

    public void setActive(int keyFanSpeedMode) {
        // Every direct child of the inflated root is reset to the drawing-cache background colour
        // before a single row is marked, so at most one row stays highlighted.
        for (int i = 0; i < ((ViewGroup) myView).getChildCount(); i++) {
            ((ViewGroup) myView).getChildAt(i).setBackgroundColor(myView.getDrawingCacheBackgroundColor());
        }
        // A code outside the active table, such as 4, or 0 while is2ndAC is set, leaves every row
        // cleared.
        if (is2ndAC) {
            switch (keyFanSpeedMode) {
                case 5:
                    llFanSpeedAuto.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ricloud_red));
                    break;
                case 1:
                    llFanSpeedHigh.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ricloud_red));
                    break;
                case 2:
                    llFanSpeedMed.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ricloud_red));
                    break;
                case 3:
                    llFanSpeedLow.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ricloud_red));
                    break;
            }
        } else {
            switch (keyFanSpeedMode) {
                case 3:
                    llFanSpeedAuto.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ricloud_red));
                    break;
                case 0:
                    llFanSpeedHigh.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ricloud_red));
                    break;
                case 1:
                    llFanSpeedMed.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ricloud_red));
                    break;
                case 2:
                    llFanSpeedLow.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ricloud_red));
                    break;
            }
        }
    }

    /**
     * Only one listener is kept and a new call replaces it. Passing null stops notifications,
     * since onClick checks for null.
     */
    public void setOnFanSpeedClickListener(OnFanSpeedClickListener onFanSpeedClickListener) {
        this.onFanSpeedClickListener = onFanSpeedClickListener;
    }

    /**
     * Receives the numeric fan speed code of the tapped row, taken from the table chosen by
     * is2ndAC.
     */
    public interface OnFanSpeedClickListener {
        void onFanSpeedClick(int keyFanSpeedMode);
    }
}
