/*
 * Declares the asynchronous user-account operations the app calls: sign-in, registration,
 * credential changes, profile lookup, profile field updates and account removal. Each method
 * returns nothing and reports its outcome only through the supplied ActionCallBackListener, so
 * callers must act inside the callback rather than after the call returns. Login and register need
 * no user id or token, while every other operation takes both.
 */
package com.norlebex.core.biz;

import org.json.JSONObject;

public interface UserAction {
    /**
     * Success delivers a JSONObject rather than a String; login and getInfo are the only
     * operations typed this way.
     */
    void login(final String username, final String password,
               final ActionCallBackListener<JSONObject> listener);

    void register(String username, String password, String fname, String lname, String email, String mobile_phone, String country, String country_code,
                  String province, String city, String address, String owmId, String postcode, String language, String ac_brand, String ac_model, String ac_code,
                  String ac_serial_number, boolean process_personal_info, boolean push_msg_allow, boolean process_art9_personel_info, ActionCallBackListener<String> listener);

    void changePassword(final String userId, final String token, final String currentPassword, final String newPassword,
                        final ActionCallBackListener<String> listener);

    void changeEmail(final String userId, final String token, final String currentPassword, final String newEmail,
                     final ActionCallBackListener<String> listener);

    /**
     * Needs the user id and token; the profile arrives in the listener as a JSONObject.
     */
    void getInfo(String userId, String token, ActionCallBackListener<JSONObject> listener);

    /**
     * Sets the location fields together in one call, unlike the single-field setters declared
     * after it.
     */
    void setLocation(final String userId, final String token, final String country, final String country_code,
                     final String province, final String city, final String owmId, final String zip,
                     final ActionCallBackListener<String> listener);

    void setPhone(final String userId, final String token, final String phone, final ActionCallBackListener<String> listener);
    void setAddress(final String userId, final String token, final String address, final ActionCallBackListener<String> listener);
    void setCity(final String userId, final String token, final String city, final ActionCallBackListener<String> listener);
    void setPostcode(final String userId, final String token, final String postcode, final ActionCallBackListener<String> listener);
    void setAcBrand(final String userId, final String token, final String acBrand, final ActionCallBackListener<String> listener);
    void setAcModel(final String userId, final String token, final String acModel, final ActionCallBackListener<String> listener);
    void setAcCode(final String userId, final String token, final String acCode, final ActionCallBackListener<String> listener);
    void setAcSerialNumber(final String userId, final String token, final String acSerialNumber, final ActionCallBackListener<String> listener);
    /**
     * Takes only the user id and token, and its listener receives a String on success.
     */
    void removeAccount(String userId, String token, final ActionCallBackListener<String> listener);
}
