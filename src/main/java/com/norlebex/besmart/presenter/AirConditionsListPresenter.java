/*
 * Backs the list of the current user's air conditioners. getAirConditions brings the user's cached
 * list in line with the server's list: units with known ids are updated in place, new ids are
 * appended, and ids the server no longer returns are removed. That list belongs to the current
 * user object, and AirConditionInfoPresenter also removes entries from it. Unbind and rename
 * address a unit by its position in the cached list. On success they change the list before
 * notifying AirConditionsListView, so view positions and list positions stay aligned.
 */
package com.norlebex.besmart.presenter;

import com.norlebex.api.ConstParameter;
import com.norlebex.besmart.MainApplication;
import com.norlebex.besmart.viewInterface.AirConditionsListView;
import com.norlebex.core.biz.ActionCallBackListener;
import com.norlebex.core.biz.AirConditionAction;
import com.norlebex.core.biz.AirConditionActionImplement;
import com.norlebex.model.AirCondition;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AirConditionsListPresenter {
    private AirConditionsListView airConditionsListView;
    private AirConditionAction airConditionAction;
    private MainApplication context;

    private String userId;
    /**
     * Like userId, read once at construction and reused by every request.
     */
    private String token;

    public AirConditionsListPresenter(AirConditionsListView airConditionsListView) {
        this.airConditionsListView = airConditionsListView;
        airConditionAction = new AirConditionActionImplement();
        context = MainApplication.getInstance();

        token = ConstParameter.getToken();
        userId = context.getCurrentUser().getId();
    }

    public void getAirConditions() {

        airConditionAction.getList(userId, token, new ActionCallBackListener<JSONArray>() {
            @Override
            public void onSuccess(JSONArray array) {
                try {
                    // This is the live list held by the current user, so the adds and removes
                    // below change the user's data directly.
                    List<AirCondition> airConditionList = context.getCurrentUser().getAirConditions();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject airConObject = array.getJSONObject(i);
                        String id = airConObject.getString("id");
                        // The id lookup decides between updating an existing object, which objects
                        // held elsewhere then see, and appending a new one. For example, a local
                        // list [A, B] and a server list [B, C] give [A, B, C] after this loop and
                        // [B, C] after the pruning loop.
                        AirCondition airCon = context.getCurrentUser().getAirCondition(id);
                        if (airCon != null) {
                            airCon.setId(airConObject.getString("id"));
                            // online is compared as a string, so only "1" counts as online.
                            airCon.setOnline(airConObject.getString("online").equals("1"));
                            airCon.setName(airConObject.getString("name"));
                        } else {
                            airCon = new AirCondition();
                            airCon.setId(airConObject.getString("id"));
                            airCon.setOnline(airConObject.getString("online").equals("1"));
                            airCon.setName(airConObject.getString("name"));
                            airConditionList.add(airCon);
                        }
                    }

                    // Drop local air conditions the server no longer lists
                    for (Iterator<AirCondition> iterator = airConditionList.iterator(); iterator.hasNext(); ) {
                        AirCondition airCon = iterator.next();
                        int i = 0;
                        for (; i < array.length(); i++) {
                            JSONObject airConObject = array.getJSONObject(i);
                            if (airConObject.getString("id").equals(airCon.getId())) {
                                break;
                            }
                        }
                        // No server item has the id, as with an empty reply.
                        if (i == array.length()) {
                            // Removing through the iterator avoids the
                            // ConcurrentModificationException that a direct list removal inside
                            // this loop can cause.
                            iterator.remove();
                        }

                    }

                    airConditionsListView.onGetAirConditionsListSuccess();
                } catch (JSONException e) {
                    // A JSON error reports the fixed app code 2. Changes made to the list before
                    // the error stay in place.
                    airConditionsListView.onGetAirConditionsListFailed(2, true);
                }
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                airConditionsListView.onGetAirConditionsListFailed(errorCode, isAppErrorCode);
            }
        });
    }

    /**
     * The cached list is not changed here. A later getAirConditions adds the unit once the server
     * lists it.
     */
    public void bindAirCondition(String name, final String deviceId) {
        airConditionAction.bindAirCondition(userId, token, name, deviceId, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                airConditionsListView.onBindAirConditionSuccess();
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                airConditionsListView.onBindAirConditionFailed(errorCode, isAppErrorCode);
            }
        });
    }

    /**
     * i must be a valid index into the cached list when this is called, or get(i) throws before
     * any request is sent. The callback removes by the same index, so it relies on position i
     * still holding that unit when the reply arrives.
     */
    public void unbindAirCondition(final int i) {
        airConditionAction.unbindAirCondition(userId, token,
                context.getCurrentUser().getAirConditions().get(i).getId(), new ActionCallBackListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        context.getCurrentUser().getAirConditions().remove(i);
                        airConditionsListView.onRemoveAirConditionSuccess(i);
                    }

                    @Override
                    public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                        airConditionsListView.onRemoveAirConditionFailed(errorCode, isAppErrorCode);
                    }
                });
    }

    public void setName(final int i, final String name) {

        airConditionAction.setName(userId, token, context.getCurrentUser().getAirConditions().get(i).getId(), name, new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                // Renames by index, like unbind. The name is stored locally only after the server
                // accepts it.
                context.getCurrentUser().getAirConditions().get(i).setName(name);
                airConditionsListView.onSetAirConditionNameSuccess(i);
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                airConditionsListView.onSetAirConditionNameFailed(errorCode, isAppErrorCode);
            }
        });
    }

}
