// Stand-in written for this project for the MaterialDateRangePicker library (not that library's code).
package com.borax12.materialdaterangepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

/**
 * Picks a start and an end time with two TimePickers. OK reports both and dismisses; Cancel only
 * dismisses.
 */
public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int hourOfDayEnd, int minuteEnd);
    }

    private OnTimeSetListener mCallback;
    private int mHour;
    private int mMinute;
    private boolean mIs24HourMode;
    private int mHourEnd;
    private int mMinuteEnd;

    public TimePickerDialog() {
    }

    public static TimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay, int minute,
                                               boolean is24HourMode, int hourOfDayEnd, int minuteEnd) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.mCallback = callback;
        dialog.mHour = hourOfDay;
        dialog.mMinute = minute;
        dialog.mIs24HourMode = is24HourMode;
        dialog.mHourEnd = hourOfDayEnd;
        dialog.mMinuteEnd = minuteEnd;
        return dialog;
    }

    @Override
    @SuppressWarnings("deprecation")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);

        final TimePicker start = newPicker(column, "Start", mHour, mMinute);
        final TimePicker end = newPicker(column, "End", mHourEnd, mMinuteEnd);

        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(column);

        return new AlertDialog.Builder(getActivity())
                .setView(scroll)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCallback != null) {
                            // Passes null as the view argument, while the library passes its own
                            // picker layout. Listeners must not use that argument with this stub.
                            mCallback.onTimeSet(null, start.getCurrentHour(), start.getCurrentMinute(),
                                    end.getCurrentHour(), end.getCurrentMinute());
                        }
                        dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @SuppressWarnings("deprecation")
    private TimePicker newPicker(LinearLayout column, String label, int hour, int minute) {
        TextView title = new TextView(getActivity());
        title.setText(label);
        column.addView(title);
        TimePicker picker = new TimePicker(getActivity());
        picker.setIs24HourView(mIs24HourMode);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        column.addView(picker);
        return picker;
    }
}
