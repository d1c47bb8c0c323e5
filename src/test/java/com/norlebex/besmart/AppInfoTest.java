/*
 * Opens the app info screen on its own. For each link, page() clicks it, reads the URL its
 * dialog's web view loaded, confirms the dialog, and checks that the URL names an asset that can
 * be opened and holds at least one byte. The test then compares both URLs with the English asset
 * paths.
 */
package com.norlebex.besmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import com.norlebex.besmart.activity.AppInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

/** The app info links show the terms and the privacy page for the app's language. */
public class AppInfoTest extends AppTest {

    /** Clicks the link and returns the asset page its dialog's web view loads; confirm closes it. */
    static String page(AppInfoActivity info, int link, int webView) throws Exception {
        info.findViewById(link).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Robolectric's WebView shadow records the loaded URL instead of rendering it, which lets
        // the test read it here.
        String url = shadowOf((WebView) dialog.findViewById(webView)).getLastLoadedUrl();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        String prefix = "file:///android_asset/";
        assertTrue(url, url.startsWith(prefix));
        try (InputStream in = info.getAssets().open(url.substring(prefix.length()))) {
            // read() returns -1 only at end of stream, so a result of 0 or more means the page is
            // not empty.
            assertTrue(in.read() >= 0);
        }
        return url;
    }

    @Test
    public void termsAndPrivacyShowTheirPages() throws Exception {
        AppInfoActivity info = Robolectric.setupActivity(AppInfoActivity.class);
        assertEquals("file:///android_asset/terms/en/terms_and_conditions.html",
                page(info, R.id.tvTerms, R.id.wvTC));
        assertEquals("file:///android_asset/terms/en/privacy.html",
                page(info, R.id.tvPrivacyPolicy, R.id.wvPC));
    }
}
