/*
 * MyNavigationActivity implements it: success opens the list screen, failure shows a snackbar.
 */
package com.norlebex.besmart.viewInterface;

public interface MyNavigationView {
    void onBindAirConditionSuccess();
    void onBindAirConditionFailed(int errorCode, boolean isAppErrorCode);
}
