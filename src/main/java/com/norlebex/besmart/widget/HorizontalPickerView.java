/*
 * Shows adapter-supplied item views in a horizontally scrolling row and reports which item the
 * user taps. The scroll view's first child must be a ViewGroup; it serves as the container, and
 * setAdapter fills it. A registered DataSetObserver rebuilds the container when the data changes
 * and empties it when the data is invalidated. Every touch event first goes through a
 * GestureDetector. On a single tap, the detector maps the tap into container coordinates and looks
 * up the child under it. A touch listener supplied by a caller is stored and called afterwards, so
 * it never replaces the internal one.
 */
package com.norlebex.besmart.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

public class HorizontalPickerView extends HorizontalScrollView {

    public interface OnSelectedListener{
        void selected(View view, int index);
    }

    private OnSelectedListener selectedListener;
    private DataSetObserver observer;
    private Adapter adapter;
    private GestureDetector gesture;
    /**
     * Caller's touch listener. It is kept here because the view's real touch listener slot holds
     * the wrapper installed in initialize.
     */
    private OnTouchListener listener;

    public HorizontalPickerView(Context context) {
        super(context);
        initialize();
    }

    public HorizontalPickerView(Context context, AttributeSet attrs){
        super(context, attrs);
        initialize();
    }

    public HorizontalPickerView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public void setOnSelectedListener(OnSelectedListener listener){
        selectedListener = listener;
    }

    public void setAdapter(Adapter adapter){
        // Detach the observer from the old adapter so that its changes no longer rebuild this
        // container.
        if(this.adapter != null)
            this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(observer);
        updateAdapter();
    }

    /**
     * Discards all children and asks the adapter for each view with a null convertView, so nothing
     * is reused. Child index i always equals adapter position i, which selectItem relies on.
     */
    private void updateAdapter(){
        ViewGroup container = (ViewGroup) getChildAt(0);
        container.removeAllViews();
        for(int i=0; i < adapter.getCount(); i++)
            container.addView(adapter.getView(i, null, container));
    }

    void initialize() {
        observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateAdapter();
            }
            @Override
            public void onInvalidated() {
                super.onInvalidated();

                // Invalidation only empties the container; nothing is rebuilt until onChanged
                // fires or setAdapter is called again.
                ViewGroup container = (ViewGroup) getChildAt(0);
                container.removeAllViews();
            }
        };

        gesture = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // X is relative to this view. Adding the scroll offset maps it into container
                // coordinates. Example: tap at 100 with scroll 250 gives 350.
                float x = e.getX()+getScrollX();
                selectItem(x);
                // Returning false leaves the tap unconsumed, so the event still counts as not
                // handled unless the caller's listener says otherwise.
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

        });

        // super is called directly because this class overrides setOnTouchListener to only store
        // the listener.
        super.setOnTouchListener( new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The detector sees every event before the caller's listener. When a caller
                // listener exists, its return value alone decides consumption.
                boolean consumed = gesture.onTouchEvent(event);
                if(listener != null) return listener.onTouch(v, event);
                return consumed;

            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // After every measure pass, the container's padding is zeroed. From API 17 on, the
        // relative form is used so that start and end padding are cleared too.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getChildAt(0).setPaddingRelative(0, 0, 0, 0);
        else
            getChildAt(0).setPadding(0, 0, 0, 0);

    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        listener = l;
    }

    /**
     * Linear scan over container children using their laid-out x and width. Both bounds are
     * inclusive and the loop stops at the first match, so a shared edge goes to the earlier child.
     * For example, with child 0 at 0..100 and child 1 at 100..200, x = 100 selects index 0. A tap
     * past the last child selects nothing.
     */
    private void selectItem(float x){

        ViewGroup container = (ViewGroup) getChildAt(0);
        for(int i=0; i < container.getChildCount();i++)
        {
            View child = container.getChildAt(i);

            float from = child.getX();
            float to = from + (float)child.getWidth();

            if(x >= from && x <= to) {

                if(selectedListener != null)
                    selectedListener.selected(child, i);

                break;
            }
        }
    }
}
