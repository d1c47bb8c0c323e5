// Stand-in written for this project for the MaterialDateRangePicker library (not that library's code).
package com.borax12.materialdaterangepicker.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Only the type of OnTimeSetListener's first parameter; the stand-in dialog passes null.
 */
public class RadialPickerLayout extends FrameLayout {

    public RadialPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
