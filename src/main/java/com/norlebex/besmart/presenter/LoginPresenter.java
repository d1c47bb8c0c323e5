/*
 * Checks the login input, calls the user service, and on success fills the shared current User
 * from the reply. It also stores the token in ConstParameter and saves the session in the "user"
 * SharedPreferences before telling the LoginView. login keeps the credentials in fields that
 * loginAction reads, so login must run first. A failed request passes the service's error code
 * through, and a malformed reply becomes app error code 1.
 */
package com.norlebex.besmart.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.norlebex.api.ConstParameter;
import com.norlebex.besmart.MainApplication;
import com.norlebex.besmart.viewInterface.LoginView;
import com.norlebex.core.biz.ActionCallBackListener;
import com.norlebex.core.biz.UserAction;
import com.norlebex.core.biz.UserActionImplement;
import com.norlebex.model.AirCondition;
import com.norlebex.model.User;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter {

    private LoginView loginView;
    private UserAction userAction;
    private MainApplication context;
    private String username;
    private String password;
    private Handler handler;

    public LoginPresenter(LoginView loginView) {
        this.loginView = loginView;
        userAction = new UserActionImplement();
        context = MainApplication.getInstance();
    }

    public void login(final String username, final String password) {
        this.username = username;
        this.password = password;

        // The checks run in order. An empty username yields app error 3 even when the password is
        // also empty, an empty password yields 4, and the request goes out only when both are
        // present.
        if (TextUtils.isEmpty(username)) {
            loginView.onLoginFailed(3, true);
        } else if (TextUtils.isEmpty(password)) {
            loginView.onLoginFailed(4, true);
        } else {
            loginAction();
        }
    }

    private void loginAction() {

        Log.d("检查所选服务器presenter-login", ConstParameter.BASE_HOST);

        userAction.login(username, password, new ActionCallBackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                // The User held by MainApplication is updated in place, so other holders of that
                // object see the new fields, and setUser later stores that same object.
                final User user = context.getCurrentUser();

                try {
                    // A missing key throws JSONException, which jumps to the catch and reports
                    // code 1. Setters that ran before the missing key stay applied.
                    JSONObject userJson = jsonObject.getJSONObject("user");
                    JSONArray devices = jsonObject.getJSONArray("devices");

                    user.setId(userJson.getString("id"));
                    user.setUsername(userJson.getString("userName"));
                    user.setName(userJson.getString("name"));
                    user.setSurname(userJson.getString("surname"));
                    user.setEmail(userJson.getString("email"));
                    user.setPhone(userJson.getString("phone"));
                    user.setCountry(userJson.getString("country"));
                    user.setCity(userJson.getString("city"));
                    user.setAddress(userJson.getString("address"));
                    user.setPostcode(userJson.getString("postcode"));
                    ConstParameter.setToken(userJson.getString("token"));

                    List<AirCondition> airConditionList = user.getAirConditions();
                    // The device list is cleared and rebuilt from the reply, so it reflects
                    // exactly the devices the server returns at this sign-in. A device counts as
                    // online only when "online" is the string "1".
                    airConditionList.clear();
                    for (int i = 0; i < devices.length(); i++) {
                        JSONObject deviceJSON = devices.getJSONObject(i);
                        AirCondition airCondition = new AirCondition();
                        airCondition.setId(deviceJSON.getString("id"));
                        airCondition.setName(deviceJSON.getString("name"));
                        airCondition.setOnline(deviceJSON.getString("online").equals("1"));
                        airConditionList.add(airCondition);
                    }

                    SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("id", userJson.getString("id"));
                    editor.putString("username", userJson.getString("userName"));
                    editor.putString("email", userJson.getString("email"));
                    editor.putBoolean("keepSignedIn", loginView.getKeepSignedIn());
                    editor.putString("token", userJson.getString("token"));
                    // Only an automatic sign-in reads the password back.
                    if (loginView.getKeepSignedIn()) {
                        editor.putString("password", password);
                    } else {
                        editor.remove("password");
                    }
                    // commit writes to storage before returning, so the saved session is on disk
                    // before onLoginSuccess runs.
                    editor.commit();

                    context.setUser(user);
                    loginView.onLoginSuccess();

                } catch (JSONException e) {
                    e.printStackTrace();
                    loginView.onLoginFailed(1, true);
                }
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                Log.v("Error Code:", errorCode + "");
                // message may be null and is then logged as an empty string.
                Log.v("Error Message", message == null ? "" : message);
                loginView.onLoginFailed(errorCode, isAppErrorCode);
            }
        });
    }
}
