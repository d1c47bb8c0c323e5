/*
 * Shows the alarm fragment's dialog over the signed-in unit list, first pressing cancel and then,
 * on a fresh dialog, confirm. show() checks that the dialog is visible and carries the restart
 * label. Cancel must start nothing, while confirm must start the welcome screen in a new task that
 * clears the old one.
 */
package com.norlebex.besmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.norlebex.besmart.activity.AirConditionsListActivity;
import com.norlebex.besmart.activity.WelcomeActivity;
import com.norlebex.besmart.fragment.AlarmNotificationFragment;

import org.junit.Test;

/** The alarm dialog restarts the app from its launcher on confirm; cancel only closes it. */
public class AlarmDialogTest extends AppTest {

    static AlertDialog show(AirConditionsListActivity list) {
        AlarmNotificationFragment alarm = new AlarmNotificationFragment();
        alarm.show(list.getFragmentManager(), "alarm");
        // Fragment transactions run on the main looper, so it must be idled before getDialog()
        // returns the shown dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = alarm.getDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(withText(dialog.getWindow().getDecorView(), list.getString(R.string.label_restart_app)));
        return dialog;
    }

    @Test
    public void confirmRestartsTheAppAndCancelOnlyCloses() {
        AirConditionsListActivity list = signIn("alice", "secret1");
        // Clearing the activities that sign-in started means the later null check sees only what
        // the dialog started.
        shadowOf(list).clearNextStartedActivities();

        AlertDialog dialog = show(list);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(list).getNextStartedActivity());

        // A new fragment instance is shown for the confirm case, because the first dialog has been
        // dismissed.
        dialog = show(list);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Intent restart = shadowOf(list).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK makes the welcome screen the root of a fresh task.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
