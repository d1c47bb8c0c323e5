/*
 * Exercises a unit's timers, each stored in the cloud unit's timers array. A stored timer holds an
 * index slot, a name, a start time in minutes after midnight, day bits, mode, fan speed,
 * temperature in tenths and an enable flag. Timers are seeded through the app's action layer. The
 * list screen is then checked for row text, the enable switch, recycled row binding, confirmed
 * swipe delete and the six-timer limit. The timer screen is checked for saving a full new timer
 * and for refusing empty or taken names and start times. The static open, setTime and done helpers
 * are also used by the sleep curve tests.
 */
package com.norlebex.besmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TimePicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.norlebex.api.ConstParameter;
import com.norlebex.besmart.activity.AirConditionActivity;
import com.norlebex.besmart.activity.AirConditionsListActivity;
import com.norlebex.besmart.activity.TimerActivity;
import com.norlebex.besmart.activity.TimersListActivity;
import com.norlebex.core.biz.ActionCallBackListener;
import com.norlebex.core.biz.AirConditionActionImplement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** A unit's timers: the list (rows, enable switch, swipe delete, add) and the timer screen. */
public class TimersTest extends AppTest {

    @Test
    public void listsTogglesDeletesAndAddsTimersOfTheSecondUnit() {
        AirConditionsListActivity units = signIn("alice", "secret1");
        // 7 × 60 + 5 = 425 minutes is 07:05. Days 0b0100010 lists as Mon and Fri; mode 1 shows as
        // Cool and fan 2 as Low.
        seedTimer("1002", 0, "Morning", 7 * 60 + 5, 0b0100010, 1, 2, 23.5f);
        // Night has no day bits, which the list shows as Once.
        seedTimer("1002", 3, "Night", 22 * 60 + 30, 0, 0, 0, 26f);
        // Position 1 opens the second unit, 1002, so unit 1001 must be left without timers.
        TimersListActivity list = open(units, 1, R.id.llTimer, TimersListActivity.class).get();
        ListView rows = list.findViewById(R.id.lvTimers);
        waitFor(() -> rows.getChildCount() == 2);

        View first = rows.getChildAt(0);
        assertEquals("Morning", text(first, R.id.tvTimerTitle));
        assertEquals("07:05 ON  |  Cool  |  Low  |  23.4°C", text(first, R.id.tvTimerContent));
        assertEquals(" Mon    Fri ", text(first, R.id.tvTimerRepeat));
        assertEquals("Once", text(rows.getChildAt(1), R.id.tvTimerRepeat));

        first.findViewById(R.id.swTimer).performClick(); // on as listed, so this turns it off
        waitFor(() -> timers("1002").get(0).getAsJsonObject().get("enable").getAsInt() == 0);
        // A recycling list binds a row of Morning to Night, which is on: Morning stays off.
        bindFirstRowToSecond(rows);
        assertEquals(0, timers("1002").get(0).getAsJsonObject().get("enable").getAsInt());

        // Takes the first menu item of the swiped second row, Night; the test then confirms it as
        // a delete.
        swipeMenuItem(rows, 1, 0).performClick();
        assertEquals(2, timers("1002").size()); // nothing is deleted before the user confirms
        press("OK");
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals(1, timers("1002").size());
        assertEquals("Morning", timers("1002").get(0).getAsJsonObject().get("name").getAsString());

        list.findViewById(R.id.btAddTimer).performClick();
        TimerActivity timer = next(list, TimerActivity.class);
        // Saving the untouched new timer is accepted and adds it to unit 1002 only.
        timer.findViewById(R.id.btSave).performClick();
        waitFor(timer::isFinishing);
        assertEquals(2, timers("1002").size());
        assertEquals(0, timers("1001").size());
    }

    @Test
    public void addShowsTheSixTimersNoticeWhenSixExist() {
        AirConditionsListActivity units = signIn("alice", "secret1");
        for (int i = 0; i < 6; i++) {
            // Six timers an hour apart, from 00:00 to 05:00, fill slots 0 to 5.
            seedTimer("1001", i, "T" + i, 60 * i, 0, 0, 0, 20f);
        }
        TimersListActivity list = open(units, 0, R.id.llTimer, TimersListActivity.class).get();
        ListView rows = list.findViewById(R.id.lvTimers);
        waitFor(() -> rows.getCount() == 6);

        list.findViewById(R.id.btAddTimer).performClick();
        // With six timers the add button shows a dialog with this notice and starts nothing.
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "You can set up to 6 timers"));
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void newTimerIsSentWithEveryFieldAndListedAfterwards() {
        ActivityController<TimersListActivity> controller = listWithMorning();
        TimersListActivity list = controller.get();
        list.findViewById(R.id.btAddTimer).performClick();
        TimerActivity timer = next(list, TimerActivity.class);
        View screen = timer.getWindow().getDecorView();

        name(timer, "Evening");
        // 21:40 is 21 × 60 + 40 = 1300 minutes, the time sent below.
        time(timer, 21, 40);
        assertEquals("21:40", text(screen, R.id.tvTimerSetting));
        timer.findViewById(R.id.llTimerRepeat).performClick();
        ListView days = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Items 0 and 6 of the day list are Sunday and Saturday. As bits 0 and 6 they give 1 + 64
        // = 65.
        shadowOf(days).performItemClick(0);
        shadowOf(days).performItemClick(6);
        press("OK");
        assertEquals("Sun      Sat", text(screen, R.id.tvTimerRepeat));
        timer.findViewById(R.id.llMode).performClick();
        // Cool is sent as mode 1 and High as fan speed 0, as the JSON below shows.
        timer.findViewById(R.id.llModeCool).performClick();
        timer.findViewById(R.id.llFanSpeed).performClick();
        timer.findViewById(R.id.llFanSpeedHigh).performClick();
        assertEquals(R.drawable.mode_cool, UnitControlTest.iconOf(timer, R.id.ivMode));
        assertEquals(R.drawable.fan_speed_high, UnitControlTest.iconOf(timer, R.id.ivFanSpeed));
        timer.findViewById(R.id.rlTemperature).performClick();
        tapTemperature(timer.findViewById(R.id.scrollPicker), "24.0");
        assertEquals("24.0", text(screen, R.id.tvTargetTemp));
        // The switch starts on for a new timer, so one click sends enable 0.
        timer.findViewById(R.id.swTimer).performClick();
        timer.findViewById(R.id.btSave).performClick();
        waitFor(timer::isFinishing);
        // Index 1 is the first free one; 24.0 °C travels as tenths.
        assertEquals(JsonParser.parseString("{index:1,name:'Evening',time:1300,days:65,mode:1,speed:0,"
                + "temp:240,enable:0}"), timers("1001").get(1));

        // After the pause and resume, the list shows the new timer as its second row.
        controller.pause().resume();
        ListView rows = list.findViewById(R.id.lvTimers);
        waitFor(() -> rows.getChildCount() == 2);
        View row = rows.getChildAt(1);
        assertEquals("Evening", text(row, R.id.tvTimerTitle));
        assertEquals("21:40 ON  |  Cool  |  High  |  24.0°C", text(row, R.id.tvTimerContent));
        assertEquals("Sun      Sat", text(row, R.id.tvTimerRepeat));
        // The row's switch reflects the stored enable 0.
        assertFalse(((Switch) row.findViewById(R.id.swTimer)).isChecked());
    }

    @Test
    public void emptyOrTakenNameAndTakenTimeAreRefusedButAnEditMayKeepItsOwn() {
        TimersListActivity list = listWithMorning().get();
        list.findViewById(R.id.btAddTimer).performClick();
        TimerActivity timer = next(list, TimerActivity.class);
        name(timer, "");
        save(timer, "Please enter a timer name");
        name(timer, "Morning");
        save(timer, "A timer with this name already exists");
        name(timer, "Lunch");
        // Lunch at 07:05 clashes with Morning only in its start time.
        time(timer, 7, 5);
        save(timer, "A timer with this start time already exists");
        assertFalse(timer.isFinishing());
        assertEquals(1, timers("1001").size());

        ListView rows = list.findViewById(R.id.lvTimers);
        // Editing Morning keeps its own name, so only the time changes, to 8 × 60 + 15 = 495. All
        // other stored fields stay as they were, temperature 234 tenths included.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        TimerActivity edit = next(list, TimerActivity.class);
        time(edit, 8, 15);
        edit.findViewById(R.id.btSave).performClick();
        waitFor(edit::isFinishing);
        assertEquals(JsonParser.parseString("[{index:0,name:'Morning',time:495,days:0,mode:1,speed:2,"
                + "temp:234,enable:1}]"), timers("1001"));
    }

    private JsonArray timers(String unit) {
        return cloud.unit(unit).getAsJsonArray("timers");
    }

    /** Opens the unit at this place of the unit list, then the screen behind its entry view. */
    static <T extends Activity> ActivityController<T> open(AirConditionsListActivity units, int unit, int entry,
            Class<T> type) {
        // Rows of the unit list; the click passes the position as both position and id.
        ListView list = units.findViewById(R.id.listViewDevice);
        list.performItemClick(list.getChildAt(unit), unit, unit);
        // Clicking a unit opens the unit screen, whose entry view starts the target activity.
        AirConditionActivity screen = next(units, AirConditionActivity.class);
        screen.findViewById(entry).performClick();
        // The started intent is checked, then replayed with buildActivity so the caller holds an
        // ActivityController and can pause and resume the screen.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Adds a timer as the timer screen sends it, through the app's own action layer. */
    static void seedTimer(String unit, int index, String name, int time, int days, int mode, int fan, float temp) {
        boolean[] done = {false};
        // Seeded timers are enabled (true). The action layer takes mode before name, fan before
        // temp, and time last before the callback.
        new AirConditionActionImplement().addTimer(MainApplication.getInstance().getCurrentUser().getId(),
                ConstParameter.getToken(), unit, index, days, true, mode, name, fan, temp, time, done(done));
        waitFor(() -> done[0]);
    }

    static ActionCallBackListener<String> done(boolean[] done) {
        // Success sets the flag the caller waits on. A failure throws AssertionError with the
        // failure message, which fails the test.
        return new ActionCallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                done[0] = true;
            }

            @Override
            public void onFailed(int errorCode, String message, boolean isAppErrorCode) {
                throw new AssertionError(message);
            }
        };
    }

    /** The first unit's timers list showing one timer, "Morning" at 07:05, in slot 0. */
    private static ActivityController<TimersListActivity> listWithMorning() {
        AirConditionsListActivity units = signIn("alice", "secret1");
        // Slot 0 of unit 1001: 07:05, no repeat days, mode 1, fan 2, 23.5.
        seedTimer("1001", 0, "Morning", 7 * 60 + 5, 0, 1, 2, 23.5f);
        ActivityController<TimersListActivity> controller = open(units, 0, R.id.llTimer, TimersListActivity.class);
        ListView rows = controller.get().findViewById(R.id.lvTimers);
        // Waits until Morning's row is laid out before handing back the controller.
        waitFor(() -> rows.getChildCount() == 1);
        return controller;
    }

    private static void name(TimerActivity timer, String name) {
        // Opens the name dialog; its edit field takes the name and OK confirms it.
        timer.findViewById(R.id.llTimerName).performClick();
        ((EditText) dialogView(EditText.class)).setText(name);
        press("OK");
    }

    private static void time(TimerActivity timer, int hour, int minute) {
        timer.findViewById(R.id.llTimerSetting).performClick();
        // tpTimer is the time picker inside the time dialog.
        setTime(ShadowDialog.getLatestDialog().findViewById(R.id.tpTimer), hour, minute);
        press("OK");
    }

    static void setTime(TimePicker picker, int hour, int minute) {
        picker.setHour(hour);
        picker.setMinute(minute);
    }

    /** Saves, expects this refusal and lets its snackbar time out. */
    private static void save(TimerActivity timer, String refusal) {
        // The refusal appears as a snackbar. Idling five seconds lets it time out, and waiting for
        // null keeps a later save from matching this same snackbar.
        timer.findViewById(R.id.btSave).performClick();
        waitFor(() -> refusal.equals(snackbar(timer)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> snackbar(timer) == null);
    }
}
