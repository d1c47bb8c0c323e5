/*
 * Loads, deletes and enables the sleep curves of one air conditioner, and keeps that
 * AirCondition's cached sleep-curve list in step with the server while reporting to a
 * SleepCurveListView. The user id and token are read once at construction. Local state changes
 * only in success callbacks, so a failed request leaves the cache as it was.
 */
package com.norlebex.besmart.presenter;

import com.norlebex.api.ConstParameter;
import com.norlebex.besmart.MainApplication;
import com.norlebex.besmart.viewInterface.SleepCurveListView;
import com.norlebex.core.biz.ActionCallBackListener;
import com.norlebex.core.biz.AirConditionAction;
import com.norlebex.core.biz.AirConditionActionImplement;
import com.norlebex.model.AirCondition;
import com.norlebex.model.SleepCurve;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SleepCurveListPresenter {

    private SleepCurveListView sleepCurveListView;
    private AirConditionAction airConditionAction;
    private MainApplication context;
    private String userId;
    private String token;
    private AirCondition airCondition;

    public SleepCurveListPresenter(SleepCurveListView sleepCurveListView, AirCondition airCondition) {
        this.sleepCurveListView = sleepCurveListView;
        airConditionAction = new AirConditionActionImplement();
        context = MainApplication.getInstance();
        token = ConstParameter.getToken();
        userId = context.getCurrentUser().getId();
        this.airCondition = airCondition;
    }

    public void getSleepCurve() {
        airConditionAction.getSleepCurves(userId, token, airCondition.getId(), new ActionCallBackListener<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                try {
                    // The cached list is cleared first and then filled in place, so anything
                    // holding this list sees the new contents. If parsing fails partway, the list
                    // keeps only the curves added before the error.
                    List<SleepCurve> sleepCurves = airCondition.getSleepCurves();
                    sleepCurves.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        SleepCurve sleepCurve = new SleepCurve();
                        // enable is true only for the integer 1. days, sleep and wake are stored
                        // as the raw integers from the reply.
                        sleepCurve.setEnable(jsonObject.getInt("enable") == 1);
                        sleepCurve.setIndex(jsonObject.getInt("index"));
                        sleepCurve.setName(jsonObject.getString("name"));
                        sleepCurve.setRepeatDays(jsonObject.getInt("days"));
                        sleepCurve.setSleepTime(jsonObject.getInt("sleep"));
                        sleepCurve.setWakeupTime(jsonObject.getInt("wake"));
                        JSONArray temp = jsonObject.getJSONArray("temp");
                        // Each temperature is read as a string and then parsed, so both "22.5" and
                        // 22.5 in the JSON give 22.5f. The array length follows the reply.
                        float[] temperatures = new float[temp.length()];
                        for (int j = 0; j < temperatures.length; j++) {
                            temperatures[j] = Float.parseFloat(temp.getString(j));
                        }
                        sleepCurve.setTemperatures(temperatures);
                        sleepCurves.add(sleepCurve);
                    }
                    sleepCurveListView.onGetSleepCurvesSuccess();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSONException while parsing is reported as app error code 2.
                    sleepCurveListView.onGetSleepCurvesFailed(2, true);
                }

            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                sleepCurveListView.onGetSleepCurvesFailed(errorCode, isAppErrorCode);
            }
        });
    }

    public void deleteSleepCurve(final int index) {
        airConditionAction.deleteSleepCurves(userId, token, airCondition.getId(), index, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String s) {
                // The curve that getSleepCurve returns for this index is removed from the cache.
                // This keeps the list matching the server without another fetch.
                airCondition.getSleepCurves().remove(airCondition.getSleepCurve(index));
                sleepCurveListView.onDeleteSleepCurvesSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                sleepCurveListView.onDeleteSleepCurvesFailed(errorCode, isAppErrorCode);
            }
        });
    }

    public void enableSleepCurve(final int index, final boolean enable) {
        airConditionAction.enableSleepCurves(userId, token, airCondition.getId(), index, enable, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String s) {
                // The cached curve's enable flag changes only after the server accepts the
                // request, so the view never shows a state the server refused.
                airCondition.getSleepCurve(index).setEnable(enable);
                sleepCurveListView.onEnableSleepCurvesSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                sleepCurveListView.onEnableSleepCurvesFailed(errorCode, isAppErrorCode);
            }
        });
    }
}
