/*
 * Checks the unit list screen against the test cloud, with changes made behind its back through
 * AirConditionApiImplement, as another phone would make them. The first test follows the 20 s
 * reload on the main looper: it picks up renames and removals, stops on pause, reloads on resume,
 * and reports a failed load. The second test adds, renames and removes units through the screen's
 * own dialogs and swipe menu, and checks each result on the server. rowText and assertRow read the
 * name, id and status icon of a list row.
 */
package com.norlebex.besmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.norlebex.api.AirConditionApiImplement;
import com.norlebex.api.ConstParameter;
import com.norlebex.besmart.activity.AirConditionActivity;
import com.norlebex.besmart.activity.AirConditionsListActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The unit list: what it shows, its reloading, and adding, renaming and removing units. */
public class UnitListTest extends AppTest {

    @Test
    public void listShowsUnitsReloadsWhileShownAndOpensOnlyOnlineUnits() {
        // A second account owning 1002, which the list shows as online, and 1003, shown offline.
        cloud.addAccount("bob", "secret2", "1002", "1003");
        AirConditionsListActivity list = signIn("bob", "secret2");
        ListView lv = list.findViewById(R.id.listViewDevice);
        waitFor(() -> lv.getChildCount() == 2);
        assertRow(lv, 0, "Unnamed device", "1002", R.drawable.online);
        assertRow(lv, 1, "Unnamed device", "1003", R.drawable.offline);

        // Another phone renames a unit: the list shows it after the next 20 s reload.
        rename("1002", "Kitchen");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        waitFor(() -> "Kitchen".equals(rowText(lv, 0, R.id.tvDeviceName)));

        // Left: the reload already scheduled is dropped; coming back loads again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
        // Duration.ZERO as the next scheduled task time means nothing is queued on the main
        // looper, so the pending reload was removed on pause.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        rename("1002", "Hall");
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        // The rename happened while paused, so only the resume's load can bring Hall into the
        // user's unit list.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the resume's load is back
        assertEquals("Hall", MainApplication.getInstance().getCurrentUser().getAirConditions().get(0).getName());

        // Tapping the offline row opens nothing and only shows the snackbar. The online row opens
        // the control screen, with its position as airConditionIndex.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        assertNull(shadowOf(list).getNextStartedActivity());
        waitFor(() -> snackbar(list) != null);
        assertEquals("The device is not online", snackbar(list));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(AirConditionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("airConditionIndex", -1));

        // Another phone removes both units: the next reload empties the list and shows the tip.
        for (String id : new String[] {"1002", "1003"}) {
            new AirConditionApiImplement().unBindAirCondition(MainApplication.getInstance().getCurrentUser().getId(),
                    ConstParameter.getToken(), id);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // An empty list hides the ListView and shows the text tip in its place.
        waitFor(() -> lv.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.findViewById(R.id.text).getVisibility());
        assertEquals("Please add device\nby pressing button +", text(list.findViewById(R.id.text), R.id.text));

        // Without the server a load fails: its message shows and the loading dialog closes.
        cloud.stop();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Network or server error, please try again", snackbar(list));
    }

    @Test
    public void addRenameAndRemoveAreKeptByTheServer() {
        AirConditionsListActivity list = signIn("alice", "secret1");
        ListView lv = list.findViewById(R.id.listViewDevice);
        waitFor(() -> lv.getChildCount() == 2);

        // An unknown id is refused; a free one is bound under the typed name and listed.
        addUnit(list, "Garage", "9999");
        waitFor(() -> snackbar(list) != null);
        assertEquals("Unknown air conditioner ID", snackbar(list));
        // 1003 has no owner, so binding succeeds. It becomes the third row, shown offline, and the
        // server records the signed-in account as owner and Garage as the name.
        addUnit(list, "Garage", "1003");
        waitFor(() -> lv.getChildCount() == 3);
        assertRow(lv, 2, "Garage", "1003", R.drawable.offline);
        assertEquals("alice", cloud.unit("1003").get("owner").getAsString());
        assertEquals("Garage", cloud.unit("1003").get("name").getAsString());

        // Swipe menu of 1001: edit (index 0) renames it.
        swipeMenuItem(lv, 0, 0).performClick();
        // The edit entry opens a support AlertDialog whose etDeviceName field takes the new name.
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etDeviceName)).setText("Bedroom");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The server's name changes first; the row text follows once the list reflects it.
        waitFor(() -> "Bedroom".equals(cloud.unit("1001").get("name").getAsString()));
        waitFor(() -> "Bedroom".equals(rowText(lv, 0, R.id.tvDeviceName)));

        // Swipe menu of 1002: delete (index 1) removes it once confirmed.
        swipeMenuItem(lv, 1, 1).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After confirming, the list goes from three rows back to two, and 1003 moves up from
        // position 2 to 1.
        waitFor(() -> lv.getChildCount() == 2);
        assertTrue(cloud.unit("1002").get("owner").isJsonNull());
        assertEquals("1003", rowText(lv, 1, R.id.tvDeviceId));
    }

    /**
     * Opens the add dialog from the toolbar's + item, fills in name and id, and confirms. The
     * caller waits for the outcome.
     */
    private static void addUnit(AirConditionsListActivity list, String name, String id) {
        View add = withText(list.findViewById(R.id.my_toolbar), "+");
        add.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etDeviceName)).setText(name);
        ((EditText) dialog.findViewById(R.id.etDeviceID)).setText(id);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Renames a unit straight through the API with the current user's id and token, without going
     * through the screen.
     */
    private void rename(String id, String name) {
        new AirConditionApiImplement().setName(MainApplication.getInstance().getCurrentUser().getId(),
                ConstParameter.getToken(), id, name);
    }

    /**
     * Returns null while the list has no row at position, so a waitFor condition can be checked
     * before the rows are laid out.
     */
    private static String rowText(ListView lv, int position, int id) {
        return lv.getChildCount() > position ? text(lv.getChildAt(position), id) : null;
    }

    /**
     * Checks a row's name, its id, and its status icon by the drawable resource the icon was
     * created from, such as online or offline.
     */
    private static void assertRow(ListView lv, int position, String name, String id, int icon) {
        View row = lv.getChildAt(position);
        assertEquals(name, text(row, R.id.tvDeviceName));
        assertEquals(id, text(row, R.id.tvDeviceId));
        ImageView iv = row.findViewById(R.id.ivEnterDevice);
        assertEquals(icon, shadowOf(iv.getDrawable()).getCreatedFromResId());
    }
}
