/*
 * Shows the sleep curves of one of the current user's air conditioners in a swipeable list. From
 * the list the user can open a curve, add one in a free slot, or delete one after confirming. The
 * air conditioner is chosen by the "airConditionIndex" intent extra and handed to a presenter,
 * which reloads the curves on every resume and carries out deletes. Each presenter callback closes
 * the progress dialog and then either refreshes the adapter or shows an error snackbar. Adding and
 * editing both open SleepCurveActivity with a curve slot index and the same air conditioner index.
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
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.norlebex.besmart.R;
import com.norlebex.besmart.presenter.SleepCurveListPresenter;
import com.norlebex.besmart.viewInterface.SleepCurveListView;
import com.norlebex.besmart.widget.MyProgressDialog;
import com.norlebex.besmart.widget.MyUtils;
import com.norlebex.besmart.widget.SleepCurvesAdapter;
import com.norlebex.core.constant.ErrorEvents;
import com.norlebex.model.AirCondition;
import com.norlebex.model.SleepCurve;
import com.norlebex.model.User;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SleepCurveListActivity extends MyNavigationActivity implements SleepCurveListView {

    private User user;
    /**
     * Position of the air conditioner in the current user's list, read from the intent (0 when the
     * extra is absent) and passed on unchanged to SleepCurveActivity so it edits the same unit.
     */
    private int airConditionIndex;
    private AirCondition airCondition;

    private SleepCurveListPresenter sleepCurveListPresenter;

    private SwipeMenuListView lvCurves;
    private SleepCurvesAdapter curvesAdapter;

    private Button buttonAdd;
    private MyProgressDialog progressDialog;



    @Override
    protected int mainLayoutId() {
        return R.layout.activity_sleep_curve_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        user = mainApplication.getCurrentUser();
        airConditionIndex = getIntent().getIntExtra("airConditionIndex", 0);
        // The index must be valid for the user's air conditioner list, since the activity works on
        // this one object from here on.
        airCondition = mainApplication.getCurrentUser().getAirConditions().get(airConditionIndex);

        // Built before initCurvesList, because the adapter is given this presenter.
        sleepCurveListPresenter = new SleepCurveListPresenter(this, airCondition);

        initWidget();

        initWidgetFunction();

        initCurvesList();

        // Shown only when a delete is confirmed, but every presenter callback dismisses it,
        // including load results from onResume.
        progressDialog = new MyProgressDialog(this);
        progressDialog.setMessage(getString(R.string.public_loading));

    }

    private void initWidget(){
        lvCurves = findViewById(R.id.lvSleepCurves);
        buttonAdd = findViewById(R.id.llListBottom);
    }

    private void initWidgetFunction(){
        // swipe menu with a delete item
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Only rows of view type 0 get the delete item; rows of other view types open no
                // swipe actions.
                if (menu.getViewType() == 0) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            getApplicationContext());
                    deleteItem.setBackground(R.color.ricloud_black);
                    deleteItem.setWidth(MyUtils.dip2px(SleepCurveListActivity.this, 70));
                    deleteItem.setIcon(R.drawable.delete);
                    menu.addMenuItem(deleteItem);
                }
            }
        };

        lvCurves.setMenuCreator(creator);

        lvCurves.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Index 0 is the only menu item the creator adds, the delete item.
                if (index == 0)
                    deleteCurve(position);
                return false;
            }
        });

        lvCurves.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(SleepCurveListActivity.this, SleepCurveActivity.class);
                // Passes the curve's own slot index rather than the list position, so the detail
                // screen looks the curve up by slot.
                intent.putExtra("curveIndex", airCondition.getSleepCurves().get(position).getIndex());
                intent.putExtra("airConditionIndex", airConditionIndex);
                startActivity(intent);
            }
        });

        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result of -1 means all ten slots are taken, so no new curve can be added.
                int index = getUnuseIndex();
                if (index == -1){
                    Toast.makeText(SleepCurveListActivity.this, "You just can add 10 sleep curves", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(SleepCurveListActivity.this, SleepCurveActivity.class);
                    intent.putExtra("isAdd", true);
                    intent.putExtra("curveIndex", index);
                    intent.putExtra("airConditionIndex", airConditionIndex);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Picks a slot in 0..9 that no existing curve uses. Example: curves in slots 0, 1 and 3 leave
     * {2, 4..9}, and the method returns whichever of those the set's iterator yields first. Curve
     * indexes outside 0..9 never affect the result because of the contains check. When all ten
     * slots are used, the method returns -1.
     */
    private int getUnuseIndex(){
        List<SleepCurve> sleepCurves = airCondition.getSleepCurves();
        Set<Integer> indexSet = new HashSet<>();
        for (int i=0; i<10; i++)
            indexSet.add(i);
        int index;
        for (SleepCurve sleepCurve : sleepCurves){
            if (indexSet.contains(sleepCurve.getIndex()))
                indexSet.remove(sleepCurve.getIndex());
        }
        if (!indexSet.isEmpty()){
            index = indexSet.iterator().next();
        } else {
            index = -1;
        }
        return index;
    }

    private void initCurvesList(){
        // The adapter gets the same AirCondition and presenter that the activity uses.
        curvesAdapter = new SleepCurvesAdapter(this, airCondition, sleepCurveListPresenter);
        lvCurves.setAdapter(curvesAdapter);
    }

    private void deleteCurve(int position){
        // The slot index is read before the dialog opens, so the delete targets the swiped curve
        // even if the list refreshes while the dialog is up.
        final int index = airCondition.getSleepCurves().get(position).getIndex();
        new AlertDialog.Builder(SleepCurveListActivity.this, R.style.mAlertDialog)
                .setMessage(R.string.dialog_confirm_remove_timer)
                .setPositiveButton(R.string.public_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.show();
                        sleepCurveListPresenter.deleteSleepCurve(index);
                    }
                })
                .setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                    // Cancel does nothing beyond closing the dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    @Override
    public void onGetSleepCurvesSuccess() {
        progressDialog.dismiss();
        curvesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetSleepCurvesFailed(int errorCode, boolean isAppErrorCode) {
        progressDialog.dismiss();
        // ErrorEvents turns the code into text, using the flag to tell app-side codes apart from
        // the others.
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteSleepCurvesSuccess() {
        progressDialog.dismiss();
        curvesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteSleepCurvesFailed(int errorCode, boolean isAppErrorCode) {
        progressDialog.dismiss();
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onEnableSleepCurvesSuccess() {
        // Success only closes the dialog; the list is not refreshed here.
        progressDialog.dismiss();
    }

    @Override
    public void onEnableSleepCurvesFailed(int errorCode, boolean isAppErrorCode) {
        progressDialog.dismiss();
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so curves added or edited in SleepCurveActivity appear on
        // return.
        sleepCurveListPresenter.getSleepCurve();
    }
}
