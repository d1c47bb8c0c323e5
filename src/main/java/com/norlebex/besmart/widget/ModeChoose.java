/*
 * Provides five mode tiles (smart, cool, heat, dry, fan) from an inflated layout. A tap is turned
 * into a mode code, reported to the listener and then highlighted. Two code tables are used,
 * chosen by is2ndAC. In the normal table, heat is 2, fan 3 and dry 4. In the second table, dry is
 * 2, heat 4 and fan 6, while auto 0 and cool 1 are shared. setActive lets callers show the current
 * mode without a click, but its table flag must match the one used when the code was produced.
 */
package com.norlebex.besmart.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norlebex.besmart.R;

public class ModeChoose extends LinearLayout implements View.OnClickListener{

    public interface OnModeClickListener{
        void onModeClick(int mode);
    }

    /**
     * Root of the inflated layout. setActive clears the background of each of its direct children.
     */
    View myView;
    LinearLayout llModeSmart;
    LinearLayout llModeCool;
    LinearLayout llModeHeat;
    LinearLayout llModeDry;
    LinearLayout llModeFan;

    OnModeClickListener onModeClickListener;

    /**
     * Selects the code table that onClick uses. It is false by default, so the normal table
     * applies until setIs2ndAC(true) is called.
     */
    boolean is2ndAC =false;

    public ModeChoose(Context context) {
        super(context);
        init(context);
    }

    public ModeChoose(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ModeChoose(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setIs2ndAC(boolean is2ndAC) {
        this.is2ndAC = is2ndAC;
    }

    private void init(Context context){
        // The view is inflated with a null parent, so the root's XML layout params are not
        // applied; they are set explicitly just after it is added.
        myView = LayoutInflater.from(context).inflate(R.layout.widget_mode_choose, null);
        addView(myView);
        myView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // These lookups work because myView has already been added, so its tiles lie within this
        // view's tree.
        llModeCool = findViewById(R.id.llModeCool);
        llModeHeat = findViewById(R.id.llModeHeat);
        llModeDry = findViewById(R.id.llModeDry);
        llModeFan = findViewById(R.id.llModeFan);
        llModeSmart = findViewById(R.id.llModeSmart);

        llModeCool.setOnClickListener(this);
        llModeDry.setOnClickListener(this);
        llModeFan.setOnClickListener(this);
        llModeHeat.setOnClickListener(this);
        llModeSmart.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // In each case, the listener is called before the highlight changes. With no listener, the
        // tile is still highlighted.
        if(is2ndAC){
            switch (v.getId()) {
                case R.id.llModeCool:
                    if(onModeClickListener!=null)
                        onModeClickListener.onModeClick(1);// in 2nd ac , 1 is cool
                    setActive(1, is2ndAC);
                    break;
                case R.id.llModeDry:
                    if(onModeClickListener!=null)
                        onModeClickListener.onModeClick(2);// in 2nd air conditioner 2 = dry
                    setActive(2, is2ndAC);
                    break;
                case R.id.llModeFan:
                    if(onModeClickListener!=null)
                        onModeClickListener.onModeClick(6);// in 2nd ac , 6 is fan
                    setActive(6, is2ndAC);
                    break;
                case R.id.llModeHeat:
                    if(onModeClickListener!=null)
                        onModeClickListener.onModeClick(4);//in 2nd ac , 4 is heat
                    setActive(4, is2ndAC);
                    break;
                case R.id.llModeSmart:
                    if (onModeClickListener!=null)
                        onModeClickListener.onModeClick(0);// in 2nd ac , 0 is auto
                    setActive(0, is2ndAC);
                    break;
            }
        }else {
            switch (v.getId()) {
                case R.id.llModeCool:
                    if (onModeClickListener != null)
                        onModeClickListener.onModeClick(1);// 1 is cool, normal ac
                    setActive(1, is2ndAC);
                    break;
                case R.id.llModeDry:
                    if (onModeClickListener != null)
                        onModeClickListener.onModeClick(4);// 4 is dry, normal ac
                    setActive(4, is2ndAC);
                    break;
                case R.id.llModeFan:
                    if (onModeClickListener != null)
                        onModeClickListener.onModeClick(3);// 3 is fan, normal ac
                    setActive(3, is2ndAC);
                    break;
                case R.id.llModeHeat:
                    if (onModeClickListener != null)
                        onModeClickListener.onModeClick(2);// 2 is heat, normal ac
                    setActive(2, is2ndAC);
                    break;
                case R.id.llModeSmart:
                    if (onModeClickListener != null)
                        onModeClickListener.onModeClick(0);//  0 is auto, normal ac
                    setActive(0, is2ndAC);
                    break;
            }
        }
    }

    /**
     * Clears every direct child of the root, then colors one tile according to the table picked by
     * the is2ndAC argument, not by the field. For example, mode 2 highlights dry when is2ndAC is
     * true and heat when it is false. A code that matches no case, such as 3 with is2ndAC true or
     * 6 with it false, leaves all tiles cleared.
     */
    public void setActive(int mode, boolean is2ndAC) {
        // reset all backgrounds
        for (int i=0; i<((ViewGroup)myView).getChildCount(); i++){
            ((ViewGroup)myView).getChildAt(i).setBackgroundColor(myView.getDrawingCacheBackgroundColor());
        }

        if(is2ndAC){
            switch (mode){
                case 0://auto
                    llModeSmart.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ricloud_red));
                    break;
                case 1://cool
                    llModeCool.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ricloud_red));
                    break;
                case 2://dry
                    llModeDry.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ricloud_red));
                    break;
                case 4://heat
                    llModeHeat.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ricloud_red));
                    break;
                case 6://fan
                    llModeFan.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ricloud_red));
                    break;
            }
        }else {
            // Normal table: 0 auto, 1 cool, 2 heat, 3 fan, 4 dry, matching the codes sent from
            // onClick.
            switch (mode) {
                case 0:// auto
                    llModeSmart.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ricloud_red));
                    break;
                case 1: // cool
                    llModeCool.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ricloud_red));
                    break;
                case 2:// heat
                    llModeHeat.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ricloud_red));
                    break;
                case 3:// fan
                    llModeFan.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ricloud_red));
                    break;
                case 4:// dry
                    llModeDry.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ricloud_red));
                    break;
            }
        }
    }

    public void setOnModeClickListener(OnModeClickListener clickListener){
        this.onModeClickListener=clickListener;
    }
}
