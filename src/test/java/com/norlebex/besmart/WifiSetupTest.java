/*
 * Drives the Wi-Fi setup screen of a new unit through Robolectric, faking the phone's Wi-Fi with
 * shadows and pressing its buttons as a user would. The helper connect must run before the next
 * button is pressed, because it sets the network, SSID and frequency the screen reads and then
 * broadcasts the change. The smartlink.* system properties are set between the first and second
 * press of next, which starts the link, and the test's assertions tie each property to an outcome:
 * a module MAC becomes the result extra, and a short timeout ends in the timeout snackbar. Shared
 * state is reset around every test: WifiUtil's static field before, the JVM-wide properties after.
 */
package com.norlebex.besmart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import com.norlebex.besmart.activity.AirConditionsListActivity;
import com.norlebex.besmart.activity.ConfigWiFiActivity;
import com.norlebex.besmart.util.WifiUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

/** The Wi-Fi setup of a new unit: network and password, setup mode, smart link, binding. */
public class WifiSetupTest extends AppTest {

    @Before
    public void forgetWifiManagerOfEarlierTests() throws Exception {
        // WifiUtil keeps the WifiManager of the first application it saw; each test has a new one.
        Field instance = WifiUtil.class.getDeclaredField("instance");
        // setAccessible lets the reflective write through whatever the field's visibility.
        instance.setAccessible(true);
        // The first null is the receiver, which a static field ignores; the second is the new
        // value.
        instance.set(null, null);
    }

    /**
     * System properties live for the whole JVM, so without this a module MAC or a 100 ms timeout
     * would leak into the next test.
     */
    @After
    public void clearProperties() {
        System.clearProperty("smartlink.module.mac");
        System.clearProperty("smartlink.timeout.ms");
        System.clearProperty("smartlink.network.ssid");
        System.clearProperty("smartlink.network.password");
    }

    /** Puts the phone on Wi-Fi "Home" at this frequency (0: off Wi-Fi) and broadcasts it. */
    static void connect(Activity screen, int frequency) {
        // With frequency 0 this stays null, so the active network set below is none and the
        // broadcast reports Wi-Fi lost.
        NetworkInfo network = null;
        if (frequency > 0) {
            WifiManager wifi = screen.getApplicationContext().getSystemService(WifiManager.class);
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setSSID("Home");
            shadowOf(wifi).setConnectionInfo(info);
            // The frequency reaches the screen only through this scan result for "Home"; 2412 MHz
            // is a 2.4 GHz channel and 5180 MHz a 5 GHz one.
            shadowOf(wifi).setScanResults(Collections.singletonList(
                    ShadowScanResult.newInstance("Home", "00:11:22:33:44:55", "", -40, frequency)));
            network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        }
        shadowOf(screen.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
        // The screen learns of the change only through this broadcast, so the shadow settings
        // alone would go unnoticed.
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Advances the main looper 20 ms so that work the receiver posts with a short delay runs
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Runs what the click posted to the main looper, so page changes are visible on return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean shows(Activity screen, int text) {
        // Matches by text anywhere in the window, so it holds whichever view shows the string.
        return withText(screen.getWindow().getDecorView(), screen.getString(text)) != null;
    }

    /** No smart link is running: the stand-in's worker thread has ended. */
    static boolean linkStopped() {
        // getAllStackTraces lists only live threads, so this turns true once the thread with that
        // name has ended.
        return Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("MulticastSmartLinker"));
    }

    @Test
    public void moduleAnswerBindsItsUnit() {
        AirConditionsListActivity list = signIn("alice", "secret1");
        IntentForResult started = NavigationDrawerTest.pick(list, list.getString(R.string.nav_config_wifi));
        // Built with the intent the list started, so the result fed back later answers that same
        // request.
        ConfigWiFiActivity config = Robolectric.buildActivity(ConfigWiFiActivity.class, started.intent)
                .setup().get();
        connect(config, 2412);
        assertEquals("Home", text(config.getWindow().getDecorView(), R.id.tvSSID));
        type(config, R.id.etPassword, "pass1234");

        // The first next only moves to the setup-mode page; the link starts on the second press,
        // after the properties below are set.
        click(config, R.id.ivNext);
        assertTrue(shows(config, R.string.config_wifi_oi_title));
        System.setProperty("smartlink.network.ssid", "Home");
        System.setProperty("smartlink.network.password", "pass1234");
        System.setProperty("smartlink.module.mac", "ACCF000003EB");
        click(config, R.id.ivNext);
        assertNotNull(config.findViewById(R.id.wwvConfiguring));

        // The screen finishes itself once the module answers; waitFor polls because the answer
        // arrives off the main thread.
        waitFor(config::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        Intent result = shadowOf(config).getResultIntent();
        assertEquals("ACCF000003EB", result.getStringExtra("mac"));
        // Hands the result to the list as if the setup screen had returned for the original
        // request.
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, result);
        waitFor(() -> withText(list.findViewById(R.id.listViewDevice), "1003") != null);
        // cloud.unit returns a copy whose owner is a string, or JSON null when no account owns the
        // unit.
        assertEquals("alice", cloud.unit("1003").get("owner").getAsString());

        // An id past the int range is sent as well; the stand-in knows no such unit.
        result.putExtra("mac", "ACCF80000001");
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, result);
        // The server gives this text for code 304, which it raises when no unit has the requested
        // id.
        waitFor(() -> "Unknown air conditioner ID".equals(snackbar(list)));
    }

    @Test
    public void noAnswerTimesOutBackStopsTheLinkLosingWifiRestarts() {
        ConfigWiFiActivity config = Robolectric.setupActivity(ConfigWiFiActivity.class);
        connect(config, 2412);
        // Set before the second next, so the link started by that press gives up after 100 ms.
        System.setProperty("smartlink.timeout.ms", "100");
        click(config, R.id.ivNext);
        click(config, R.id.ivNext);
        waitFor(() -> snackbar(config) != null);
        assertEquals(config.getString(R.string.configure_wifi_timeout), snackbar(config));
        // After the timeout the screen is back on its first page: SSID shown, back hidden, next
        // offered again.
        assertEquals("Home", text(config.getWindow().getDecorView(), R.id.tvSSID));
        assertEquals(View.INVISIBLE, config.findViewById(R.id.ivBack).getVisibility());
        assertEquals(View.VISIBLE, config.findViewById(R.id.ivNext).getVisibility());

        // Cleared so the next link runs without the short timeout and is still running at the
        // check below.
        System.clearProperty("smartlink.timeout.ms");
        click(config, R.id.ivNext);
        click(config, R.id.ivNext);
        assertFalse(linkStopped());
        // Back from the link page returns to the setup-mode page and must end the link's thread;
        // waitFor allows for it ending asynchronously.
        click(config, R.id.ivBack);
        assertTrue(shows(config, R.string.config_wifi_oi_title));
        waitFor(WifiSetupTest::linkStopped);
        click(config, R.id.ivBack);
        assertNull(config.findViewById(R.id.wwvConfiguring));
        assertEquals(View.INVISIBLE, config.findViewById(R.id.ivBack).getVisibility());

        click(config, R.id.ivNext);
        click(config, R.id.ivNext);
        // Losing Wi-Fi while linking must stop the link and leave the first page showing the
        // not-connected text with next hidden.
        connect(config, 0);
        waitFor(WifiSetupTest::linkStopped);
        assertEquals(config.getString(R.string.configure_wifi_wifi_not_connected),
                text(config.getWindow().getDecorView(), R.id.tvSSID));
        assertNull(config.findViewById(R.id.wwvConfiguring));
        assertEquals(View.INVISIBLE, config.findViewById(R.id.ivNext).getVisibility());
    }

    @Test
    public void fiveGHzNetworkOffersNoNextAndLocationPermissionIsAsked() {
        // Denied before the activity is built, so its first permission check already sees the
        // denial.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ConfigWiFiActivity config = Robolectric.setupActivity(ConfigWiFiActivity.class);
        connect(config, 5180);
        // A fragment's permission request reaches Android as this intent.
        Intent request = shadowOf(config).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        assertEquals("Home", text(config.getWindow().getDecorView(), R.id.tvSSID));
        // On 5 GHz the SSID is still shown but next stays hidden.
        assertEquals(View.INVISIBLE, config.findViewById(R.id.ivNext).getVisibility());
    }
}
