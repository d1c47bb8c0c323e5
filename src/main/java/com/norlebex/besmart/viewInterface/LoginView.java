/*
 * Getters read the form's username, password and keep-signed-in values, setters fill them, and a
 * pair reports the sign-in outcome.
 */
package com.norlebex.besmart.viewInterface;

public interface LoginView {
    String getUsername();
    String getPassword();
    boolean getKeepSignedIn();
    void setUsername(String username);
    void setPassword(String password);
    void setKeepSignedIn(boolean keepSignedIn);
    void onLoginSuccess();
    void onLoginFailed(int errorCode, boolean isAppErrorCode);
}
