/*
 * Provides five toggle tiles for extra functions (vertical swing, horizontal swing, quiet,
 * follow-me, lock) from an inflated layout. A tap only reports the function's position constant to
 * the listener and does not change any highlight. The caller decides the new state and calls
 * setActive with that position. Each tile toggles on its own, so any number of tiles can be
 * highlighted at once.
 */
package com.norlebex.besmart.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.norlebex.besmart.R;

public class OtherFunctionChoose extends LinearLayout implements View.OnClickListener{

    /**
     * Position codes shared by onClick and setActive. Their order does not follow the tile order
     * in the layout; for example, the lock tile reports 4.
     */
    public static final int WIND_UP_DOWN = 0;
    public static final int WIND_LEFT_RIGHT = 1;
    public static final int QUIET = 2;
    public static final int FOLLOW_ME = 3;
    public static final int ELE_LOCK = 4;

    public interface OnFunctionClickListener {
        void onFunctionClick(int functionPosition);
    }

    View myView;
    LinearLayout llWindUpDown;
    LinearLayout llWindLeftRight;
    LinearLayout llLock;
    LinearLayout llQuiet;
    LinearLayout llFollowMe;

    OnFunctionClickListener onFunctionClickListener;

    public OtherFunctionChoose(Context context) {
        super(context);
        init(context);
    }

    public OtherFunctionChoose(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OtherFunctionChoose(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // The view is inflated with a null parent, so the root's XML layout params are replaced
        // just below with MATCH_PARENT in both directions.
        myView = LayoutInflater.from(context).inflate(R.layout.widget_other_function_choose, null);
        addView(myView);
        myView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        llWindUpDown = findViewById(R.id.llWindUpDown);
        llWindLeftRight = findViewById(R.id.llWindLeftRight);
        llLock = findViewById(R.id.llLock);
        llQuiet = findViewById(R.id.llQuiet);
        llFollowMe = findViewById(R.id.llFollowMe);

        llWindUpDown.setOnClickListener(this);
        llWindLeftRight.setOnClickListener(this);
        llLock.setOnClickListener(this);
        llQuiet.setOnClickListener(this);
        llFollowMe.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tile maps to one constant. With no listener set, a tap has no effect at all.
        switch (v.getId()) {
            case R.id.llWindUpDown:
                if (onFunctionClickListener != null)
                    onFunctionClickListener.onFunctionClick(WIND_UP_DOWN);
                break;
            case R.id.llWindLeftRight:
                if (onFunctionClickListener != null)
                    onFunctionClickListener.onFunctionClick(WIND_LEFT_RIGHT);
                break;
            case R.id.llLock:
                if (onFunctionClickListener != null)
                    onFunctionClickListener.onFunctionClick(ELE_LOCK);
                break;
            case R.id.llQuiet:
                if (onFunctionClickListener != null)
                    onFunctionClickListener.onFunctionClick(QUIET);
                break;
            case R.id.llFollowMe:
                if (onFunctionClickListener != null)
                    onFunctionClickListener.onFunctionClick(FOLLOW_ME);
                break;
        }
    }

    /**
     * Changes only the tile at functionPosition: the active color if isActive is true, otherwise
     * the root's drawing cache background color. Other tiles keep their state. A position outside
     * 0..4 changes nothing.
     */
    public void setActive(int functionPosition, boolean isActive) {
        switch (functionPosition) {
            case WIND_UP_DOWN:
                if (isActive) {
                    llWindUpDown.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ricloud_red));
                } else {
                    llWindUpDown.setBackgroundColor(myView.getDrawingCacheBackgroundColor());
                }
                break;
            case WIND_LEFT_RIGHT:
                if (isActive) {
                    llWindLeftRight.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ricloud_red));
                } else {
                    llWindLeftRight.setBackgroundColor(myView.getDrawingCacheBackgroundColor());
                }
                break;
            case QUIET:
                if (isActive) {
                    llQuiet.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ricloud_red));
                } else {
                    llQuiet.setBackgroundColor(myView.getDrawingCacheBackgroundColor());
                }
                break;
            case FOLLOW_ME:
                if (isActive) {
                    llFollowMe.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ricloud_red));
                } else {
                    llFollowMe.setBackgroundColor(myView.getDrawingCacheBackgroundColor());
                }
                break;
            case ELE_LOCK:
                if (isActive) {
                    llLock.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ricloud_red));
                } else {
                    llLock.setBackgroundColor(myView.getDrawingCacheBackgroundColor());
                }
                break;
        }
    }

    public void setOnFunctionClickListener (OnFunctionClickListener clickListener){
        this.onFunctionClickListener = clickListener;
    }

}
