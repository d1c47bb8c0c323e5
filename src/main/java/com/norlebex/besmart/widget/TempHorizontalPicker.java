/*
 * Shows the temperatures from 16.0 to 30.0 °C in half-degree steps as a horizontal row of items.
 * It highlights one item when the user picks it or when code sets a value. init must run first,
 * because it builds the string list and adapter that the selection listener and both setTemp
 * methods loop over. Picking an item paints it red, clears the others and passes its text to an
 * optional OnTempSelectedListener. setTemp maps a temperature to a row index, highlights that row
 * and scrolls it into view.
 */
package com.norlebex.besmart.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norlebex.besmart.R;
import com.norlebex.model.Temperature;

import java.util.ArrayList;

public class TempHorizontalPicker extends HorizontalPickerView {
    static final int MIN_TEMP = 16;
    static final int MAX_TEMP = 30;
    ArrayAdapter<String> adapter;
    ArrayList<String> list;
    OnTempSelectedListener onTempSelectedListener;

    public TempHorizontalPicker(Context context) {
        super(context);
    }

    public TempHorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TempHorizontalPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(final Context context) {
        //Adapter
        list = new ArrayList<>();
        // The 29 entries are indexes 0 to 28. Half the index plus 16 gives the whole degrees, and
        // an odd index adds ".5". For example, index 17 becomes "24.5", and index 28 becomes
        // "30.0".
        for (int i = 0; i <= 28; i++) {
            list.add((i / 2 + MIN_TEMP) + "." + (i % 2 == 0 ? "0" : "5"));
        }
        adapter = new ArrayAdapter<String>(context, 0, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Items are drawn from the same list that init filled, with the unit added only on
                // display, so the listener gets the bare number such as "24.5".
                String text = list.get(position);
                convertView = convertView == null ? LayoutInflater
                        .from(getContext())
                        .inflate(android.R.layout.simple_list_item_1, null)
                        : convertView;
                TextView textView = convertView.findViewById(android.R.id.text1);
                textView.setText(text + "°C");
                return convertView;
            }
        };
        setAdapter(adapter);
        //OnItemSelectedListener
        setOnSelectedListener(new OnSelectedListener() {
            @Override
            public void selected(View v, int position) {
                // The first child is cast to a ViewGroup, and its children are matched to adapter
                // positions one for one.
                ViewGroup viewGroup = (ViewGroup) getChildAt(0);
                for (int index = 0; index < adapter.getCount(); index++) {
                    View child = viewGroup.getChildAt(index);
                    if (index == position) {
                        child.setBackgroundColor(ContextCompat.getColor(context, R.color.ricloud_red));
                        Log.d("Selected item", "" + index);
                        if (onTempSelectedListener != null) {
                            // The listener is called only for the matching position, so each
                            // selection reports once.
                            onTempSelectedListener.onTempSelected(list.get(position));
                        }
                    } else {
                        // Every other item is reset to the container's drawing-cache background
                        // colour, so only one item stays highlighted.
                        child.setBackgroundColor(viewGroup.getDrawingCacheBackgroundColor());
                    }
                }
            }
        });
    }

    /**
     * 选择温度
     */
    public interface OnTempSelectedListener{
        void onTempSelected(String temp);
    }

    /**
     * Passing null stops the callbacks, since the selection code checks for null first.
     */
    public void setOnTempSelectedListener(OnTempSelectedListener onTempSelectedListener) {
        this.onTempSelectedListener = onTempSelectedListener;
    }

    /**
     * 设置温度值
     */
    public void setTemp(Temperature temperature){
        // This reverses the list formula: doubling the degrees and taking away 32 gives the index.
        // For example, 24.5 °C gives 49 − 32 = 17. A value outside 16 to 30 matches no item, so
        // every item is cleared and nothing scrolls.
        int selectedIndex = (int)(temperature.getCentigrade()*2) - 32;
        ViewGroup viewGroup = (ViewGroup) getChildAt(0);
        for (int index = 0; index < adapter.getCount(); index++) {
            View child = viewGroup.getChildAt(index);
            if (index == selectedIndex) {
                child.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ricloud_red));
                // The scroll offset is the item's width times its index. For example, index 17
                // with 100-pixel items scrolls to 1700.
                smoothScrollTo(child.getWidth() * index, 0);
                Log.d("TempHorizontalPicker", "" + child.getWidth() * index);
            } else {
                child.setBackgroundColor(viewGroup.getDrawingCacheBackgroundColor());
            }
        }
    }

    public void setTemp(Float temp){
        // Uses the same mapping as the Temperature overload, but starts from a raw Celsius value.
        // A null Float throws NullPointerException when it is unboxed.
        int selectedIndex = (int)(temp*2) - 32;
        ViewGroup viewGroup = (ViewGroup) getChildAt(0);
        for (int index = 0; index < adapter.getCount(); index++) {
            View child = viewGroup.getChildAt(index);
            if (index == selectedIndex) {
                child.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ricloud_red));
                smoothScrollTo(child.getWidth() * index, 0);
                Log.d("TempHorizontalPicker", "" + child.getWidth() * index);
            } else {
                child.setBackgroundColor(viewGroup.getDrawingCacheBackgroundColor());
            }
        }
    }
}
