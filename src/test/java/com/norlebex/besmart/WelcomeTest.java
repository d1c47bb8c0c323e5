/*
 * Tests the start screen's automatic sign-in from saved preferences. start writes what a kept
 * sign-in leaves and launches the screen; each test then waits for the screen to start its next
 * activity. The outcomes checked are the unit list with the account's units, a refusal that leads
 * to the sign-in screen, and a unit list that reflects removals made elsewhere. The last test
 * checks that nothing starts when the screen is left before its delay ends.
 */
package com.norlebex.besmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norlebex.api.AirConditionApiImplement;
import com.norlebex.api.ConstParameter;
import com.norlebex.besmart.activity.AirConditionsListActivity;
import com.norlebex.besmart.activity.LoginActivity;
import com.norlebex.besmart.activity.WelcomeActivity;
import com.norlebex.model.AirCondition;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The start screen signs in by itself with a saved "keep signed in" sign-in. */
public class WelcomeTest extends AppTest {

    @Test
    public void savedSignInOpensTheUnitList() {
        WelcomeActivity welcome = start("secret1");
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);

        // The list must hold exactly the account's two units, in this order.
        AirConditionsListActivity list = next(welcome, AirConditionsListActivity.class);
        assertEquals("1001 1002", unitIds(list));
    }

    @Test
    public void savedPasswordNowWrongShowsTheRefusalThenTheSignInScreen() {
        WelcomeActivity welcome = start("oldpass1");
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);

        // oldpass1 is not the account's password, so the refusal shows on the start screen before
        // it moves on to sign-in.
        assertEquals("Wrong user name or password", snackbar(welcome));
        next(welcome, LoginActivity.class);
    }

    @Test
    public void savedSignInDropsUnitsRemovedElsewhere() {
        // Signing in first supplies the user id and token the unbind calls need. The saved sign-in
        // then has to replace the stale unit list.
        signIn("alice", "secret1", true);
        for (String id : new String[] {"1001", "1002"}) {
            new AirConditionApiImplement().unBindAirCondition(MainApplication.getInstance().getCurrentUser().getId(),
                    ConstParameter.getToken(), id);
        }
        WelcomeActivity welcome = start("secret1");
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertTrue(MainApplication.getInstance().getCurrentUser().getAirConditions().isEmpty());
    }

    @Test
    public void leavingBeforeTheDelayOpensNothing() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The screen is torn down before any main-looper time passes. Since nothing may start in
        // the following 2 s, the delayed step has to be dropped when the screen goes away.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    /** Saves what a sign-in with "keep signed in" ticked leaves, then starts the app. */
    static WelcomeActivity start(String password) {
        // commit writes synchronously, so the preferences are in place before the activity reads
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putBoolean("keepSignedIn", true).putString("username", "alice")
                .putString("password", password).commit();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Advancing 2 s of main-looper time passes the start delay. The sign-in that begins then
        // can still finish later, which is why callers use waitFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return welcome;
    }

    /** The ids of the units the list shows, in order, separated by spaces. */
    static String unitIds(AirConditionsListActivity list) {
        ListAdapter adapter = ((ListView) list.findViewById(R.id.listViewDevice)).getAdapter();
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // There is no separator before the first id. For units 1001 and 1002 the result is
            // "1001 1002".
            ids.append(i == 0 ? "" : " ").append(((AirCondition) adapter.getItem(i)).getId());
        }
        return ids.toString();
    }
}
