package com.norlebex.besmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.norlebex.api.ConstParameter;
import com.norlebex.besmart.activity.AirConditionsListActivity;
import com.norlebex.besmart.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.Security;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import cloudstub.CloudServer;

/**
 * Runs the app against the cloud stand-in: units 1001 (first kind) and 1002 (second kind) are
 * online, 1003 is offline; account "alice" / "secret1" has 1001 and 1002.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected CloudServer cloud;

    @Before
    public void startCloud() {
        // The user has answered the permission requests of earlier starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA);
        // Robolectric puts Conscrypt first among the security providers; the JDK's TLS classes
        // that the stand-in's HttpsServer uses cannot initialise on it, so both ends use the JDK's.
        Security.removeProvider("Conscrypt");
        cloud = CloudServer.start("1001:1:", "1002:1:2.0", "1003:0:");
        ConstParameter.BASE_HOST = cloud.url();
        ConstParameter.BASE_HOST_BESMART_AC = cloud.url();
        cloud.addAccount("alice", "secret1", "1001", "1002");
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    /** Runs the main looper until the condition holds: the app's calls end on AsyncTask threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Answers every unit request sent so far: they run one after another on one executor. */
    public static void settle() {
        AtomicBoolean reached = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> reached.set(true));
        waitFor(reached::get);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Binds a row made for the list's first item to its second, as a list that recycles rows does,
     * and answers what that sends.
     */
    public static void bindFirstRowToSecond(ListView rows) {
        settle();
        ListAdapter adapter = ((WrapperListAdapter) rows.getAdapter()).getWrappedAdapter();
        adapter.getView(1, adapter.getView(0, null, rows), rows);
        settle();
    }

    /** Creates and resumes the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Signs in through the sign-in screen and returns the unit list it opens. */
    public static AirConditionsListActivity signIn(String username, String password) {
        return signIn(username, password, false);
    }

    /** Signs in with "keep me signed in" ticked or not, and returns the unit list it opens. */
    public static AirConditionsListActivity signIn(String username, String password, boolean keepSignedIn) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.etUsername, username);
        type(login, R.id.etPassword, password);
        ((CheckBox) login.findViewById(R.id.cbSignedIn)).setChecked(keepSignedIn);
        login.findViewById(R.id.btLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        AirConditionsListActivity list = next(login, AirConditionsListActivity.class);
        // The list's loading dialog closes when its first load has answered.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return list;
    }

    /** Tries to sign in and expects the wrong-credentials message; returns the sign-in screen. */
    public static LoginActivity refused(String username, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.etUsername, username);
        type(login, R.id.etPassword, password);
        login.findViewById(R.id.btLogin).performClick();
        waitFor(() -> "Wrong user name or password".equals(snackbar(login)));
        return login;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the Snackbar shown in the activity's window, or null. */
    public static String snackbar(Activity activity) {
        TextView view = activity.getWindow().getDecorView()
                .findViewById(android.support.design.R.id.snackbar_text);
        return view == null ? null : view.getText().toString();
    }

    /** The first view under root that shows exactly this text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Swipes the row left as a finger would and returns this item of the menu it shows. */
    public static View swipeMenuItem(ListView list, int position, int index) {
        ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() * 0.8f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - 150, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x - 150, y, 0));
        ViewGroup menu = (ViewGroup) row.getChildAt(row.getChildCount() - 1);
        assertEquals(View.VISIBLE, menu.getVisibility());
        return menu.getChildAt(index);
    }

    /** Taps the temperature picker's item with this label, as a finger would. */
    public static void tapTemperature(ViewGroup picker, String label) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isShown());
        View item = withText(picker, label + "°C");
        float x = item.getX() + item.getWidth() / 2f - picker.getScrollX();
        float y = picker.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> true);
    }

    /** Presses the button with this text in the dialog shown last; the dialog must close. */
    public static void press(String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        withText(dialog.getWindow().getDecorView(), button).performClick();
        waitFor(() -> true);
        assertFalse(button, dialog.isShowing());
    }

    /** The first view of this type in the dialog shown last, or null. */
    public static View dialogView(Class<? extends View> type) {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type);
    }

    private static View find(View root, Class<? extends View> type) {
        if (type.isInstance(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
