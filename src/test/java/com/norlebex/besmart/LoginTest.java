/*
 * Drives the sign-in screen under Robolectric. A right password opens that account's unit list. A
 * password with a space and a slash is accepted but not stored unless keep-signed-in was chosen. A
 * missing user name or a wrong password is refused and opens no next screen. The forgot-password
 * link hands a view intent to the browser.
 */
package com.norlebex.besmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.norlebex.api.ConstParameter;
import com.norlebex.besmart.activity.AirConditionsListActivity;
import com.norlebex.besmart.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The sign-in screen. */
public class LoginTest extends AppTest {

    @Test
    public void rightPasswordOpensTheAccountsUnitsAndKeepsSignedIn() {
        // The third argument asks to stay signed in. The "user" preferences must then hold
        // keepSignedIn true, and alice's units 1001 and 1002 are listed in that order.
        AirConditionsListActivity list = signIn("alice", "secret1", true);
        assertEquals("1001 1002", WelcomeTest.unitIds(list));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .getBoolean("keepSignedIn", false));
    }

    @Test
    public void passwordWithSpaceAndSlashSignsInAndIsNotSavedWithoutKeepSignedIn() {
        // The password holds a space and a slash. Signing in with it must still reach carol's only
        // unit, 1003.
        cloud.addAccount("carol", "my pass/1", "1003");
        AirConditionsListActivity list = signIn("carol", "my pass/1");
        assertEquals("1003", WelcomeTest.unitIds(list));
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .contains("password"));
    }

    @Test
    public void emptyUserNameAndWrongPasswordShowTheirMessages() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.etPassword, "secret1");
        login.findViewById(R.id.btLogin).performClick();
        waitFor(() -> "Please enter the user name".equals(snackbar(login)));

        // A refused sign-in must start no other activity.
        assertNull(shadowOf(refused("alice", "wrong99")).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordOpensTheBrowser() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tvForgetPassword).performClick();

        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The reset page sits under the app's base host, with language=en for the default English
        // locale.
        assertEquals(ConstParameter.BASE_HOST + "/forgetPwd_ricloud_ac/forget.php?language=en",
                intent.getDataString());
    }
}
