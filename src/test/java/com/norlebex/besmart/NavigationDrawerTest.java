/*
 * Signs in with keep-signed-in, then works the navigation drawer as a finger would. Each entry
 * must start its own screen, with the right request code, and leave the drawer closed. The
 * sign-out entry must return to the login screen, finish the list and remove the saved
 * keepSignedIn and password values. A welcome screen started afterwards must then go to the login
 * screen instead of the unit list.
 */
package com.norlebex.besmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.norlebex.besmart.activity.AirConditionsListActivity;
import com.norlebex.besmart.activity.AppInfoActivity;
import com.norlebex.besmart.activity.BindAirConditionActivity;
import com.norlebex.besmart.activity.ConfigWiFiActivity;
import com.norlebex.besmart.activity.LoginActivity;
import com.norlebex.besmart.activity.ManualActivity;
import com.norlebex.besmart.activity.UserInfoActivity;
import com.norlebex.besmart.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;

/** The navigation drawer of a signed-in screen leads to each screen and signs out. */
public class NavigationDrawerTest extends AppTest {

    /** Opens the drawer and clicks the item with this title, as a user would. */
    static IntentForResult pick(Activity activity, String title) {
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        drawer.openDrawer(GravityCompat.START);
        // Idles the main looper so the drawer opens and lays out before the item is looked up and
        // measured.
        shadowOf(Looper.getMainLooper()).idle();
        TextView item = (TextView) withText(activity.findViewById(R.id.navigationView), title);
        // Under native graphics mode the line count comes from real text widths, so a title that
        // wraps in the drawer fails here.
        assertEquals(title + " fits on one line", 1, item.getLineCount());
        ((View) item.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the next started activity with its request code; a plain startActivity shows -1.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths, so a title too long for the drawer shows
    public void eachItemOpensItsScreenAndSignOutForgetsTheSignIn() {
        AirConditionsListActivity list = signIn("alice", "secret1", true);
        SharedPreferences saved = list.getSharedPreferences("user", Context.MODE_PRIVATE);
        assertTrue(saved.getBoolean("keepSignedIn", false));

        // Pairs of a drawer title resource and the activity its item must start, including the
        // list screen itself.
        Object[][] items = {
                {R.string.nav_air_conditions_list, AirConditionsListActivity.class},
                {R.string.nav_user_info, UserInfoActivity.class},
                {R.string.nav_config_wifi, ConfigWiFiActivity.class},
                {R.string.nav_bind_air_condition, BindAirConditionActivity.class},
                {R.string.nav_manual, ManualActivity.class},
                {R.string.nav_app_info, AppInfoActivity.class}};
        for (Object[] item : items) {
            IntentForResult started = pick(list, list.getString((Integer) item[0]));
            assertEquals(((Class<?>) item[1]).getName(), started.intent.getComponent().getClassName());
            // Only the Wi-Fi setup waits for a result, under request code 0.
            assertEquals(item[1] == ConfigWiFiActivity.class ? 0 : -1, started.requestCode);
            // Each pick must leave the drawer closed, so every pass of the loop starts from a
            // closed drawer.
            assertFalse(((DrawerLayout) list.findViewById(R.id.drawerLayout)).isDrawerOpen(GravityCompat.START));
        }

        Intent signIn = pick(list, list.getString(R.string.nav_logout)).intent;
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
        // Sign-out must finish the list activity as well as start the login screen, and it clears
        // both saved values.
        assertTrue(list.isFinishing());
        assertFalse(saved.contains("keepSignedIn"));
        assertFalse(saved.contains("password"));

        // A later start of the app asks for the sign-in again.
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        // Lets two seconds of main looper time pass for the welcome screen to move on. With
        // keepSignedIn gone it must choose the login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(welcome, LoginActivity.class);
    }
}
