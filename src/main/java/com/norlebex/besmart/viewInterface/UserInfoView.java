/*
 * Success/Failed pairs for getting user info, changing password and email, setting address,
 * postcode, city, phone, the four AC fields and location, and removing the account. The account
 * pair has no "on" prefix. The last two methods take values instead of reporting an outcome.
 */
package com.norlebex.besmart.viewInterface;

public interface UserInfoView {
    void onGetUserInfoSuccess();
    void onGetUserInfoFailed(int errorCode, boolean isAppErrorCode);
    void onChangePasswordSuccess();
    void onChangePasswordFailed(int errorCode, boolean isAppErrorCode);
    void onChangeEmailSuccess();
    void onChangeEmailFailed(int errorCode, boolean isAppErrorCode);
    void onSetAddressSuccess();
    void onSetAddressFailed(int errorCode, boolean isAppErrorCode);
    void onSetPostcodeSuccess();
    void onSetPostcodeFailed(int errorCode, boolean isAppErrorCode);
    void onSetCitySuccess();
    void onSetCityFailed(int errorCode, boolean isAppErrorCode);
    void onSetPhoneSuccess();
    void onSetPhoneFailed(int errorCode, boolean isAppErrorCode);
    void onSetAcBrandSuccess();
    void onSetAcBrandFailed(int errorCode, boolean isAppErrorCode);
    void onSetAcModelSuccess();
    void onSetAcModelFailed(int errorCode, boolean isAppErrorCode);
    void onSetAcCodeSuccess();
    void onSetAcCodeFailed(int errorCode, boolean isAppErrorCode);
    void onSetAcSerialNumberSuccess();
    void onSetAcSerialNumberFailed(int errorCode, boolean isAppErrorCode);
    void onSetLocationSuccess();
    void onSetLocationFailed(int errorCode, boolean isAppErrorCode);
    void removeAccountSuccess();
    void removeAccountFailed(int errorCode, boolean isAppErrorCode);
    /**
     * Gets the old and new password as separate strings.
     */
    void changePassword(String oldPassword, String newPassword);
    void setLocation(String country, String province, String city, String address, String postCode, String phone);
}
