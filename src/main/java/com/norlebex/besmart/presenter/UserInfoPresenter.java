/*
 * Loads and edits the signed-in user's profile on the server, copies confirmed values into the
 * application's User, and reports each result to a UserInfoView. The constructor captures that
 * User, its id and the token once; every request sends the id and token to UserAction. The setters
 * share one pattern: send the value and, only in onSuccess, store it in the User before notifying
 * the view. A failed request therefore leaves the model unchanged. Password and email changes
 * store nothing locally. Account removal clears only the keep-signed-in preference.
 */
package com.norlebex.besmart.presenter;

import android.app.Activity;
import android.content.SharedPreferences;

import com.norlebex.api.ConstParameter;
import com.norlebex.api.LogUtil;
import com.norlebex.besmart.MainApplication;
import com.norlebex.besmart.viewInterface.UserInfoView;
import com.norlebex.core.biz.ActionCallBackListener;
import com.norlebex.core.biz.UserAction;
import com.norlebex.core.biz.UserActionImplement;
import com.norlebex.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoPresenter {

    public static final String TAG = "UserInfoPresenter";

    private UserInfoView userInfoView;
    private MainApplication context;
    private UserAction userAction;
    /**
     * The application's current User, taken at construction; getUserInfo and every setter write
     * into this object.
     */
    private User user;
    /**
     * Fixed at construction: even if getUserInfo changes the User's id, later requests still send
     * this value.
     */
    private String userId;
    /**
     * Read once, so only a token set by login before this presenter exists is used.
     */
    private String token;

    public UserInfoPresenter(UserInfoView userInfoView) {
        this.userInfoView = userInfoView;

        userAction = new UserActionImplement();

        context = MainApplication.getInstance();
        user = context.getCurrentUser();
        userId = context.getCurrentUser().getId();
        token = ConstParameter.getToken();
    }

    /**
     * 从服务器获取用户信息
     */
    public void getUserInfo() {
        userAction.getInfo(userId, token, new ActionCallBackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // Each key is read with getString, so a missing key throws. Fields set before
                    // it keep their new values, and fields after it keep their old ones.
                    user.setId(data.getString("id"));
                    user.setUsername(data.getString("userName"));
                    user.setName(data.getString("name"));
                    user.setSurname(data.getString("surname"));
                    user.setEmail(data.getString("email"));
                    user.setPhone(data.getString("phone"));
                    user.setCountry(data.getString("country"));
                    user.setCity(data.getString("city"));
                    user.setAddress(data.getString("address"));
                    user.setPostcode(data.getString("postcode"));
                    // Each consent flag is true only when its string is exactly "1"; "0", "true"
                    // or " 1" all give false.
                    boolean allow = data.getString("monitor_allow").equals("1");
                    user.setAllowMonitorAC(allow);
                    allow = data.getString("push_msg_allow").equals("1");
                    user.setAllowPushMsg(allow);
                    allow = data.getString("Privacy_Notice_consent").equals("1");
                    user.setAllowNoticeConsent(allow);
                    allow = data.getString("process_Art9_personel_info").equals("1");
                    user.setAllowProcessArt9(allow);
                    allow = data.getString("process_personal_info").equals("1");
                    user.setAllowProcessPersonalInfo(allow);

                    userInfoView.onGetUserInfoSuccess();
                } catch (JSONException e) {
                    // A parse failure is reported as app error code 2, the code the timer list
                    // also uses, and the exception is not logged.
                    userInfoView.onGetUserInfoFailed(2, true);
                }
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                userInfoView.onGetUserInfoFailed(errorCode, isAppErrorCode);
            }
        });
    }

    /**
     * 更新用户登录密码
     */
    public void changePassword(String oldPassword, String newPassword) {
        // Both passwords go straight to UserAction, and nothing is stored locally on success.
        userAction.changePassword(userId, token, oldPassword, newPassword, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                userInfoView.onChangePasswordSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                userInfoView.onChangePasswordFailed(errorCode, isAppErrorCode);
            }
        });
    }

    /**
     * 设置用户详细地址
     */
    public void setAddress(final String address) {
        // The parameter is final so the callback can capture it. The model is given this requested
        // value, and the reply's data string is ignored.
        userAction.setAddress(userId, token, address, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                user.setAddress(address);
                userInfoView.onSetAddressSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                userInfoView.onSetAddressFailed(errorCode, isAppErrorCode);
            }
        });
    }

    /**
     * 设置用户所在地区邮编
     */
    public void setPostcode(final String postcode) {
        // Same confirm-then-store pattern as setAddress, applied to the postcode.
        userAction.setPostcode(userId, token, postcode, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                user.setPostcode(postcode);
                userInfoView.onSetPostcodeSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                userInfoView.onSetPostcodeFailed(errorCode, isAppErrorCode);
            }
        });
    }

    /**
     * 设置用户所在城市
     */
    public void setCity(final String city) {
        // Same confirm-then-store pattern, applied to the city.
        userAction.setCity(userId, token, city, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                user.setCity(city);
                userInfoView.onSetCitySuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                userInfoView.onSetCityFailed(errorCode, isAppErrorCode);
            }
        });
    }

    /**
     * 设置用户联系电话
     */
    public void setPhone(final String phone) {
        // Same confirm-then-store pattern, applied to the phone number.
        userAction.setPhone(userId, token, phone, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                user.setPhone(phone);
                userInfoView.onSetPhoneSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                userInfoView.onSetPhoneFailed(errorCode, isAppErrorCode);
            }
        });
    }

    /**
     * 设置空调品牌
     */
    public void setAcBrand(final String acBrand) {
        // Air conditioner details such as the brand are kept on the User, not on an AirCondition,
        // and are stored only after the server accepts them.
        userAction.setAcBrand(userId, token, acBrand, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                user.setAcBrand(acBrand);
                userInfoView.onSetAcBrandSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                userInfoView.onSetAcBrandFailed(errorCode, isAppErrorCode);
            }
        });
    }

    /**
     * 设置空调型号
     */
    public void setAcModel(final String acModel) {
        // Same confirm-then-store pattern, applied to the model field.
        userAction.setAcModel(userId, token, acModel, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                user.setAcModel(acModel);
                userInfoView.onSetAcModelSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                userInfoView.onSetAcModelFailed(errorCode, isAppErrorCode);
            }
        });
    }

    /**
     * 设置空调序列码
     */
    public void setAcCode(final String acCode) {
        // Same confirm-then-store pattern, applied to the code field.
        userAction.setAcCode(userId, token, acCode, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                user.setAcCode(acCode);
                userInfoView.onSetAcCodeSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                userInfoView.onSetAcCodeFailed(errorCode, isAppErrorCode);
            }
        });
    }

    /**
     * 设置空调序列号
     */
    public void setAcSerialNumber(final String acSerialNumber) {
        // Same confirm-then-store pattern, applied to the serial number field.
        userAction.setAcSerialNumber(userId, token, acSerialNumber, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                user.setAcSerialNumber(acSerialNumber);
                userInfoView.onSetAcSerialNumberSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                userInfoView.onSetAcSerialNumberFailed(errorCode, isAppErrorCode);
            }
        });
    }

    // 删除账户
    public void removeAccount() {
        // On success only keepSignedIn is cleared. The other keys in the "user" preferences and
        // the in-memory User stay as they are. WelcomePresenter.autoLogin reads that flag, so the
        // next start goes to the login page.
        userAction.removeAccount(userId, token, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtil.d(TAG, "删除账户成功 " + data);

                SharedPreferences sharedPreferences = context.getSharedPreferences("user", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("keepSignedIn", false);       // 不再保持登录状态
                // commit writes synchronously, so the flag is already saved when
                // removeAccountSuccess runs.
                editor.commit();

                userInfoView.removeAccountSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                // The server's message is only logged; the view gets just the code and the flag.
                LogUtil.d(TAG, "删除账户失败 " + message);

                userInfoView.removeAccountFailed(errorCode, isAppErrorCode);
            }
        });
    }

    /**
     * 更新电子邮箱
     */
    public void changeEmail(String oldEmail, String newEmail) {
        // As with the password, the User's email field is not changed here on success.
        userAction.changeEmail(userId, token, oldEmail, newEmail, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                userInfoView.onChangeEmailSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                userInfoView.onChangeEmailFailed(errorCode, isAppErrorCode);
            }
        });
    }
}
