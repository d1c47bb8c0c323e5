/*
 * Shows a full-screen splash screen, waits two seconds, then asks WelcomePresenter to sign in
 * automatically. The outcome comes back through the WelcomeView callbacks below. On success it
 * opens AirConditionsListActivity and saves that class's name under "bottomActivity" in the
 * "activityManagement" preferences. On failure, or when the login page is requested, it opens
 * LoginActivity. Both paths finish this activity, so Back does not return to the splash screen.
 */
package com.norlebex.besmart.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.norlebex.besmart.MainApplication;
import com.norlebex.besmart.R;
import com.norlebex.besmart.presenter.WelcomePresenter;
import com.norlebex.besmart.viewInterface.WelcomeView;
import com.norlebex.core.constant.ErrorEvents;

public class WelcomeActivity extends AppCompatActivity implements WelcomeView {
    private LinearLayout llMain;

    private MainApplication mainApplication;
    private WelcomePresenter welcomePresenter;
    private Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both window changes come before setContentView, because requestWindowFeature must be
        // called before any content is added or Android throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_welcome);
        mainApplication = MainApplication.getInstance();
        welcomePresenter = new WelcomePresenter(this);

        llMain = findViewById(R.id.llMain);

        handler = new Handler();
        // The runnable runs on this thread's looper after 2000 ms, which is the splash delay;
        // onDestroy removes it.
        handler.postDelayed(autoLoginRunnable, 2000);
    }

    /**
     * Created when the activity is constructed, before onCreate runs, but it reads
     * welcomePresenter only when it fires, and by then onCreate has set it.
     */
    private Runnable autoLoginRunnable = new Runnable() {
        @Override
        public void run() {
            welcomePresenter.autoLogin();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the delay ends cancels the automatic sign-in.
        handler.removeCallbacks(autoLoginRunnable);
    }

    @Override
    public void onLoginSuccess() {
        Log.d("login", "success");
        Intent intent = new Intent();
        intent.setClass(WelcomeActivity.this, AirConditionsListActivity.class);
        startActivity(intent);
        // Class.toString() returns "class " followed by the full name, so the first space is at
        // index 5 and substring(6) leaves com.norlebex.besmart.activity.AirConditionsListActivity.
        String activityName = AirConditionsListActivity.class.toString();
        int start = activityName.indexOf(" ");
        activityName = activityName.substring(start + 1);
        Log.d("Bottom Activity Name", activityName);

        SharedPreferences.Editor editor = getSharedPreferences("activityManagement", Context.MODE_PRIVATE).edit();
        editor.putString("bottomActivity", activityName);
        // commit() writes synchronously and returns only after the value is stored, so the name is
        // saved before finish() runs.
        editor.commit();

        WelcomeActivity.this.finish();
    }

    @Override
    public void onLoginFailed(int errorCode, boolean isAppErrorCode) {
        // The message comes from ErrorEvents for the given code, and the flag says which code
        // table to use; the snackbar is anchored to the root layout.
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
        toLoginPage();
    }

    @Override
    public void toLoginPage() {
        Intent intent = new Intent();
        intent.setClass(WelcomeActivity.this, LoginActivity.class);
        startActivity(intent);
        WelcomeActivity.this.finish();
    }
}
