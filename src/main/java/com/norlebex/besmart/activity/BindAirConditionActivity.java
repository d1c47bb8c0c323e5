/*
 * Binds an air conditioner by the id typed into the field, then reloads the device list and leaves
 * this screen. The button shows the progress dialog and calls the presenter, and a successful bind
 * asks the presenter for the list. When that list arrives, the activity opens
 * AirConditionsListActivity if the user now has at least one device. It then saves a name under
 * "bottomActivity" in SharedPreferences, dismisses the dialog and finishes. Either failure
 * callback dismisses the dialog and shows the error as a Toast.
 */
package com.norlebex.besmart.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlebex.besmart.R;
import com.norlebex.besmart.presenter.BindAirConditionPresenter;
import com.norlebex.besmart.viewInterface.BindAirConditionView;
import com.norlebex.besmart.widget.MyProgressDialog;
import com.norlebex.core.constant.ErrorEvents;

public class BindAirConditionActivity extends MyNavigationActivity implements BindAirConditionView
    {
        //Initialize itself widgets
        private Button btAddAirCondition;
        private EditText etAirConditionId;
        private TextView tvAddAirConditionStatus;

        //Initialize mainLinearLayout
        private LinearLayout mainLinearLayout;

        //Initialize MyProgressDialog
        private MyProgressDialog progressDialog;

        //Initialize BindAirConditionPresenter
        private BindAirConditionPresenter bindAirConditionPresenter;

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            //Make the basic initialization
            super.onCreate(savedInstanceState);

            //Initialize BindAirConditionPresenter
            bindAirConditionPresenter = new BindAirConditionPresenter(this);

            //Initialize buttons and edittexts
            initWidget();
        }

        /*
        Method for initializing buttons and others
         */
        private void initWidget()
        {
            //Init LinearLayout
            mainLinearLayout = findViewById(R.id.mainLinearLayout);

            //Init buttons
            btAddAirCondition = findViewById(R.id.btAddGateway);

            //Init edittexts
            etAirConditionId = findViewById(R.id.etGatewayId);

            //Init tvAddAirConditionStatus
            tvAddAirConditionStatus = findViewById(R.id.tvAddGatewayStatus);

            //Init a new progressDialog to show when executing asynchronous tasks
            progressDialog = new MyProgressDialog(this);
            //Set the message
            progressDialog.setMessage(getString(R.string.public_loading));

            //Init the widget functions
            initWidgetFunction();
        }

        /**
         * Method for initializing widget function, set OnClickListener
         */
        private void initWidgetFunction()
        {
            //Init the onClick to btAddGateway
            btAddAirCondition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id text goes to the presenter exactly as typed; the dialog stays up
                    // until one of the callbacks below dismisses it.
                    progressDialog.show();
                    bindAirConditionPresenter.bindAirConditionWithUser(etAirConditionId.getText().toString());
                }
            });
        }

        /*
        Method for receiving the result from BindAirConditionPresenterView
         */
        @Override
        public void onBindAirConditionSuccess() {
            // The success toast shows before the list reload finishes; the dialog stays up until
            // the reload's callback dismisses it.
            bindAirConditionPresenter.getGatewayList();
            Toast.makeText(this, getString(R.string.add_device_successfully_added), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onBindAirConditionFailed(int errorCode, boolean isAppErrorCode) {
            // Any exception thrown by dismiss is swallowed, so the error Toast still shows.
            try {
                progressDialog.dismiss();
            }catch (Exception e){

            }
            Toast.makeText(this, ErrorEvents.getError(this, errorCode, isAppErrorCode), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onGetAirConditionListSuccess() {
            // Stays empty when no device was loaded, so an empty name is saved in that case.
            String bottomActivity = "";
            // At least 1 device opens the list screen, while 0 shows a Toast instead; both paths
            // then save the preference, dismiss the dialog and finish.
            if (mainApplication.getCurrentUser().getAirConditions().size() >= 1){
                Intent intent = new Intent();
                intent.setClass(this, AirConditionsListActivity.class);
                startActivity(intent);
                bottomActivity = AirConditionsListActivity.class.toString();
            }else {
                Toast.makeText(this, R.string.add_device_not_online, Toast.LENGTH_SHORT).show();
            }
            // Strip the "class " prefix of Class.toString()
            bottomActivity = bottomActivity.substring(bottomActivity.indexOf(" ") + 1);
            // For example, "class com.norlebex.besmart.activity.AirConditionsListActivity" becomes
            // the fully qualified name. For the empty string indexOf returns -1, so substring(0)
            // leaves it empty.
            Log.d("Bottom Activity Name", bottomActivity);
            SharedPreferences activitySharePre = getSharedPreferences("activityManagement", Context.MODE_PRIVATE);
            SharedPreferences.Editor activityEdit = activitySharePre.edit();
            activityEdit.putString("bottomActivity", bottomActivity);
            // commit writes the preference synchronously, before finish closes the activity.
            activityEdit.commit();
            progressDialog.dismiss();
            finish();
        }

        @Override
        public void onGetAirConditionListFailed(int errorCode, boolean isAppErrorCode) {
            // The bind itself has already succeeded at this point; only the list load failed, and
            // the screen stays open.
            progressDialog.dismiss();
            Toast.makeText(this, ErrorEvents.getError(this, errorCode, isAppErrorCode), Toast.LENGTH_SHORT).show();
        }

        @Override
        protected int mainLayoutId()
        {
            // This layout provides the btAddGateway, etGatewayId and tvAddGatewayStatus views that
            // back this screen's button, field and status text.
            return R.layout.activity_add_gateway;
        }
    }
