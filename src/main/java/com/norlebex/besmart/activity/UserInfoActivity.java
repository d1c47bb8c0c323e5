/*
 * Displays the current user's profile and consent settings and lets the user edit single fields,
 * change the e-mail or password, log out or remove the account. onCreate binds the views, shows
 * the progress dialog and asks the presenter for the user info. onGetUserInfoSuccess then fills
 * every view from the User object through showData. Field edits go through one shared text dialog
 * whose confirm action dispatches on an EDIT_* code to the matching presenter setter, and each
 * field's success callback refreshes only that field's view. Every failure callback reports
 * through a Snackbar, most of them with text from ErrorEvents.
 */
package com.norlebex.besmart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.norlebex.besmart.R;
import com.norlebex.besmart.fragment.ChangePasswordFragment;
import com.norlebex.besmart.presenter.UserInfoPresenter;
import com.norlebex.besmart.viewInterface.UserInfoView;
import com.norlebex.besmart.widget.MyProgressDialog;
import com.norlebex.core.constant.ErrorEvents;
import com.norlebex.model.User;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity extends MyNavigationActivity implements UserInfoView, View.OnClickListener {

    /**
     * Codes passed to showEditDialog so its confirm action can pick the presenter setter. They
     * only need to differ from one another.
     */
    private static final int EDIT_ADDRESS = 0;
    private static final int EDIT_PHONE = 1;
    private static final int EDIT_CITY = 2;
    private static final int EDIT_POSTCODE = 3;
    private static final int EDIT_AC_BRAND = 4;
    private static final int EDIT_AC_MODEL = 5;
    private static final int EDIT_AC_CODE = 6;
    private static final int EDIT_AC_SERIAL_NUMBER = 7;

    // 手机端数据
    private User user;
    // 控制器
    private UserInfoPresenter userInfoPresenter;
    // Views on Layout
    private TextView tvUsername;
    /**
     * Shows the name and surname joined by a single space.
     */
    private TextView tvName;
    private TextView tvEmail;
    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvCity;
    /**
     * Left empty when the stored country is "not listed"; any other value is shown as stored.
     */
    private TextView tvCountry;
    private TextView tvPostcode;
    private TextView tvChangePassword;
    private TextView tvLogout;
    private TextView tvRemoveAccount;
    private CircleImageView civPortrait;
    // Linear layouts on which the user can click
    private LinearLayout llEmail;
    private LinearLayout llAddress;
    private LinearLayout llCity;
    private LinearLayout llPhone;
    private LinearLayout llPostcode;
    /**
     * These four views each show one of two strings, chosen by a boolean consent flag on the User.
     */
    private TextView pushMsgPrivacyTv;
    private TextView privacyNoticeConsentTv;
    private TextView processPersonalTv;
    private TextView processArt9Tv;
    /**
     * One dialog shared by all requests. It is shown in onCreate, in changePassword and before
     * each field edit, and the matching callbacks dismiss it.
     */
    private MyProgressDialog myProgressDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This reference is taken once here and not refreshed. showData and the success callbacks
        // read from this object, so they show whatever values it holds when each callback runs.
        user = mainApplication.getCurrentUser();
        userInfoPresenter = new UserInfoPresenter(this);

        // All views are bound before the first request, so showData can write to them when the
        // presenter answers.
        tvUsername = findViewById(R.id.tvUsername);
        tvName = findViewById(R.id.tvName);
        tvEmail = findViewById(R.id.tvEmail);
        tvPhone = findViewById(R.id.tvPhone);
        tvAddress = findViewById(R.id.tvAddress);
        tvCity = findViewById(R.id.tvCity);
        tvCountry = findViewById(R.id.tvCountry);
        tvPostcode = findViewById(R.id.tvPostcode);
        tvChangePassword = findViewById(R.id.tvChangePassword);
        tvLogout = findViewById(R.id.tvLogout);
        tvRemoveAccount = findViewById(R.id.tvRemoveAccount);
        llEmail = findViewById(R.id.llEmail);
        llAddress = findViewById(R.id.llAddress);
        llCity = findViewById(R.id.llCity);
        llPhone = findViewById(R.id.llPhone);
        llPostcode = findViewById(R.id.llPostcode);
        civPortrait = findViewById(R.id.civPortrait);
        // This activity is the single click listener for these views; onClick dispatches on the
        // view id.
        tvChangePassword.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        tvRemoveAccount.setOnClickListener(this);
        civPortrait.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        llCity.setOnClickListener(this);
        llPhone.setOnClickListener(this);
        llPostcode.setOnClickListener(this);
        llEmail.setOnClickListener(this);
        pushMsgPrivacyTv = findViewById(R.id.tv_userinfo_push_message);
        privacyNoticeConsentTv = findViewById(R.id.tv_userinfo_privacy_notice_consent);
        processPersonalTv = findViewById(R.id.tv_userinfo_process_personal);
        processArt9Tv = findViewById(R.id.tv_userinfo_process_art9_personal);
        myProgressDialog = new MyProgressDialog(this);
        myProgressDialog.setMessage(getString(R.string.public_loading));
        // Shown before getUserInfo; onGetUserInfoSuccess or onGetUserInfoFailed dismisses it.
        myProgressDialog.show();

        userInfoPresenter.getUserInfo();
    }

    private void showData() {
        // 刷新显示内容
        tvUsername.setText(user.getUsername());
        // For name "Ann" and surname "Lee" this shows "Ann Lee".
        tvName.setText(user.getName() + " " + user.getSurname());
        tvEmail.setText(user.getEmail());
        tvPhone.setText(user.getPhone());
        tvAddress.setText(user.getAddress());
        tvCity.setText(user.getCity());
        if (user.getCountry().equals("not listed")) {
            tvCountry.setText("");
        } else {
            tvCountry.setText(user.getCountry());
        }
        tvPostcode.setText(user.getPostcode());
        // Each consent flag maps true to R.string.privacy_consent and false to
        // R.string.privacy_not_consent.
        pushMsgPrivacyTv.setText(user.isAllowPushMsg() ? getString(R.string.privacy_consent) : getString(R.string.privacy_not_consent));
        privacyNoticeConsentTv.setText(user.isAllowNoticeConsent() ? getString(R.string.privacy_consent) : getString(R.string.privacy_not_consent));
        processPersonalTv.setText(user.isAllowProcessPersonalInfo() ? getString(R.string.privacy_consent) : getString(R.string.privacy_not_consent));
        processArt9Tv.setText(user.isAllowProcessArt9() ? getString(R.string.privacy_consent) : getString(R.string.privacy_not_consent));
    }

    @Override
    public void onGetUserInfoSuccess() {
        myProgressDialog.dismiss();
        showData();
    }

    @Override
    public void onGetUserInfoFailed(int errorCode, boolean isAppErrorCode) {
        myProgressDialog.dismiss();
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onChangePasswordSuccess() {
        myProgressDialog.dismiss();
        Snackbar.make(llMain, R.string.public_set_successfully, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onChangePasswordFailed(int errorCode, boolean isAppErrorCode) {
        myProgressDialog.dismiss();
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onChangeEmailSuccess() {
        myProgressDialog.dismiss();
        Snackbar.make(llMain, R.string.public_set_successfully, Snackbar.LENGTH_SHORT).show();
        // Reloads the profile from the presenter, so showData runs again and the changed e-mail
        // appears.
        userInfoPresenter.getUserInfo();
    }

    @Override
    public void onChangeEmailFailed(int errorCode, boolean isAppErrorCode) {
        // showEditEmailDialog sends the e-mail request without showing the progress dialog, so
        // this path only reports the error.
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void changePassword(String oldPassword, String newPassword) {
        // Shows the dialog first so onChangePasswordSuccess or onChangePasswordFailed can dismiss
        // it, then forwards both passwords to the presenter unchanged.
        myProgressDialog.show();
        userInfoPresenter.changePassword(oldPassword, newPassword);
    }

    @Override
    public void setLocation(String country, String province, String city, String address, String postCode, String phone) {
        myProgressDialog.show();
    }

    @Override
    public void onSetLocationSuccess() {
        Snackbar.make(llMain, getString(R.string.public_set_successfully), Snackbar.LENGTH_SHORT).show();
        // The address layout follows the app_language string. For "zh" it is country, province and
        // city with no separators. Otherwise it is city, province and country separated by spaces,
        // so "Milan", "MI" and "Italy" give "Milan MI Italy".
        if (getResources().getString(R.string.app_language).equals("zh")) {
            tvAddress.setText(user.getCountry() + user.getProvince() + user.getCity());
        } else {
            tvAddress.setText(user.getCity() + " " + user.getProvince() + " " + user.getCountry());
        }
        // Any exception thrown by dismiss is printed and swallowed, so the success message already
        // shown still stands.
        try {
            myProgressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSetLocationFailed(int errorCode, boolean isAppErrorCode) {
        Snackbar.make(llMain, getString(R.string.public_failed_to_set), Snackbar.LENGTH_SHORT).show();
        try {
            myProgressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSetAddressSuccess() {
        myProgressDialog.dismiss();
        // Each field's success callback refreshes only its own view from the User object and
        // leaves the other views as they were.
        tvAddress.setText(user.getAddress());
        Snackbar.make(llMain, R.string.userinfo_update_successfully, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onSetAddressFailed(int errorCode, boolean isAppErrorCode) {
        myProgressDialog.dismiss();
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onSetPhoneSuccess() {
        myProgressDialog.dismiss();
        tvPhone.setText(user.getPhone());
        Snackbar.make(llMain, R.string.userinfo_update_successfully, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onSetPhoneFailed(int errorCode, boolean isAppErrorCode) {
        myProgressDialog.dismiss();
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onSetCitySuccess() {
        myProgressDialog.dismiss();
        tvCity.setText(user.getCity());
        Snackbar.make(llMain, R.string.userinfo_update_successfully, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onSetCityFailed(int errorCode, boolean isAppErrorCode) {
        myProgressDialog.dismiss();
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onSetPostcodeSuccess() {
        myProgressDialog.dismiss();
        tvPostcode.setText(user.getPostcode());
        Snackbar.make(llMain, R.string.userinfo_update_successfully, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onSetPostcodeFailed(int errorCode, boolean isAppErrorCode) {
        myProgressDialog.dismiss();
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onSetAcBrandSuccess() {
        // No bound view shows the AC fields, so these AC callbacks only dismiss the dialog and
        // confirm or report the result.
        myProgressDialog.dismiss();
        Snackbar.make(llMain, R.string.userinfo_update_successfully, Snackbar.LENGTH_SHORT).show();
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
    }

    @Override
    public void onSetAcSerialNumberFailed(int errorCode, boolean isAppErrorCode) {
        myProgressDialog.dismiss();
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // Each field row opens the shared edit dialog with the field's current value as default
        // text, along with its EDIT_* code. E-mail, password, logout and account removal each take
        // their own path.
        switch (v.getId()) {
            case R.id.llAcBrand:
                showEditDialog(getString(R.string.userinfo_ac_brand), user.getAcBrand(), EDIT_AC_BRAND);
                break;
            case R.id.llAcCode:
                showEditDialog(getString(R.string.userinfo_ac_code), user.getAcCode(), EDIT_AC_CODE);
                break;
            case R.id.llAcModel:
                showEditDialog(getString(R.string.userinfo_ac_model), user.getAcModel(), EDIT_AC_MODEL);
                break;
            case R.id.llAcSerialNumber:
                showEditDialog(getString(R.string.userinfo_ac_serial_number), user.getAcSerialNumber(), EDIT_AC_SERIAL_NUMBER);
                break;
            case R.id.llAddress:
                showEditDialog(getString(R.string.userinfo_address), user.getAddress(), EDIT_ADDRESS);
                break;
            case R.id.llCity:
                showEditDialog(getString(R.string.userinfo_city), user.getCity(), EDIT_CITY);
                break;
            case R.id.llEmail:
                showEditEmailDialog();
                break;
            case R.id.llPhone:
                showEditDialog(getString(R.string.userinfo_phone), user.getPhone(), EDIT_PHONE);
                break;
            case R.id.llPostcode:
                showEditDialog(getString(R.string.userinfo_postcode), user.getPostcode(), EDIT_POSTCODE);
                break;
            case R.id.tvChangePassword:
                ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
                // Shown through the platform FragmentManager under the tag
                // "changePasswordFragment".
                changePasswordFragment.show(getFragmentManager(), "changePasswordFragment");
                break;
            case R.id.tvLogout:
                logout();
                break;
            case R.id.tvRemoveAccount:
                removeAccount();
                break;
        }
    }

    /**
     * Asks for confirmation first; Cancel only closes the dialog. Confirm calls the presenter and
     * then closes the dialog, and the outcome arrives later in removeAccountSuccess or
     * removeAccountFailed.
     */
    protected void removeAccount() {
        new QMUIDialog.MessageDialogBuilder(this).setTitle("RemoveAccount")
                .setMessage(getString(R.string.room_remove_confirm))
                .addAction(getString(R.string.public_cancel), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(getString(R.string.public_confirm), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        userInfoPresenter.removeAccount();
                        dialog.dismiss();
                    }
                })
                .create(R.style.QMUI_Dialog).show();

    }

    private void showEditEmailDialog() {
        // The dialog is created before it is shown so that its three EditText fields can be looked
        // up with dialog.findViewById and wired up.
        final QMUIDialog dialog = new QMUIDialog.CustomDialogBuilder(this)
                .setLayout(R.layout.dialog_edit_email)
                .create(R.style.QMUI_Dialog);
        final EditText newEmail = dialog.findViewById(R.id.newEmail);
        // All three fields are made focusable by touch and use the Go IME action.
        newEmail.setFocusable(true);
        newEmail.setFocusableInTouchMode(true);
        newEmail.setImeOptions(EditorInfo.IME_ACTION_GO);
        final EditText confirmEmail = dialog.findViewById(R.id.confirmEmail);
        confirmEmail.setFocusable(true);
        confirmEmail.setFocusableInTouchMode(true);
        confirmEmail.setImeOptions(EditorInfo.IME_ACTION_GO);
        final EditText emailPassword = dialog.findViewById(R.id.emailPassword);
        emailPassword.setFocusable(true);
        emailPassword.setFocusableInTouchMode(true);
        emailPassword.setImeOptions(EditorInfo.IME_ACTION_GO);
        dialog.findViewById(R.id.emailConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = newEmail.getText().toString();
                String confirm = confirmEmail.getText().toString();
                String password = emailPassword.getText().toString();
                if(TextUtils.isEmpty(email)) {
                    Toast.makeText(UserInfoActivity.this, R.string.empty_new_email, Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(confirm)) {
                    Toast.makeText(UserInfoActivity.this, R.string.empty_confirm_email, Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!TextUtils.equals(email, confirm)) {
                    Toast.makeText(UserInfoActivity.this, R.string.different_emails, Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(password)) {
                    Toast.makeText(UserInfoActivity.this, R.string.empty_email_password, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The dialog closes only after every check passes. The presenter receives the
                // password first and the new e-mail second.
                dialog.dismiss();
                userInfoPresenter.changeEmail(password, email);
            }
        });
        dialog.findViewById(R.id.emailCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Show editing user info dialog.
     *
     * @param title title
     * @param defaultInfo default information
     */
    private void showEditDialog(String title, String defaultInfo, final int editCode) {
        // The builder is final so the confirm listener can later read the typed text through
        // builder.getEditText().
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle(title)
                .setPlaceholder("Input value")
                .setDefaultText(defaultInfo)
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
                        // The value is sent as typed, including empty text; no validation happens
                        // in this method.
                        String value = builder.getEditText().getText().toString();
                        // Shown before the presenter call. Each set callback dismisses it.
                        myProgressDialog.show();
                        // Each EDIT_* code maps to exactly one presenter setter, and its result
                        // comes back through the matching success or failure callback.
                        switch (editCode) {
                            case EDIT_ADDRESS:
                                userInfoPresenter.setAddress(value);
                                break;
                            case EDIT_PHONE:
                                userInfoPresenter.setPhone(value);
                                break;
                            case EDIT_CITY:
                                userInfoPresenter.setCity(value);
                                break;
                            case EDIT_POSTCODE:
                                userInfoPresenter.setPostcode(value);
                                break;
                            case EDIT_AC_BRAND:
                                userInfoPresenter.setAcBrand(value);
                                break;
                            case EDIT_AC_MODEL:
                                userInfoPresenter.setAcModel(value);
                                break;
                            case EDIT_AC_CODE:
                                userInfoPresenter.setAcCode(value);
                                break;
                            case EDIT_AC_SERIAL_NUMBER:
                                userInfoPresenter.setAcSerialNumber(value);
                                break;
                        }
                        // The edit dialog closes right after the request is sent, without waiting
                        // for the result.
                        dialog.dismiss();
                    }
                }).create(R.style.QMUI_Dialog).show();
    }

    @Override
    public void removeAccountSuccess() {
        // Goes to LoginActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an
        // existing LoginActivity in the task, and then finishes this screen so Back cannot return
        // to the removed account.
        final Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void removeAccountFailed(int errorCode, boolean isAppErrorCode) {
        // The confirmation dialog is already closed by now, so the user stays on this screen and
        // sees only the Snackbar.
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    protected int mainLayoutId(){
        return R.layout.activity_user_info;
    }

}
