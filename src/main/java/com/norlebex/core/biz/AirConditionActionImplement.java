/*
 * Passes each air-conditioner request of AirConditionAction to a background call on one
 * AirConditionApi, and hands the result back to the caller's listener. Each interface method
 * builds an anonymous AsyncTask. Its doInBackground forwards the arguments, in order, to the api
 * method of the same purpose. Its onPostExecute reads the ApiResponse and calls either onSuccess,
 * with the message cast to the listener's type, or onFailed, with the error code and message. The
 * only shared state is the api field, set once in the constructor. Methods return at once, and
 * results arrive only through the listener.
 */
package com.norlebex.core.biz;

import android.os.AsyncTask;

import com.norlebex.api.AirConditionApi;
import com.norlebex.api.AirConditionApiImplement;
import com.norlebex.api.ApiResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Apart from api, the class keeps no state. Each call captures its own arguments as final locals
 * in a new task, so overlapping calls never share or overwrite each other's inputs. An AsyncTask
 * instance can be started only once, so a new task is built on every call rather than kept in a
 * field.
 */
public class AirConditionActionImplement implements AirConditionAction{

    /**
     * One api instance serves every task this object starts. The tasks run one at a time, so
     * its methods are entered by one thread at a time.
     */
    private AirConditionApi api;

    /**
     * Builds the one api this object uses. A second AirConditionActionImplement gets its own api
     * object, but its tasks still queue on the same process-wide SERIAL_EXECUTOR, so requests from
     * both objects run one after another.
     */
    public AirConditionActionImplement() {
        // This field is assigned only here and never replaced, so every task started later reads
        // the same instance from its worker thread.
        api=new AirConditionApiImplement();
    }

    /**
     * Fetches the list for userid and delivers it as a JSONArray. The method returns before the
     * request is made, so the list is not ready when getList returns.
     */
    @Override
    public void getList(final String userid, final String token,final ActionCallBackListener<JSONArray> callback) {
        // SERIAL_EXECUTOR runs the tasks one after another, as plain execute() does on current
        // Android. Two calls made back to back, such as setOnOff and then setTargetTemp, reach the
        // API in the order they were made. Every method in this class starts its task this way.
        new AsyncTask<Void,Void,ApiResponse>(){
            // Runs on a worker thread, so whatever blocking work api.getList does stays off the
            // main thread.
            @Override
            protected ApiResponse doInBackground(Void... params) {
                // The ApiResponse returned here, which may be null, is exactly what onPostExecute
                // receives.
                return api.getList(userid,token);
            }

            // AsyncTask calls this on the main thread after doInBackground returns, so the
            // listener may update views directly.
            @Override
            protected void onPostExecute(ApiResponse response) {
                // The else below belongs to the inner if, because the outer if has no braces. With
                // no listener, the request is still sent and its result dropped. With a null
                // response, neither onSuccess nor onFailed runs, so the caller gets no signal at
                // all.
                if(callback!=null&&response!=null)
                    if(response.isSuccess()) {
                        // A successful list response must carry a JSONArray as its message. Any
                        // other non-null type makes this cast throw ClassCastException on the main
                        // thread.
                        callback.onSuccess((JSONArray)response.getMessage());
                    }else {
                        // On failure the message is cast to String, so an error message must be a
                        // String or null. The third argument is false on every onFailed call in
                        // this class.
                        callback.onFailed(response.getError_code(),(String)response.getMessage(),false);
                    }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Follows the same flow as getList for a single device, but the listener is typed JSONObject,
     * so a successful response must carry a JSONObject.
     */
    @Override
    public void getData(final String userid,final String token,final String deviceid,final ActionCallBackListener<JSONObject> callback) {
        new AsyncTask<Void,Void,ApiResponse>(){
            @Override
            protected ApiResponse doInBackground(Void... params) {
                // deviceid goes third, after userid and token, as in most methods here. The setAc
                // setters are the exception.
                return api.getData(userid,token,deviceid);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if(callback!=null&&response!=null)
                    if(response.isSuccess()) {
                        callback.onSuccess((JSONObject)response.getMessage());
                    }else {
                        callback.onFailed(response.getError_code(),(String)response.getMessage(),false);
                    }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * on is a boolean here and is forwarded as it is. setWorkMode, setFanSpeed and
     * setHealthEnable take an int, and the wind and follow-me setters take a String. The value type
     * follows AirConditionApi.
     */
    @Override
    public void setOnOff(final String userid,final String token,final String deviceid, final boolean on, final ActionCallBackListener<String> callback) {
        // The primitive on is copied into the anonymous task when setOnOff is called. A later
        // change to the caller's own variable does not alter what this task sends.
        new AsyncTask<Void,Void,ApiResponse>(){
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.setOnOff(userid , token , deviceid , on);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if(callback!=null&&response!=null)
                    if(response.isSuccess()) {
                        // On success the listener receives the message as a String, so a
                        // successful response whose message is not a String would fail at this
                        // cast.
                        callback.onSuccess((String)response.getMessage());
                    }else {
                        callback.onFailed(response.getError_code(),(String)response.getMessage(),false);
                    }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * temp is a String here, while addTimer and updateTimer take target_temp as a float. A caller
     * holding a number must turn it into text first; for example, String.valueOf(24.5f) gives
     * "24.5". No parsing or range check happens in this class.
     */
    @Override
    public void setTargetTemp(final String userid, final String token, final String deviceid, final String temp, final ActionCallBackListener<String> callback) {
        new AsyncTask<Void,Void,ApiResponse>(){
            @Override
            protected ApiResponse doInBackground(Void... params) {
                // temp is passed through unchanged, so an empty or null temp reaches the api as it
                // is.
                return api.setTargetTemp(userid,token,deviceid,temp);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if(callback!=null&&response!=null)
                    if(response.isSuccess()) {
                        callback.onSuccess((String)response.getMessage());
                    }else {
                        callback.onFailed(response.getError_code(),(String)response.getMessage(),false);
                    }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * workMode is an int forwarded unchanged. No range is enforced here.
     */
    @Override
    public void setWorkMode(final String userid,final String token,final String deviceid, final int workMode, final ActionCallBackListener<String> callback) {
        new AsyncTask<Void,Void,ApiResponse>(){
            @Override
            protected ApiResponse doInBackground(Void... params) {
                // If an earlier queued request blocks for a long time, this one waits behind it.
                // The task object is not kept anywhere, so the caller has no handle to cancel or
                // time out a queued mode change.
                return api.setWorkMode(userid,token,deviceid,workMode);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if(callback!=null&&response!=null)
                    if(response.isSuccess()) {
                        callback.onSuccess((String)response.getMessage());
                    }else {
                        callback.onFailed(response.getError_code(),(String)response.getMessage(),false);
                    }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Forwards fanSpeed as an int, like setWorkMode. A primitive cannot be null, so zero or a
     * negative speed is sent like any other value.
     */
    @Override
    public void setFanSpeed(final String userid,final String token,final String deviceid, final int fanSpeed, final ActionCallBackListener<String> callback) {
        new AsyncTask<Void,Void,ApiResponse>(){
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.setFanSpeed(userid,token,deviceid,fanSpeed);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if(callback!=null&&response!=null)
                    if(response.isSuccess()) {
                        callback.onSuccess((String)response.getMessage());
                    }else {
                        callback.onFailed(response.getError_code(),(String)response.getMessage(),false);
                    }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    @Override
    public void setHealthEnable(final String userid, final String token, final String deviceid, final int enable, final ActionCallBackListener<String> callback) {
        new AsyncTask<Void,Void,ApiResponse>(){
            @Override
            protected ApiResponse doInBackground(Void... params) {
                // For example, setHealthEnable(uid, tok, dev, 1, cb) makes the worker thread call
                // api.setHealthEnable(uid, tok, dev, 1). The ApiResponse that comes back alone
                // decides between onSuccess and onFailed.
                return api.setHealthEnable(userid,token,deviceid,enable);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if(callback!=null&&response!=null)
                    if(response.isSuccess()) {
                        callback.onSuccess((String)response.getMessage());
                    }else {
                        callback.onFailed(response.getError_code(),(String)response.getMessage(),false);
                    }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * switchState is a String for both wind directions, unlike the int values of setWorkMode and
     * setFanSpeed.
     */
    @Override
    public void setWindUpDown(final String userid, final String token, final String deviceid, final String switchState, final ActionCallBackListener<String> callback) {
        // Strings are immutable, so the switchState sent is exactly the value passed in, even
        // though the task runs later.
        new AsyncTask<Void,Void,ApiResponse>(){
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.setWindUpDown(userid,token,deviceid,switchState);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if(callback!=null&&response!=null)
                    if(response.isSuccess()) {
                        callback.onSuccess((String)response.getMessage());
                    }else {
                        callback.onFailed(response.getError_code(),(String)response.getMessage(),false);
                    }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Has the same shape as setWindUpDown and differs only in the api method it calls. Each method
     * in this class has its own copy of the response handling, so a change to that handling has to
     * be repeated in every one of them.
     */
    @Override
    public void setWindLeftRight(final String userid, final String token, final String deviceid, final String switchState, final ActionCallBackListener<String> callback) {
        new AsyncTask<Void,Void,ApiResponse>(){
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.setWindLeftRight(userid,token,deviceid,switchState);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if(callback!=null&&response!=null)
                    if(response.isSuccess()) {
                        callback.onSuccess((String)response.getMessage());
                    }else {
                        callback.onFailed(response.getError_code(),(String)response.getMessage(),false);
                    }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * enable is a String here, unlike the int of setHealthEnable and the boolean of setEleLock,
     * and it is sent exactly as given.
     */
    @Override
    public void setFollowMe(final String userid, final String token, final String deviceid, final String enable, final ActionCallBackListener<String> callback) {
        new AsyncTask<Void,Void,ApiResponse>(){
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.setFollowMe(userid,token,deviceid,enable);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if(callback!=null&&response!=null)
                    if(response.isSuccess()) {
                        callback.onSuccess((String)response.getMessage());
                    }else {
                        callback.onFailed(response.getError_code(),(String)response.getMessage(),false);
                    }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Takes a boolean like setOnOff and forwards it unchanged.
     */
    @Override
    public void setEleLock(final String userid, final String token, final String deviceid, final boolean enable, final ActionCallBackListener<String> callback) {
        new AsyncTask<Void,Void,ApiResponse>(){
            @Override
            protected ApiResponse doInBackground(Void... params) {
                // A false enable is an ordinary value and is sent. Only the response, not the
                // argument, decides which listener method runs.
                return api.setEleLock(userid,token,deviceid,enable);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if(callback!=null&&response!=null)
                    if(response.isSuccess()) {
                        callback.onSuccess((String)response.getMessage());
                    }else {
                        callback.onFailed(response.getError_code(),(String)response.getMessage(),false);
                    }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Arguments run userid, token, name, deviceid, with name before deviceid both here and in the
     * api call. setName uses the reverse order, deviceid then name. Both are Strings, so swapping
     * them still compiles.
     */
    @Override
    public void bindAirCondition(final String userid, final String token,final String name, final String deviceid, final ActionCallBackListener<String> callback) {
        new AsyncTask<Void,Void,ApiResponse>(){
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.bindAirCondition(userid,token, name, deviceid);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if(callback!=null&&response!=null)
                    if(response.isSuccess()) {
                        callback.onSuccess((String)response.getMessage());
                    }else {
                        callback.onFailed(response.getError_code(),(String)response.getMessage(),false);
                    }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Delegates to api.unBindAirCondition, whose capital B differs from this method's name.
     * Searches for the api method need that spelling.
     */
    @Override
    public void unbindAirCondition(final String userid,final String token, final String deviceid, final ActionCallBackListener<String> callback) {
        new AsyncTask<Void,Void,ApiResponse>(){
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.unBindAirCondition(userid,token, deviceid);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if(callback!=null&&response!=null)
                    if(response.isSuccess()) {
                        callback.onSuccess((String)response.getMessage());
                    }else {
                        callback.onFailed(response.getError_code(),(String)response.getMessage(),false);
                    }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Delivers a JSONObject like getData and getTimers. The three differ only in the api method
     * they call and the arguments it receives.
     */
    @Override
    public void getInfo(final String userid, final String token, final String deviceid, final ActionCallBackListener<JSONObject> callback) {
        new AsyncTask<Void,Void,ApiResponse>(){
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.getInfo(userid,token,deviceid);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if(callback!=null&&response!=null)
                    if(response.isSuccess()) {
                        // For this request the api must return a JSONObject on success. A
                        // JSONArray message here would throw at the cast.
                        callback.onSuccess((JSONObject)response.getMessage());
                    }else {
                        callback.onFailed(response.getError_code(),(String)response.getMessage(),false);
                    }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Takes deviceid before name, the opposite of bindAirCondition's order.
     */
    @Override
    public void setName(final String userid,final String token, final String deviceid, final String name, final ActionCallBackListener<String> callback) {
        new AsyncTask<Void,Void,ApiResponse>(){
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.setName(userid,token,deviceid,name);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if(callback!=null&&response!=null)
                    if(response.isSuccess()) {
                        callback.onSuccess((String)response.getMessage());
                    }else {
                        callback.onFailed(response.getError_code(),(String)response.getMessage(),false);
                    }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * time_zone is an int and is_auto_dst a boolean, and both are forwarded with no range or unit
     * check here. For example, setTimeZone(uid, tok, dev, 8, true, cb) calls api.setTimeZone(uid,
     * tok, dev, 8, true).
     */
    @Override
    public void setTimeZone(final String userid,final String token, final String deviceid, final int time_zone, final boolean is_auto_dst, final ActionCallBackListener<String> callback) {
        new AsyncTask<Void,Void,ApiResponse>(){
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.setTimeZone(userid,token,deviceid,time_zone,is_auto_dst);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if(callback!=null&&response!=null)
                    if(response.isSuccess()) {
                        callback.onSuccess((String)response.getMessage());
                    }else {
                        callback.onFailed(response.getError_code(),(String)response.getMessage(),false);
                    }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Delivers the timers response as a JSONObject, while getSleepCurves delivers a JSONArray. The
     * api must return the matching type on success for the cast in onPostExecute to hold.
     */
    @Override
    public void getTimers(final String userid, final String token, final String deviceid, final ActionCallBackListener<JSONObject> callback) {
        new AsyncTask<Void,Void,ApiResponse>(){
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.getTimers(userid,token,deviceid);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if(callback!=null&&response!=null)
                    if(response.isSuccess()) {
                        callback.onSuccess((JSONObject)response.getMessage());
                    }else {
                        callback.onFailed(response.getError_code(),(String)response.getMessage(),false);
                    }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * This is the other read that yields a JSONArray besides getList. Its result arrives on the
     * main thread like every other method's.
     */
    @Override
    public void getSleepCurves(final String userid, final String token, final String deviceid, final ActionCallBackListener<JSONArray> callback) {
        new AsyncTask<Void,Void,ApiResponse>(){
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.getSleepCurves(userid,token,deviceid);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if(callback!=null&&response!=null)
                    if(response.isSuccess()) {
                        callback.onSuccess((JSONArray)response.getMessage());
                    }else {
                        callback.onFailed(response.getError_code(),(String)response.getMessage(),false);
                    }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Eleven values are forwarded by position. index, days, mode, speed and time are
     * all int, so a transposed pair still compiles and is sent unnoticed. updateTimer takes the
     * same list in the same order.
     */
    @Override
    public void addTimer(final String userid, final String token, final String deviceid,final int index,final int days, final boolean is_enable, final int mode, final String timer_name, final int speed, final float target_temp, final int time, final ActionCallBackListener<String> callback) {
        // target_temp is a float, so an int argument widens: passing 24 sends 24.0f. The other
        // numeric timer values stay int, and timer_name is the only String among the timer fields.
        new AsyncTask<Void,Void,ApiResponse>(){
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.addTimer(userid,token,deviceid,index,days,is_enable,mode,timer_name,speed,target_temp,time);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if(callback!=null&&response!=null)
                    if(response.isSuccess()) {
                        callback.onSuccess((String)response.getMessage());
                    }else {
                        callback.onFailed(response.getError_code(),(String)response.getMessage(),false);
                    }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Nothing here checks that a timer already exists at index. The value is sent, and any
     * rejection comes back through onFailed with the api's error code.
     */
    @Override
    public void updateTimer(final String userid, final String token, final String deviceid, final int index, final int days,final boolean is_enable,final int mode,final String timer_name, final int speed, final float target_temp, final int time, final ActionCallBackListener<String> callback) {
        new AsyncTask<Void,Void,ApiResponse>(){
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.updateTimer(userid,token,deviceid,index,days,is_enable,mode,timer_name,speed,target_temp,time);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if(callback!=null&&response!=null)
                    if(response.isSuccess()) {
                        callback.onSuccess((String)response.getMessage());
                    }else {
                        callback.onFailed(response.getError_code(),(String)response.getMessage(),false);
                    }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Beyond userid, token and deviceid, deleting needs only index. An index that no timer uses is
     * still sent, and the response decides which listener method runs.
     */
    @Override
    public void deleteTimer(final String userid, final String token, final String deviceid, final int index, final ActionCallBackListener<String> callback) {
        new AsyncTask<Void,Void,ApiResponse>(){
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.deleteTimer(userid,token,deviceid,index);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if(callback!=null&&response!=null)
                    if(response.isSuccess()) {
                        callback.onSuccess((String)response.getMessage());
                    }else {
                        callback.onFailed(response.getError_code(),(String)response.getMessage(),false);
                    }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Sends only index and is_enable, not the other timer fields that updateTimer requires, so the
     * enabled flag can change without resending the rest.
     */
    @Override
    public void enableTimer(final String userid, final String token, final String deviceid, final int index, final boolean is_enable, final ActionCallBackListener<String> callback) {
        new AsyncTask<Void,Void,ApiResponse>(){
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.enableTimer(userid,token,deviceid,index,is_enable);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if(callback!=null&&response!=null)
                    if(response.isSuccess()) {
                        callback.onSuccess((String)response.getMessage());
                    }else {
                        callback.onFailed(response.getError_code(),(String)response.getMessage(),false);
                    }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * sleep_segment is captured by reference, not copied, and the api reads it only when the task
     * runs. Any change the caller makes to the array before then is what gets sent. For example,
     * pass {20f, 22f} and then set element 0 to 25f right away, and the request may carry {25f,
     * 22f}.
     */
    @Override
    public void addSleepCurves(final String userid, final String token, final String deviceid, final int index, final int days, final boolean is_enable,final String sleep_name,final int sleep_time,final int wakeup_time, final float[] sleep_segment, final ActionCallBackListener<String> callback) {
        new AsyncTask<Void,Void,ApiResponse>(){
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.addSleepCurves(userid,token,deviceid,index,days,is_enable,sleep_name,sleep_time,wakeup_time,sleep_segment);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if(callback!=null&&response!=null)
                    if(response.isSuccess()) {
                        callback.onSuccess((String)response.getMessage());
                    }else {
                        callback.onFailed(response.getError_code(),(String)response.getMessage(),false);
                    }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Takes the same ten values in the same order as addSleepCurves. sleep_time and wakeup_time
     * are adjacent ints, so swapping them compiles and is forwarded as given.
     */
    @Override
    public void updateSleepCurves(final String userid, final String token, final String deviceid, final int index, final int days, final boolean is_enable,final String sleep_name,final int sleep_time,final int wakeup_time, final float[] sleep_segment, final ActionCallBackListener<String> callback) {
        new AsyncTask<Void,Void,ApiResponse>(){
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.updateSleepCurves(userid,token,deviceid,index,days,is_enable,sleep_name,sleep_time,wakeup_time,sleep_segment);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if(callback!=null&&response!=null)
                    if(response.isSuccess()) {
                        callback.onSuccess((String)response.getMessage());
                    }else {
                        callback.onFailed(response.getError_code(),(String)response.getMessage(),false);
                    }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Mirrors deleteTimer for sleep curves and identifies the entry only by index.
     */
    @Override
    public void deleteSleepCurves(final String userid, final String token, final String deviceid, final int index, final ActionCallBackListener<String> callback) {
        new AsyncTask<Void,Void,ApiResponse>(){
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.deleteSleepCurves(userid,token,deviceid,index);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if(callback!=null&&response!=null)
                    if(response.isSuccess()) {
                        callback.onSuccess((String)response.getMessage());
                    }else {
                        callback.onFailed(response.getError_code(),(String)response.getMessage(),false);
                    }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Mirrors enableTimer: only index and is_enable are sent, and the curve's other fields are
     * left out of this request.
     */
    @Override
    public void enableSleepCurves(final String userid, final String token, final String deviceid, final int index, final boolean is_enable, final ActionCallBackListener<String> callback) {
        new AsyncTask<Void,Void,ApiResponse>(){
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.enableSleepCurves(userid,token,deviceid,index,is_enable);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if(callback!=null&&response!=null)
                    if(response.isSuccess()) {
                        callback.onSuccess((String)response.getMessage());
                    }else {
                        callback.onFailed(response.getError_code(),(String)response.getMessage(),false);
                    }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Each of the setAc setters sends a single String in a separate request. Because the tasks run
     * one at a time, setting the brand and then the model reaches the API in that order.
     */
    @Override
    public void setAcBrand(final String userid, final String deviceid, final String token, final String acBrand, final ActionCallBackListener<String> callback) {
        // Parameters run userid, deviceid, token, unlike the userid, token, deviceid order of the
        // rest of the class, and the api call keeps that order. All three are Strings, so a caller
        // using the common order still compiles but sends the token where deviceid belongs.
        new AsyncTask<Void,Void,ApiResponse>(){
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.setAcBrand(userid,deviceid,token,acBrand);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if(callback!=null&&response!=null)
                    if(response.isSuccess()) {
                        callback.onSuccess((String)response.getMessage());
                    }else {
                        callback.onFailed(response.getError_code(),(String)response.getMessage(),false);
                    }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Uses the same userid, deviceid, token order as setAcBrand and sends acModel unchanged.
     */
    @Override
    public void setAcModel(final String userid, final String deviceid, final String token, final String acModel, final ActionCallBackListener<String> callback) {
        new AsyncTask<Void,Void,ApiResponse>(){
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.setAcModel(userid,deviceid,token,acModel);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if(callback!=null&&response!=null)
                    if(response.isSuccess()) {
                        callback.onSuccess((String)response.getMessage());
                    }else {
                        callback.onFailed(response.getError_code(),(String)response.getMessage(),false);
                    }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Uses the same argument order as the other setAc setters, and acCode is forwarded as the
     * caller passes it.
     */
    @Override
    public void setAcCode(final String userid, final String deviceid, final String token, final String acCode, final ActionCallBackListener<String> callback) {
        new AsyncTask<Void,Void,ApiResponse>(){
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.setAcCode(userid,deviceid,token,acCode);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if(callback!=null&&response!=null)
                    if(response.isSuccess()) {
                        callback.onSuccess((String)response.getMessage());
                    }else {
                        callback.onFailed(response.getError_code(),(String)response.getMessage(),false);
                    }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * This is the last of the setAc setters. It shares their argument order and their String
     * success message.
     */
    @Override
    public void setAcSerialNumber(final String userid, final String deviceid, final String token, final String acSerialNumber, final ActionCallBackListener<String> callback) {
        new AsyncTask<Void,Void,ApiResponse>(){
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.setAcSerialNumber(userid,deviceid,token,acSerialNumber);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if(callback!=null&&response!=null)
                    if(response.isSuccess()) {
                        callback.onSuccess((String)response.getMessage());
                    }else {
                        callback.onFailed(response.getError_code(),(String)response.getMessage(),false);
                    }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }
}
