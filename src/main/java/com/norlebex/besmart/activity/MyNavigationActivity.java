package com.norlebex.besmart.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.norlebex.api.ConstParameter;
import com.norlebex.besmart.MainApplication;
import com.norlebex.besmart.R;
import com.norlebex.besmart.presenter.MyNavigationPresenter;
import com.norlebex.besmart.viewInterface.MyNavigationView;
import com.norlebex.core.constant.ErrorEvents;
import com.norlebex.model.User;

/**
 * Base for the screens of a signed-in user: a toolbar and a navigation drawer around the
 * subclass layout. The drawer leads to the main screens and to sign out.
 */
public abstract class MyNavigationActivity extends MyAppCompatActivity implements MyNavigationView {

    protected MainApplication mainApplication;
    protected View llMain;
    protected boolean allowRefreshData;

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

    /**
     * The subclass layout, inflated below the toolbar.
     */
    protected abstract int mainLayoutId();

    /**
     * Subclasses look up their views right after super.onCreate, so the subclass layout is in
     * place and the toolbar installed when this returns.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainApplication = (MainApplication) getApplication();

        setContentView(R.layout.activity_my_navigation);
        FrameLayout flContent = findViewById(R.id.flContent);
        LayoutInflater.from(this).inflate(mainLayoutId(), flContent, true);

        initToolbar();
        llMain = findViewById(R.id.llMain);

        initDrawer();
    }

    private void initDrawer() {
        drawerLayout = findViewById(R.id.drawerLayout);
        navigationView = findViewById(R.id.navigationView);

        // The toggle puts the drawer icon on the toolbar and opens the drawer on click.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, myToolbar,
                R.string.nav_drawer_open, R.string.nav_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        navigationView.setNavigationItemSelectedListener(new DrawerItemListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        allowRefreshData = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the subclasses from scheduling further reloads while in the background.
        allowRefreshData = false;
    }

    /**
     * Result of ConfigWiFiActivity (request code 0): binds the configured unit. The id is the hex
     * value after the first 4 characters of the 12 character MAC, sent as a decimal string.
     * AirConditionsListActivity handles this result itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String mac = data.getStringExtra("mac");

            if (mac.length() == 12) {
                new MyNavigationPresenter(this).bindAirCondition("", "" + Long.parseLong(mac.substring(4), 16));
            }
        }
    }

    @Override
    public void onBindAirConditionSuccess() {
        Intent intent = new Intent();
        intent.setClass(this, AirConditionsListActivity.class);
        // An existing list screen is brought back (and reloads in onResume) instead of stacking
        // a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void onBindAirConditionFailed(int errorCode, boolean isAppErrorCode) {
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Forgets the saved sign-in (so WelcomeActivity no longer signs in by itself), clears the
     * session and returns to the sign-in screen in a new task.
     */
    protected void logout() {
        SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("keepSignedIn");
        editor.remove("password");
        editor.commit();

        ConstParameter.setToken("");
        mainApplication.setUser(new User());

        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private class DrawerItemListener implements NavigationView.OnNavigationItemSelectedListener {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            drawerLayout.closeDrawers();

            Intent intent = new Intent();
            switch (item.getItemId()) {
                case R.id.navAirConditionsList:
                    intent.setClass(MyNavigationActivity.this, AirConditionsListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    break;
                case R.id.navUserInfo:
                    intent.setClass(MyNavigationActivity.this, UserInfoActivity.class);
                    startActivity(intent);
                    break;
                case R.id.navConfigWifi:
                    // Request code 0: the result carries the "mac" of the configured unit.
                    intent.setClass(MyNavigationActivity.this, ConfigWiFiActivity.class);
                    startActivityForResult(intent, 0);
                    break;
                case R.id.navBindAirCondition:
                    intent.setClass(MyNavigationActivity.this, BindAirConditionActivity.class);
                    startActivity(intent);
                    break;
                case R.id.navManual:
                    intent.setClass(MyNavigationActivity.this, ManualActivity.class);
                    startActivity(intent);
                    break;
                case R.id.navAppInfo:
                    intent.setClass(MyNavigationActivity.this, AppInfoActivity.class);
                    startActivity(intent);
                    break;
                case R.id.navLogout:
                    logout();
                    break;
                default:
                    break;
            }
            return false;
        }
    }
}
