/*
 * Exercises the info screen of unit 1001 against the test cloud. Each edit dialog is filled and
 * confirmed; the test then waits for the new text on screen and checks the server's stored field.
 * The phone's default time zone is replaced before each test and put back after, because the
 * time-zone sync sends the phone's offset. The second test shows the time-zone dialog fragment
 * directly instead of reaching it through its row.
 */
package com.norlebex.besmart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norlebex.besmart.activity.AirConditionInfoActivity;
import com.norlebex.besmart.fragment.TimeZoneFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

/** The info screen of a unit (1001): what it shows and every change it offers. */
public class UnitInfoTest extends AppTest {
    /**
     * Holds the default zone in force before the test, so restoreZone can put it back.
     * TimeZone.setDefault is JVM-wide and would otherwise carry into later tests.
     */
    private TimeZone phoneZone;

    @Before
    public void phoneInIndia() {
        phoneZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(phoneZone);
    }

    @Test
    public void showsServerInfoAndKeepsEveryChange() {
        AirConditionInfoActivity info = open();
        assertEquals("1.0.0", shown(info, R.id.tvVersion));
        // The server's zone starts at offset zero, shown as +00:00.
        assertEquals("+00:00", shown(info, R.id.tvTimeZone));
        assertEquals("80%", shown(info, R.id.tvWifiSignalStrength));

        info.findViewById(R.id.llName).performClick();
        confirm("Lounge");
        waitFor(() -> "Lounge".equals(shown(info, R.id.tvName)));
        assertEquals("Lounge", cloud.unit("1001").get("name").getAsString());

        // Sync with the phone's zone (+05:30), choosing automatic daylight saving.
        info.findViewById(R.id.llTimeZone).performClick();
        ((CheckBox) dialogView(CheckBox.class)).setChecked(true);
        press("OK");
        waitFor(() -> "+05:30".equals(shown(info, R.id.tvTimeZone)));
        // The offset is stored in seconds: +05:30 is 5 × 3600 + 30 × 60 = 19800. The ticked box
        // sends dst 1.
        assertEquals(19800, cloud.unit("1001").get("time_zone").getAsInt());
        assertEquals(1, cloud.unit("1001").get("dst").getAsInt());

        // A tap on the value itself opens the same dialog as one on the rest of its row.
        int[] rows = {R.id.tvACBrand, R.id.llAcModel, R.id.tvACCode, R.id.llAcSerialNumber};
        // Only brand is tapped on its value text, because rows[0] and fields[0] are the same view.
        // The other three are tapped on their row layouts.
        int[] fields = {R.id.tvACBrand, R.id.tvACModel, R.id.tvACCode, R.id.tvACSerialNumber};
        String[] keys = {"brand", "model", "code", "serial_number"};
        for (int i = 0; i < rows.length; i++) {
            // value and field are fresh locals so the waitFor lambda can capture them. On the
            // first pass, for example, value is brand-x1, and the server's brand field must become
            // the same.
            String value = keys[i] + "-x1";
            int field = fields[i];
            info.findViewById(rows[i]).performClick();
            confirm(value);
            waitFor(() -> value.equals(shown(info, field)));
            assertEquals(value, cloud.unit("1001").get(keys[i]).getAsString());
        }

        // Remove, confirmed twice: the unit is freed and the app restarts at its launcher.
        info.findViewById(R.id.tvRemove).performClick();
        // The first confirmation is found by its OK button text. After the server clears the
        // unit's owner, a support-library AlertDialog appears asking for the restart.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
        waitFor(() -> cloud.unit("1001").get("owner").isJsonNull());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        android.support.v7.app.AlertDialog restart =
                (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        restart.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the restart's activity start be recorded before it is compared with the
        // package's launcher intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.norlebex.besmart");
        assertEquals(launcher.getComponent(), shadowOf(info).getNextStartedActivity().getComponent());
        // The removed unit drops out of the signed-in user's list, leaving one of the two.
        assertEquals(1, MainApplication.getInstance().getCurrentUser().getAirConditions().size());
    }

    @Test
    public void timeZoneDialogSendsThePhonesZoneToTheInfoScreen() {
        // A zone west of Greenwich, so the offset is shown with its minus sign.
        TimeZone.setDefault(TimeZone.getTimeZone("America/St_Johns"));
        // This zone replaces the one set by phoneInIndia and is set before open; restoreZone still
        // brings back the original.
        AirConditionInfoActivity info = open();
        TimeZoneFragment fragment = new TimeZoneFragment();
        fragment.show(info.getFragmentManager(), "timeZone");
        // Idling runs the pending fragment transaction, so getDialog returns the dialog now shown.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        ((CheckBox) dialog.findViewById(R.id.cbAutoDaylight)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "-03:30".equals(shown(info, R.id.tvTimeZone)));
        // -03:30 in seconds is -(3 × 3600 + 30 × 60) = -12600.
        assertEquals(-12600, cloud.unit("1001").get("time_zone").getAsInt());
        assertEquals(1, cloud.unit("1001").get("dst").getAsInt());
    }

    /**
     * Signs in, then opens the info screen for unit index 0 directly. It waits until the id 1001
     * is shown, which means the first read has landed.
     */
    private AirConditionInfoActivity open() {
        signIn("alice", "secret1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AirConditionInfoActivity.class)
                .putExtra("airConditionIndex", 0);
        AirConditionInfoActivity info = Robolectric.buildActivity(AirConditionInfoActivity.class, intent)
                .setup().get();
        waitFor(() -> "1001".equals(shown(info, R.id.tvDeviceId)));
        return info;
    }

    /** Types the value into the field of the dialog shown last and presses its OK button. */
    private static void confirm(String value) {
        ((EditText) dialogView(EditText.class)).setText(value);
        press("OK");
    }

    private static String shown(AirConditionInfoActivity info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }
}
