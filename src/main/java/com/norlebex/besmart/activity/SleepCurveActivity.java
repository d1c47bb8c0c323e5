/*
 * Edits one sleep curve of the current user's air conditioner: its name, sleep and wake-up times,
 * repeat days and the temperatures drawn in a chart. onCreate reads the curve index, the add flag
 * and the air conditioner index from the intent, and takes the stored curve or a new SleepCurve.
 * initWidget fills the views from that curve, and the listeners set up in initWidgetFunction
 * change the shared sleepCurve field in place. The toolbar save checks the name, shows a progress
 * dialog and passes the values to SleepCurvePresenter's add or update call. The presenter answers
 * through the SleepCurveView callbacks, which close the screen on success or show a Snackbar on
 * failure.
 */
package com.norlebex.besmart.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.borax12.materialdaterangepicker.time.RadialPickerLayout;
import com.borax12.materialdaterangepicker.time.TimePickerDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.norlebex.api.LogUtil;
import com.norlebex.besmart.R;
import com.norlebex.besmart.presenter.SleepCurvePresenter;
import com.norlebex.besmart.viewInterface.SleepCurveView;
import com.norlebex.besmart.widget.ChartViewBackgroud;
import com.norlebex.besmart.widget.FanSpeedChoose;
import com.norlebex.besmart.widget.ModeChoose;
import com.norlebex.besmart.widget.MyProgressDialog;
import com.norlebex.besmart.widget.TempHorizontalPicker;
import com.norlebex.core.constant.ErrorEvents;
import com.norlebex.model.AirCondition;
import com.norlebex.model.SleepCurve;
import com.norlebex.model.User;

public class SleepCurveActivity extends MyNavigationActivity implements SleepCurveView, TimePickerDialog.OnTimeSetListener {
    private LinearLayout llFanSpeed, llMode, llTimerSetting, llTimerRepeat, llTimerName, llTempChoose;
    private ModeChoose modeChoose;
    private TextView tvTimerSetting, tvTimerRepeat, tvTimerName, tvTargetTemp;
    private EditText etName;
    private ChartViewBackgroud chartView;
    private MyProgressDialog progressDialog;
    private TimePickerDialog timePickerDialog;
    private SleepCurvePresenter sleepCurvePresenter;
    private ImageView ivMode, ivFanSpeed;
    private FanSpeedChoose fanSpeedChoose;
    private TempHorizontalPicker tempHorizontalPicker;
    private AirCondition airCondition;
    private SleepCurve sleepCurve;
    /**
     * Stays -1 when the intent has no "curveIndex" extra. isNamebeUse skips the curve with this
     * index, so the edited curve may keep its own name.
     */
    private int curveIndex = -1;

    private int newChosen;
    private User user;
    /**
     * Picks the presenter call in save(): true calls addSleepCurve, false calls updateSleepCurve.
     * Read from the "isAdd" extra, which defaults to false.
     */
    private boolean isAdd;

    // Limits the name length, counting wide characters as two
    private TextWatcher textWatcher = new TextWatcher() {
        // Cursor positions captured at the start of each afterTextChanged pass. They are moved
        // back one step for every character deleted.
        private int editEnd;
        private int editStart;
        // Measured in weighted units, so the limit is 18 ASCII characters or 9 two-unit
        // characters.
        private int maxLen = 18;

        @Override
        public void afterTextChanged(Editable editable) {
            editStart = etName.getSelectionStart();
            editEnd = etName.getSelectionEnd();
            // Detaching the watcher keeps the delete and setText below from calling
            // afterTextChanged again.
            etName.removeTextChangedListener(textWatcher);

            if (!TextUtils.isEmpty(etName.getText())) {
                // Deletes the character just before the cursor, one at a time, until the weight
                // fits. For example, 17 ASCII characters plus one typed CJK character weigh 19.
                // That character is removed, leaving a weight of 17.
                while (calculateLength(editable.toString()) > maxLen) {
                    editable.delete(editStart - 1, editEnd);
                    editStart--;
                    editEnd--;
                }
            }

            // The shortened text is written back and the cursor restored. The watcher is
            // reattached last, so later edits are checked again.
            etName.setText(editable);
            etName.setSelection(editStart);
            etName.addTextChangedListener(textWatcher);
        }

        private int calculateLength(String text) {
            char[] chars = text.toCharArray();
            int length = 0;
            for (int i = 0; i < chars.length; i++) {
                if (chars[i] >= '\u2e80' && chars[i] <= '\ufe4f' || chars[i] >= '\ua13f' && chars[i] <= '\uaa40'
                        || chars[i] >= '\u0080') {
                    length += 2;
                } else {
                    length++;
                }
            }
            return length;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        user = mainApplication.getCurrentUser();
        Intent intent = getIntent();
        curveIndex = intent.getIntExtra("curveIndex", -1);
        isAdd = intent.getBooleanExtra("isAdd", false);

        // The air conditioner index defaults to 0 when the extra is absent.
        airCondition = mainApplication.getCurrentUser().getAirConditions().get(intent.getIntExtra("airConditionIndex", 0));
        sleepCurve = airCondition.getSleepCurve(curveIndex);
        // If no curve is stored at this index, a fresh SleepCurve carrying the index is edited,
        // which is how the add case gets its starting values.
        if (sleepCurve == null) {
            sleepCurve = new SleepCurve(curveIndex);
        }

        // The presenter gets this activity as its view, so its results come back through the
        // onAdd/onUpdate callbacks below.
        sleepCurvePresenter = new SleepCurvePresenter(this, airCondition);
        progressDialog = new MyProgressDialog(this);
        progressDialog.setMessage(getString(R.string.public_loading));

        // The views must be found first, because the listeners wired next use them.
        initWidget();
        initWidgetFunction();
    }

    private void initWidget() {
        tvTimerName = findViewById(R.id.tvTimerName);
        tvTimerSetting = findViewById(R.id.tvTimerSetting);
        tvTimerRepeat = findViewById(R.id.tvTimerRepeat);
        tvTargetTemp = findViewById(R.id.tvTargetTemp);

        llMode = findViewById(R.id.llMode);
        llFanSpeed = findViewById(R.id.llFanSpeed);
        llTempChoose = findViewById(R.id.llTempChoose);
        tempHorizontalPicker = findViewById(R.id.scrollPicker);
        modeChoose = findViewById(R.id.llModeChoose);
        ivMode = findViewById(R.id.ivMode);
        ivFanSpeed = findViewById(R.id.ivFanSpeed);
        fanSpeedChoose = findViewById(R.id.llFanSpeedChoose);
        llTimerRepeat = findViewById(R.id.llTimerRepeat);
        llTimerSetting = findViewById(R.id.llTimerSetting);
        llTimerName = findViewById(R.id.llTimerName);
        chartView = findViewById(R.id.sleepCure);

        tempHorizontalPicker.init(this);
        // Created in code and never placed in the layout here. The name dialog uses its own text
        // field.
        etName = new EditText(this);

        // An empty name leaves the label's layout text in place.
        if (!TextUtils.isEmpty(sleepCurve.getName()))
            tvTimerName.setText(sleepCurve.getName());
        // Times are half-hour slots: hour = slot / 2, and an odd slot adds 30 minutes. For
        // example, sleep 45 and wakeup 14 show as "22:30 to 07:00".
        tvTimerSetting.setText(String.format("%02d:%02d to %02d:%02d",
                sleepCurve.getSleepTime() / 2, sleepCurve.getSleepTime() % 2 == 0 ? 0 : 30,
                sleepCurve.getWakeupTime() / 2, sleepCurve.getWakeupTime() % 2 == 0 ? 0 : 30));

        showRepeatDays();

        // The chart gets the slot range before the temperatures, so they are drawn over the
        // current sleep window.
        chartView.setIndexs(sleepCurve.getSleepTime(), sleepCurve.getWakeupTime());
        chartView.setDatas(sleepCurve.getTemperatures());

        modeChoose.setActive(sleepCurve.getWork_mode(), airCondition.is2ndAC());
    }

    private void initWidgetFunction() {
        llTimerSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the range picker at the stored times. Slot 45 becomes hour 22 and minute
                // (45 % 2) * 30 = 30. The result comes back in onTimeSet.
                timePickerDialog = TimePickerDialog.newInstance(SleepCurveActivity.this,
                        sleepCurve.getSleepTime() / 2,
                        (sleepCurve.getSleepTime() % 2) * 30,
                        true,
                        sleepCurve.getWakeupTime() / 2,
                        (sleepCurve.getWakeupTime() % 2) * 30);

                timePickerDialog.show(getFragmentManager(), "TimePicker");
            }
        });

        llTimerRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMultiChoiceDialog();
            }
        });

        modeChoose.setOnModeClickListener(new ModeChoose.OnModeClickListener() {
            @Override
            public void onModeClick(int mode) {
                showWorkMode(mode);
                // The chosen mode is stored on airCondition, the same object given to the
                // presenter, not on sleepCurve.
                airCondition.setWorkMode(mode);
            }
        });

        tempHorizontalPicker.setOnTempSelectedListener(new TempHorizontalPicker.OnTempSelectedListener() {
            @Override
            public void onTempSelected(String temp) {
                // The picked temperature only updates the label here.
                tvTargetTemp.setText(temp);
            }
        });

        fanSpeedChoose.setOnFanSpeedClickListener(new FanSpeedChoose.OnFanSpeedClickListener() {
            @Override
            public void onFanSpeedClick(int fanSpeed) {
                showFanSpeed(fanSpeed);
                airCondition.setFanSpeed(fanSpeed);
            }
        });

        llMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the mode chooser hides the temperature and fan choosers, so only one
                // overlays at a time. A second tap just hides it again.
                if (modeChoose.getVisibility() == View.INVISIBLE) {
                    modeChoose.setVisibility(View.VISIBLE);
                    llTempChoose.setVisibility(View.INVISIBLE);
                    fanSpeedChoose.setVisibility(View.INVISIBLE);
                } else
                    modeChoose.setVisibility(View.INVISIBLE);
            }
        });

        llFanSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the mode toggle for the fan speed chooser.
                if (fanSpeedChoose.getVisibility() == View.INVISIBLE) {
                    modeChoose.setVisibility(View.INVISIBLE);
                    llTempChoose.setVisibility(View.INVISIBLE);
                    fanSpeedChoose.setVisibility(View.VISIBLE);
                } else
                    fanSpeedChoose.setVisibility(View.INVISIBLE);
            }
        });

        llTimerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditTextDialog();
            }
        });
    }

    private void showEditTextDialog() {
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle("Change name")
                .setPlaceholder("Input curve name")
                .setDefaultText(sleepCurve.getName())
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction(getString(R.string.public_cancel), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(getString(R.string.public_confirm), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // The text is stored untrimmed. Trimming and the empty and duplicate
                        // checks happen only in save().
                        String inputName = builder.getEditText().getText().toString();
                        sleepCurve.setName(inputName);
                        tvTimerName.setText(inputName);
                        dialog.dismiss();

                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    private void showMultiChoiceDialog() {
        // Sunday comes first, so item index i matches the bit set for that day below.
        final String[] items = new String[]{getString(R.string.public_sunday_short), getString(R.string.public_monday_short), getString(R.string.public_tuesday_short),
                getString(R.string.public_wednesday_short), getString(R.string.public_thursday_short), getString(R.string.public_friday_short), getString(R.string.public_saturday_short)};

        // Bit i checks item i, matching the encoding used on confirm
        int checkedItems = 0;
        checkedItems |= sleepCurve.isRepeatSun() ? 1 << 0 : 0;
        checkedItems |= sleepCurve.isRepeatMon() ? 1 << 1 : 0;
        checkedItems |= sleepCurve.isRepeatTues() ? 1 << 2 : 0;
        checkedItems |= sleepCurve.isRepeatWed() ? 1 << 3 : 0;
        checkedItems |= sleepCurve.isRepeatThur() ? 1 << 4 : 0;
        checkedItems |= sleepCurve.isRepeatFri() ? 1 << 5 : 0;
        checkedItems |= sleepCurve.isRepeatSat() ? 1 << 6 : 0;

        final QMUIDialog.MultiCheckableDialogBuilder builder = new QMUIDialog.MultiCheckableDialogBuilder(this)
                .setCheckedItems(checkedItems)
                .addItems(items, new DialogInterface.OnClickListener() {
                    // Taps on single items do nothing. The checked state is read only when confirm
                    // is pressed.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        builder.addAction(getString(R.string.public_cancel), new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        });
        builder.addAction(getString(R.string.public_confirm), new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                int checkedDays = 0;
                for (int i = 0; i < builder.getCheckedItemIndexes().length; i++) {
                    // Each checked index sets its bit. For example, Mon and Fri (indexes 1 and 5)
                    // give 2 + 32 = 34.
                    checkedDays |= 0x1 << builder.getCheckedItemIndexes()[i];
                }

                sleepCurve.setRepeatDays(checkedDays);
                // Refreshes the label from the curve so it shows the new days.
                showRepeatDays();
                dialog.dismiss();
            }
        });

        builder.create(R.style.QMUI_Dialog).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        myToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Any menu item other than save is ignored. The listener reports the click as not
                // handled in every case.
                if (menuItem.getItemId() == R.id.muSave)
                    save();

                return false;
            }
        });
    }

    private void save() {
        // The name comes from the label, which both the dialog and initWidget set, not from
        // sleepCurve.
        String name = tvTimerName.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "Name can not be empty.", Toast.LENGTH_LONG).show();
            return;
        }

        // The duplicate check runs only after the empty check, so a blank name never reaches it.
        if (isNamebeUse(name)) {
            Toast.makeText(this, "Name has been use.", Toast.LENGTH_LONG).show();
            return;
        }

        // The guard keeps an already visible dialog from being shown again.
        if (!progressDialog.isShowing())
            progressDialog.show();

        int repeatDays = sleepCurve.getRepeatDays();
        // Slot values wrap modulo the 48 half-hours of a day, so 48 becomes 0. Values from
        // onTimeSet are at most 23 * 2 + 1 = 47 and pass unchanged.
        int sleepTime = sleepCurve.getSleepTime() % 48;
        int wakeupTime = sleepCurve.getWakeupTime() % 48;
        boolean isEnable = sleepCurve.isEnable();

        // Temperatures are taken from the chart view rather than from sleepCurve.
        if (isAdd)
            sleepCurvePresenter.addSleepCurve(sleepCurve.getIndex(), repeatDays, isEnable, name, sleepTime, wakeupTime, chartView.getDatas());
        else
            sleepCurvePresenter.updateSleepCurve(sleepCurve.getIndex(), repeatDays, isEnable, name, sleepTime, wakeupTime, chartView.getDatas());
    }

    private boolean isNamebeUse(String name) {
        // The loop variable hides the field of the same name. Only the stored curves of this air
        // conditioner are compared.
        for (SleepCurve sleepCurve : airCondition.getSleepCurves()) {
            // The comparison ignores case, so "Night" clashes with another curve named "night". An
            // unnamed curve gives false from equalsIgnoreCase and never clashes.
            if (curveIndex != sleepCurve.getIndex() && name.equalsIgnoreCase(sleepCurve.getName())) return true;
        }

        return false;
    }

    @Override
    public void onAddSleepCurveSuccess() {
        // On success the progress dialog is dismissed and the screen closes.
        if (progressDialog.isShowing()) progressDialog.dismiss();

        finish();
    }

    @Override
    public void onAddSleepCurveFailed(int errorCode, boolean isAppErrorCode) {
        // On failure the dialog is hidden, not dismissed, and the screen stays open so the user
        // can save again.
        if (progressDialog.isShowing()) progressDialog.hide();

        // llMain is the Snackbar anchor and comes from the base activity.
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onUpdateSleepCurveSuccess() {
        // Dismissed without the isShowing check used in the add path.
        progressDialog.dismiss();
        finish();
    }

    @Override
    public void onUpdateSleepCurveFailed(int errorCode, boolean isAppErrorCode) {
        if (progressDialog.isShowing()) progressDialog.hide();

        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
    }

    private void showWorkMode(int mode) {
        // Codes 0 to 4 map to the smart, cool, heat, fan and dry icons. Any other code leaves the
        // icon unchanged but is still passed to setActive.
        switch (mode) {
            case 0:
                ivMode.setImageResource(R.drawable.mode_smart);
                break;

            case 1:
                ivMode.setImageResource(R.drawable.mode_cool);
                break;

            case 2:
                ivMode.setImageResource(R.drawable.mode_heat);
                break;

            case 3:
                ivMode.setImageResource(R.drawable.mode_fan);
                break;

            case 4:
                ivMode.setImageResource(R.drawable.mode_dry);
                break;
        }

        modeChoose.setActive(mode, airCondition.is2ndAC());
    }

    private void showFanSpeed(int speed) {
        // Codes 0 to 3 map to high, medium, low and auto. Any other code keeps the current icon.
        switch (speed) {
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

        fanSpeedChoose.setActive(speed);
    }

    private void showRepeatDays() {
        // "Every day" and "only once" are checked first. Otherwise the seven day slots are always
        // joined by six spaces, with empty text for unchecked days. Monday alone therefore shows "
        // Mon" followed by five spaces.
        String repeatStr = sleepCurve.isAllRepeat() ? getString(R.string.sleep_curve_everyday) : (sleepCurve.isNoRepeat() ? getString(R.string.sleep_curve_only_once) :
                (sleepCurve.isRepeatSun() ? getString(R.string.public_sunday_short) : "") + " "
                        + (sleepCurve.isRepeatMon() ? getString(R.string.public_monday_short) : "") + " "
                        + (sleepCurve.isRepeatTues() ? getString(R.string.public_tuesday_short) : "") + " "
                        + (sleepCurve.isRepeatWed() ? getString(R.string.public_wednesday_short) : "") + " "
                        + (sleepCurve.isRepeatThur() ? getString(R.string.public_thursday_short) : "") + " "
                        + (sleepCurve.isRepeatFri() ? getString(R.string.public_friday_short) : "") + " "
                        + (sleepCurve.isRepeatSat() ? getString(R.string.public_saturday_short) : "")
        );

        tvTimerRepeat.setText(repeatStr);
    }

    @Override
    protected int mainLayoutId() {
        return R.layout.activity_sleep_curve;
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDayStart, int minuteStart, int hourOfDayEnd, int minuteEnd) {
        // Minutes 30 to 59 round to the half-hour slot, and 0 to 29 to the hour. For example,
        // 22:45 gives 45 and 07:10 gives 14.
        int start = hourOfDayStart * 2 + (minuteStart > 29 ? 1 : 0);
        int end = hourOfDayEnd * 2 + (minuteEnd > 29 ? 1 : 0);
        sleepCurve.setSleepTime(start);
        sleepCurve.setWakeupTime(end);
        tvTimerSetting.setText(String.format("%02d:%02d to %02d:%02d",
                sleepCurve.getSleepTime() / 2, sleepCurve.getSleepTime() % 2 == 0 ? 0 : 30,
                sleepCurve.getWakeupTime() / 2, sleepCurve.getWakeupTime() % 2 == 0 ? 0 : 30));

        LogUtil.d("onTimeSet", "from: " + sleepCurve.getSleepTime() + " to: " + sleepCurve.getWakeupTime());

        // Only the chart's window moves. Its temperature data is not reset here.
        chartView.setIndexs(sleepCurve.getSleepTime(), sleepCurve.getWakeupTime());
    }

    /**
     * Required by SleepCurveView. This screen takes no action on enable results.
     */
    @Override
    public void onEnableSleepCurveFailed(int errorCode, boolean isAppErrorCode) {

    }

    @Override
    public void onEnableSleepCurveSuccess() {

    }
}
