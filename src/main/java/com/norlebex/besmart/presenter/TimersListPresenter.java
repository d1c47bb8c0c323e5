/*
 * Keeps the timer list of one AirCondition in step with the server and reports each outcome to a
 * TimersListView. The constructor takes the user id and token once, from the application singleton
 * and ConstParameter. Each request sends them, with the air conditioner id, to AirConditionAction.
 * Each success callback edits the AirCondition's timers in place before it notifies the view.
 * Failures pass the error code and app-error flag to the view as they arrive.
 */
package com.norlebex.besmart.presenter;

import com.norlebex.api.ConstParameter;
import com.norlebex.besmart.MainApplication;
import com.norlebex.besmart.viewInterface.TimersListView;
import com.norlebex.core.biz.ActionCallBackListener;
import com.norlebex.core.biz.AirConditionAction;
import com.norlebex.core.biz.AirConditionActionImplement;
import com.norlebex.model.AirCondition;
import com.norlebex.model.Timer;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimersListPresenter {

    private TimersListView timersListView;
    private AirConditionAction airConditionAction;
    /**
     * The air conditioner whose timers are shown; every success callback below writes into this
     * object rather than keeping its own list.
     */
    private AirCondition airCondition;
    private MainApplication context;
    /**
     * Read once in the constructor, so a user or token set later through ConstParameter.setToken
     * is not seen by this presenter.
     */
    private String userId;
    private String token;

    public TimersListPresenter(TimersListView timersListView, AirCondition airCondition) {
        this.timersListView = timersListView;

        airConditionAction = new AirConditionActionImplement();

        context = MainApplication.getInstance();
        token = ConstParameter.getToken();
        // Assumes the application already holds a current user, since its id is read directly
        // here.
        userId = context.getCurrentUser().getId();

        this.airCondition = airCondition;
    }

    /**
     * 获取一台空调的定时器列表
     */
    public void getTimers() {
        airConditionAction.getTimers(userId, token, airCondition.getId(), new ActionCallBackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // This is the list that new timers are appended to and stale ones are removed
                    // from during the merge below.
                    List<Timer> timerList = airCondition.getTimers();

                    JSONArray timerJsonArray = data.getJSONArray("timers");
                    for (int n = 0; n < timerJsonArray.length(); n ++) {
                        JSONObject timerJsonObject = timerJsonArray.getJSONObject(n);

                        // Server timers are matched to local ones by their index field: a match is
                        // updated in place, and an unmatched index gets a new Timer appended.
                        Timer timerObject = airCondition.getTimer(timerJsonObject.getInt("index"));
                        if (timerObject != null) {
                            timerObject.setEnable(timerJsonObject.getInt("enable") == 1);
                            timerObject.setFanSpeed(timerJsonObject.getInt("speed"));
                            timerObject.setName(timerJsonObject.getString("name"));
                            timerObject.setRepeatDays(timerJsonObject.getInt("days"));
                            timerObject.setStartTime(timerJsonObject.getInt("time"));
                            timerObject.setWorkMode(timerJsonObject.getInt("mode"));
                            // The server sends temperature in tenths, so a temp of 235 becomes
                            // 23.5f; the boolean is passed to setTemperature as given.
                            timerObject.getTargetTemp().setTemperature(timerJsonObject.getInt("temp") / 10f, true);
                        } else {
                            Timer tempTimer = new Timer();
                            tempTimer.setEnable(timerJsonObject.getInt("enable") == 1);
                            // Only a new timer needs its index set, because a matched one already
                            // carries it.
                            tempTimer.setIndex(timerJsonObject.getInt("index"));
                            tempTimer.setFanSpeed(timerJsonObject.getInt("speed"));
                            tempTimer.setName(timerJsonObject.getString("name"));
                            tempTimer.setRepeatDays(timerJsonObject.getInt("days"));
                            tempTimer.setStartTime(timerJsonObject.getInt("time"));
                            tempTimer.setWorkMode(timerJsonObject.getInt("mode"));
                            tempTimer.getTargetTemp().setTemperature(timerJsonObject.getInt("temp") / 10f, true);

                            timerList.add(tempTimer);
                        }
                    }
                    // Drop local timers the server no longer lists
                    for (Iterator<Timer> iterator = timerList.iterator(); iterator.hasNext(); ) {
                        Timer timer = iterator.next();
                        // n reaches the array length only when no server entry matched. For
                        // example, with server indexes [1, 3] and a local timer of index 2, the
                        // scan ends at n == 2 and the timer is dropped. An empty server array
                        // drops every local timer.
                        int n = 0;
                        for (; n < timerJsonArray.length(); n++) {
                            if (timerJsonArray.getJSONObject(n).getInt("index") == timer.getIndex()) {
                                break;
                            }
                        }
                        if (n == timerJsonArray.length()) {
                            // Removing through the iterator keeps the ongoing iteration valid,
                            // where a direct list.remove would break it.
                            iterator.remove();
                        }
                    }
                    timersListView.onGetTimersSuccess();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply is reported as app error code 2. Timers merged before the
                    // exception keep their changes.
                    timersListView.onGetTimersFailed(2, true);
                }
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                timersListView.onGetTimersFailed(errorCode, isAppErrorCode);
            }
        });
    }

    /**
     * 删除定时器
     */
    public void deleteTimer(final int index) {
        airConditionAction.deleteTimer(userId, token, airCondition.getId(), index, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                // The local entry is removed only after the server confirms, so a failed delete
                // leaves the list as it was.
                airCondition.getTimers().remove(airCondition.getTimer(index));
                timersListView.onDeleteTimerSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                timersListView.onDeleteTimerFailed(errorCode, isAppErrorCode);
            }
        });
    }

    /**
     * 激活或取消激活一个定时器
     * @param index 定时器编号
     * @param enable 是否激活
     */
    public void enableTimer(final int index, final boolean enable) {
        airConditionAction.enableTimer(userId, token, airCondition.getId(), index, enable, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                // The flag changes locally only on success, and a timer with this index is
                // expected to be present.
                airCondition.getTimer(index).setEnable(enable);
                timersListView.onEnableTimerSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                timersListView.onEnableTimerFailed(errorCode, isAppErrorCode);
            }
        });
    }
}
