package com.norlebex.besmart.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlebex.besmart.R;

/**
 * Step 1 of the Wi-Fi setup: tells the user how to put the air conditioner's Wi-Fi module into
 * setup mode before the configuration starts.
 */
public class ConfigWifiOIFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_config_wifi_oi, container, false);
    }

}
