// Stand-in written for this project for the SwipeMenuListView library (not that library's code).
package com.baoyz.swipemenulistview;

import android.content.Context;

public class SwipeMenuItem {
    private final Context mContext;
    private int mBackgroundColorRes;
    private int mWidth;
    private int mIconRes;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    /**
     * Takes a color resource id.
     */
    public void setBackground(int colorResId) {
        mBackgroundColorRes = colorResId;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setIcon(int drawableResId) {
        mIconRes = drawableResId;
    }

    int getBackgroundColorRes() {
        return mBackgroundColorRes;
    }

    int getWidth() {
        return mWidth;
    }

    int getIconRes() {
        return mIconRes;
    }
}
