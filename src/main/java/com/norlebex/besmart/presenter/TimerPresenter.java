/*
 * Adds and edits timers for one air conditioner on the server, and copies each accepted change
 * into the AirCondition's cached timer list before notifying a TimerView. The parameters are final
 * so the success callbacks can rebuild the timer from the values that were sent. The user id and
 * token are taken once at construction.
 */
package com.norlebex.besmart.presenter;

import com.norlebex.api.ConstParameter;
import com.norlebex.besmart.MainApplication;
import com.norlebex.besmart.viewInterface.TimerView;
import com.norlebex.core.biz.ActionCallBackListener;
import com.norlebex.core.biz.AirConditionAction;
import com.norlebex.core.biz.AirConditionActionImplement;
import com.norlebex.model.AirCondition;
import com.norlebex.model.Timer;

public class TimerPresenter {

    private TimerView timerView;
    private AirConditionAction airConditionAction;
    private MainApplication context;
    private String userId;
    private String token;
    private AirCondition airCondition;

    public TimerPresenter(TimerView timerView, AirCondition airCondition) {
        airConditionAction = new AirConditionActionImplement();
        this.timerView = timerView;
        context = MainApplication.getInstance();
        token = ConstParameter.getToken();
        userId = context.getCurrentUser().getId();
        this.airCondition = airCondition;
    }

    public void addTimer(final int index, final int repeatDays, final boolean enable, final int workMode, final String name, final int fanSpeed, final float temp, final int startTime) {
        airConditionAction.addTimer(userId, token, airCondition.getId(), index, repeatDays, enable, workMode, name, fanSpeed, temp, startTime, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String s) {
                // The Timer is built from the request values, not from the reply, and then
                // appended to the cache; the reply string is not read. Adding the same index twice
                // leaves two cached entries.
                Timer timer = new Timer();
                timer.setIndex(index);
                timer.setRepeatDays(repeatDays);
                timer.setEnable(enable);
                timer.setWorkMode(workMode);
                timer.setName(name);
                timer.setFanSpeed(fanSpeed);
                timer.setStartTime(startTime);
                timer.getTargetTemp().setTemperature(temp, true);
                airCondition.getTimers().add(timer);
                timerView.onAddTimerSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                // A failure leaves the cached list unchanged and passes the service's code to the
                // view.
                timerView.onAddTimerFailed(errorCode, isAppErrorCode);
            }
        });
    }

    public void updateTimer(final int index, final int repeatDays, final boolean enable, final int workMode, final String name, final int fanSpeed, final float temp, final int startTime) {
        airConditionAction.updateTimer(userId, token, airCondition.getId(), index, repeatDays, enable, workMode, name, fanSpeed, temp, startTime, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String s) {
                // The cached timer is looked up by index and updated in place. Its index stays the
                // same, and nothing changes locally if the request fails.
                Timer timer = airCondition.getTimer(index);
                timer.setRepeatDays(repeatDays);
                timer.setEnable(enable);
                timer.setWorkMode(workMode);
                timer.setName(name);
                timer.setFanSpeed(fanSpeed);
                timer.setStartTime(startTime);
                timer.getTargetTemp().setTemperature(temp, true);
                timerView.onUpdateTimerSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                timerView.onUpdateTimerFailed(errorCode, isAppErrorCode);
            }
        });
    }
}
