// Stand-in written for this project for the SwipeMenuListView library (not that library's code).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows carry a menu from the SwipeMenuCreator. A left swipe on a row shows the
 * row's menu items at its right; a click on an item reports it and closes the menu. No animation.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /**
         * Returning false closes the menu.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mTouchPosition = INVALID_POSITION;
    private boolean mSwiping;
    private int mOpenPosition = INVALID_POSITION;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mOpenPosition = INVALID_POSITION;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isLeftSwipe(ev)) {
                    mSwiping = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mSwiping || isLeftSwipe(ev)) {
                    if (!mSwiping) {
                        mSwiping = true;
                        cancelSuper(ev);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mSwiping) {
                    mSwiping = false;
                    // Opens on any left swipe past the touch slop. The library opens the menu only
                    // after a fling or a drag past half the menu's width, and otherwise slides it
                    // shut again.
                    openMenu(mTouchPosition);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mSwiping = false;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mSwiping = false;
        mTouchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        // A touch anywhere but on the open menu closes it.
        MenuRow open = findRow(mOpenPosition);
        if (open != null && !(mTouchPosition == mOpenPosition && open.isOnMenu(ev.getX() - open.getLeft()))) {
            closeMenu();
        }
    }

    private boolean isLeftSwipe(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        return mTouchPosition != INVALID_POSITION && dx < -mTouchSlop && Math.abs(dx) > Math.abs(dy);
    }

    private void cancelSuper(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private MenuRow findRow(int position) {
        if (position == INVALID_POSITION) return null;
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof MenuRow ? (MenuRow) child : null;
    }

    private void openMenu(int position) {
        closeMenu();
        MenuRow row = findRow(position);
        if (row != null && row.hasItems()) {
            mOpenPosition = position;
            row.setMenuShown(true);
        }
    }

    private void closeMenu() {
        MenuRow row = findRow(mOpenPosition);
        if (row != null) {
            row.setMenuShown(false);
        }
        mOpenPosition = INVALID_POSITION;
    }

    /**
     * One row: the wrapped adapter's view with the menu items after it, hidden until opened.
     */
    private class MenuRow extends LinearLayout {
        private final int mPosition;
        private final SwipeMenu mMenu;
        private final LinearLayout mMenuView;

        MenuRow(Context context, View content, int position, SwipeMenu menu) {
            super(context);
            mPosition = position;
            mMenu = menu;
            setOrientation(HORIZONTAL);
            addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mMenuView = new LinearLayout(context);
            mMenuView.setOrientation(HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItems().get(i);
                ImageView itemView = new ImageView(context);
                if (item.getBackgroundColorRes() != 0) {
                    // The id is read as a color resource. The library's
                    // SwipeMenuItem.setBackground(int) loads the id as a drawable, so an id that
                    // is not a color resource throws here where the library accepts it.
                    itemView.setBackgroundColor(context.getResources().getColor(item.getBackgroundColorRes()));
                }
                if (item.getIconRes() != 0) {
                    itemView.setImageResource(item.getIconRes());
                }
                itemView.setScaleType(ImageView.ScaleType.CENTER);
                itemView.setClickable(true);
                // Keeps the row's own item clicks working (ListView skips rows with focusable children).
                itemView.setFocusable(false);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(index);
                    }
                });
                mMenuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(),
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            mMenuView.setVisibility(position == mOpenPosition ? VISIBLE : GONE);
            addView(mMenuView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        boolean hasItems() {
            return !mMenu.getMenuItems().isEmpty();
        }

        void setMenuShown(boolean shown) {
            mMenuView.setVisibility(shown ? VISIBLE : GONE);
        }

        boolean isOnMenu(float x) {
            return mMenuView.getVisibility() == VISIBLE && x >= mMenuView.getLeft();
        }

        private void onItemClick(int index) {
            boolean keepOpen = mOnMenuItemClickListener != null
                    && mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
            if (!keepOpen && mOpenPosition == mPosition) {
                closeMenu();
            }
        }
    }

    /**
     * Wraps the caller's adapter: same items and observers, each row a fresh MenuRow.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The wrapped adapter gets no recycled view, so each row is built fresh.
            View content = mAdapter.getView(position, null, parent);
            SwipeMenu menu = new SwipeMenu(mAdapter.getItemViewType(position));
            if (mMenuCreator != null) {
                mMenuCreator.create(menu);
            }
            return new MenuRow(getContext(), content, position, menu);
        }

        @Override
        public int getItemViewType(int position) {
            // Rows are never recycled.
            return ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
