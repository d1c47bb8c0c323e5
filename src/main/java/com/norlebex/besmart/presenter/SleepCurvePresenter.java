/*
 * Sends a new or edited sleep curve for one air conditioner to the server and reports the result
 * to a SleepCurveView. Unlike SleepCurveListPresenter, neither call changes the cached
 * AirCondition. A caller that wants the list current has to reload it, for example through
 * SleepCurveListPresenter.getSleepCurve. The user id and token are fixed at construction.
 */
package com.norlebex.besmart.presenter;

import com.norlebex.api.ConstParameter;
import com.norlebex.besmart.MainApplication;
import com.norlebex.besmart.viewInterface.SleepCurveView;
import com.norlebex.core.biz.ActionCallBackListener;
import com.norlebex.core.biz.AirConditionAction;
import com.norlebex.core.biz.AirConditionActionImplement;
import com.norlebex.model.AirCondition;

public class SleepCurvePresenter {

    private SleepCurveView sleepCurveView;
    private AirConditionAction airConditionAction;
    private MainApplication context;
    private String userId;
    private String token;
    private AirCondition airCondition;

    public SleepCurvePresenter(SleepCurveView sleepCurveView, AirCondition airCondition) {
        this.sleepCurveView = sleepCurveView;
        airConditionAction = new AirConditionActionImplement();
        context = MainApplication.getInstance();
        token = ConstParameter.getToken();
        userId = context.getCurrentUser().getId();
        this.airCondition = airCondition;
    }

    public void addSleepCurve(int index, int repeatDays, boolean enable, String name, int sleepTime, int wakeupTime, float[] temps) {
        // Every value, including the temps array, goes to the service exactly as given, with no
        // local checks. Success, or the service's error code, is passed straight to the view.
        airConditionAction.addSleepCurves(userId, token, airCondition.getId(), index, repeatDays, enable, name, sleepTime, wakeupTime, temps, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String s) {
                sleepCurveView.onAddSleepCurveSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                sleepCurveView.onAddSleepCurveFailed(errorCode, isAppErrorCode);
            }
        });
    }

    public void updateSleepCurve(int index, int repeatDays, boolean enable, String name, int sleepTime, int wakeupTime, float[] temps) {
        // Takes the same fields as addSleepCurve, with index naming the curve to change. The
        // result goes to the update callbacks.
        airConditionAction.updateSleepCurves(userId, token, airCondition.getId(), index, repeatDays, enable, name, sleepTime, wakeupTime, temps, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String s) {
                sleepCurveView.onUpdateSleepCurveSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                sleepCurveView.onUpdateSleepCurveFailed(errorCode, isAppErrorCode);
            }
        });
    }

}
