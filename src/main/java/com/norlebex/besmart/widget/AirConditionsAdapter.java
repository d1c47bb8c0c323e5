/*
 * Shows a user's air conditioners as list rows, one per device, built from the gateway list-item
 * layout. Each row shows the device name, its id and an online or offline icon. The device list is
 * read from the user once, in the constructor, and the count, item lookup and row building all use
 * that same list.
 */
package com.norlebex.besmart.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlebex.besmart.R;
import com.norlebex.model.AirCondition;
import com.norlebex.model.User;

import java.util.List;

public class AirConditionsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<AirCondition> airConditions;

    /**
     * The list is taken from the user only here, so the row count follows the size of this list.
     */
    public AirConditionsAdapter(Context context, User user) {
        this.airConditions = user.getAirConditions();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position <airConditions.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getCount() {
        return airConditions.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < airConditions.size()) {
            return airConditions.get(position);
        } else return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < airConditions.size()) {
            // A recycled row is reused and only its texts and icon are overwritten, so every field
            // in the layout must be set on each call.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_gateway, null);
            }
            TextView tvDeviceName = convertView.findViewById(R.id.tvDeviceName);
            TextView tvDeviceId = convertView.findViewById(R.id.tvDeviceId);

            ImageView ivEnterDevice = convertView.findViewById(R.id.ivEnterDevice);

            // The online flag alone picks between the two icon drawables.
            if (airConditions.get(position).isOnline()){
                ivEnterDevice.setImageResource(R.drawable.online);
            }else {
                ivEnterDevice.setImageResource(R.drawable.offline);
            }

            // A name equal to the text "null" or an empty name both show the unnamed-room string.
            // getName must not return null, because equals is called on its result.
            if(airConditions.get(position).getName().equals("null") || airConditions.get(position).getName().equals("")){
                tvDeviceName.setText(context.getString(R.string.room_list_room_unnamed));
            }else {
                tvDeviceName.setText(airConditions.get(position).getName());
            }
            // Concatenating with an empty string turns the id into text for the TextView.
            tvDeviceId.setText(airConditions.get(position).getId() + "");
            return convertView;
        }else return null;
    }
}
