/*
 * Edits one air-conditioner timer, either an existing one chosen by index or a new one, by routing
 * every dialog, picker and panel into a working copy rather than the stored timer. onCreate
 * resolves the unit from the current user, fills the copy from the stored timer or from defaults,
 * then builds the presenter and progress dialog, finds the views, wires the listeners and paints
 * the initial UI. Save rejects an empty name, or a name or start time already used by another
 * timer of the same unit, then passes the copy's fields to the presenter to add or update. The
 * presenter answers through the TimerView callbacks, which close the screen on success or show the
 * mapped error in a Snackbar.
 */
package com.norlebex.besmart.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.norlebex.besmart.R;
import com.norlebex.besmart.presenter.TimerPresenter;
import com.norlebex.besmart.viewInterface.TimerView;
import com.norlebex.besmart.widget.FanSpeedChoose;
import com.norlebex.besmart.widget.ModeChoose;
import com.norlebex.besmart.widget.MyProgressDialog;
import com.norlebex.besmart.widget.TempHorizontalPicker;
import com.norlebex.core.constant.ErrorEvents;
import com.norlebex.model.AirCondition;
import com.norlebex.model.Timer;
import com.norlebex.model.User;

public class TimerActivity extends MyNavigationActivity implements TimerView {
	private LinearLayout llTimerName;
	private LinearLayout llTimerSetting;
	private LinearLayout llTimerRepeat;
	private RelativeLayout rlTemperature;
	private LinearLayout llMode;
	private LinearLayout llFanSpeed;
	private LinearLayout llTempChoose;

	private ModeChoose modeChoose;
	private FanSpeedChoose fanSpeedChoose;
	private EditText etName;
	private TempHorizontalPicker tempHorizontalPicker;

	private ImageView ivMode;
	private ImageView ivFanSpeed;
	private TextView tvTimerName;
	private TextView tvTimerSetting;
	private TextView tvTimerRepeat;
	private TextView tvTargetTemp;
	private Switch swTimer;
	/**
	 * Working copy that every listener writes into; the fields read from the stored timer are
	 * copied one by one into it.
	 */
	private Timer timerTemp;
	private Button btSave;

	/**
	 * -1 marks a new timer; any other value is the intent's index, and the save check compares it
	 * with Timer.getIndex() so a timer never clashes with itself.
	 */
	private int timerIndex=-1;
	private Timer timer;
	private TimerPresenter timerPresenter;
	private AirCondition airCondition;
	private User user;
	private MyProgressDialog progressDialog;
	//temp variable for repeat day setting
	private int newChosen;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = mainApplication.getCurrentUser();
		Intent intent = getIntent();
		timerTemp = new Timer();
		// A missing extra yields -1, which takes the new-timer branch below.
		timerIndex = intent.getIntExtra("timerIndex", -1);

		// A missing airConditionIndex falls back to 0, the user's first unit.
		airCondition = mainApplication.getCurrentUser().getAirConditions().get(intent.getIntExtra("airConditionIndex",0));
		if (timerIndex != -1){
			timer = airCondition.getTimer(timerIndex);
			//not good way for do deepCopy()
			timerTemp.setName(timer.getName());
			timerTemp.setEnable(timer.isEnable());
			timerTemp.setStartTime(timer.getStartTime());
			timerTemp.setRepeatDays(timer.getRepeatDays());
			timerTemp.setWorkMode(timer.getWorkMode());
			timerTemp.getTargetTemp().setTemperature(timer.getTargetTemp().getCentigrade(), true);
			timerTemp.setFanSpeed(timer.getFanSpeed());

		}else{
			timerTemp.setName("New Timer");
			timerTemp.setEnable(true);
			// Start times are minutes after midnight: 8*60 = 480, which formatStartTime shows as
			// "08:00".
			timerTemp.setStartTime(8*60);//8:00
			// No day bits set, so showRepeatDays shows the once-only label.
			timerTemp.setRepeatDays(0);
			// Mode 4 shows the dry icon in showWorkMode, and fan speed 3 below shows the auto icon
			// in showFanSpeed.
			timerTemp.setWorkMode(4);
			timerTemp.getTargetTemp().setTemperature(26.0F,true);
			timerTemp.setFanSpeed(3);
		}
		timerPresenter = new TimerPresenter(this, airCondition);
		progressDialog = new MyProgressDialog(this);
		progressDialog.setMessage(getString(R.string.public_loading));
		// initWidget must run first because the listener setup and initUI dereference the view
		// fields it fills.
		initWidget();
		initWidgetFunction();
		initUI();

	}

	@Override
	protected int mainLayoutId() {
		return R.layout.activity_timer;
	}

	private void initWidget() {
		swTimer =findViewById(R.id.swTimer);
		tvTimerName = findViewById(R.id.tvTimerName);
		tvTimerSetting = findViewById(R.id.tvTimerSetting);
		tvTimerRepeat = findViewById(R.id.tvTimerRepeat);
		llMode = findViewById(R.id.llMode);
		llFanSpeed = findViewById(R.id.llFanSpeed);
		llTempChoose = findViewById(R.id.llTempChoose);
		tempHorizontalPicker = findViewById(R.id.scrollPicker);
		modeChoose = findViewById(R.id.llModeChoose);
		ivMode = findViewById(R.id.ivMode);
		ivFanSpeed = findViewById(R.id.ivFanSpeed);
		fanSpeedChoose = findViewById(R.id.llFanSpeedChoose);
		llTimerRepeat = findViewById(R.id.llTimerRepeat);
		llTimerSetting =findViewById(R.id.llTimerSetting);
		rlTemperature = findViewById(R.id.rlTemperature);
		llTimerName = findViewById(R.id.llTimerName);
		tvTargetTemp = findViewById(R.id.tvTargetTemp);
		btSave=findViewById(R.id.btSave);

		//set config for temperature picker
		tempHorizontalPicker.init(this);

		// Gives etName a value before any name dialog; each opening of the name dialog replaces it
		// with a fresh EditText.
		etName = new EditText(this);

	}

	private void initWidgetFunction() {
		btSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is read from the label, which the name dialog's confirm button keeps in
				// step with the copy.
				if(!tvTimerName.getText().toString().equals("")) {
					boolean nameRepeat = false;
					boolean timeRepeat = false;
					// The loop stops at the first clash, so one timer matching both name and start
					// time reports only the name clash.
					for (Timer timer : airCondition.getTimers()) {
						if(tvTimerName.getText().toString().equals(timer.getName()) && timerIndex != timer.getIndex()){
							nameRepeat = true;
							break;
						}
						if(timerTemp.getStartTime() == timer.getStartTime() && timerIndex != timer.getIndex()){
							timeRepeat = true;
							break;
						}
					}
					if (nameRepeat) {
						Snackbar.make(llMain, R.string.timer_repeat_name, Snackbar.LENGTH_SHORT).show();
					}else if (timeRepeat) {
						Snackbar.make(llMain, R.string.timer_repeat_time, Snackbar.LENGTH_SHORT).show();
					}else{
						// Name and enable state are taken from the views at save time, whereas
						// mode, temperature, fan speed, time and repeat days were already written
						// into the copy by their listeners.
						timerTemp.setName(tvTimerName.getText().toString());
						timerTemp.setEnable(swTimer.isChecked());
						//modify or add
						if(timerIndex == -1){
							// Picks the first of slots 0 to 5 whose getTimer returns null; with
							// slots 0 and 1 taken and 2 free, idx becomes 2, and if all six are
							// taken idx stays 0.
							int idx = 0;
							for(int i = 0;i<6;i++) {
								if(airCondition.getTimer(i) == null){
									idx = i;
									break;
								}
							}
							// The screen stays open until the presenter calls onAddTimerSuccess or
							// onAddTimerFailed.
							timerPresenter.addTimer(idx, timerTemp.getRepeatDays(), timerTemp.isEnable(), timerTemp.getWorkMode(), timerTemp.getName(),
									timerTemp.getFanSpeed(), timerTemp.getTargetTemp().getCentigrade(), timerTemp.getStartTime());
						}else{
							timerPresenter.updateTimer(timerIndex, timerTemp.getRepeatDays(), timerTemp.isEnable(), timerTemp.getWorkMode(), timerTemp.getName(),
									timerTemp.getFanSpeed(), timerTemp.getTargetTemp().getCentigrade(), timerTemp.getStartTime());
						}
					}
				}else
					Snackbar.make(llMain,R.string.timer_null_name,Snackbar.LENGTH_SHORT).show();
			}
		});

		llTimerSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LayoutInflater inflater = LayoutInflater.from(TimerActivity.this);
				View view = inflater.inflate(R.layout.dialog_timer_wheel, null);
				final TimePicker timePicker = view.findViewById(R.id.tpTimer);
				//set timepicker current value
				// The picker starts from the working copy: the stored or default time, or the time
				// already picked in this session.
				timePicker.setCurrentHour(timerTemp.getStartTime()/60);
				timePicker.setCurrentMinute(timerTemp.getStartTime()%60);
				new AlertDialog.Builder(TimerActivity.this)
						.setView(view)
						.setPositiveButton(R.string.public_confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Hours and minutes fold back into minutes after midnight, e.g.
								// 14:35 gives 14*60+35 = 875.
								timerTemp.setStartTime(timePicker.getCurrentHour()*60 + timePicker.getCurrentMinute());
								tvTimerSetting.setText(formatStartTime(timerTemp.getStartTime()));
							}
						})
						.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						})
						.show();
			}
		});

		llTimerRepeat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Array position equals the repeat bit, so entry 0 (Sunday) matches isRepeat(0)
				// and bit 0 in newChosen.
				final String[] weekDays = {
						getString(R.string.public_sunday_short),
						getString(R.string.public_monday_short),
						getString(R.string.public_tuesday_short),
						getString(R.string.public_wednesday_short),
						getString(R.string.public_thursday_short),
						getString(R.string.public_friday_short),
						getString(R.string.public_saturday_short),
				};

				boolean[] chosenDays = new boolean[]{
						timerTemp.isRepeat(0),
						timerTemp.isRepeat(1),
						timerTemp.isRepeat(2),
						timerTemp.isRepeat(3),
						timerTemp.isRepeat(4),
						timerTemp.isRepeat(5),
						timerTemp.isRepeat(6)
				};
				// Reseeding here drops toggles from an earlier cancelled dialog.
				newChosen = timerTemp.getRepeatDays();
				new AlertDialog.Builder(TimerActivity.this)
						.setMultiChoiceItems(weekDays, chosenDays, new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which, boolean isChecked) {
								if(isChecked) {
									// Example: newChosen 2 (Monday only), ticking Wednesday (which
									// = 3) gives 2 | 8 = 10; then unticking Monday gives 10 & ~2 =
									// 8.
									newChosen = newChosen | 1 << which;
								}else
									newChosen = newChosen & (~(1 << which));
							}
						})
						.setPositiveButton(R.string.public_confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Only the confirm button copies the mask into the working copy
								// and refreshes the label.
								timerTemp.setRepeatDays(newChosen);
								showRepeatDays();
							}
						})
						.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						})
						.show();
			}
		});

		modeChoose.setOnModeClickListener(new ModeChoose.OnModeClickListener() {
			@Override
			public void onModeClick(int modeIndex) {
				// The mode is stored in the copy and the icon updated at once; nothing is sent
				// until save.
				timerTemp.setWorkMode(modeIndex);
				showWorkMode(modeIndex);
			}
		});
		tempHorizontalPicker.setOnTempSelectedListener(new TempHorizontalPicker.OnTempSelectedListener() {
			@Override
			public void onTempSelected(String temp) {
				// The picker reports a string, which the target temperature parses and the label
				// shows unchanged.
				timerTemp.getTargetTemp().setTemperature(temp, true);
				tvTargetTemp.setText(temp);
			}
		});

		fanSpeedChoose.setOnFanSpeedClickListener(new FanSpeedChoose.OnFanSpeedClickListener() {
			@Override
			public void onFanSpeedClick(int fanSpeed) {
				timerTemp.setFanSpeed(fanSpeed);
				showFanSpeed(fanSpeed);
			}
		});

		llMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mode, temperature and fan-speed panels share one area: opening one hides the
				// other two, and tapping the open panel's row again hides it.
				if(modeChoose.getVisibility() == View.INVISIBLE) {
					modeChoose.setVisibility(View.VISIBLE);
					llTempChoose.setVisibility(View.INVISIBLE);
					fanSpeedChoose.setVisibility(View.INVISIBLE);
				}
				else
					modeChoose.setVisibility(View.INVISIBLE);
			}
		});
		rlTemperature.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(llTempChoose.getVisibility() == View.INVISIBLE) {
					modeChoose.setVisibility(View.INVISIBLE);
					llTempChoose.setVisibility(View.VISIBLE);
					// The picker is repositioned on the copy's temperature each time the panel
					// opens, so it reflects the latest choice.
					tempHorizontalPicker.setTemp(timerTemp.getTargetTemp());
					fanSpeedChoose.setVisibility(View.INVISIBLE);
				}
				else
					llTempChoose.setVisibility(View.INVISIBLE);
			}
		});

		llFanSpeed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(fanSpeedChoose.getVisibility() == View.INVISIBLE) {
					modeChoose.setVisibility(View.INVISIBLE);
					llTempChoose.setVisibility(View.INVISIBLE);
					fanSpeedChoose.setVisibility(View.VISIBLE);
				}
				else
					fanSpeedChoose.setVisibility(View.INVISIBLE);
			}
		});

		llTimerName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh view is needed each time because an EditText already placed in an
				// earlier dialog cannot be given a second parent.
				etName = new EditText(TimerActivity.this);
				etName.setText(timerTemp.getName());
				// The watcher trims input that exceeds its weighted length limit.
				etName.addTextChangedListener(textWatcher);
				AlertDialog.Builder inputDialog = new AlertDialog.Builder(TimerActivity.this);
				inputDialog.setView(etName);

				inputDialog.setPositiveButton(R.string.public_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirm updates both the copy and the label; save later reads the label.
						timerTemp.setName(etName.getText().toString());
						tvTimerName.setText(etName.getText().toString());
					}
				}).setNegativeButton(R.string.public_cancel,null)
						.show();
			}
		});
	}

	private void initUI(){
		tvTimerName.setText(timerTemp.getName());
		tvTimerSetting.setText(formatStartTime(timerTemp.getStartTime()));
		swTimer.setChecked(timerTemp.isEnable());
		showRepeatDays();
		showWorkMode(timerTemp.getWorkMode());
		showFanSpeed(timerTemp.getFanSpeed());
		tvTargetTemp.setText(timerTemp.getTargetTemp().toCentigradeString());
	}
	/**
	 * Each weekday adds its short name, or nothing, followed by a space, so unchosen days leave
	 * extra spaces between the chosen ones.
	 */
	private void showRepeatDays(){
		String repeatStr = "";
		if(timerTemp.isRepeat()){
			repeatStr += (timerTemp.isRepeat(0) ? getString(R.string.public_sunday_short) : "")+" ";
			repeatStr += (timerTemp.isRepeat(1) ? getString(R.string.public_monday_short) : "")+" ";
			repeatStr += (timerTemp.isRepeat(2) ? getString(R.string.public_tuesday_short) : "")+" ";
			repeatStr += (timerTemp.isRepeat(3) ? getString(R.string.public_wednesday_short) : "")+" ";
			repeatStr += (timerTemp.isRepeat(4) ? getString(R.string.public_thursday_short) : "")+" ";
			repeatStr += (timerTemp.isRepeat(5) ? getString(R.string.public_friday_short) : "")+" ";
			repeatStr += (timerTemp.isRepeat(6) ? getString(R.string.public_saturday_short) : "");
		}else{
			// When isRepeat() returns false, the once-only label replaces the day list.
			repeatStr = getString(R.string.timer_only_once);
		}
		tvTimerRepeat.setText(repeatStr);
	}
	private void showWorkMode(int workMode){
		// Codes 0 to 4 each select an icon; any other value leaves the icon as it was but is still
		// passed to setActive.
		switch (workMode){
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
		// The selector also gets the unit's is2ndAC flag along with the mode.
		modeChoose.setActive(workMode, airCondition.is2ndAC());
	}
	private void showFanSpeed(int fanSpeed){
		// Codes 0 to 3 select high, medium, low and auto; any other value leaves the icon
		// unchanged.
		switch (fanSpeed){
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
		fanSpeedChoose.setActive(fanSpeed);
	}
	private String formatStartTime(int startTime){
		// Example: 485 gives hour 8 and minute 5, formatted as "08:05"; 875 gives "14:35".
		int hour = startTime/60;
		int minute = startTime%60;
		return (hour < 10 ? "0"+hour : hour)+":"+(minute < 10 ? "0"+minute: minute);
	}

	/**
	 * Caps the timer name at maxLen weighted units, where calculateLength counts each character as
	 * one or two.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;
		private int maxLen = 18;

		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		public void afterTextChanged(Editable s) {
			// The selection is captured before any change so the cursor can be put back after
			// trimming.
			editStart = etName.getSelectionStart();
			editEnd = etName.getSelectionEnd();
			// The listener detaches itself while it edits s and calls setText, since those edits
			// would otherwise fire afterTextChanged again inside this call.
			etName.removeTextChangedListener(this);
			if (!TextUtils.isEmpty(etName.getText())) {
				//get the length of characters properly in order to remove those extra inputted data according to the modified length
				while (calculateLength(s.toString()) > maxLen) {
					// Deletes the character just before the cursor and moves the cursor back; with
					// 18 ASCII characters and a 19th typed at the end, length 19 drops to 18 after
					// one pass.
					s.delete(editStart - 1, editEnd);
					editStart--;
					editEnd--;
				}
			}
			etName.setText(s);
			etName.setSelection(editStart);
			etName.addTextChangedListener(this);
		}

		// Because the last test covers every char at or above 0x80, the two range tests add
		// nothing: ASCII counts 1 and all else 2, so the 18 limit allows 18 ASCII or 9 wider
		// characters, and "ab" plus two CJK characters measures 6.
		private int calculateLength(String text) {
			char[] chars = text.toCharArray();
			int len = 0;
			for (int i = 0; i < chars.length; i++) {
				//wide and non-ASCII characters count double
				if ((chars[i] >= 0x2e80 && chars[i] <= 0xfe4f) || (chars[i] >= 0xa13f && chars[i] <= 0xaa40)
						|| chars[i] >= 0x0080) {
					len += 2;
				} else {
					len += 1;
				}
			}
			return len;
		}
	};
	//call back of Presenter
	@Override
	public void onAddTimerSuccess() {
		// Success closes the screen; the working copy goes with it.
		finish();
	}

	@Override
	public void onAddTimerFailed(int errorCode, boolean isAppErrorCode) {
		// Failure keeps the screen and its edits so the user can retry; the code and its flag
		// choose the message through ErrorEvents.
		String error = ErrorEvents.getError(this,errorCode, isAppErrorCode);
		Snackbar.make(llMain, error, Snackbar.LENGTH_SHORT).show();
	}

	@Override
	public void onUpdateTimerSuccess() {
		// A successful update closes the screen, just as a successful add does.
		finish();
	}

	@Override
	public void onUpdateTimerFailed(int errorCode, boolean isAppErrorCode) {
		// Update failures are reported the same way as add failures, leaving the edits in place.
		String error = ErrorEvents.getError(this,errorCode, isAppErrorCode);
		Snackbar.make(llMain, error, Snackbar.LENGTH_SHORT).show();
	}
}
