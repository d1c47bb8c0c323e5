/*
 * Binds an air conditioner to the signed-in user under a given name and MAC, and reports the
 * result to a MyNavigationView. The user id and token are read once in the constructor, so a
 * signed-in user must exist when it is built.
 */
package com.norlebex.besmart.presenter;

import com.norlebex.api.ConstParameter;
import com.norlebex.besmart.MainApplication;
import com.norlebex.besmart.viewInterface.MyNavigationView;
import com.norlebex.core.biz.ActionCallBackListener;
import com.norlebex.core.biz.AirConditionAction;
import com.norlebex.core.biz.AirConditionActionImplement;

public class MyNavigationPresenter {

    private MyNavigationView myNavigationView;
    private AirConditionAction airConditionAction;
    private MainApplication context;
    private String userId;
    private String token;

    public MyNavigationPresenter(MyNavigationView myNavigationView) {
        this.myNavigationView = myNavigationView;
        airConditionAction = new AirConditionActionImplement();
        context = MainApplication.getInstance();
        token = ConstParameter.getToken();
        userId = context.getCurrentUser().getId();
    }

    public void bindAirCondition(String name, String mac) {
        // Unlike BindAirConditionPresenter, this passes name and mac on without any local check.
        // Success, or the service's error code, goes straight to the view.
        airConditionAction.bindAirCondition(userId, token, name, mac, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String s) {
                myNavigationView.onBindAirConditionSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                myNavigationView.onBindAirConditionFailed(errorCode, isAppErrorCode);
            }
        });
    }
}
