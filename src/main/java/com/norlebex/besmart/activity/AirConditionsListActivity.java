/*
 * Shows the current user's air conditioners in a swipeable list and sends every change to the list
 * through AirConditionsListPresenter, whose results come back through the AirConditionsListView
 * callbacks below. onResume shows the progress dialog and asks for the list. A successful load
 * dismisses the dialog, switches between the list and the empty-list tip, redraws the adapter and
 * schedules the next load 20 seconds later. Loads therefore repeat while allowRefreshData holds,
 * and they stop on onPause or after a failed load. Adding, renaming and removing a device each
 * show the dialog first and leave its dismissal to a later callback.
 */
package com.norlebex.besmart.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.norlebex.besmart.R;
import com.norlebex.besmart.presenter.AirConditionsListPresenter;
import com.norlebex.besmart.viewInterface.AirConditionsListView;
import com.norlebex.besmart.widget.AirConditionsAdapter;
import com.norlebex.besmart.widget.MyProgressDialog;
import com.norlebex.besmart.widget.MyUtils;
import com.norlebex.core.constant.ErrorEvents;
import com.norlebex.model.AirCondition;
import com.norlebex.model.User;

public class AirConditionsListActivity extends MyNavigationActivity implements AirConditionsListView {
    private TextView tipTv;
    private SwipeMenuListView lvAirConditions;
    private AirConditionsListPresenter airConditionsListPresenter;
    private AirConditionsAdapter airConditionsAdapter;

    private MyProgressDialog progressDialog;

    /**
     * Both the adapter and the click handlers read this user, so a list position points to the
     * same device in the adapter and in user.getAirConditions().
     */
    private User user;

    /**
     * Created on the main thread in onCreate, so refreshRunnable runs there; onPause removes any
     * run that is still pending.
     */
    private Handler refreshHandler;

    /**
     * Order matters: user must be set before initAirConditionsList builds the adapter over it, and
     * initWidget must find the list view before initWidgetFunction and initAirConditionsList use
     * it. The progress dialog is created here because onResume, which follows onCreate, shows it
     * at once.
     */
    @Override
        protected void onCreate(@Nullable Bundle savedInstanceState)
        {
            //Make the basic initialization
            super.onCreate(savedInstanceState);

            //Get the only user
            user = mainApplication.getCurrentUser();

            //Create a new AirConditionsListPresenter
            airConditionsListPresenter = new AirConditionsListPresenter(this);

            //Create a new Handler in order to read regularly data
            refreshHandler = new Handler();

            //Init the widgets
            initWidget();

            //Init the widget functions
            initWidgetFunction();

            //Init AirConditionsList
            initAirConditionsList();

            //Init a new progressDialog to show when executing asynchronous tasks
            progressDialog = new MyProgressDialog(this);
            //Set the message
            progressDialog.setMessage(getString(R.string.public_loading));
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_air_condition_list, menu);
            return true;
        }

    @Override
    protected void initToolbar () {
        // Only the add item of the toolbar menu acts: it opens the bind dialog, and every other
        // item falls through to the false return.
        super.initToolbar();
        myToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.muAdd) {
                    bindDevice();
                }
                return false;
            }
        });
    }

        /*
        Method for initializing the widgets
         */
        private void initWidget()
        {
            lvAirConditions = findViewById(R.id.listViewDevice);
            tipTv = findViewById(R.id.text);
            tipTv.setText("Please add device\nby pressing button +");
        }

        /**
         * Method for initializing widget function, set OnClickListener
         */
        private void initWidgetFunction() {

            SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    // Only rows of view type 0 get the two swipe buttons, and the order they are
                    // added in sets the index the click listener switches on: 0 edits the name and
                    // 1 removes the device.
                    if (menu.getViewType() == 0) {

                        // create "edit name" item
                        SwipeMenuItem editNameItem = new SwipeMenuItem(
                                getApplicationContext());
                        editNameItem.setBackground(R.color.ricloud_red);
                        // set item width
                        editNameItem.setWidth(MyUtils.dip2px(AirConditionsListActivity.this, 70.0F));
                        // set item icon
                        editNameItem.setIcon(R.drawable.edit);
                        // add to menu
                        menu.addMenuItem(editNameItem);

                        // create "delete" item
                        SwipeMenuItem deleteItem = new SwipeMenuItem(
                                getApplicationContext());
                        deleteItem.setBackground(R.color.ricloud_black);
                        // set item width
                        deleteItem.setWidth(MyUtils.dip2px(AirConditionsListActivity.this, 70.0F));
                        // set item icon
                        deleteItem.setIcon(R.drawable.delete);
                        // add to menu
                        menu.addMenuItem(deleteItem);

                    }
                }
            };
            // set creator
            lvAirConditions.setMenuCreator(creator);

            lvAirConditions.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    // index is the button's place in the swipe menu built above, so reordering the
                    // addMenuItem calls changes which action each button runs.
                    switch (index) {
                        case 0:
                            editName(position);
                            break;
                        case 1:
                            removeDevice(position);
                            break;
                    }
                    return false;
                }
            });

            lvAirConditions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the user's air-conditioner list directly, and the same
                    // index goes to AirConditionActivity as "airConditionIndex"; an offline device
                    // only produces a Snackbar.
                    if(user.getAirConditions().get(position).isOnline()) {
                        //Go to AirConditionActivity
                        Intent intent = new Intent();
                        intent.setClass(AirConditionsListActivity.this, AirConditionActivity.class);
                        intent.putExtra("airConditionIndex", position);
                        startActivity(intent);
                    } else {
                        Snackbar.make(llMain,
                                getString(R.string.add_device_not_online),
                                Snackbar.LENGTH_SHORT)
                                .show();
                    }
                }
            });
        }

        /*
        Method for initializing AirConditionsList
         */
        private void initAirConditionsList()
        {
            airConditionsAdapter = new AirConditionsAdapter(this, user);
            lvAirConditions.setAdapter(airConditionsAdapter);
        }

        /*
    Method for getting the result from AirConditionsListView
     */
    @Override
    public void onGetAirConditionsListSuccess(){
        progressDialog.dismiss();

        // With 0 devices the list is hidden and the tip is shown; with 1 or more it is the other
        // way round.
        int number = user.getAirConditions().size();
        lvAirConditions.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
        tipTv.setVisibility(number > 0 ? View.GONE : View.VISIBLE);

        airConditionsAdapter.notifyDataSetChanged();


        // Each successful load queues the next one, which keeps the polling cycle going; the
        // failure callback queues nothing.
        refresh();
    }

    /*
    Method for notifying when failure getting AirConditionsList
     */
    @Override
    public void onGetAirConditionsListFailed(int errorCode, boolean isAppErrorCode){
        progressDialog.dismiss();
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
    }

    /*
    Method for notifying success editing the air condition name
     */
    @Override
    public void onSetAirConditionNameSuccess(int position){
        progressDialog.dismiss();

        // The whole list is redrawn; the position argument is not used.
        airConditionsAdapter.notifyDataSetChanged();
    }

    /*
    Method for notifying failure editing the air condition name
     */
    @Override
    public void onSetAirConditionNameFailed(int errorCode, boolean isAppErrorCode){
        progressDialog.dismiss();
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
    }

    /*
    Method for notifying success removing an air condition from list
     */
    @Override
    public void onRemoveAirConditionSuccess(int position){
        progressDialog.dismiss();

        // The whole list is redrawn rather than the one removed row; position is not used.
        airConditionsAdapter.notifyDataSetChanged();
    }

    /*
    Method for notifying failure removing an air condition from list
     */
    @Override
    public void onRemoveAirConditionFailed(int errorCode, boolean isAppErrorCode){
        progressDialog.dismiss();
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onBindAirConditionSuccess() {
        // The progress dialog shown for the bind stays up until the reload's callback dismisses
        // it.
        airConditionsListPresenter.getAirConditions();

    }

    @Override
    public void onBindAirConditionFailed(int errorCode, boolean isAppErrorCode) {
        progressDialog.dismiss();
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();

    }

    private void refresh() {
        // allowRefreshData comes from the base class, and when it is false no next load is queued.
        // The delay is 20 * 1000 = 20000 ms.
        if (allowRefreshData) {
            Log.d("refresh", "airConditions");
            refreshHandler.postDelayed(refreshRunnable, 20 * 1000);
        }
    }

    /**
     * This load does not show the progress dialog, so a timed reload runs quietly; its success
     * callback calls refresh again.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            airConditionsListPresenter.getAirConditions();
        }
    };

    /*
    Method for binding aircondition
     */
    private void bindDevice()
    {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_bind_ac, null);
        final EditText etDeviceName = v.findViewById(R.id.etDeviceName),
                etDeviceId = v.findViewById(R.id.etDeviceID);
        // The typed name and id go to the presenter unchanged, empty fields included; both Cancel
        // and Confirm close the dialog.
        new AlertDialog.Builder(this, R.style.mAlertDialog)
                .setView(v)
                .setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(R.string.public_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.show();

                        airConditionsListPresenter.bindAirCondition(etDeviceName.getText().toString(), etDeviceId.getText().toString());
                    }
                })
                .show();
    }

    /*
    Method for removing device
     */
    private void removeDevice(final int position)
    {
        // Nothing is unbound until the user confirms; position is final so that the listener sends
        // the row that was swiped.
        new AlertDialog.Builder(this, R.style.mAlertDialog)
                .setMessage(R.string.dialog_confirm_remove_device)
                .setPositiveButton(R.string.public_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.show();
                        airConditionsListPresenter.unbindAirCondition(position);
                    }
                })
                .setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /*
    Method for editing the name
     */
    private void editName(final int position)
    {

        View v = LayoutInflater.from(this).inflate(R.layout.dialog_edit_name, null);
        final EditText etDeviceName = v.findViewById(R.id.etDeviceName);
        // Confirm sends the typed name for the swiped row's position; Cancel closes the dialog
        // without calling the presenter.
        new AlertDialog.Builder(this, R.style.mAlertDialog)
                .setView(v)
                .setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(R.string.public_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.show();
                        airConditionsListPresenter.setName(position, etDeviceName.getText().toString());
                    }
                })
                .show();
    }

    @Override
    protected int mainLayoutId(){ return R.layout.activity_air_conditions_list;}

    @Override
    protected void onResume() {
        super.onResume();

        // The list loads on every return to the screen, including the first one after onCreate;
        // its success path starts the 20-second cycle.
        progressDialog.show();
        airConditionsListPresenter.getAirConditions();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The reload already scheduled is dropped; onResume loads again.
        refreshHandler.removeCallbacks(refreshRunnable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with RESULT_OK is handled. The value is read from the "mac" extra,
        // and a value of any length other than 12 is ignored.
        if(requestCode == 0 && resultCode == RESULT_OK) {
            String mac = data.getStringExtra("mac");

            // A 12 character MAC: the id is the hex value after the first 4 characters
            if(mac.length() == 12) {
                // For example, "A1B20000012C" gives "0000012C", which parses to 300 and is
                // compared and bound as the string "300". A non-hex character makes Long.parseLong
                // throw.
                long id = Long.parseLong(mac.substring(4), 16);
                // A device already in the list is not bound a second time.
                boolean alreadyBound = false;
                for (AirCondition ac : user.getAirConditions()) {
                    // Ids are compared as decimal strings, so a stored id matches only if it is
                    // exactly the decimal form of the parsed value.
                    if (ac.getId().equals("" + id)) {
                        alreadyBound = true;
                        break;
                    }
                }
                if(!alreadyBound) {
                    progressDialog.show();
                    // The device is bound with an empty name; on success,
                    // onBindAirConditionSuccess reloads the list so the new row appears.
                    airConditionsListPresenter.bindAirCondition("", "" + id);
                }
            }
        }
    }
}
