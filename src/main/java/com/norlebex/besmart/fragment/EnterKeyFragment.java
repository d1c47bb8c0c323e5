/*
 * Shows the network name and password step of the Wi-Fi setup, and fills the name field once
 * location access allows it. Shortly after the view is built, checkPermission decides among three
 * paths: asking for fine-location permission through RxPermissions, opening the system location
 * settings, or writing the SSID from the host ConfigWiFiActivity. onResume and setWiFiConnected
 * rewrite the same field, so it follows the isWiFiConnected flag the activity sets. The activity
 * reads the typed key through getPassword.
 */
package com.norlebex.besmart.fragment;

import android.Manifest;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.norlebex.besmart.R;
import com.norlebex.besmart.activity.ConfigWiFiActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * The fragment to show wifi password config widget
 */
public class EnterKeyFragment extends Fragment {

    /**
     * Holds the network name, not a label; checkPermission, the permission callback, onResume and
     * setWiFiConnected all write it.
     */
    private EditText tvSSID;
    private EditText etPassword;
    private CheckBox cbShowPwd;

    /**
     * Set by the cast in onCreateView, so the fragment must be hosted by ConfigWiFiActivity or
     * that cast throws ClassCastException.
     */
    ConfigWiFiActivity configWiFiActivity;
    /**
     * Starts true, so the SSID is shown until the activity passes false to setWiFiConnected.
     */
    boolean isWiFiConnected = true;

    private static final String TAG = "EnterKeyFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_config_wifi_enter_key, container, false);
        tvSSID = view.findViewById(R.id.tvSSID);
        etPassword = view.findViewById(R.id.etPassword);
        cbShowPwd = view.findViewById(R.id.cbShowPwd);
        cbShowPwd.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked sets TYPE_CLASS_TEXT plus
                // TYPE_TEXT_VARIATION_PASSWORD, so the characters are masked again.
                if (isChecked) etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                else etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        configWiFiActivity = (ConfigWiFiActivity) getActivity();
        // The Handler binds to the thread running onCreateView, the main thread, so
        // checkPermission runs there about 10 ms later, after the view has been returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkPermission();
            }
        }, 10);

        return view;
    }


    private void checkPermission() {
        // The permission prompt is only reached on API 27 (O_MR1) and up; on API 26, a missing
        // permission still falls through to the location-provider check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 &&
                (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            // request permission for find location
            Log.d(TAG, " request permission for find location");
            requestPermission();
        } else {
            if (isNetworkLocationEnabled()) {
                // has location permission and openLocation set ssid
                Log.d(TAG, " has location permission and openLocation set ssid");
                tvSSID.setText(isWiFiConnected ? configWiFiActivity.getSSID() : getString(R.string.configure_wifi_wifi_not_connected));
            } else {
                // didn't open location, emm..open
                Log.d(TAG, " didn't open location, emm..open");
                openLocation();
            }
        }
    }


    private void requestPermission() {
        // The request emits one Boolean per request; a grant repeats the same provider check as
        // checkPermission before writing the SSID.
        new RxPermissions(getActivity()).request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // allow fine location permission then set ssid
                            if (isNetworkLocationEnabled()) {
                                Log.d(TAG, " allow fine location and set ssid");
                                tvSSID.setText(isWiFiConnected ? configWiFiActivity.getSSID() : getString(R.string.configure_wifi_wifi_not_connected));
                            } else {
                                Log.d(TAG, " allow fine location but didn't open location");
                                openLocation();
                            }
                        } else {
                            // refuse permission
                            Log.d(TAG, " refuse permission");
                            refusePermission();
                        }
                    }
                });
    }


    /**
     * Only the network provider is tested, so a device with GPS on but network location off
     * returns false and is sent to the settings screen.
     */
    public boolean isNetworkLocationEnabled() {
        //获取locationManager
        LocationManager locationManager = (LocationManager) getActivity().getApplication().getSystemService(Context.LOCATION_SERVICE);
        //判断是否开启网络定位
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public void openLocation() {
        // After the settings screen closes, onResume runs and rewrites the SSID field.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 887);
    }

    private void refusePermission() {
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, " resume set ssid");
        // Runs on every resume whether or not permission was granted, so the text always matches
        // the current isWiFiConnected flag.
        tvSSID.setText(isWiFiConnected ? configWiFiActivity.getSSID() : getString(R.string.configure_wifi_wifi_not_connected));
    }


    public String getPassword() {
        // Returned as typed: a key may begin or end with a space.
        return etPassword.getText().toString();
    }


    public void setWiFiConnected(boolean isWiFiConnected) {
        this.isWiFiConnected = isWiFiConnected;
        // May be called before onCreateView; then only the flag is stored, and onResume applies it
        // once the view exists. It is also called while another step is shown and this fragment
        // is detached, so the text comes from the activity, not from the fragment.
        if (tvSSID != null)
            tvSSID.setText(this.isWiFiConnected ? configWiFiActivity.getSSID() : configWiFiActivity.getString(R.string.configure_wifi_wifi_not_connected));
    }
}
