/*
 * Drives the control screen of a unit against the test cloud and checks both the values the server
 * stores and the icons the screen shows. open signs in, taps a row of the unit list and waits for
 * the first read. driveControls then taps every control through tap, which waits until the server
 * holds the expected code under its key. The first test also checks the periodic re-read on the
 * main looper, that pausing stops it and resuming restarts it, and the links to other screens. The
 * second test checks that the other kind of unit sends and reads back its own codes.
 */
package com.norlebex.besmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.norlebex.api.AirConditionApiImplement;
import com.norlebex.api.ConstParameter;
import com.norlebex.besmart.activity.AirConditionActivity;
import com.norlebex.besmart.activity.AirConditionInfoActivity;
import com.norlebex.besmart.activity.AirConditionsListActivity;
import com.norlebex.besmart.activity.SleepCurveListActivity;
import com.norlebex.besmart.activity.TimersListActivity;
import com.norlebex.model.AirCondition;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The control screen of a unit, for both kinds of unit. */
public class UnitControlTest extends AppTest {

    @Test
    public void firstKindShowsServerStateSendsEachControlAndRereads() {
        AirConditionActivity ac = open(0);
        // Starting state read from the server for unit 0: target 26.0, switched off (so the
        // central control block is GONE), smart mode and high fan speed.
        assertEquals("26.0", text(ac.getWindow().getDecorView(), R.id.tvTargetTemp));
        assertEquals(R.drawable.relay_off, iconOf(ac, R.id.ivOnOff));
        assertEquals(View.GONE, ac.findViewById(R.id.centor_layout).getVisibility());
        assertEquals(R.drawable.mode_smart, iconOf(ac, R.id.ivMode));
        assertEquals(R.drawable.fan_speed_high, iconOf(ac, R.id.ivFanSpeed));

        // Values of the first kind: heat 2, medium 1, on is 1, quiet is low speed 2.
        driveControls(ac, "1001", 2, 1, 1, 1, 2, 1);
        // For mode, only the heat tap was sent, so the mode icon must now show heat.
        assertEquals(R.drawable.mode_heat, iconOf(ac, R.id.ivMode));

        // Another phone sets fan mode: the 20 s re-read brings it, but the screen keeps the
        // local change for 10 s after the last tap.
        AirCondition unit = MainApplication.getInstance().getCurrentUser().getAirConditions().get(0);
        new AirConditionApiImplement().setWorkMode(MainApplication.getInstance().getCurrentUser().getId(),
                ConstParameter.getToken(), "1001", 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // The unit model picks up mode 3 from the re-read before the screen does, and at that
        // moment the icon must still show the local heat choice.
        waitFor(() -> unit.getWorkMode() == 3);
        assertEquals(R.drawable.mode_heat, iconOf(ac, R.id.ivMode));
        // Each time this condition is checked, the main looper advances by another 20 s. The wait
        // therefore steps through re-reads until the hold on the local change has lapsed and fan
        // mode shows.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            return iconOf(ac, R.id.ivMode) == R.drawable.mode_fan;
        });
        assertAllFunctionsActive(ac);

        // Left, the screen reads nothing more; coming back reads again.
        settle();
        // Paused first, then the server is set to mode 2 and 20 s pass. The unit model still
        // holding 3 shows that no read happened while paused.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(ac);
        new AirConditionApiImplement().setWorkMode(MainApplication.getInstance().getCurrentUser().getId(),
                ConstParameter.getToken(), "1001", 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        settle();
        assertEquals(3, unit.getWorkMode());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(ac);
        // Resuming alone triggers a read that brings mode 2.
        waitFor(() -> unit.getWorkMode() == 2);

        // The re-read health flag is on, so a tap sends off.
        assertTrue(unit.isHealthEnable());
        tap(ac, R.id.llDetecting, "1001", "health_enable", 0);

        // Each link must start its screen for unit index 0. assertOpened takes the started intent
        // off the queue, so each check sees only the click just before it.
        ac.findViewById(R.id.llTimer).performClick();
        assertOpened(ac, TimersListActivity.class);
        ac.findViewById(R.id.llSleepCurve).performClick();
        assertOpened(ac, SleepCurveListActivity.class);
        withText(ac.findViewById(R.id.my_toolbar), "Info").performClick();
        assertOpened(ac, AirConditionInfoActivity.class);
    }

    @Test
    public void secondKindSendsAndReadsItsOwnCodes() {
        AirConditionActivity ac = open(1);
        // Values of the second kind: heat 4, medium 2, up/down 12, left/right 7, quiet is low
        // speed 3, follow-me 2.
        driveControls(ac, "1002", 4, 2, 12, 7, 3, 2);

        // A new screen reads the codes back as this kind's states.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AirConditionActivity.class)
                .putExtra("airConditionIndex", 1);
        // A fresh screen for index 1 has no local changes, so everything it shows comes from
        // reading back the codes just sent. Heat code 4 shows as heat, quiet's low speed 3 shows
        // as low fan speed, and the target shows 22.5.
        AirConditionActivity again = Robolectric.buildActivity(AirConditionActivity.class, intent).setup().get();
        waitFor(() -> iconOf(again, R.id.ivMode) == R.drawable.mode_heat);
        assertEquals(R.drawable.relay_on, iconOf(again, R.id.ivOnOff));
        assertEquals(R.drawable.fan_speed_low, iconOf(again, R.id.ivFanSpeed));
        assertEquals("22.5", text(again.getWindow().getDecorView(), R.id.tvTargetTemp));
        assertAllFunctionsActive(again);
    }

    /**
     * Signs in, waits for both rows, and taps the row at position, using it as both position and
     * id. It returns the control screen that opens, once the screen's first read shows room
     * temperature 24.5.
     */
    private AirConditionActivity open(int position) {
        AirConditionsListActivity list = signIn("alice", "secret1");
        ListView lv = list.findViewById(R.id.listViewDevice);
        waitFor(() -> lv.getChildCount() == 2);
        lv.performItemClick(lv.getChildAt(position), position, position);
        AirConditionActivity ac = next(list, AirConditionActivity.class);
        waitFor(() -> "24.5".equals(text(ac.getWindow().getDecorView(), R.id.tvRoomTemp)));
        return ac;
    }

    /** Taps every control once and checks the value the server got for each. */
    private void driveControls(AirConditionActivity ac, String id, int heat, int medium, int upDown,
            int leftRight, int quiet, int followMe) {
        // Switching on comes first; the check then confirms the block that was hidden while the
        // unit was off turns visible.
        tap(ac, R.id.ivOnOff, id, "on_off", 1);
        waitFor(() -> iconOf(ac, R.id.ivOnOff) == R.drawable.relay_on);
        assertEquals(View.VISIBLE, ac.findViewById(R.id.centor_layout).getVisibility());
        // Mode and fan speed options are reached by opening their panels before tapping a value.
        ac.findViewById(R.id.llMode).performClick();
        tap(ac, R.id.llModeHeat, id, "work_mode", heat);
        ac.findViewById(R.id.llFanSpeed).performClick();
        tap(ac, R.id.llFanSpeedMed, id, "fan_speed", medium);
        assertEquals(R.drawable.fan_speed_med, iconOf(ac, R.id.ivFanSpeed));

        // Temperature is chosen on a picker rather than by tap, so the server value is checked as
        // the string 22.5 under target_room_temp.
        ac.findViewById(R.id.rlTemperature).performClick();
        tapTemperature(ac.findViewById(R.id.scrollPicker), "22.5");
        waitFor(() -> "22.5".equals(cloud.unit(id).get("target_room_temp").getAsString()));
        assertEquals("22.5", text(ac.getWindow().getDecorView(), R.id.tvTargetTemp));

        // Quiet writes the fan_speed key with this kind's low-speed code, not a key of its own.
        ac.findViewById(R.id.tvOtherFunctions).performClick();
        tap(ac, R.id.llWindUpDown, id, "wind_dir_up_down", upDown);
        tap(ac, R.id.llWindLeftRight, id, "wind_dir_left_right", leftRight);
        tap(ac, R.id.llQuiet, id, "fan_speed", quiet);
        tap(ac, R.id.llFollowMe, id, "follow_me", followMe);
        tap(ac, R.id.llLock, id, "electrical_lock", 1);
        // After one tap each, all five function cells must be highlighted. Health is tapped last,
        // so its value 1 is what the first test later finds on re-read.
        assertAllFunctionsActive(ac);
        tap(ac, R.id.llDetecting, id, "health_enable", 1);
    }

    /**
     * Clicks the view, then waits until the server's stored int for key on unit id equals
     * expected. A tap that sends nothing, or sends another code, never satisfies the wait.
     */
    private void tap(AirConditionActivity ac, int view, String id, String key, int expected) {
        ac.findViewById(view).performClick();
        waitFor(() -> cloud.unit(id).get(key).getAsInt() == expected);
    }

    /**
     * Takes the next activity started from the screen off the shadow's queue and checks its class.
     * It also checks that the intent carries airConditionIndex 0; -1 is the default, so a missing
     * extra fails.
     */
    private static void assertOpened(AirConditionActivity ac, Class<?> type) {
        Intent intent = shadowOf(ac).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("airConditionIndex", -1));
    }

    /**
     * Fails on the first of the five function cells whose background is not the active colour.
     */
    private static void assertAllFunctionsActive(AirConditionActivity ac) {
        for (int cell : new int[] {R.id.llWindUpDown, R.id.llWindLeftRight, R.id.llQuiet, R.id.llFollowMe,
                R.id.llLock}) {
            assertTrue(isActive(ac.findViewById(cell)));
        }
    }

    /**
     * Active means the background is a ColorDrawable in the ricloud_red colour. Any other drawable
     * type, or no background, counts as inactive.
     */
    private static boolean isActive(View cell) {
        Drawable background = cell.getBackground();
        return background instanceof ColorDrawable && ((ColorDrawable) background).getColor()
                == ContextCompat.getColor(cell.getContext(), R.color.ricloud_red);
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, via the Robolectric
     * shadow, or 0 when the view has no drawable, so comparing with an R.drawable id then fails.
     * It is package-visible so other tests can compare icons the same way.
     */
    static int iconOf(Activity ac, int id) {
        Drawable drawable = ((ImageView) ac.findViewById(id)).getDrawable();
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }
}
