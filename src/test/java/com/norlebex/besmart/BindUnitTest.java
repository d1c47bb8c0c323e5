/*
 * Opens the bind screen through the drawer item and binds a unit by typed id against the test
 * cloud server. The first test shows id 0 refused on the phone with the server unchanged. It then
 * binds unit 1003 to alice and expects the bind screen to finish and the reloaded list to show
 * three rows. The second test blocks the reload that follows the bind until the server is stopped,
 * so the reload fails and must close its loading dialog with an error toast while the bind screen
 * stays open.
 */
package com.norlebex.besmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.support.design.widget.NavigationView;
import android.widget.ListView;

import com.norlebex.besmart.activity.AirConditionsListActivity;
import com.norlebex.besmart.activity.BindAirConditionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

/** The bind screen, opened from the drawer: binds the typed id and returns to the list. */
public class BindUnitTest extends AppTest {

    @Test
    public void bindsTypedIdAndOpensTheReloadedList() {
        AirConditionsListActivity list = signIn("alice", "secret1");
        BindAirConditionActivity bind = open(list);

        // Id 0 is refused on the phone.
        type(bind, R.id.etGatewayId, "0");
        bind.findViewById(R.id.btAddGateway).performClick();
        assertEquals("Invalid device ID", ShadowToast.getTextOfLatestToast());
        // A JSON null owner confirms that no bind request reached the server.
        assertTrue(cloud.unit("1003").get("owner").isJsonNull());

        type(bind, R.id.etGatewayId, "1003");
        bind.findViewById(R.id.btAddGateway).performClick();
        waitFor(bind::isFinishing);
        assertEquals("alice", cloud.unit("1003").get("owner").getAsString());
        assertEquals("Device added", ShadowToast.getTextOfLatestToast());

        AirConditionsListActivity reloaded = next(bind, AirConditionsListActivity.class);
        ListView lv = reloaded.findViewById(R.id.listViewDevice);
        // The list shows three rows: alice's two units plus 1003, which is checked as the last
        // row.
        waitFor(() -> lv.getChildCount() == 3);
        assertEquals("1003", text(lv.getChildAt(2), R.id.tvDeviceId));
    }

    @Test
    public void reloadFailingAfterTheBindClosesTheLoadingDialog() throws Exception {
        BindAirConditionActivity bind = open(signIn("alice", "secret1"));
        type(bind, R.id.etGatewayId, "1003");
        bind.findViewById(R.id.btAddGateway).performClick();
        // The reload that follows the bind waits behind this until the server is gone.
        CountDownLatch serverGone = new CountDownLatch(1);
        // AsyncTask's serial executor runs tasks one at a time in order, so any task queued after
        // this one waits until the latch opens.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                serverGone.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        waitFor(() -> "Device added".equals(ShadowToast.getTextOfLatestToast()));
        cloud.stop();
        // The latch opens only after the server has stopped, so the queued reload is sure to fail.
        serverGone.countDown();

        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Network or server error, please try again", ShadowToast.getTextOfLatestToast());
        // After a failed reload the bind screen stays open instead of finishing.
        assertFalse(bind.isFinishing());
    }

    private static BindAirConditionActivity open(AirConditionsListActivity list) {
        NavigationView drawer = list.findViewById(R.id.navigationView);
        drawer.getMenu().performIdentifierAction(R.id.navBindAirCondition, 0);
        return next(list, BindAirConditionActivity.class);
    }
}
