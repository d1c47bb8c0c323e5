/*
 * Reads every activity declared in the app's package from the package manager and builds each one
 * through create, start and resume while alice is signed in. If any activity finishes itself, the
 * test fails and names that activity's class.
 */
package com.norlebex.besmart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Every activity in the manifest is created and resumed without an exception. */
public class ActivitiesStartTest extends AppTest {

    @Test
    public void everyManifestActivityStartsForASignedInUser() throws Exception {
        signIn("alice", "secret1");
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.norlebex.besmart", PackageManager.GET_ACTIVITIES).activities;
        // The lower bound of 15 stops an empty or truncated activity list from passing with
        // nothing checked.
        assertTrue(activities.length >= 15);
        for (ActivityInfo info : activities) {
            Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
            // Every activity gets the same index extra, so screens that need a selected unit have
            // one.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                    .putExtra("airConditionIndex", 0);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            assertFalse(info.name, activity.isFinishing());
        }
    }
}
