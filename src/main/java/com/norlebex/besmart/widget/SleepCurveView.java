/*
 * A FrameLayout subclass whose three constructors only forward to the matching FrameLayout
 * constructors. It adds no fields, drawing, measuring or touch handling, so it behaves like a
 * plain FrameLayout.
 */
package com.norlebex.besmart.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SleepCurveView extends FrameLayout{

    public SleepCurveView(@NonNull Context context) {
        super(context);
    }

    public SleepCurveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SleepCurveView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
