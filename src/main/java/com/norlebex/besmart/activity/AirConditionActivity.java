/*
 * Shows and controls one air conditioner, taken by the "airConditionIndex" intent extra from the
 * current user's list, and keeps the screen in step with the unit by polling. onResume asks the
 * presenter for data, and each success or failure callback calls refresh, which posts the next
 * getData 20 seconds later through refreshHandler; onPause removes that pending poll. Most control
 * handlers call pauseUIRefresh first, send the new value through the presenter, redraw, and then
 * update the local model. This pause keeps polls that arrive in the next 10 seconds from
 * overwriting what the user just chose. The four choice panels (mode, temperature, fan speed,
 * other functions) act as a group: opening one hides the other three.
 */
package com.norlebex.besmart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlebex.api.LogUtil;
import com.norlebex.besmart.MainApplication;
import com.norlebex.besmart.R;
import com.norlebex.besmart.presenter.AirConditionPresenter;
import com.norlebex.besmart.viewInterface.AirConditionView;
import com.norlebex.besmart.widget.FanSpeedChoose;
import com.norlebex.besmart.widget.ModeChoose;
import com.norlebex.besmart.widget.MyProgressDialog;
import com.norlebex.besmart.widget.OtherFunctionChoose;
import com.norlebex.besmart.widget.TempHorizontalPicker;
import com.norlebex.core.constant.ErrorEvents;
import com.norlebex.model.AirCondition;

import java.util.Timer;
import java.util.TimerTask;

public class AirConditionActivity extends MyNavigationActivity implements AirConditionView {

    private static final String TAG = "AirConditionActivity";

    private ImageView ivOnOff;
    private RelativeLayout rlBottom;
    private RelativeLayout rlCentor;
    private LinearLayout llMode;
    private RelativeLayout rlTemperature;
    private LinearLayout llFanSpeed;
    private ModeChoose modeChoose;
    private LinearLayout llTempChoose;
    private FanSpeedChoose fanSpeedChoose;
    private OtherFunctionChoose otherFunctionChoose;
    private TextView tvRoomTemp;
    private TextView tvOtherFunctions;
    private ImageView ivMode;
    private TextView tvTargetTemp;
    private ImageView ivFanSpeed;
    private TempHorizontalPicker tempHorizontalPicker;
    private LinearLayout llTimer;
    private LinearLayout llSleepCurve;
    private LinearLayout llDetecting;

    /**
     * Position in the current user's air conditioner list; it is passed on unchanged to the info,
     * timer and sleep curve screens so they open the same unit.
     */
    int airConditionIndex;
    /**
     * Replaced by a fresh object on each successful poll, so the listeners below always read the
     * latest polled state plus any local edits made since.
     */
    AirCondition airCondition;
    AirConditionPresenter airConditionPresenter;
    /**
     * Holds the timer that turns allowRefreshUI back on; it is kept so a new pause can cancel the
     * old one.
     */
    Timer refreshTimer;
    MyProgressDialog progressDialog;
    Handler refreshHandler;
    MainApplication mainApplication;

    /**
     * When false, onGetACDataSuccess still stores the new model but skips redrawing, so the user's
     * recent choice stays on screen.
     */
    boolean allowRefreshUI = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainApplication = MainApplication.getInstance();
        // With no extra, index 0 is used, which opens the first air conditioner in the list.
        airConditionIndex = getIntent().getIntExtra("airConditionIndex", 0);
        airCondition = mainApplication.getCurrentUser().getAirConditions().get(airConditionIndex);
        // The presenter is built only after airCondition is resolved, because it is given that
        // object.
        airConditionPresenter = new AirConditionPresenter(this, airCondition);
        refreshHandler = new Handler();
        progressDialog = new MyProgressDialog(this);
        progressDialog.setMessage(getString(R.string.public_loading));
        myToolbar.setTitle(airCondition.getName());
        // initWidget runs last because the listeners it installs read airCondition and
        // airConditionPresenter, which are set above.
        initWidget();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_air_condition, menu);
        return true;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // Only the info item is handled; it opens the details screen for the same index. Returning
        // false reports the click as not consumed.
        myToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.muACInfo) {
                    Intent intent = new Intent();
                    intent.setClass(AirConditionActivity.this, AirConditionInfoActivity.class);
                    intent.putExtra("airConditionIndex", airConditionIndex);
                    startActivity(intent);
                }
                return false;
            }
        });
    }

    @Override
    protected int mainLayoutId() {
        return R.layout.activity_air_condition;
    }

    private void initWidget() {
        ivOnOff = findViewById(R.id.ivOnOff);
        llMode = findViewById(R.id.llMode);
        rlTemperature = findViewById(R.id.rlTemperature);
        llFanSpeed = findViewById(R.id.llFanSpeed);
        modeChoose = findViewById(R.id.llModeChoose);
        llTempChoose = findViewById(R.id.llTempChoose);
        fanSpeedChoose = findViewById(R.id.llFanSpeedChoose);
        otherFunctionChoose = findViewById(R.id.llOtherFunctionChoose);
        tvRoomTemp = findViewById(R.id.tvRoomTemp);
        tvOtherFunctions = findViewById(R.id.tvOtherFunctions);
        ivMode = findViewById(R.id.ivMode);
        ivFanSpeed = findViewById(R.id.ivFanSpeed);
        tvTargetTemp = findViewById(R.id.tvTargetTemp);
        tempHorizontalPicker = findViewById(R.id.scrollPicker);
        tempHorizontalPicker.init(this);
        llTimer = findViewById(R.id.llTimer);
        llSleepCurve = findViewById(R.id.llSleepCurve);
        llDetecting = findViewById(R.id.llDetecting);
        rlCentor = findViewById(R.id.centor_layout);
        rlBottom = findViewById(R.id.bottom_layout);
        // Each of the four headers toggles its own panel. If the panel is hidden, it is shown and
        // the other three are hidden; if it is showing, only that panel is hidden.
        llMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modeChoose.getVisibility() == View.INVISIBLE) {
                    modeChoose.setVisibility(View.VISIBLE);
                    llTempChoose.setVisibility(View.INVISIBLE);
                    fanSpeedChoose.setVisibility(View.INVISIBLE);
                    otherFunctionChoose.setVisibility(View.INVISIBLE);
                } else {
                    modeChoose.setVisibility(View.INVISIBLE);
                }
            }
        });
        rlTemperature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llTempChoose.getVisibility() == View.INVISIBLE) {
                    modeChoose.setVisibility(View.INVISIBLE);
                    llTempChoose.setVisibility(View.VISIBLE);
                    fanSpeedChoose.setVisibility(View.INVISIBLE);
                    otherFunctionChoose.setVisibility(View.INVISIBLE);
                } else {
                    llTempChoose.setVisibility(View.INVISIBLE);
                }
            }
        });
        llFanSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fanSpeedChoose.getVisibility() == View.INVISIBLE) {
                    modeChoose.setVisibility(View.INVISIBLE);
                    llTempChoose.setVisibility(View.INVISIBLE);
                    fanSpeedChoose.setVisibility(View.VISIBLE);
                    otherFunctionChoose.setVisibility(View.INVISIBLE);
                } else {
                    fanSpeedChoose.setVisibility(View.INVISIBLE);
                }
            }
        });
        tvOtherFunctions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otherFunctionChoose.getVisibility() == View.INVISIBLE) {
                    modeChoose.setVisibility(View.INVISIBLE);
                    llTempChoose.setVisibility(View.INVISIBLE);
                    fanSpeedChoose.setVisibility(View.INVISIBLE);
                    otherFunctionChoose.setVisibility(View.VISIBLE);
                } else {
                    otherFunctionChoose.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The presenter call, redraw and model update all use the chosen code. The model is
        // written last, after the icon and panel have already been updated.
        modeChoose.setOnModeClickListener(new ModeChoose.OnModeClickListener() {
            @Override
            public void onModeClick(int mode) {
                pauseUIRefresh();
                airConditionPresenter.setWorkMode(mode);
                showWorkMode(mode);
                airCondition.setWorkMode(mode);
            }
        });

        fanSpeedChoose.setOnFanSpeedClickListener(new FanSpeedChoose.OnFanSpeedClickListener() {
            @Override
            public void onFanSpeedClick(int fanSpeed) {
                pauseUIRefresh();
                airConditionPresenter.setFanSpeed(fanSpeed);
                showFanSpeed(fanSpeed);
                airCondition.setFanSpeed(fanSpeed);
            }
        });

        otherFunctionChoose.setOnFunctionClickListener(new OtherFunctionChoose.OnFunctionClickListener() {
            @Override
            public void onFunctionClick(int index) {
                // Each toggle case below reads the old flag three times: to send the inverse, to
                // mark the slot, and to store it. The model write must come last. For example, if
                // wind up/down is false, true is sent, the slot turns active and the model becomes
                // true; writing the model first would send false.
                pauseUIRefresh();
                switch (index) {
                    case OtherFunctionChoose.WIND_UP_DOWN:
                        airConditionPresenter.setWindUpDown(!airCondition.isWindUpDown());
                        otherFunctionChoose.setActive(index, !airCondition.isWindUpDown());
                        airCondition.setWindUpDown(!airCondition.isWindUpDown());
                        break;
                    case OtherFunctionChoose.WIND_LEFT_RIGHT:
                        airConditionPresenter.setWindLeftRight(!airCondition.isWindLeftRight());
                        otherFunctionChoose.setActive(index, !airCondition.isWindLeftRight());
                        airCondition.setWindLeftRight(!airCondition.isWindLeftRight());
                        break;
                    case OtherFunctionChoose.QUIET:
                        // toggles between the low fan speed and the next speed code of the model
                        if (airCondition.is2ndAC()) {
                            // For the second model type, speed 3 becomes 5 and any other speed
                            // becomes 3. The slot is active only when moving to 3. For example, a
                            // speed of 1 sends 3 and marks quiet active.
                            airConditionPresenter.setFanSpeed(airCondition.getFanSpeed() == 3 ? 5 : 3);
                            otherFunctionChoose.setActive(index, airCondition.getFanSpeed() != 3);
                            airCondition.setFanSpeed(airCondition.getFanSpeed() == 3 ? 5 : 3);
                        } else {
                            // For the other model type, speed 2 becomes 3 and anything else
                            // becomes 2. For example, a speed of 2 sends 3, clears the slot and
                            // stores 3.
                            airConditionPresenter.setFanSpeed(airCondition.getFanSpeed() == 2 ? 3 : 2);
                            otherFunctionChoose.setActive(index, airCondition.getFanSpeed() != 2);
                            airCondition.setFanSpeed(airCondition.getFanSpeed() == 2 ? 3 : 2);
                        }
                        break;
                    case OtherFunctionChoose.FOLLOW_ME:
                        airConditionPresenter.setFollowMe(!airCondition.isFollowMe());
                        otherFunctionChoose.setActive(index, !airCondition.isFollowMe());
                        airCondition.setFollowMe(!airCondition.isFollowMe());
                        break;
                    case OtherFunctionChoose.ELE_LOCK:
                        airConditionPresenter.setEleLock(!airCondition.isElectricalLock());
                        otherFunctionChoose.setActive(index, !airCondition.isElectricalLock());
                        airCondition.setElectricalLock(!airCondition.isElectricalLock());
                        break;
                    default:
                        break;
                }
            }
        });
        // Power is not flipped locally here; the model and icon change only in onSetOnOffSuccess,
        // once the presenter reports success.
        ivOnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseUIRefresh();
                airConditionPresenter.setOnOff(!airCondition.isOn());
            }
        });
        tempHorizontalPicker.setOnTempSelectedListener(new TempHorizontalPicker.OnTempSelectedListener() {
            // The chosen value is written to both target temperature fields of the model before
            // sending, so the next redraw reads the same value as the label.
            @Override
            public void onTempSelected(String temp) {
                Log.d(TAG, "tempHorizontalPicker onTempSelected temp = " + temp);
                pauseUIRefresh();
                airCondition.getTargetTemp().setTemperature(temp, true);
                airCondition.setTarget_room_temp(temp);
                airConditionPresenter.setTargetTemperature(temp);
                tvTargetTemp.setText(temp);
            }
        });
        llTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("airConditionIndex", airConditionIndex);
                intent.setClass(AirConditionActivity.this, TimersListActivity.class);
                startActivity(intent);
            }
        });
        llSleepCurve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("airConditionIndex", airConditionIndex);
                intent.setClass(AirConditionActivity.this, SleepCurveListActivity.class);
                startActivity(intent);
            }
        });

        // Sends the opposite of the current health flag without changing the model or pausing
        // UI refresh; the screen picks up the result on the next poll.
        llDetecting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                airConditionPresenter.setHealthEnable(airCondition.isHealthEnable() ? 0 : 1);
            }
        });
    }

    /**
     * A single shared Runnable instance, so onPause can remove exactly the poll that refresh
     * posted.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            airConditionPresenter.getData();
        }
    };

    /**
     * Schedules the next poll 20 * 1000 = 20000 ms later, and only while allowRefreshData is true.
     * Both poll callbacks call this, which keeps the loop running after success or failure.
     */
    void refresh() {
        if (allowRefreshData) {
            refreshHandler.postDelayed(refreshRunnable, 20 * 1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is dismissed in both onGetACDataSuccess and onGetACDataFailed.
        progressDialog.show();
        airConditionPresenter.getData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The poll already scheduled is dropped; onResume polls again.
        refreshHandler.removeCallbacks(refreshRunnable);
    }

    /**
     * Restarts a 10 second window in which poll results do not redraw the controls. Because the
     * previous timer is cancelled, repeated taps extend the pause: taps at 0 s and 7 s allow
     * redraws again from 17 s. The TimerTask sets the flag on the Timer's own thread.
     */
    void pauseUIRefresh() {
        allowRefreshUI = false;
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                allowRefreshUI = true;
            }
        }, 10 * 1000);
    }

    /**
     * Returns early while the activity is finishing, so a late callback does not touch its views.
     * The centre area follows the model's power state and is hidden with GONE when the unit is
     * off.
     */
    private void showOnOff(boolean isOn) {
        if (isFinishing())
            return;
        if (isOn) {
            ivOnOff.setImageResource(R.drawable.relay_on);
        } else {
            ivOnOff.setImageResource(R.drawable.relay_off);
        }
        // Reads the model rather than the isOn argument; both callers pass airCondition.isOn(), so
        // the two agree.
        rlCentor.setVisibility(airCondition.isOn() ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps a work mode code to its icon, then marks the code in the mode panel. Codes not listed
     * for the model type leave the icon as it was.
     */
    private void showWorkMode(int workMode) {
        // the two air conditioner models use different work mode codes
        if (airCondition.is2ndAC()) {
            // Second model type codes: 0 smart, 1 cool, 2 dry, 6 fan, 4 heat.
            switch (workMode) {
                case 0:
                    ivMode.setImageResource(R.drawable.mode_smart);
                    break;
                case 1:
                    ivMode.setImageResource(R.drawable.mode_cool);
                    break;
                case 2:
                    ivMode.setImageResource(R.drawable.mode_dry);
                    break;
                case 6:
                    ivMode.setImageResource(R.drawable.mode_fan);
                    break;
                case 4:
                    ivMode.setImageResource(R.drawable.mode_heat);
                    break;
            }
        } else {
            // Other model type codes: 0 smart, 1 cool, 4 dry, 3 fan, 2 heat. For example, code 2
            // means dry on one model and heat on the other.
            switch (workMode) {
                case 0:
                    ivMode.setImageResource(R.drawable.mode_smart);
                    break;
                case 1:
                    ivMode.setImageResource(R.drawable.mode_cool);
                    break;
                case 4:
                    ivMode.setImageResource(R.drawable.mode_dry);
                    break;
                case 3:
                    ivMode.setImageResource(R.drawable.mode_fan);
                    break;
                case 2:
                    ivMode.setImageResource(R.drawable.mode_heat);
                    break;
            }
        }
        modeChoose.setActive(workMode, airCondition.is2ndAC());
    }

    /**
     * Maps a fan speed code to its icon, then marks it in the fan speed panel. Codes not listed
     * for the model type keep the current icon.
     */
    private void showFanSpeed(int fanSpeed) {
        // the two air conditioner models use different fan speed codes
        if (airCondition.is2ndAC()) {
            // Second model type: 1 high, 2 medium, 3 low, 5 auto. Low here matches the quiet code
            // used in onFunctionClick.
            switch (fanSpeed) {
                case 1:
                    ivFanSpeed.setImageResource(R.drawable.fan_speed_high);
                    break;
                case 2:
                    ivFanSpeed.setImageResource(R.drawable.fan_speed_med);
                    break;
                case 3:
                    ivFanSpeed.setImageResource(R.drawable.fan_speed_low);
                    break;
                case 5:
                    ivFanSpeed.setImageResource(R.drawable.fan_speed_auto);
                    break;
            }
        } else {
            // Other model type: 0 high, 1 medium, 2 low, 3 auto. Low here matches the quiet code 2
            // used in onFunctionClick.
            switch (fanSpeed) {
                case 0:
                    ivFanSpeed.setImageResource(R.drawable.fan_speed_high);
                    break;
                case 1:
                    ivFanSpeed.setImageResource(R.drawable.fan_speed_med);
                    break;
                case 2:
                    ivFanSpeed.setImageResource(R.drawable.fan_speed_low);
                    break;
                case 3:
                    ivFanSpeed.setImageResource(R.drawable.fan_speed_auto);
                    break;
            }
        }
        fanSpeedChoose.setActive(fanSpeed);
    }


    /**
     * Slot codes match the ones handled in onFunctionClick. QUIET is not a separate flag; it is
     * active when the fan speed equals the model's low code.
     */
    private void showOtherFunction() {
        // These four slots copy their boolean flags directly from the model.
        otherFunctionChoose.setActive(OtherFunctionChoose.WIND_UP_DOWN, airCondition.isWindUpDown());
        otherFunctionChoose.setActive(OtherFunctionChoose.WIND_LEFT_RIGHT, airCondition.isWindLeftRight());
        otherFunctionChoose.setActive(OtherFunctionChoose.ELE_LOCK, airCondition.isElectricalLock());
        otherFunctionChoose.setActive(OtherFunctionChoose.FOLLOW_ME, airCondition.isFollowMe());

        if (airCondition.is2ndAC()) {
            otherFunctionChoose.setActive(OtherFunctionChoose.QUIET, airCondition.getFanSpeed() == 3);
        } else {
            otherFunctionChoose.setActive(OtherFunctionChoose.QUIET, airCondition.getFanSpeed() == 2);
        }
    }

    @Override
    public void onGetACDataSuccess(AirCondition airCondition) {
        // The object passed in replaces the model used by every listener, including local edits
        // not yet confirmed by the device.
        this.airCondition = airCondition;
        // The model type is passed to both panels even during a UI pause, so their code mapping is
        // right before they are next shown.
        modeChoose.setIs2ndAC(airCondition.is2ndAC());
        fanSpeedChoose.setIs2ndAC(airCondition.is2ndAC());

        // While a pause from pauseUIRefresh is active, no control is redrawn from this poll; the
        // following poll redraws them once the flag is back on.
        if (allowRefreshUI) {
            showRoomTemp(airCondition);
            tvTargetTemp.setText(airCondition.getTarget_room_temp());
            // Float.valueOf throws NumberFormatException if the target temperature text is not a
            // number, and throws NullPointerException if it is null.
            tempHorizontalPicker.setTemp(Float.valueOf(airCondition.getTarget_room_temp()));
            showOnOff(airCondition.isOn());
            showWorkMode(airCondition.getWorkMode());
            showFanSpeed(airCondition.getFanSpeed());
            showOtherFunction();
        }
        // Runs whether or not the redraw happened, so the loading dialog from onResume always
        // closes on success.
        progressDialog.dismiss();
        refresh();
    }

    /**
     * Both model types show the room temperature text as received.
     */
    private void showRoomTemp(AirCondition airCondition) {
        if (airCondition.is2ndAC()) {
            tvRoomTemp.setText(airCondition.getRoom_temp());
        } else {
            tvRoomTemp.setText(airCondition.getRoom_temp());
        }
    }

    @Override
    public void onGetACDataFailed(int errorCode, boolean isAppErrorCode) {
        // errorCode and isAppErrorCode are passed together to ErrorEvents.getError to choose the
        // message shown in the toast.
        LogUtil.d(TAG, "onGetACDataFailed errorCode :" + errorCode + ";isAppErrorCode: " + isAppErrorCode);
        progressDialog.dismiss();
        Toast.makeText(this, ErrorEvents.getError(this, errorCode, isAppErrorCode), Toast.LENGTH_SHORT).show();
        // Polling continues after a failure, with the same 20 second delay as after a success.
        refresh();
    }

    @Override
    public void onSetOnOffSuccess() {
        // This is the only place the local power state changes. It flips the value that the click
        // handler asked to invert.
        airCondition.setOn(!airCondition.isOn());
        showOnOff(airCondition.isOn());
    }

    /**
     * No action is taken. The label and model were already set by the picker listener, and the
     * next poll that redraws replaces them with the device's values.
     */
    @Override
    public void onSetTargetTempSuccess() {

    }

    /**
     * No action is taken; showWorkMode already ran in the click handler.
     */
    @Override
    public void onSetWorkModeSuccess() {

    }

    /**
     * No action is taken; the slot and model were flipped in onFunctionClick.
     */
    @Override
    public void onSetWindUpDownSuccess() {

    }

    /**
     * No action is taken; the slot and model were flipped in onFunctionClick.
     */
    @Override
    public void onSetWindLeftRightSuccess() {

    }

    /**
     * No action is taken; the slot and model were flipped in onFunctionClick.
     */
    @Override
    public void onSetFollowMeSuccess() {

    }

    /**
     * No action is taken; both the fan speed panel and the quiet toggle set the speed before
     * sending.
     */
    @Override
    public void onSetFanSpeedSuccess() {

    }

    /**
     * No action is taken; the slot and model were flipped in onFunctionClick.
     */
    @Override
    public void onSetEleLockSuccess() {

    }

    /**
     * Nothing is shown. Because the power state changes only on success, a failed request leaves
     * the icon as it was.
     */
    @Override
    public void onSetOnOffFailed(int errorCode, boolean isAppErrorCode) {

    }

    /**
     * Nothing is shown. The picker's value stays on screen until a poll that redraws replaces it.
     */
    @Override
    public void onSetTargetTempFailed(int errorCode, boolean isAppErrorCode) {

    }

    /**
     * Nothing is shown. The mode chosen in the click handler stays until a poll redraws.
     */
    @Override
    public void onSetWorkModeFailed(int errorCode, boolean isAppErrorCode) {

    }

    /**
     * Nothing is shown. The lock slot keeps its toggled state until a poll redraws it.
     */
    @Override
    public void onSetEleLockFailed(int errorCode, boolean isAppErrorCode) {

    }

    /**
     * Nothing is shown. The chosen speed and quiet slot stay until a poll redraws.
     */
    @Override
    public void onSetFanSpeedFailed(int errorCode, boolean isAppErrorCode) {

    }

    /**
     * Nothing is shown. The slot keeps its toggled state until a poll redraws it.
     */
    @Override
    public void onSetWindLeftRightFailed(int errorCode, boolean isAppErrorCode) {

    }

    /**
     * Nothing is shown. The slot keeps its toggled state until a poll redraws it.
     */
    @Override
    public void onSetWindUpDownFailed(int errorCode, boolean isAppErrorCode) {

    }

    /**
     * Nothing is shown. The slot keeps its toggled state until a poll redraws it.
     */
    @Override
    public void onSetFollowMeFailed(int errorCode, boolean isAppErrorCode) {

    }
}
