/*
 * Offers the device's current time zone to the host activity in a confirm dialog, along with an
 * automatic daylight-saving checkbox. TimeZone.getDefault is read once while the dialog is built.
 * The checkbox is pre-checked when that zone is in daylight time at that moment. On confirm, the
 * stored raw offset in seconds and the checkbox state go to setTimeZone, but only when the host is
 * AirConditionInfoActivity. timeZoneFormat turns whole-hour offsets into "+hh:00" style labels.
 */
package com.norlebex.besmart.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norlebex.besmart.R;
import com.norlebex.besmart.activity.AirConditionInfoActivity;
import com.norlebex.besmart.viewInterface.AirConditionInfoView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TimeZoneFragment extends DialogFragment {

    private View view;
    private CheckBox cbAutoDaylight;
    private AlertDialog dialog;
    private String timeZone;


    /**
     * Captured once in onCreateDialog; it is not updated if the dialog stays open across a
     * daylight-saving change.
     */
    private boolean inDaylight;
    private TextView tvTitle;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        view = getActivity().getLayoutInflater().inflate(R.layout.fragment_time_zone, null);
        cbAutoDaylight = view.findViewById(R.id.cbAutoDaylight);
        tvTitle = view.findViewById(R.id.tvTitle);

        TimeZone tz = TimeZone.getDefault();
        final int hours = tz.getRawOffset() / 1000 / 3600;
        // getRawOffset is in milliseconds and excludes daylight saving, so UTC+1 gives 3600000 /
        // 1000 = 3600 in both winter and summer, and UTC+5:30 gives 19800.
        final int rawOffsetSeconds = tz.getRawOffset() / 1000;
        inDaylight = tz.inDaylightTime(new Date());

        List<String> timeZoneList = new ArrayList<>();
        for (int i = -11; i <= 13; i++) {
            timeZoneList.add(timeZoneFormat(i));
        }

        dialog = new AlertDialog.Builder(getActivity(), R.style.mAlertDialog)
                .setView(view)
                .setPositiveButton(R.string.public_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // rawOffsetSeconds is fixed when the dialog is built, so only the checkbox
                        // reflects user input at confirm time.
                        if (getActivity() instanceof AirConditionInfoActivity)
                            ((AirConditionInfoView) getActivity()).setTimeZone(rawOffsetSeconds, cbAutoDaylight.isChecked());
                    }
                })
                .setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();

        // The box is only ever checked here, never cleared, so outside daylight time the layout's
        // initial state stays.
        if (inDaylight) {
            cbAutoDaylight.setChecked(true);
        }
        return dialog;
    }

    /**
     * Builds a sign, two-digit hours and ":00": 5 gives "+05:00", 0 gives "+00:00", 13 gives
     * "+13:00", -3 gives "-03:00", and -11 gives "-11:00" because a negative int already prints
     * its minus sign.
     */
    private String timeZoneFormat(int time) {
        String timeZone = "";
        if (time >= 0) {
            timeZone = timeZone + "+";
            if (time < 10) {
                //should add 0
                timeZone = timeZone + "0" + time;
            } else {
                timeZone = timeZone + time;
            }
        } else {
            if (time > -10) {
                //should add 0 after minus
                timeZone = timeZone + "-0" + (-time);
            } else {
                timeZone = timeZone + time;
            }
        }

        timeZone = timeZone + ":00";
        return timeZone;
    }
}
