/*
 * Shows the login form and hands the typed credentials to LoginPresenter, which reports back
 * through the LoginView callbacks onLoginSuccess and onLoginFailed. The login button shows a
 * progress dialog, and whichever callback arrives dismisses it. On success, it opens
 * AirConditionsListActivity and stores that class's name in the "activityManagement" preferences
 * under "bottomActivity", then closes. The register and forgot-password links open another
 * activity or a web page.
 */
package com.norlebex.besmart.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlebex.api.ConstParameter;
import com.norlebex.besmart.MainApplication;
import com.norlebex.besmart.R;
import com.norlebex.besmart.presenter.LoginPresenter;
import com.norlebex.besmart.viewInterface.LoginView;
import com.norlebex.besmart.widget.MyProgressDialog;
import com.norlebex.core.constant.ErrorEvents;

public class LoginActivity extends AppCompatActivity implements LoginView {
    private LoginPresenter loginPresenter;
    private MainApplication mainApplication;

    private EditText etUsername, etPassword;
    private CheckBox cbSignedIn;
    private Button btLogin;
    private TextView tvForgetPassword, tvRegister;
    private Toolbar myToolbar;
    private RelativeLayout llMain;

    private String bottomActivityName = "";
    private MyProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        // The toolbar replaces the action bar, with its title hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The presenter gets this activity as its LoginView, and results come back through the
        // callbacks below.
        loginPresenter = new LoginPresenter(this);
        mainApplication = (MainApplication) this.getApplication();

        initWidget();
        initWidgetFunction();
        // Built once and reused for every login attempt, with a fixed message.
        progressDialog = new MyProgressDialog(this);
        progressDialog.setMessage(getString(R.string.login_dialog_loginning));

        // Only write storage is checked. When it is not granted, all five permissions are
        // requested together with request code 12.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 12);
        }
    }

    private void initWidget() {
        etUsername = findViewById(R.id.etUsername);
        etPassword = findViewById(R.id.etPassword);
        cbSignedIn = findViewById(R.id.cbSignedIn);
        btLogin = findViewById(R.id.btLogin);
        tvForgetPassword = findViewById(R.id.tvForgetPassword);
        tvRegister = findViewById(R.id.tvRegister);
        llMain = findViewById(R.id.llMain);
    }

    private void initWidgetFunction() {
        // One shared listener dispatches on view id for all three clickable views.
        WidgetActionListener actionListener = new WidgetActionListener();

        btLogin.setOnClickListener(actionListener);
        tvRegister.setOnClickListener(actionListener);
        tvForgetPassword.setOnClickListener(actionListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getUsername() {
        return null;
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public boolean getKeepSignedIn() {
        return cbSignedIn.isChecked();
    }

    @Override
    public void onLoginSuccess() {
        Log.d("login", "success");

        Intent intent = new Intent();
        intent.setClass(this, AirConditionsListActivity.class);
        startActivity(intent);

        // Class.toString() yields "class " plus the qualified name. The substring after the first
        // space keeps only "com.norlebex.besmart.activity.AirConditionsListActivity".
        String className = AirConditionsListActivity.class.toString();
        className = className.substring(className.indexOf(" ") + 1);
        Log.d("Bottom Activity Name", className);

        // Written with commit, which stores the value synchronously before this activity finishes,
        // and its boolean result is ignored.
        SharedPreferences preferences = getSharedPreferences("activityManagement", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("bottomActivity", className);
        editor.commit();

        progressDialog.dismiss();
        finish();
    }

    @Override
    public void onLoginFailed(int errorCode, boolean isAppErrorCode) {
        // isAppErrorCode is passed along with errorCode to select the message text.
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
        // Dismissing the dialog leaves the form usable for another attempt.
        progressDialog.dismiss();
    }

    @Override
    public void setUsername(String username) {
        etUsername.setText(username);
    }

    @Override
    public void setPassword(String password) {
        etPassword.setText(password);
    }

    @Override
    public void setKeepSignedIn(boolean keepSignedIn) {
        cbSignedIn.setChecked(keepSignedIn);
    }

    private class WidgetActionListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btLogin:
                    // Shown before the login call. It closes only in onLoginSuccess or
                    // onLoginFailed, so a presenter that never calls back leaves it open.
                    progressDialog.show();

                    // The field text goes to the presenter directly here, not through getUsername
                    // or getPassword.
                    loginPresenter.login(etUsername.getText().toString(), etPassword.getText().toString());
                    break;
                case R.id.tvRegister:
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, RegisterActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tvForgetPassword:
                    // Switch cases share one scope, so this reuses the intent variable declared in
                    // the tvRegister case.
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // The language comes from a string resource, so the page follows the app's
                    // locale. For example, "en" gives BASE_HOST +
                    // "/forgetPwd_ricloud_ac/forget.php?language=en".
                    String language = getResources().getString(R.string.app_language);
                    Uri content_url = Uri.parse(ConstParameter.BASE_HOST + "/forgetPwd_ricloud_ac/forget.php?language=" + language);
                    intent.setData(content_url);
                    startActivity(intent);
                    break;
                default:
                    break;
            }

        }
    }
}
