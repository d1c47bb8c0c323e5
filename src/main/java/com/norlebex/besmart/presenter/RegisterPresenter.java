/*
 * Checks a registration form locally and sends it to the user service only if every check passes,
 * reporting each result to a RegisterView. Validation reports just the first problem it finds
 * through onRegisterFailed, then stops.
 */
package com.norlebex.besmart.presenter;

import android.text.TextUtils;

import com.norlebex.besmart.MainApplication;
import com.norlebex.besmart.viewInterface.RegisterView;
import com.norlebex.core.biz.ActionCallBackListener;
import com.norlebex.core.biz.UserAction;
import com.norlebex.core.biz.UserActionImplement;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterPresenter {

    private RegisterView registerView;
    private UserAction userAction;

    private MainApplication context;

    public RegisterPresenter(RegisterView registerView) {
        this.registerView = registerView;
        userAction = new UserActionImplement();
        context = MainApplication.getInstance();
    }

    /**
     * The checks run in a fixed order: required fields first, then matching confirmations, then
     * format. A blank first name is therefore reported as 37 even when everything else is also
     * wrong, and a mismatched password (6) is reported before a badly formed username (9). On
     * failure the method both notifies the view and returns false.
     */
    public boolean checkFormat(String username, String password, String passwordConfirmation, String firstName, String lastName, String email, String emailConfirmation) {
        if (TextUtils.isEmpty(firstName)) {
            registerView.onRegisterFailed(37, true);
            return false;
        }
        if (TextUtils.isEmpty(lastName)) {
            registerView.onRegisterFailed(38, true);
            return false;
        }
        if (TextUtils.isEmpty(username)) {
            registerView.onRegisterFailed(3, true);
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            registerView.onRegisterFailed(4, true);
            return false;
        }
        if (TextUtils.isEmpty(passwordConfirmation)) {
            registerView.onRegisterFailed(4, true);
            return false;
        }
        if (TextUtils.isEmpty(email)) {
            registerView.onRegisterFailed(7, true);
            return false;
        }
        if (TextUtils.isEmpty(emailConfirmation)) {
            registerView.onRegisterFailed(7, true);
            return false;
        }
        // Both strings are non-empty here, because the earlier checks return on empty, so equals
        // is never called on null.
        if (!password.equals(passwordConfirmation)){
            registerView.onRegisterFailed(6, true);
            return false;
        }
        if (!email.equals(emailConfirmation)){
            registerView.onRegisterFailed(36, true);
            return false;
        }
        //用户名限制：字母、数字、下划线组成，长度控制在2-30个字符之间；
        if (!isUsername(username)) {
            registerView.onRegisterFailed(9, true);
            return false;
        }
        //密码限制：字母、数字组成，长度为6-40个字符；
        if (!isPassword(password)) {
            registerView.onRegisterFailed(15, true);
            return false;
        }
        //email
        if (!isEmail(email)) {
            registerView.onRegisterFailed(8, true);
            return false;
        }
        return true;
    }

    public void register(String username, String password, String passwordConfirmation,
                         String firstName, String lastName, String email, String emailConfirmation,
                         String mobilePhone, String country, String countryCode, String province, String city,
                         String address, String owmId, String postcode, String acBrand, String acModel,
                         String acCode, String acSerialNumber, String language, boolean processPersonalInfo,
                         boolean pushMsgAllow, boolean processArt9PersonelInfo) {

        // Validation runs again here, so callers need not call checkFormat first. On failure the
        // view has already been notified.
        if (!checkFormat(username, password, passwordConfirmation, firstName, lastName, email, emailConfirmation)) {
            return;
        }
        // The two confirmation fields are not sent. In this call's argument order, language moves
        // ahead of the air-conditioner fields.
        userAction.register(username, password, firstName, lastName, email, mobilePhone, country,
                countryCode, province, city, address, owmId, postcode, language, acBrand, acModel, acCode, acSerialNumber,
                processPersonalInfo, pushMsgAllow, processArt9PersonelInfo, new ActionCallBackListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        registerView.onRegisterSuccess();
                    }

                    @Override
                    public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                        registerView.onRegisterFailed(errorCode, isAppErrorCode);
                    }
                });
    }

    private boolean isEmail(String str)
    {
        return Pattern.matches("[a-zA-Z0-9._-]+[a-zA-Z0-9._-]@[a-zA-Z0-9._-]+.[a-zA-Z0-9._-]+", str);
    }

    private boolean isUsername(String str) {
        String regStr = "^[a-zA-Z0-9_]{2,30}$";
        Pattern pattern = Pattern.compile(regStr) ;
        Matcher matcher = pattern.matcher(str) ;
        // find with ^ and $ anchors acts as a whole-string match. "ab" and "user_01" pass, while
        // "a", "user-01" and any name of 31 characters fail.
        return matcher.find();
    }

    private boolean isPassword(String str) {
        String regStr = "^[a-zA-Z0-9]{6,40}$";
        Pattern pattern = Pattern.compile(regStr) ;
        Matcher matcher = pattern.matcher(str) ;
        // The same anchored match applies. "abc123" passes, while "abc12" (five characters) and
        // "abc_123" (underscore) fail.
        return matcher.find();
    }
}
