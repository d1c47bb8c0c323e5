/*
 * RegisterActivity implements it. It stores the consent answers for the next registration and
 * ignores the two read calls.
 */
package com.norlebex.besmart.viewInterface;

public interface RegisterView {
    void onRegisterSuccess();
    void onRegisterFailed(int errorCode, boolean isAppErrorCode);
    void readAllowConditions(boolean processPersonalInfo, boolean pushMsgAllow, boolean processArt9PersonelInfo);
    void readPrivacy();
    void readTermsAndConditions();
}
