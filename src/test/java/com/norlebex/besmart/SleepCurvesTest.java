/*
 * Exercises a unit's sleep curves, whose times are half-hour slots of the day (0 to 47) with a
 * temperature for each slot. Curves are seeded through the app's action layer and read back from
 * the cloud unit's sleep_curves array. The list screen is reached through the timers test's open
 * helper. There the tests check rows, the enable switch, recycled row binding, confirmed swipe
 * delete and the add button with its limit of ten. The curve screen tests set times, repeat days,
 * name, target temperature and two chart drags, then compare what was sent with what the screen
 * reloads. seedCurve needs a signed-in user, since it reads the current user and token.
 */
package com.norlebex.besmart;

import static com.norlebex.besmart.TimersTest.done;
import static com.norlebex.besmart.TimersTest.open;
import static com.norlebex.besmart.TimersTest.setTime;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norlebex.api.ConstParameter;
import com.norlebex.besmart.activity.AirConditionsListActivity;
import com.norlebex.besmart.activity.SleepCurveActivity;
import com.norlebex.besmart.activity.SleepCurveListActivity;
import com.norlebex.besmart.widget.ChartViewBackgroud;
import com.norlebex.core.biz.AirConditionActionImplement;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** A unit's sleep curves: the list (rows, enable switch, swipe delete, add) and the curve screen. */
public class SleepCurvesTest extends AppTest {

    @Test
    public void listsTogglesDeletesCurvesAndAddsInAFreeSlot() {
        AirConditionsListActivity units = signIn("alice", "secret1");
        // Slot 44 is 22:00 and slot 13 is 06:30 (13 × 30 min). Days 0b0100010 sets bits 1 and 5,
        // listed as Mon and Fri. Weekend runs from slot 47 (23:30) to slot 16 (08:00) with all
        // seven bits set, listed as Every day.
        seedCurve("1001", 0, "Nap", 44, 13, 0b0100010);
        seedCurve("1001", 2, "Weekend", 47, 16, 0b1111111);
        // Position 0 of the unit list is unit 1001.
        SleepCurveListActivity list = open(units, 0, R.id.llSleepCurve, SleepCurveListActivity.class).get();
        ListView rows = list.findViewById(R.id.lvSleepCurves);
        waitFor(() -> rows.getChildCount() == 2);

        View first = rows.getChildAt(0);
        assertEquals("Nap", text(first, R.id.tvCurveTitle));
        assertEquals("22:00 - 06:30", text(first, R.id.tvCurveTime));
        assertEquals(" Mon    Fri ", text(first, R.id.tvCurveRepeat));
        assertEquals("23:30 - 08:00", text(rows.getChildAt(1), R.id.tvCurveTime));
        assertEquals("Every day", text(rows.getChildAt(1), R.id.tvCurveRepeat));

        first.findViewById(R.id.swCurve).performClick(); // on as listed, so this turns it off
        waitFor(() -> curves("1001").get(0).getAsJsonObject().get("enable").getAsInt() == 0);
        // A recycling list binds a row of Nap to Weekend, which is on: Nap stays off.
        bindFirstRowToSecond(rows);
        assertEquals(0, curves("1001").get(0).getAsJsonObject().get("enable").getAsInt());

        // Takes the first menu item of the swiped second row, Weekend; the test then confirms it
        // as a delete.
        swipeMenuItem(rows, 1, 0).performClick();
        assertEquals(2, curves("1001").size()); // nothing is deleted before the user confirms
        press("OK");
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals(1, curves("1001").size());
        assertEquals("Nap", curves("1001").get(0).getAsJsonObject().get("name").getAsString());

        list.findViewById(R.id.llListBottom).performClick();
        SleepCurveActivity curve = next(list, SleepCurveActivity.class);
        assertTrue(curve.getIntent().getBooleanExtra("isAdd", false));
        // After the delete Nap holds slot 0, so the free slot handed to the new curve must lie
        // between 1 and 9.
        int slot = curve.getIntent().getIntExtra("curveIndex", -1);
        assertTrue(slot > 0 && slot < 10);
    }

    @Test
    public void addShowsTheTenCurvesNoticeWhenAllSlotsAreTaken() {
        AirConditionsListActivity units = signIn("alice", "secret1");
        // Ten curves fill slots 0 to 9. Curve i runs from slot 2i to slot 2i+4 with no repeat
        // days.
        for (int i = 0; i < 10; i++) {
            seedCurve("1001", i, "C" + i, 2 * i, 2 * i + 4, 0);
        }
        SleepCurveListActivity list = open(units, 0, R.id.llSleepCurve, SleepCurveListActivity.class).get();
        ListView rows = list.findViewById(R.id.lvSleepCurves);
        // getCount counts the adapter's rows, whether or not all ten are laid out as children.
        waitFor(() -> rows.getCount() == 10);

        list.findViewById(R.id.llListBottom).performClick();
        assertEquals("You just can add 10 sleep curves", ShadowToast.getTextOfLatestToast());
        // With ten curves the add button only shows a toast and starts nothing.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void newCurveIsSentAsEditedAndReadBackTheSame() {
        ActivityController<SleepCurveListActivity> controller = listWithNap();
        SleepCurveListActivity list = controller.get();
        list.findViewById(R.id.llListBottom).performClick();
        SleepCurveActivity curve = next(list, SleepCurveActivity.class);

        curve.findViewById(R.id.llTimerSetting).performClick();
        waitFor(() -> dialogView(TimePicker.class) != null);
        // The sleep and wake pickers are the second and fourth children of the dialog's picker
        // container; they are read back below as 22:00 to 06:30.
        ViewGroup pickers = (ViewGroup) dialogView(TimePicker.class).getParent();
        setTime((TimePicker) pickers.getChildAt(1), 22, 0);
        setTime((TimePicker) pickers.getChildAt(3), 6, 30);
        press("OK");
        curve.findViewById(R.id.llTimerRepeat).performClick();
        ViewGroup days = (ViewGroup) dialogView(CheckBox.class).getParent();
        // Leaves only day boxes 1 and 5 ticked, whatever their starting state. With bit i for box
        // i this gives 2 + 32 = 34.
        for (int i = 0; i < 7; i++) {
            CheckBox day = (CheckBox) days.getChildAt(i);
            if (day.isChecked() != (i == 1 || i == 5)) {
                day.performClick();
            }
        }
        press("OK");
        name(curve, "Deep");
        // Tapping 22.5 on the scroll picker must update the target temperature label.
        tapTemperature(curve.findViewById(R.id.scrollPicker), "22.5");
        assertEquals("22.5", text(curve.getWindow().getDecorView(), R.id.tvTargetTemp));
        ChartViewBackgroud chart = curve.findViewById(R.id.sleepCure);
        // Column 0 shows slot 44, the sleep slot; dragged far above the top, it takes the chart's
        // top value of 30. Column 6 shows slot (44 + 6) mod 48 = 2; dragged far below the bottom,
        // it takes 16.
        drag(chart, 0, 44, -1000);
        drag(chart, 6, 2, 10000);
        float[] edited = chart.getDatas();
        // Drawn at its real height, the chart is measured again as wide as its columns.
        PointF[] points = ReflectionHelpers.getField(chart, "pointFS");
        // The point stored at index lenght marks the right end that the chart width must exceed by
        // less than 100 pixels.
        float last = points[(int) ReflectionHelpers.getField(chart, "lenght")].x;
        assertTrue(chart.getWidth() > last && chart.getWidth() < last + 100);
        assertEquals(30f, edited[44], 0);
        assertEquals(16f, edited[2], 0);
        assertEquals(0f, edited[20], 0); // outside the sleep-to-wake range
        save(curve);
        waitFor(curve::isFinishing);

        JsonObject sent = curves("1001").get(1).getAsJsonObject();
        // The temp array is compared as text, since Arrays.toString without spaces has the JSON
        // array form. Removing it lets the rest be compared as one object.
        assertEquals(Arrays.toString(edited).replace(" ", ""), sent.remove("temp").toString());
        // Index 1 is the first free slot after Nap. Sleep 44 and wake 13 come from 22:00 and
        // 06:30, days 34 from Mon and Fri, and a new curve is enabled.
        assertEquals(JsonParser.parseString("{index:1,name:'Deep',sleep:44,wake:13,days:34,enable:1}"), sent);
        // Reads the stored curve again, with its temp, for the comparison after the re-save.
        sent = curves("1001").get(1).getAsJsonObject();

        // After the pause and resume, the list shows both curves.
        controller.pause().resume();
        ListView rows = list.findViewById(R.id.lvSleepCurves);
        waitFor(() -> rows.getChildCount() == 2);
        // Clicking the second row opens the curve screen on the saved curve.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        SleepCurveActivity again = next(list, SleepCurveActivity.class);
        View screen = again.getWindow().getDecorView();
        assertEquals("Deep", text(screen, R.id.tvTimerName));
        assertEquals("22:00 to 06:30", text(screen, R.id.tvTimerSetting));
        assertEquals(" Mon    Fri ", text(screen, R.id.tvTimerRepeat));
        assertArrayEquals(edited, ((ChartViewBackgroud) again.findViewById(R.id.sleepCure)).getDatas(), 0);
        // Saving an edit under its own name is allowed and sends the same curve back.
        save(again);
        waitFor(again::isFinishing);
        // Saving without changes must leave the stored curve equal to the first save, temp
        // included.
        assertEquals(sent, curves("1001").get(1));
    }

    @Test
    public void emptyOrTakenNameIsRefused() {
        SleepCurveListActivity list = listWithNap().get();
        list.findViewById(R.id.llListBottom).performClick();
        SleepCurveActivity curve = next(list, SleepCurveActivity.class);

        name(curve, "");
        save(curve);
        assertEquals("Name can not be empty.", ShadowToast.getTextOfLatestToast());
        // Names are compared without regard to case, so NAP clashes with Nap.
        name(curve, "NAP");
        save(curve);
        assertEquals("Name has been use.", ShadowToast.getTextOfLatestToast());
        assertFalse(curve.isFinishing());
        // Neither refused save adds a curve.
        assertEquals(1, curves("1001").size());
    }

    /** Adds a curve as the curve screen sends it, through the app's own action layer. */
    private static void seedCurve(String unit, int index, String name, int sleep, int wake, int days) {
        // 48 half-hour slots; slots outside the sleep-to-wake range keep 0.
        float[] temps = new float[48];
        // Walks from sleep to wake inclusive, wrapping past 47. For sleep 44 and wake 13 that is
        // 44..47, then 0..13: 18 slots. The loop stops at (wake + 1) mod 48, so if sleep equals
        // that value, as with sleep 0 and wake 47, it runs zero times.
        for (int i = sleep; i != (wake + 1) % 48; i = (i + 1) % 48) {
            // A repeating pattern from 20.0 to 23.5 by slot mod 8. For example, slot 44 gives 44
            // mod 8 = 4, which is 22.0.
            temps[i] = 20 + (i % 8) * 0.5f;
        }
        // A one-element array lets the callback set the flag that the wait polls.
        boolean[] done = {false};
        // The curve is sent enabled (true) with the signed-in user's id and token. The done
        // callback fails the test on any failure.
        new AirConditionActionImplement().addSleepCurves(MainApplication.getInstance().getCurrentUser().getId(),
                ConstParameter.getToken(), unit, index, days, true, name, sleep, wake, temps, done(done));
        waitFor(() -> done[0]);
    }

    private JsonArray curves(String unit) {
        // The curves as the cloud object stores them for this unit.
        return cloud.unit(unit).getAsJsonArray("sleep_curves");
    }

    /** The first unit's sleep curves list showing one curve, "Nap", in slot 0. */
    private static ActivityController<SleepCurveListActivity> listWithNap() {
        AirConditionsListActivity units = signIn("alice", "secret1");
        seedCurve("1001", 0, "Nap", 44, 13, 0b0100010);
        ActivityController<SleepCurveListActivity> controller =
                open(units, 0, R.id.llSleepCurve, SleepCurveListActivity.class);
        ListView rows = controller.get().findViewById(R.id.lvSleepCurves);
        // Waits until Nap's row is laid out before handing back the controller.
        waitFor(() -> rows.getChildCount() == 1);
        return controller;
    }

    private static void name(SleepCurveActivity curve, String name) {
        // Opens the name dialog, types into its edit field and confirms with OK.
        curve.findViewById(R.id.llTimerName).performClick();
        ((EditText) dialogView(EditText.class)).setText(name);
        press("OK");
    }

    /** Taps Save on the toolbar. */
    private static void save(SleepCurveActivity curve) {
        // The Save action is found on the toolbar by its text.
        withText(curve.findViewById(R.id.my_toolbar), "Save").performClick();
        waitFor(() -> true);
    }

    /**
     * Draws the chart as the screen does, then drags the point in this column (showing this
     * half-hour slot) past the chart's top or bottom edge, as a finger would.
     */
    private static void drag(ChartViewBackgroud chart, int column, int slot, float toY) {
        // Drawing fills pointFS, the chart's point positions, which the touch coordinates below
        // are taken from; a 1×1 bitmap is enough for the draw call.
        chart.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        PointF[] points = ReflectionHelpers.getField(chart, "pointFS");
        float x = points[column].x + 1;
        float y = points[slot].y;
        long t = SystemClock.uptimeMillis();
        // Down, move and up events 20 ms apart, with the move and the up at the target y, form one
        // drag.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, toY, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, toY, 0));
        waitFor(() -> true);
    }
}
