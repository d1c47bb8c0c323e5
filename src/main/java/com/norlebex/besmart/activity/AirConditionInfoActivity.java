/*
 * Shows and edits the details of one air conditioner chosen from the current user's list, passing
 * every change to an AirConditionInfoPresenter and reacting to its success and failure callbacks.
 * The activity and the presenter share one AirCondition object: the screen reads its fields, and
 * the presenter is built around it. Each request shows the shared progress dialog first, and the
 * matching callback dismisses it. A success for brand, model, code or serial number fetches the
 * info again, so the screen is refreshed from the object rather than from the typed text.
 * Confirming removal unbinds the device and then offers to restart the app.
 */
package com.norlebex.besmart.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.norlebex.besmart.R;
import com.norlebex.besmart.presenter.AirConditionInfoPresenter;
import com.norlebex.besmart.viewInterface.AirConditionInfoView;
import com.norlebex.besmart.widget.MyProgressDialog;
import com.norlebex.core.constant.ErrorEvents;
import com.norlebex.model.AirCondition;

import java.util.Date;
import java.util.TimeZone;

/**
 * Each editable row or text is clicked through the single onClick below; the device id, version
 * and signal strength are only displayed.
 */
public class AirConditionInfoActivity extends MyNavigationActivity implements AirConditionInfoView, View.OnClickListener {
    /**
     * Codes used only to route the shared edit dialog's confirm button to the right presenter
     * setter; their values just need to differ from each other.
     */
    private static final int EDIT_AC_BRAND = 4;
    private static final int EDIT_AC_MODEL = 5;
    private static final int EDIT_AC_CODE = 6;
    private static final int EDIT_AC_SERIAL_NUMBER = 7;
    private TextView tvDeviceId;
    private TextView tvName;
    private TextView tvVersion;
    private TextView tvRemove;
    private TextView tvTimeZone;
    private TextView tvAcBrand;
    private TextView tvAcModel;
    private TextView tvAcCode;
    private TextView tvAcSerialNumber;
    private TextView tvWifiSignalStrength;
    private LinearLayout llName;
    private LinearLayout llTimeZone;
    private LinearLayout llAcBrand;
    private LinearLayout llAcModel;
    private LinearLayout llAcCode;
    private LinearLayout llAcSerialNumber;
    /**
     * Built in onCreate around the same AirCondition held in airCondition, so the fields shown
     * after a callback come from that shared object.
     */
    private AirConditionInfoPresenter airConditionInfoPresenter;
    /**
     * One dialog is reused for every request: it is shown before each presenter call and dismissed
     * by whichever callback answers.
     */
    private MyProgressDialog myProgressDialog;
    private int airConditionIndex;
    private AirCondition airCondition;

    @Override
    protected int mainLayoutId() {
        return R.layout.activity_ac_info;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extra in the launching intent the index falls back to 0, the user's first air
        // conditioner.
        airConditionIndex = getIntent().getIntExtra("airConditionIndex", 0);
        // Everything on this screen reads from this object, so it must be set before the presenter
        // is built and before any callback can run.
        airCondition = mainApplication.getCurrentUser().getAirConditions().get(airConditionIndex);
        airConditionInfoPresenter = new AirConditionInfoPresenter(this, airCondition);
        tvDeviceId = findViewById(R.id.tvDeviceId);
        tvName = findViewById(R.id.tvName);
        tvVersion = findViewById(R.id.tvVersion);
        tvRemove = findViewById(R.id.tvRemove);
        tvTimeZone = findViewById(R.id.tvTimeZone);
        tvAcBrand = findViewById(R.id.tvACBrand);
        tvAcModel = findViewById(R.id.tvACModel);
        tvAcCode = findViewById(R.id.tvACCode);
        tvAcSerialNumber = findViewById(R.id.tvACSerialNumber);
        tvWifiSignalStrength = findViewById(R.id.tvWifiSignalStrength);
        llName = findViewById(R.id.llName);
        llTimeZone = findViewById(R.id.llTimeZone);
        llAcBrand = findViewById(R.id.llAcBrand);
        llAcModel = findViewById(R.id.llAcModel);
        llAcCode = findViewById(R.id.llAcCode);
        llAcSerialNumber = findViewById(R.id.llAcSerialNumber);

        tvRemove.setOnClickListener(this);
        llName.setOnClickListener(this);
        llTimeZone.setOnClickListener(this);
        tvAcBrand.setOnClickListener(this);
        tvAcModel.setOnClickListener(this);
        tvAcCode.setOnClickListener(this);
        llAcBrand.setOnClickListener(this);
        llAcModel.setOnClickListener(this);
        llAcCode.setOnClickListener(this);
        llAcSerialNumber.setOnClickListener(this);

        // The loading dialog is shown before the first fetch; both onGetAirConditionInfoSuccess
        // and onGetAirConditionInfoFailed dismiss it.
        myProgressDialog = new MyProgressDialog(this);
        myProgressDialog.setMessage(getString(R.string.public_loading));
        myProgressDialog.show();
        airConditionInfoPresenter.getInfo();
    }

    @Override
    public void onClick(View v) {
        // Brand, model and code respond to both their text and their row, but the serial number
        // responds only to its row, since tvAcSerialNumber gets no listener.
        switch (v.getId()) {
            case R.id.tvRemove:
                removeDevice();
                break;
            case R.id.llName:
                editName();
                break;
            case R.id.llTimeZone:
                showTimeZoneDialog();
                break;
            case R.id.tvACBrand:
            case R.id.llAcBrand:
                // The model holds the four-letter text "null" for a missing value, so the dialog
                // starts empty rather than showing that word; the same holds for the next three
                // cases.
                showEditDialog(getString(R.string.userinfo_ac_brand), airCondition.getBrand().equals("null") ? "" : airCondition.getBrand(), EDIT_AC_BRAND);
                break;
            case R.id.tvACModel:
            case R.id.llAcModel:
                showEditDialog(getString(R.string.userinfo_ac_model), airCondition.getModel().equals("null") ? "" : airCondition.getModel(), EDIT_AC_MODEL);
                break;
            case R.id.tvACCode:
            case R.id.llAcCode:
                showEditDialog(getString(R.string.userinfo_ac_code), airCondition.getCode().equals("null") ? "" : airCondition.getCode(), EDIT_AC_CODE);
                break;
            case R.id.llAcSerialNumber:
                showEditDialog(getString(R.string.userinfo_ac_serial_number), airCondition.getSerialNumber().equals("null") ? "" : airCondition.getSerialNumber(), EDIT_AC_SERIAL_NUMBER);
                break;
        }
    }

    /**
     * The editIndex argument decides which presenter setter the confirm button calls; title and
     * text only fill the dialog.
     */
    private void showEditDialog(String title, String text, int editIndex) {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle(title)
                .setPlaceholder("Input value")
                .setDefaultText(text)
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
                        // The text is read when confirm is pressed, so it holds whatever the user
                        // typed rather than the default text.
                        String value = builder.getEditText().getText().toString();
                        myProgressDialog.show();
                        // The progress dialog is already showing; the matching onSet...Success or
                        // onSet...Failed callback dismisses it.
                        switch (editIndex) {
                            case EDIT_AC_BRAND:
                                airConditionInfoPresenter.setAcBrand(value);
                                break;
                            case EDIT_AC_MODEL:
                                airConditionInfoPresenter.setAcModel(value);
                                break;
                            case EDIT_AC_CODE:
                                airConditionInfoPresenter.setAcCode(value);
                                break;
                            case EDIT_AC_SERIAL_NUMBER:
                                airConditionInfoPresenter.setAcSerialNumber(value);
                                break;
                        }
                        // The edit dialog closes right after the request starts, without waiting
                        // for the result.
                        dialog.dismiss();
                    }
                }).create(R.style.QMUI_Dialog).show();
    }

    private void showTimeZoneDialog() {
        TimeZone defaultTimeZone = TimeZone.getDefault();
        // The raw offset leaves out daylight saving, e.g. a raw offset of 19800000 ms gives 19800
        // seconds; daylight saving is sent separately as the checkbox state.
        int timezoneOffsetHours = defaultTimeZone.getRawOffset() / 1000 / 3600;
        int timezoneOffsetSeconds = defaultTimeZone.getRawOffset() / 1000;
        // The checkbox starts ticked when the phone is in daylight time at this moment.
        boolean dst = defaultTimeZone.inDaylightTime(new Date());
        QMUIDialog.CheckBoxMessageDialogBuilder builder = new QMUIDialog.CheckBoxMessageDialogBuilder(this);
        builder.setTitle(getString(R.string.dialog_sync_ac_time_with_phone))
                .setMessage(getString(R.string.dialog_auto_dst))
                .setChecked(dst)
                .addAction(getString(R.string.public_cancel), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(getString(R.string.public_confirm), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // The phone's raw offset in seconds goes to the device, together with
                        // whether the user left automatic daylight saving on.
                        setTimeZone(timezoneOffsetSeconds, builder.isChecked());
                        dialog.dismiss();
                    }
                }).create(R.style.QMUI_Dialog).show();
    }

    @Override
    public void onGetAirConditionInfoSuccess() {
        // Runs after getInfo succeeds, both at start and after each brand, model, code or
        // serial-number update, so every shown field is rewritten from the shared object.
        tvDeviceId.setText(airCondition.getId());
        // A name stored as the text "null" is shown as the localized unnamed label.
        tvName.setText(airCondition.getName().equals("null") ? getString(R.string.room_list_room_unnamed) : airCondition.getName());
        tvVersion.setText(airCondition.getVersion());
        showTimeZone();
        // The signal strength value is shown with a percent sign added, e.g. 72 becomes "72%".
        tvWifiSignalStrength.setText(airCondition.getWifiSignalStrength() + "%");
        tvAcBrand.setText(airCondition.getBrand().equals("null") ? "" : airCondition.getBrand());
        tvAcModel.setText(airCondition.getModel().equals("null") ? "" : airCondition.getModel());
        tvAcCode.setText(airCondition.getCode().equals("null") ? "" : airCondition.getCode());
        tvAcSerialNumber.setText(airCondition.getSerialNumber().equals("null") ? "" : airCondition.getSerialNumber());
        // Dismissing here also ends the progress for the refresh that follows a field update.
        myProgressDialog.dismiss();
    }

    @Override
    public void onGetAirConditionInfoFailed(int errorCode, boolean isAppErrorCode) {
        myProgressDialog.dismiss();
        // ErrorEvents turns the code into a message; the flag tells it whether the code came from
        // the app or from elsewhere.
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onBindAirConditionSuccess() {
        myProgressDialog.dismiss();
        Snackbar.make(llMain, getString(R.string.ac_info_bind_successfully), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onBindAirConditionFailed(int errorCode, boolean isAppErrorCode) {
        myProgressDialog.dismiss();
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onUnbindAirConditionSuccess() {
        myProgressDialog.dismiss();
        // After unbinding, the user is asked to confirm a restart; cancelling leaves them on this
        // screen.
        restartApp(getString(R.string.ac_info_restart_automatically), true);
    }

    @Override
    public void onUnbindAirConditionFailed(int errorCode, boolean isAppErrorCode) {
        myProgressDialog.dismiss();
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onSetNameSuccess() {
        // The name is read back from the shared object, not from the dialog text, so it shows
        // whatever that object holds when the callback runs.
        tvName.setText(airCondition.getName());
        myProgressDialog.dismiss();
    }

    @Override
    public void onSetNameFailed(int errorCode, boolean isAppErrorCode) {
        myProgressDialog.dismiss();
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void setTimeZone(int offset, boolean dstEnable) {
        myProgressDialog.show();
        airConditionInfoPresenter.setTimeZone(offset, dstEnable);
    }

    @Override
    public void onSetTimeZoneSuccess() {
        // Redraws the zone from the shared object's offset and daylight-saving flags.
        showTimeZone();
        myProgressDialog.dismiss();
    }

    @Override
    public void onSetTimeZoneFailed(int errorCode, boolean isAppErrorCode) {
        myProgressDialog.dismiss();
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onSetAcBrandSuccess() {
        // The progress dialog is dismissed before getInfo runs, so the refresh happens without it,
        // and onGetAirConditionInfoSuccess then rewrites the fields; the three handlers below work
        // the same way.
        myProgressDialog.dismiss();
        Snackbar.make(llMain, R.string.userinfo_update_successfully, Snackbar.LENGTH_SHORT).show();
        airConditionInfoPresenter.getInfo();
    }

    @Override
    public void onSetAcBrandFailed(int errorCode, boolean isAppErrorCode) {
        myProgressDialog.dismiss();
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onSetAcModelSuccess() {
        myProgressDialog.dismiss();
        Snackbar.make(llMain, R.string.userinfo_update_successfully, Snackbar.LENGTH_SHORT).show();
        airConditionInfoPresenter.getInfo();
    }

    @Override
    public void onSetAcModelFailed(int errorCode, boolean isAppErrorCode) {
        myProgressDialog.dismiss();
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onSetAcCodeSuccess() {
        myProgressDialog.dismiss();
        Snackbar.make(llMain, R.string.userinfo_update_successfully, Snackbar.LENGTH_SHORT).show();
        airConditionInfoPresenter.getInfo();
    }

    @Override
    public void onSetAcCodeFailed(int errorCode, boolean isAppErrorCode) {
        myProgressDialog.dismiss();
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onSetAcSerialNumberSuccess() {
        myProgressDialog.dismiss();
        Snackbar.make(llMain, R.string.userinfo_update_successfully, Snackbar.LENGTH_SHORT).show();
        airConditionInfoPresenter.getInfo();
    }

    @Override
    public void onSetAcSerialNumberFailed(int errorCode, boolean isAppErrorCode) {
        myProgressDialog.dismiss();
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
    }

    private void bindDevice() {
        // Builds a dialog from its own layout and reads both fields only when confirm is pressed.
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_bind_ac, null);
        EditText etDeviceName = v.findViewById(R.id.etDeviceName);
        EditText etDeviceId = v.findViewById(R.id.etDeviceID);
        new AlertDialog.Builder(this, R.style.mAlertDialog).setView(v)
                .setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton(R.string.public_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                myProgressDialog.show();
                // The name and id are sent as typed, and the result arrives in
                // onBindAirConditionSuccess or onBindAirConditionFailed.
                airConditionInfoPresenter.bindAirCondition(etDeviceName.getText().toString(), etDeviceId.getText().toString());
            }
        }).show();
    }

    private void removeDevice() {
        // Asks before unbinding; only confirm sends the request.
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("Remove")
                .setMessage(getString(R.string.dialog_confirm_remove_device))
                .addAction(getString(R.string.public_cancel), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(getString(R.string.public_confirm), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        myProgressDialog.show();
                        // On success onUnbindAirConditionSuccess dismisses the progress dialog and
                        // offers the restart.
                        airConditionInfoPresenter.unbindAirCondition();
                        dialog.dismiss();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    private void editName() {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        // Unlike the brand and model dialogs, the name is prefilled as stored, with no check for
        // the text "null".
        builder.setTitle("Change name")
                .setPlaceholder("Input device name")
                .setDefaultText(airCondition.getName())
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
                        String value = builder.getEditText().getText().toString();
                        myProgressDialog.show();
                        airConditionInfoPresenter.setName(value);
                        dialog.dismiss();
                    }
                }).create(R.style.QMUI_Dialog).show();
    }

    private void showTimeZone() {
        // The zone comes from the shared object, so this must run only after it has been filled by
        // getInfo or updated by setTimeZone.
        tvTimeZone.setText(formatTimeZone(airCondition.getTimeZone(), airCondition.isDstEnable(), airCondition.isDstActive()));
    }

    // Formats an offset in seconds as HH:MM, adding an hour when DST is both enabled and active.
    private String formatTimeZone(int timezoneSeconds, boolean dstEnable, boolean dstActive) {
        // With both flags true the offset grows by an hour, e.g. 19800 becomes 23400, which prints
        // as "+06:30".
        timezoneSeconds = timezoneSeconds + (dstEnable && dstActive ? 3600 : 0);
        // The remainder keeps any offset shorter than a day while keeping its sign, since Java's %
        // takes the sign of the left side.
        timezoneSeconds = timezoneSeconds % (24 * 60 * 60);
        String timezoneString = "";
        // Zero counts as positive, so an offset of 0 prints "+00:00".
        timezoneString += timezoneSeconds >= 0 ? "+" : "-";
        // The sign is written; the digits come from the size of the offset, e.g. -12600 s shows
        // as "-03:30".
        timezoneSeconds = Math.abs(timezoneSeconds);
        // Pads the hour to two digits, e.g. 5 becomes "05".
        timezoneString += (timezoneSeconds / 3600) < 10 ? "0" : "";
        timezoneString += String.valueOf(timezoneSeconds / 3600);
        timezoneString = timezoneString + ":";
        // The minutes are what is left after the whole hours, e.g. 23400 % 3600 = 1800, which is
        // 30 minutes, and they are padded to two digits like the hour.
        timezoneString += (((timezoneSeconds % 3600) / 60) < 10) ? "0" : "";
        timezoneString += String.valueOf(((timezoneSeconds % 3600) / 60));
        return timezoneString;
    }

    /**
     * askFirst true asks for confirmation first. False restarts at once.
     */
    private void restartApp(String message, boolean askFirst) {
        // Only the unbind success path calls this, and it passes true.
        if (askFirst) {
            View v = LayoutInflater.from(this).inflate(R.layout.dialog_notification, null);
            TextView tvNotification = v.findViewById(R.id.tvNotification);
            new AlertDialog.Builder(this, R.style.mAlertDialog).setView(v)
                    .setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setPositiveButton(R.string.public_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    // Both flags are added to the app's launch intent so that starting it replaces
                    // the current screens rather than adding to them.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }).show();
            // The message is set after the dialog is shown; the view was inflated for this dialog,
            // so the text still appears in it.
            tvNotification.setText(message);
        } else {
            // Same restart as the confirm button above, but with no dialog.
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }
}
