/*
 * Links a gateway to the signed-in user and refreshes that user's air-conditioner list from the
 * server, reporting each outcome to a BindAirConditionView. The constructor reads the current
 * user, user id and token once from MainApplication and ConstParameter. A user must therefore be
 * signed in when the presenter is built, and a token set later is not seen. Both requests are
 * asynchronous, and the view hears back only from the callbacks.
 */
package com.norlebex.besmart.presenter;

import com.norlebex.api.ConstParameter;
import com.norlebex.besmart.MainApplication;
import com.norlebex.besmart.viewInterface.BindAirConditionView;
import com.norlebex.core.biz.ActionCallBackListener;
import com.norlebex.core.biz.AirConditionAction;
import com.norlebex.core.biz.AirConditionActionImplement;
import com.norlebex.model.AirCondition;
import com.norlebex.model.User;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BindAirConditionPresenter {

    private BindAirConditionView bindAirConditionView;
    private AirConditionAction airConditionAction;
    private MainApplication context;
    private User user;
    private String userId;
    private String token;

    public BindAirConditionPresenter(BindAirConditionView bindAirConditionView) {
        this.bindAirConditionView = bindAirConditionView;
        airConditionAction = new AirConditionActionImplement();
        context = MainApplication.getInstance();
        user = context.getCurrentUser();
        userId = context.getCurrentUser().getId();
        token = ConstParameter.getToken();
    }

    public void bindAirConditionWithUser(String gatewayMacId) {
        // The id must parse as a decimal long. An all-zero value such as "0" or "000" is refused
        // locally with app error code 19 and no request is sent. Empty or non-numeric text throws
        // NumberFormatException to the caller.
        if (Long.parseLong(gatewayMacId) == 0) {
            bindAirConditionView.onBindAirConditionFailed(19, true);
        } else {
            airConditionAction.bindAirCondition(userId, token, "", gatewayMacId, new ActionCallBackListener<String>() {
                @Override
                public void onSuccess(String s) {
                    bindAirConditionView.onBindAirConditionSuccess();
                }

                @Override
                public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                    bindAirConditionView.onBindAirConditionFailed(errorCode, isAppErrorCode);
                }
            });
        }

    }

    public void getGatewayList() {
        // Merges the server list into the user's cached list instead of replacing it. A known id
        // has its online flag updated in place, an unknown id is appended as a new AirCondition,
        // and cached entries the server no longer returns are kept. "online" counts as true only
        // for the string "1". Any exception while parsing is reported as app error code 1, and
        // entries processed before the error stay applied.
        airConditionAction.getList(userId, token, new ActionCallBackListener<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                try {
                    List<AirCondition> airConditions = user.getAirConditions();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        AirCondition airCondition = user.getAirCondition(jsonObject.getString("id"));
                        if (airCondition != null) {
                            airCondition.setId(jsonObject.getString("id"));
                            airCondition.setOnline(jsonObject.getString("online").equals("1"));

                        } else {
                            airCondition = new AirCondition();
                            airCondition.setId(jsonObject.getString("id"));
                            airCondition.setOnline(jsonObject.getString("online").equals("1"));
                            airConditions.add(airCondition);
                        }
                    }
                    bindAirConditionView.onGetAirConditionListSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    bindAirConditionView.onGetAirConditionListFailed(1, true);
                }
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                bindAirConditionView.onGetAirConditionListFailed(errorCode, isAppErrorCode);
            }
        });
    }
}
