/*
 * A Dialog subclass that passes each constructor straight to Dialog and whose onCreate only calls
 * the parent, so it sets no content or behaviour of its own.
 */
package com.norlebex.besmart.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class TimeRangePickerDialog extends Dialog {
    public TimeRangePickerDialog(@NonNull Context context) {
        super(context);
    }

    public TimeRangePickerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The cancelable flag and cancel listener are handed unchanged to Dialog.
     */
    protected TimeRangePickerDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
