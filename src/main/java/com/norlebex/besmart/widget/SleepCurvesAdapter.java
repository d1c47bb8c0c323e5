/*
 * Binds each sleep curve of an air conditioner into a list row that shows its name, its
 * sleep-to-wakeup span and the days it repeats, plus a switch that turns the curve on or off. The
 * list is taken from the AirCondition once, in the constructor, and every count and row is read
 * from it. getView fills a recycled or newly inflated row. It hands switch toggles to the
 * presenter, keyed by the curve's own index rather than its row position.
 */
package com.norlebex.besmart.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.norlebex.besmart.R;
import com.norlebex.besmart.presenter.SleepCurveListPresenter;
import com.norlebex.model.AirCondition;
import com.norlebex.model.SleepCurve;

import java.util.List;

public class SleepCurvesAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private AirCondition airCondition;
    private List<SleepCurve> sleepCurves;
    private SleepCurveListPresenter presenter;

    public SleepCurvesAdapter(Context context, AirCondition airCondition, SleepCurveListPresenter presenter) {
        this.airCondition = airCondition;
        // The adapter keeps this reference, so getCount and getView follow whatever the model list
        // holds when they run.
        this.sleepCurves = airCondition.getSleepCurves();
        this.context = context;
        this.presenter = presenter;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return sleepCurves.size();
    }

    @Override
    public SleepCurve getItem(int position) {
        // Positions past the end give null instead of throwing, and getView relies on the same
        // bound check.
        if (position < sleepCurves.size()) return sleepCurves.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only in-range positions ever report type 0.
        if (position < sleepCurves.size()) return 0;
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (position < sleepCurves.size()) {
            if (convertView == null) {
                // The row is inflated with no parent, so it is not attached here; the ListView
                // attaches the returned view itself.
                convertView = inflater.inflate(R.layout.list_item_sleep_curve, null);
            }
            TextView tvTitle = convertView.findViewById(R.id.tvCurveTitle);
            TextView tvTime = convertView.findViewById(R.id.tvCurveTime);
            TextView tvRepeat = convertView.findViewById(R.id.tvCurveRepeat);
            Switch aSwitch = convertView.findViewById(R.id.swCurve);
            SleepCurve curve = getItem(position);
            // A recycled row still holds the listener of the curve it showed before.
            aSwitch.setOnCheckedChangeListener(null);
            // The checked state is set while no listener is attached, so binding a row never calls
            // the presenter.
            aSwitch.setChecked(curve.isEnable());
            tvTitle.setText(curve.getName());
            tvTime.setText(formatStartEndTime(curve.getSleepTime(), curve.getWakeupTime()));

            //重复
            String repeat;
            // Every-day and no-repeat curves get a single word; any other curve falls through to
            // the per-day list.
            if (curve.isAllRepeat()) {
                repeat = context.getString(R.string.sleep_curve_everyday);
            }else if(curve.isNoRepeat()){
                repeat = context.getString(R.string.sleep_curve_only_once);
            }
            else {
                // Seven day slots, Sunday first, are joined by single spaces, and a day that is
                // off leaves its slot empty. For example, a curve set for Monday and Wednesday
                // becomes " Mon  Wed   ", with the spaces left in place.
                repeat   = (curve.isRepeatSun()    ? context.getString(R.string.public_sunday_short)       : "") + " "
                        + (curve.isRepeatMon()    ? context.getString(R.string.public_monday_short)       : "") + " "
                        + (curve.isRepeatTues()   ? context.getString(R.string.public_tuesday_short)      : "") + " "
                        + (curve.isRepeatWed()    ? context.getString(R.string.public_wednesday_short)    : "") + " "
                        + (curve.isRepeatThur()   ? context.getString(R.string.public_thursday_short)     : "") + " "
                        + (curve.isRepeatFri()    ? context.getString(R.string.public_friday_short)       : "") + " "
                        + (curve.isRepeatSat()    ? context.getString(R.string.public_saturday_short)     : "");
            }
            tvRepeat.setText(repeat);
            //开关
            aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The curve is looked up again when the switch is flipped, so the presenter
                    // gets the index of whatever curve is at this position then.
                    presenter.enableSleepCurve(getItem(position).getIndex(), isChecked);
                }
            });
            return convertView;
        }
        else{
            return null;
        }
    }

    /**
     * Times are counted in half-hour steps from midnight: the quotient gives the hour and an odd
     * value adds thirty minutes. For example, 15 and 44 give "07:30 - 22:00".
     */
    private String formatStartEndTime(int startTime, int endTime) {
        return String.format("%02d:%s - %02d:%s", startTime/2, (startTime%2 == 0 ? "00" : "30"), endTime/2, (endTime%2 == 0 ? "00" : "30"));
    }

}
