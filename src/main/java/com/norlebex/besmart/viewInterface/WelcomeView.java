/*
 * Sign-in outcome pair, plus toLoginPage, which takes no arguments.
 */
package com.norlebex.besmart.viewInterface;

public interface WelcomeView {
    void onLoginSuccess();
    void onLoginFailed(int errorCode, boolean isAppErrorCode);
    void toLoginPage();
}
