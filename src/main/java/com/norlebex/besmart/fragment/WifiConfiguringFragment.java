/*
 * Displays the water-wave animation view shown while the Wi-Fi configuration runs. It inflates the
 * layout and colours the wave from resources, and it keeps no state beyond the view reference.
 */
package com.norlebex.besmart.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlebex.besmart.R;
import com.norlebex.besmart.widget.WaterWaveView;

/**
 * The fragment to show wifi configuring animation widget
 */
public class WifiConfiguringFragment extends Fragment {

    private WaterWaveView wwvConfiguring;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wifi_configuring, container, false);
        wwvConfiguring = view.findViewById(R.id.wwvConfiguring);
        // getResources needs an attached fragment, which holds during onCreateView; the colour is
        // resolved to an int before being passed to the view.
        wwvConfiguring.setWaveColor(getResources().getColor(R.color.ricloud_red));

        return view;
    }

}
