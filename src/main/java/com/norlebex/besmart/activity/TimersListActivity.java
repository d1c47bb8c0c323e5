/*
 * Shows the timers of one of the current user's air conditioners and lets the user open, add or
 * delete them. onCreate picks the air conditioner by the "airConditionIndex" extra and hands that
 * same AirCondition object to both the presenter and the adapter. The click handlers also read
 * that object's timer list. Each onResume asks the presenter for the timers again. The presenter
 * answers through the TimersListView callbacks, each of which dismisses the shared progress dialog
 * and then either redraws the list or shows an error Snackbar.
 */
package com.norlebex.besmart.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.norlebex.besmart.R;
import com.norlebex.besmart.presenter.TimersListPresenter;
import com.norlebex.besmart.viewInterface.TimersListView;
import com.norlebex.besmart.widget.MyProgressDialog;
import com.norlebex.besmart.widget.MyUtils;
import com.norlebex.besmart.widget.TimersAdapter;
import com.norlebex.core.constant.ErrorEvents;
import com.norlebex.model.AirCondition;
import com.norlebex.model.User;

public class TimersListActivity extends MyNavigationActivity implements TimersListView {

    private User user;
    private TimersListPresenter timersListPresenter;
    private AirCondition airCondition;
    private SwipeMenuListView lvTimers;
    private TimersAdapter timersAdapter;
    private Button btAddTimer;
    /**
     * Kept so it can be forwarded to TimerActivity, which receives this index rather than the
     * AirCondition object itself.
     */
    private int airConditionIndex;
    private MyProgressDialog progressDialog; // Progress Dialog used in whole page

    /**
     *  Initialization
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = mainApplication.getCurrentUser();

        // Falls back to 0 when the extra is missing. The value must be a valid position in the
        // current user's air-condition list, or get() throws before any view is set up.
        airConditionIndex = getIntent().getIntExtra("airConditionIndex", 0);
        airCondition = mainApplication.getCurrentUser().getAirConditions().get(airConditionIndex);
        timersListPresenter = new TimersListPresenter(this, airCondition);

        // Views are looked up first because the listener and adapter setup that follows
        // dereferences lvTimers and btAddTimer.
        initWidget();
        initWidgetFunction();
        initTimersList();

        // Initialize progress dialog
        progressDialog = new MyProgressDialog(this);
        progressDialog.setMessage(getString(R.string.public_loading));
    }

    private void initWidget() {
        lvTimers = findViewById(R.id.lvTimers);
        btAddTimer = findViewById(R.id.btAddTimer);
    }

    private void initWidgetFunction() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {  //左滑的menu的布局
            @Override
            public void create(SwipeMenu menu) {
                int type = menu.getViewType();
                // Only rows of view type 0 get the delete item; a row of any other type gets an
                // empty swipe menu. The item's width is 70 dp converted to pixels for this
                // screen's density.
                if (type == 0) {
                    // create "delete" item
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            getApplicationContext());
                    // set item background
                    deleteItem.setBackground(R.color.ricloud_black);
                    // set item width
                    deleteItem.setWidth(MyUtils.dip2px(TimersListActivity.this, 70));
                    // set a icon
                    deleteItem.setIcon(R.drawable.delete);
                    // add to menu
                    menu.addMenuItem(deleteItem);
                }
            }
        };
        lvTimers.setMenuCreator(creator);

        lvTimers.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the single delete item added by the menu creator, so it is the only
                // case handled.
                switch (index) {
                    case 0:
                        deleteTimer(position);
                        break;
                }

                return false;
            }
        });

        lvTimers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(TimersListActivity.this, TimerActivity.class);
                // Sends the timer's own getIndex() value, not the list position, so the row at
                // position 2 may carry a timer whose index is 5. This relies on the rows following
                // the order of airCondition.getTimers().
                intent.putExtra("timerIndex", airCondition.getTimers().get(position).getIndex());
                intent.putExtra("airConditionIndex", airConditionIndex);
                startActivity(intent);
            }
        });

        btAddTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps an air conditioner at six timers. With 0 to 5 timers, TimerActivity opens
                // with no "timerIndex" extra, unlike the row-click path. With 6 or more, only an
                // alert is shown.
                if (airCondition.getTimers().size() < 6) {
                    Intent intent = new Intent();
                    intent.setClass(TimersListActivity.this, TimerActivity.class);
                    intent.putExtra("airConditionIndex", airConditionIndex);
                    startActivity(intent);
                } else {
                    new AlertDialog.Builder(TimersListActivity.this)
                            .setMessage(R.string.dialog_six_timers)
                            .setPositiveButton(R.string.public_confirm, null)
                            .show();
                }
            }
        });
    }

    private void initTimersList() {
        timersAdapter = new TimersAdapter(this, airCondition, timersListPresenter);
        lvTimers.setAdapter(timersAdapter);
    }

    private void deleteTimer(int position) {
        // The index is read when the swipe item is tapped and captured for the confirm handler.
        // The request targets this timer even if the list is redrawn while the dialog is open.
        final int index = airCondition.getTimers().get(position).getIndex();
        new AlertDialog.Builder(TimersListActivity.this, R.style.mAlertDialog)
                .setMessage(R.string.dialog_confirm_remove_timer)
                .setPositiveButton(R.string.public_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Shown before the request so onDeleteTimerSuccess or onDeleteTimerFailed
                        // has a visible dialog to dismiss.
                        progressDialog.show();
                        timersListPresenter.deleteTimer(index);
                    }
                })
                .setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    @Override
    public void onGetTimersSuccess() {
        progressDialog.dismiss();
        // No new data is passed here; the redraw uses whatever the adapter already references.
        timersAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetTimersFailed(int errorCode, boolean isAppErrorCode) {
        progressDialog.dismiss();
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteTimerSuccess() {
        progressDialog.dismiss();
        timersAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteTimerFailed(int errorCode, boolean isAppErrorCode) {
        progressDialog.dismiss();
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onEnableTimerSuccess() {
        // Only the dialog is dismissed on this path; the list is not redrawn.
        progressDialog.dismiss();
    }

    @Override
    public void onEnableTimerFailed(int errorCode, boolean isAppErrorCode) {
        progressDialog.dismiss();
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again after every return from TimerActivity, so added or
        // edited timers appear without using an activity result.
        timersListPresenter.getTimers();
    }

    @Override
    protected int mainLayoutId() {
        return R.layout.activity_timers_list;
    }
}
