/*
 * Binds each timer of an air conditioner into a list row. The row shows the timer's name, a
 * one-line summary of its start time, mode, fan speed and target temperature, and the days it
 * repeats. Its switch enables or disables the timer through the presenter. The timer list is taken
 * from the AirCondition in the constructor and used for counting and drawing. The switch callback
 * reads the list from the AirCondition again when it fires, and sends the timer's own index to the
 * presenter rather than the row position.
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
import com.norlebex.besmart.presenter.TimersListPresenter;
import com.norlebex.model.AirCondition;
import com.norlebex.model.Temperature;
import com.norlebex.model.Timer;

import java.util.List;

public class TimersAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private AirCondition airCondition;
    private List<Timer> timers;
    private TimersListPresenter presenter;

    public TimersAdapter(Context context, AirCondition airCondition, TimersListPresenter presenter) {
        this.airCondition = airCondition;
        this.timers = airCondition.getTimers();
        this.context = context;
        this.presenter = presenter;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return timers.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end give null instead of throwing.
        if (position < timers.size()) return timers.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < timers.size()) return 0;
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (position < timers.size()) {
            //TIMER
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_timer, null);
            }
            TextView tvTitle = convertView.findViewById(R.id.tvTimerTitle);
            TextView tvContent = convertView.findViewById(R.id.tvTimerContent);
            TextView tvRepeat = convertView.findViewById(R.id.tvTimerRepeat);
            Switch aSwitch = convertView.findViewById(R.id.swTimer);
            // A recycled row still holds the listener of the timer it showed before.
            aSwitch.setOnCheckedChangeListener(null);
            // The switch is set while its listener is cleared, so redrawing a row does not send an
            // enable call to the presenter.
            aSwitch.setChecked(timers.get(position).isEnable());
            tvTitle.setText(timers.get(position).getName());
            // The summary joins four parts with " | ", for example "07:30 ON | Cool | Low | 24°C".
            // The temperature is always shown in Celsius.
            tvContent.setText(formatStartTime(timers.get(position).getStartTime()) + " ON  |  "
                            + formatWorkMode(timers.get(position).getWorkMode()) +  "  |  "
                            + formatFanSpeed(timers.get(position).getFanSpeed()) +  "  |  "
                            + formatTemperature(timers.get(position).getTargetTemp(), true));
            //重复问题
            Timer timer = timers.get(position);
            // A timer with no repeat shows a single "only once" string. Otherwise the seven day
            // slots, from index 0 for Sunday to 6 for Saturday, are joined by spaces, and days
            // that are off stay empty.
            tvRepeat.setText(timer.isRepeat() ? (
                    (timer.isRepeat(0) ? context.getString(R.string.public_sunday_short)    : "") + " "
                            + (timer.isRepeat(1) ? context.getString(R.string.public_monday_short)     : "") + " "
                            + (timer.isRepeat(2) ? context.getString(R.string.public_tuesday_short)    : "") + " "
                            + (timer.isRepeat(3) ? context.getString(R.string.public_wednesday_short)  : "") + " "
                            + (timer.isRepeat(4) ? context.getString(R.string.public_thursday_short)   : "") + " "
                            + (timer.isRepeat(5) ? context.getString(R.string.public_friday_short)     : "") + " "
                            + (timer.isRepeat(6) ? context.getString(R.string.public_saturday_short)   : "")
                        ) : context.getString(R.string.timer_only_once));
            //开关
            aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The timer is looked up again from the AirCondition when the switch is
                    // flipped, so the presenter gets the index of whatever timer is at this
                    // position then.
                    presenter.enableTimer(airCondition.getTimers().get(position).getIndex(), isChecked);
                }
            });
            return convertView;
        }
        else return null;
    }

    /**
     * The start time is counted in minutes after midnight, and both parts are padded to two
     * digits. For example, 450 becomes "07:30", and 1305 becomes "21:45".
     */
    private String formatStartTime(int startTime){
        int h = startTime / 60;
        int m = startTime % 60;
        return (h < 10 ? "0"+h : h) + ":" + (m < 10 ? "0"+m : m);
    }

    private String formatWorkMode(int workMode){
        // Codes 0 to 4 map to smart, cool, heat, fan and dry. Any other code is shown as smart.
        switch (workMode) {
            case 0:
                return context.getString(R.string.ac_mode_smart);
            case 1:
                return context.getString(R.string.ac_mode_cool);
            case 2:
                return context.getString(R.string.ac_mode_heat);
            case 3:
                return context.getString(R.string.ac_mode_fan);
            case 4:
                return context.getString(R.string.ac_mode_dry);
            default:
                return context.getString(R.string.ac_mode_smart);
        }
    }

    private String formatFanSpeed(int fanSpeed){
        // Codes 0 to 3 run from high down to low and then auto. Any other code is shown as auto.
        switch (fanSpeed) {
            case 0:
                return context.getString(R.string.ac_fan_speed_high);
            case 1:
                return context.getString(R.string.ac_fan_speed_med);
            case 2:
                return context.getString(R.string.ac_fan_speed_low);
            case 3:
                return context.getString(R.string.ac_fan_speed_auto);
            default:
                return context.getString(R.string.ac_fan_speed_auto);
        }
    }

    private String formatTemperature(Temperature temperature, boolean isCentigrade){
        // The number comes from the Temperature's own formatting, and this method adds only the
        // unit sign that matches the same flag.
        return temperature.toString(isCentigrade) + (isCentigrade ? "°C" : "°F");
    }

}
