/*
 * Decides at start-up whether to sign in silently with saved credentials or to send the user to
 * the login page. autoLogin reads the "user" preferences. Only when keepSignedIn is set does it
 * call login, which rejects empty values, and then loginAction, which calls UserAction.login. On
 * success the reply fills the application's current User, puts the token into ConstParameter and
 * merges the device list by id. The credentials are then written back to preferences and the
 * WelcomeView is told. The presenters built afterwards read the user id and token set here.
 */
package com.norlebex.besmart.presenter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.norlebex.api.ConstParameter;
import com.norlebex.besmart.MainApplication;
import com.norlebex.besmart.viewInterface.WelcomeView;
import com.norlebex.core.biz.ActionCallBackListener;
import com.norlebex.core.biz.UserAction;
import com.norlebex.core.biz.UserActionImplement;
import com.norlebex.model.AirCondition;
import com.norlebex.model.User;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomePresenter {

    private MainApplication context;
    private WelcomeView welcomeView;
    private UserAction userAction;

    public WelcomePresenter(WelcomeView welcomeView) {
        this.welcomeView = welcomeView;

        context = MainApplication.getInstance();
        userAction = new UserActionImplement();
    }

    public void autoLogin() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Activity.MODE_PRIVATE);
        // Missing keys default to empty strings; login catches these before any network call.
        String username = sharedPreferences.getString("username", "");
        String password = sharedPreferences.getString("password", "");
        // Defaults to false, so a first start, or a start after removeAccount, goes to the login
        // page.
        boolean keepSignedIn = sharedPreferences.getBoolean("keepSignedIn", false);

        if (keepSignedIn) {
            login(username, password);
        } else {
            welcomeView.toLoginPage();
        }
    }

    private void login(String username, String password) {
        // The username is checked first, so when both are empty only app error 3 is reported; an
        // empty password alone gives 4.
        if (TextUtils.isEmpty(username)) {
            welcomeView.onLoginFailed(3, true);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            welcomeView.onLoginFailed(4, true);
            return;
        }

        loginAction(username, password);
    }

    private void loginAction(final String username, final String password) {
        Log.d("检查所选服务器presenter-login", ConstParameter.BASE_HOST);
        userAction.login(username, password, new ActionCallBackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // The existing current User is filled in place, so its AirCondition list survives
                // and can be merged below.
                User user = context.getCurrentUser();
                JSONObject userJsonObject;
                JSONArray airConditionJsonArray;

                try {
                    userJsonObject = data.getJSONObject("user");
                    airConditionJsonArray = data.getJSONArray("devices");

                    user.setId(userJsonObject.getString("id"));
                    user.setUsername(userJsonObject.getString("userName"));
                    user.setName(userJsonObject.getString("name"));
                    user.setSurname(userJsonObject.getString("surname"));
                    user.setEmail(userJsonObject.getString("email"));
                    user.setPhone(userJsonObject.getString("phone"));
                    user.setCountry(userJsonObject.getString("country"));
                    user.setCity(userJsonObject.getString("city"));
                    user.setAddress(userJsonObject.getString("address"));
                    user.setPostcode(userJsonObject.getString("postcode"));
                    // TimersListPresenter and UserInfoPresenter read this token in their
                    // constructors, so presenters built before this call keep the old value.
                    ConstParameter.setToken(userJsonObject.getString("token"));

                    List<AirCondition> airConditionList = user.getAirConditions();

                    int n, m;
                    for (n = 0; n < airConditionJsonArray.length(); n ++ ) {
                        JSONObject airConditionJsonObject = airConditionJsonArray.getJSONObject(n);
                        // Devices are matched by string id. A known device has its name and online
                        // state refreshed, and an unknown one is appended; online is true only for
                        // the exact string "1".
                        AirCondition tempAirCondition = user.getAirCondition(airConditionJsonObject.getString("id"));

                        if (tempAirCondition != null) {
                            tempAirCondition.setId(airConditionJsonObject.getString("id"));
                            tempAirCondition.setName(airConditionJsonObject.getString("name"));
                            tempAirCondition.setOnline(airConditionJsonObject.getString("online").equals("1"));
                        } else {
                            tempAirCondition = new AirCondition();
                            tempAirCondition.setId(airConditionJsonObject.getString("id"));
                            tempAirCondition.setName(airConditionJsonObject.getString("name"));
                            tempAirCondition.setOnline(airConditionJsonObject.getString("online").equals("1"));
                            airConditionList.add(tempAirCondition);
                        }
                    }

                    // 移除服务器不再返回的空调
                    Iterator<AirCondition> iterator = airConditionList.iterator();
                    while (iterator.hasNext()) {
                        AirCondition tempAirCondition = iterator.next();
                        for (m = 0; m < airConditionJsonArray.length(); m++) {
                            JSONObject tempAirConditionJsonObject = airConditionJsonArray.getJSONObject(m);

                            if (tempAirConditionJsonObject.getString("id").equals(tempAirCondition.getId())) {
                                break;
                            }
                        }
                        // No server item has the id, as with an empty reply.
                        if (m == airConditionJsonArray.length()) {
                            // Removing through the iterator keeps the loop valid. For example,
                            // local ids [a, b] with server ids [b] leave only b.
                            iterator.remove();
                        }
                    }

                    // 登录成功后保存当前用户名密码
                    SharedPreferences sharedPreferences = context.getSharedPreferences("user", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Every saved value except the password comes from the reply. The password is
                    // the one the user entered, so the next autoLogin sends it again.
                    editor.putString("id", userJsonObject.getString("id"));
                    editor.putString("username", userJsonObject.getString("userName"));
                    editor.putString("email", userJsonObject.getString("email"));
                    editor.putString("token", userJsonObject.getString("token"));
                    editor.putString("password", password);
                    editor.commit();
                    context.setUser(user);

                    welcomeView.onLoginSuccess();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure is reported as app error code 1, while the other presenters
                    // use 2. Fields already copied into the User stay set, and the preferences are
                    // not rewritten, because they are saved only after all parsing succeeds.
                    welcomeView.onLoginFailed(1, true);
                }
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                // Only logged; the view gets just the code and the flag.
                Log.v("Error Code:", errorCode + "");
                Log.v("Error Message", message);

                welcomeView.onLoginFailed(errorCode, isAppErrorCode);
            }
        });
    }
}
