/*
 * Runs a three-step wizard that sends the phone's current Wi-Fi SSID and a typed password to a
 * device over multicast smart link, then returns the device MAC to the caller. The field step
 * selects the shown fragment: 0 is the key entry, 1 is ConfigWifiOIFragment, and 2 is the
 * configuring screen while linking runs. onClick moves between steps, and the connectivity
 * receiver and onTimeOut push the wizard back to step 0. Linker callbacks are posted through
 * mViewHandler so their UI work runs on the main thread. Each fragment is created lazily and then
 * reused.
 */
package com.norlebex.besmart.activity;

import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v7.MulticastSmartLinker;
import com.norlebex.besmart.R;
import com.norlebex.besmart.fragment.ConfigWifiOIFragment;
import com.norlebex.besmart.fragment.EnterKeyFragment;
import com.norlebex.besmart.fragment.WifiConfiguringFragment;
import com.norlebex.besmart.util.WifiUtil;

import java.util.Iterator;
import java.util.List;

public class ConfigWiFiActivity extends MyAppCompatActivity implements OnSmartLinkListener , View.OnClickListener{

    private static final String TAG = "ConfigWiFiActivity";

    private FrameLayout flFragment;
    private RelativeLayout llMain;
    private ImageView ivBack, ivNext;

    /**
     * Only 0, 1 and 2 are used, and ivBack and ivNext visibility is kept in line with it: at 0
     * only next shows, at 1 both show, and at 2 only back shows.
     */
    private int step = 0;
    private EnterKeyFragment enterKeyFragment;
    private ConfigWifiOIFragment configWifiOIFragment;
    private WifiConfiguringFragment wifiConfiguringFragment;

    private BroadcastReceiver mWifiChangedReceiver;
    private boolean isConnecting = false;
    /**
     * Created on the main thread with the activity, so runnables posted from linker callbacks run
     * on that thread.
     */
    private Handler mViewHandler = new Handler();
    protected MulticastSmartLinker multicastSmartLinker;

    /**
     * Filled by onLinked. If onCompleted arrives without a prior onLinked, the result extra is the
     * empty string.
     */
    private String mac = "";

    /**
     * initWidget must run before initReceiver, because the receiver's callback touches ivBack,
     * ivNext and the linker that initWidget fetches.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_wifi2);

        initToolbar();

        initWidget();
        initReceiver();

        initFragment();
    }

    @Override
    public void onLinked(SmartLinkedModule smartLinkedModule) {
        Log.v("SMARTLINK", "linked");
        mac = smartLinkedModule.getMac();
    }

    @Override
    public void onCompleted() {
        Log.v("SMARTLINK", "completed");
        mViewHandler.post(new Runnable() {
            @Override
            public void run() {
                Snackbar.make(llMain, getString(R.string.configure_wifi_device_config_success_simple), Snackbar.LENGTH_SHORT).show();
                cancelConfiguring();
                isConnecting = false;

                Intent intent = new Intent();
                intent.putExtra("mac", mac);
                setResult(RESULT_OK, intent);

                finish();
            }
        });
    }

    @Override
    public void onTimeOut() {
        mViewHandler.post(new Runnable() {
            @Override
            public void run() {
                Snackbar.make(llMain, getString(R.string.configure_wifi_timeout), Snackbar.LENGTH_SHORT).show();
                cancelConfiguring();
                isConnecting = false;

                FragmentTransaction t = getFragmentManager().beginTransaction();
                step = 0;

                ivBack.setVisibility(View.INVISIBLE);
                ivNext.setVisibility(View.VISIBLE);

                if(enterKeyFragment == null)
                    enterKeyFragment = new EnterKeyFragment();

                t.replace(R.id.flFragment, enterKeyFragment);
                t.commit();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        multicastSmartLinker.setOnSmartLinkListener(null);

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The catch only logs it, so destruction carries on.
        try {
            unregisterReceiver(mWifiChangedReceiver);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initFragment(){
        FragmentTransaction t = this.getFragmentManager().beginTransaction();
        enterKeyFragment = new EnterKeyFragment();
        t.replace(R.id.flFragment, enterKeyFragment);
        t.commit();
    }

    private void initWidget(){
        flFragment = findViewById(R.id.flFragment);
        llMain = findViewById(R.id.llMain);
        ivBack = findViewById(R.id.ivBack);
        ivNext = findViewById(R.id.ivNext);

        ivBack.setVisibility(View.INVISIBLE);

        ivBack.setOnClickListener(this);
        ivNext.setOnClickListener(this);

        // The linker is a shared instance, and this activity becomes its listener only when
        // linking starts in onClick.
        multicastSmartLinker = MulticastSmartLinker.getInstance();
    }

    /**
     * Reacts to every connectivity change. With Wi-Fi active, it marks the key fragment connected
     * and offers next unless the band is 5 GHz. With no network or another type, it stops linking,
     * returns to step 0 and hides both arrows.
     */
    private void initReceiver(){
        mWifiChangedReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (isFinishing())
                    return;

                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    enterKeyFragment.setWiFiConnected(true);
                    // The next step is only offered on non-5GHz networks
                    if(!is5G(getCurWifiFrequency())) {
                        ivNext.setVisibility(View.VISIBLE);
                    }
                } else {
                    cancelConfiguring();

                    enterKeyFragment.setWiFiConnected(false);

                    FragmentTransaction t = getFragmentManager().beginTransaction();
                    step = 0;

                    ivBack.setVisibility(View.INVISIBLE);

                    if(enterKeyFragment == null)
                        enterKeyFragment = new EnterKeyFragment();

                    t.replace(R.id.flFragment, enterKeyFragment);
                    // Broadcasts can arrive after onSaveInstanceState. There, commit would throw
                    // IllegalStateException, so this commit allows state loss.
                    t.commitAllowingStateLoss();

                    ivNext.setVisibility(View.INVISIBLE);
                }
            }
        };
        registerReceiver(mWifiChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public String getSSID() {
        // Returns the empty string when there is no WifiManager or no connection info.
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (wm != null) {
            WifiInfo winfo = wm.getConnectionInfo();
            if (winfo != null) {
                String ssid = winfo.getSSID();
                // WifiInfo reports UTF-8 names in double quotes, so "\"Home\"" (length 6) becomes
                // "Home". A bare pair of quotes has length 2 and is left as is.
                if (ssid.length() > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
                return ssid;
            }
        }
        return "";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home finishes the activity but is still passed to super.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Builds one transaction per click and commits it at the end, even when no replace was
        // made, such as back at step 0 or next at step 2.
        FragmentTransaction t = this.getFragmentManager().beginTransaction();
        switch (v.getId()){
            case R.id.ivBack:
                if(step == 2){
                    // Leaving step 2 stops the linker before step 1's fragment returns.
                    cancelConfiguring();
                    step = 1;

                    ivNext.setVisibility(View.VISIBLE);

                    if(configWifiOIFragment == null)
                        configWifiOIFragment = new ConfigWifiOIFragment();

                    t.replace(R.id.flFragment, configWifiOIFragment);
                } else if(step == 1){
                    step = 0;

                    ivBack.setVisibility(View.INVISIBLE);

                    if(enterKeyFragment == null)
                        enterKeyFragment = new EnterKeyFragment();

                    t.replace(R.id.flFragment, enterKeyFragment);
                }
                break;
            case R.id.ivNext:
                if(step == 0){
                    step = 1;

                    ivBack.setVisibility(View.VISIBLE);

                    if(configWifiOIFragment == null)
                        configWifiOIFragment = new ConfigWifiOIFragment();

                    t.replace(R.id.flFragment, configWifiOIFragment);
                } else if(step == 1){
                    step = 2;

                    ivNext.setVisibility(View.INVISIBLE);

                    if(wifiConfiguringFragment == null)
                        wifiConfiguringFragment = new WifiConfiguringFragment();

                    t.replace(R.id.flFragment, wifiConfiguringFragment);

                    // If start throws, the failure is logged and handled as a timeout, which
                    // returns the wizard to step 0.
                    try {
                        // The listener is set before start so that callbacks raised by the run are
                        // delivered here.
                        multicastSmartLinker.setOnSmartLinkListener(this);
                        // Uses the password typed in the step 0 fragment and the currently
                        // connected SSID, unquoted by getSSID.
                        multicastSmartLinker.start(getApplicationContext(), enterKeyFragment.getPassword(), getSSID());
                        isConnecting = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // onTimeOut posts its work, so its step 0 transaction runs after this
                        // click's commit and wins over the configuring fragment.
                        onTimeOut();
                    }
                }
                break;
        }
        t.commit();
    }

    private void cancelConfiguring() {
        // The listener is cleared before stop, so no further callbacks reach this activity. Called
        // on back from step 2, on loss of Wi-Fi, on completion and on timeout.
        multicastSmartLinker.setOnSmartLinkListener(null);
        multicastSmartLinker.stop();
        isConnecting = false;
    }

    /**
     * Finds the connected SSID in the Wi-Fi scan results and returns the frequency in MHz of the
     * first match. For example, connected to "Home" with a scan entry Home at 2437, it returns
     * 2437. It returns -1 for a null or empty list, an empty or "<unknown ssid>" SSID, or no
     * match.
     */
    private int getCurWifiFrequency() {
        List<ScanResult> mWifiList = WifiUtil.getInstance(this).getWifiScanResult();
        int frequency = -1;
        if (mWifiList != null && mWifiList.size() > 0  && !getSSID().equals("<unknown ssid>") && !TextUtils.isEmpty(getSSID())) {
            for (int i = 0; i < mWifiList.size(); i++) {
                ScanResult scanResult = mWifiList.get(i);

                if (scanResult.SSID.equals(getSSID())) {
                    frequency = scanResult.frequency;
                    Log.d(TAG , " find cur connect wifi frequency = " + frequency);
                    break;
                }
            }
        }

        return frequency;
    }

    private boolean is5G(int scanResultFrequency) {
        Log.d(TAG , " is5g frequency = " + scanResultFrequency);
        // An unknown frequency counts as not 5 GHz, so the next step is still offered.
        if (scanResultFrequency == -1)
            return false;
        return WifiUtil.getInstance(this).is5GHzWifi(scanResultFrequency);
    }
}
