/*
 * Carries out each user operation by running the matching call on a shared UserApi on a background
 * thread and handing the resulting ApiResponse back to the listener on the main thread. Every
 * method builds a new AsyncTask. Its doInBackground makes the blocking API call. Its onPostExecute
 * turns success into onSuccess and failure into onFailed with the response's error code and
 * message. Tasks go to the thread pool executor, so several operations may run at once and their
 * callbacks may arrive in any order. A null listener or a null response means no callback at all.
 */
package com.norlebex.core.biz;

import android.os.AsyncTask;

import com.norlebex.api.ApiResponse;
import com.norlebex.api.UserApi;
import com.norlebex.api.UserApiImplement;

import org.json.JSONObject;

public class UserActionImplement implements UserAction {
    /**
     * Single API client used by every task this instance starts; because tasks run on pool
     * threads, overlapping operations call it from several threads at once.
     */
    private UserApi api = new UserApiImplement();

    @Override
    public void login(final String username, final String password, final ActionCallBackListener<JSONObject> listener) {
        // A fresh task is built per call because an AsyncTask instance can be executed only once;
        // executeOnExecutor with THREAD_POOL_EXECUTOR runs it in parallel with other tasks instead
        // of queuing it behind them.
        new AsyncTask<Void, Void, ApiResponse>() {
            @Override
            protected ApiResponse doInBackground(Void... params) {
                // Runs off the main thread, so the blocking network call cannot stall the UI; the
                // captured username and password are read here.
                return api.login(username, password);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                // Runs on the main thread after doInBackground returns. If the listener or the
                // response is null the result is dropped with no callback, so a caller waiting on
                // the listener to end a loading state never hears back.
                if (listener != null && response != null) {
                    // On success the message is cast to JSONObject, so the login response must
                    // carry a parsed object rather than text; on failure the same message is cast
                    // to String. Every onFailed call in this class passes false as the third
                    // argument.
                    if (response.isSuccess())
                        listener.onSuccess((JSONObject)response.getMessage());
                    else
                        listener.onFailed(response.getError_code(), (String)response.getMessage(), false);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * These parameters are not declared final but are captured by the anonymous task, so they must
     * stay effectively final; reassigning any of them in this method would stop it compiling.
     */
    @Override
    public void register(String username, String password, String fname, String lname, String email, String mobile_phone,
                         String country, String country_code, String province, String city, String address, String owmId,
                         String postcode, String language, String ac_brand, String ac_model, String ac_code, String ac_serial_number,
                         boolean process_personal_info, boolean push_msg_allow, boolean process_art9_personel_info,
                         final ActionCallBackListener<String> listener) {
        new AsyncTask<Void, Void, ApiResponse>() {
            @Override
            protected ApiResponse doInBackground(Void... params) {
                // Passes twenty-one values by position, most of them adjacent Strings, so a
                // swapped pair such as fname and lname would compile without complaint.
                return api.register(username, password, fname, lname, email, mobile_phone, country, country_code, province,
                        city, address, owmId, postcode, language, ac_brand, ac_model, ac_code, ac_serial_number,
                        process_personal_info, push_msg_allow, process_art9_personel_info);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if (listener != null && response != null) {
                    // Unlike login, a successful registration carries a String message.
                    if (response.isSuccess())
                        listener.onSuccess((String)response.getMessage());
                    else
                        listener.onFailed(response.getError_code(), (String)response.getMessage(), false);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Both the current and new password are forwarded unchanged; nothing in this method checks
     * them before the API call.
     */
    @Override
    public void changePassword(final String userId, final String token, final String currentPassword, final String newPassword,
                               final ActionCallBackListener<String> listener) {
        new AsyncTask<Void, Void, ApiResponse>() {
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.changePassword(userId, token, currentPassword, newPassword);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if (listener != null && response != null) {
                    if (response.isSuccess())
                        listener.onSuccess((String)response.getMessage());
                    else
                        listener.onFailed(response.getError_code(), (String)response.getMessage(), false);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same shape as changePassword: the current password plus the new value, with the outcome
     * reported as a String.
     */
    @Override
    public void changeEmail(final String userId, final String token, final String currentPassword, final String newEmail,
                            final ActionCallBackListener<String> listener) {
        new AsyncTask<Void, Void, ApiResponse>() {
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.changeEmail(userId, token, currentPassword, newEmail);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if (listener != null && response != null) {
                    if (response.isSuccess())
                        listener.onSuccess((String)response.getMessage());
                    else
                        listener.onFailed(response.getError_code(), (String)response.getMessage(), false);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The user id and token are captured by the task without being declared final, so they must
     * stay effectively final.
     */
    @Override
    public void getInfo(String userId, String token, final ActionCallBackListener<JSONObject> listener) {
        new AsyncTask<Void, Void, ApiResponse>() {
            @Override
            protected ApiResponse doInBackground(Void... params) {
                // The interface method is getInfo but the API method it forwards to is
                // getUserInfo.
                return api.getUserInfo(userId, token);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if (listener != null && response != null) {
                    // The profile reaches the listener as the response message cast to JSONObject;
                    // a failure message is cast to String instead.
                    if (response.isSuccess())
                        listener.onSuccess((JSONObject)response.getMessage());
                    else
                        listener.onFailed(response.getError_code(), (String)response.getMessage(), false);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sends country, country code, province, city, owmId and zip in one request rather than one
     * field at a time.
     */
    @Override
    public void setLocation(final String userId, final String token, final String country, final String country_code,
                     final String province, final String city, final String owmId, final String zip,
                     final ActionCallBackListener<String> listener) {
        new AsyncTask<Void, Void, ApiResponse>() {
            @Override
            protected ApiResponse doInBackground(Void... params) {
                // Argument order here matches the parameter order of this method, so a caller's
                // zip is the last value sent.
                return api.setLocation(userId, token, country, country_code, province, city, owmId, zip);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if (listener != null && response != null) {
                    if (response.isSuccess())
                        listener.onSuccess((String)response.getMessage());
                    else
                        listener.onFailed(response.getError_code(), (String)response.getMessage(), false);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * This and the setters after it up to setAcSerialNumber share one shape: one value sent, one
     * API call, one String result.
     */
    @Override
    public void setPhone(final String userId, final String token, final String phone, final ActionCallBackListener<String> listener) {
        new AsyncTask<Void, Void, ApiResponse>() {
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.setPhone(userId, token, phone);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                // Result handling is repeated in every method of this class, so a change to it
                // must be made in each copy.
                if (listener != null && response != null) {
                    if (response.isSuccess())
                        listener.onSuccess((String)response.getMessage());
                    else
                        listener.onFailed(response.getError_code(), (String)response.getMessage(), false);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Sends only the address field; other profile fields are untouched by this call.
     */
    @Override
    public void setAddress(final String userId, final String token, final String address, final ActionCallBackListener<String> listener) {
        new AsyncTask<Void, Void, ApiResponse>() {
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.setAddress(userId, token, address);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if (listener != null && response != null) {
                    if (response.isSuccess())
                        listener.onSuccess((String)response.getMessage());
                    else
                        listener.onFailed(response.getError_code(), (String)response.getMessage(), false);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Updates the city on its own, without the other location parts that setLocation sends.
     */
    @Override
    public void setCity(final String userId, final String token, final String city, final ActionCallBackListener<String> listener) {
        new AsyncTask<Void, Void, ApiResponse>() {
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.setCity(userId, token, city);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if (listener != null && response != null) {
                    if (response.isSuccess())
                        listener.onSuccess((String)response.getMessage());
                    else
                        listener.onFailed(response.getError_code(), (String)response.getMessage(), false);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Sends only the postcode, separate from the zip that setLocation sends together with the
     * other location fields.
     */
    @Override
    public void setPostcode(final String userId, final String token, final String postcode, final ActionCallBackListener<String> listener) {
        new AsyncTask<Void, Void, ApiResponse>() {
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.setPostcode(userId, token, postcode);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if (listener != null && response != null) {
                    if (response.isSuccess())
                        listener.onSuccess((String)response.getMessage());
                    else
                        listener.onFailed(response.getError_code(), (String)response.getMessage(), false);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * The four ac setters each send one equipment field and report the result as a String.
     */
    @Override
    public void setAcBrand(final String userId, final String token, final String acBrand, final ActionCallBackListener<String> listener) {
        new AsyncTask<Void, Void, ApiResponse>() {
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.setAcBrand(userId, token, acBrand);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if (listener != null && response != null) {
                    if (response.isSuccess())
                        listener.onSuccess((String)response.getMessage());
                    else
                        listener.onFailed(response.getError_code(), (String)response.getMessage(), false);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void setAcModel(final String userId, final String token, final String acModel, final ActionCallBackListener<String> listener) {
        new AsyncTask<Void, Void, ApiResponse>() {
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.setAcModel(userId, token, acModel);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if (listener != null && response != null) {
                    if (response.isSuccess())
                        listener.onSuccess((String)response.getMessage());
                    else
                        listener.onFailed(response.getError_code(), (String)response.getMessage(), false);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Sends only the ac code value, with the same callback handling as the other single-field
     * setters.
     */
    @Override
    public void setAcCode(final String userId, final String token, final String acCode, final ActionCallBackListener<String> listener) {
        new AsyncTask<Void, Void, ApiResponse>() {
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.setAcCode(userId, token, acCode);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if (listener != null && response != null) {
                    if (response.isSuccess())
                        listener.onSuccess((String)response.getMessage());
                    else
                        listener.onFailed(response.getError_code(), (String)response.getMessage(), false);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Sends only the serial number, independent of the brand, model and code setters.
     */
    @Override
    public void setAcSerialNumber(final String userId, final String token, final String acSerialNumber, final ActionCallBackListener<String> listener) {
        new AsyncTask<Void, Void, ApiResponse>() {
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.setAcSerialNumber(userId, token, acSerialNumber);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if (listener != null && response != null) {
                    if (response.isSuccess())
                        listener.onSuccess((String)response.getMessage());
                    else
                        listener.onFailed(response.getError_code(), (String)response.getMessage(), false);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * The user id and token are captured by the task without being declared final, so they must
     * stay effectively final.
     */
    @Override
    public void removeAccount(String userId, String token, final ActionCallBackListener<String> listener) {
        new AsyncTask<Void, Void, ApiResponse>() {
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return api.removeAccount(userId, token);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if (listener != null && response != null) {
                    // Success uses toString() instead of a cast, so whatever object the API
                    // returns reaches the listener as its text form, while the failure path still
                    // expects a String.
                    if (response.isSuccess())
                        listener.onSuccess(response.getMessage().toString());
                    else
                        listener.onFailed(response.getError_code(), (String)response.getMessage(), false);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
