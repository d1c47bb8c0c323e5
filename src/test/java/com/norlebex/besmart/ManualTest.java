package com.norlebex.besmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.norlebex.besmart.activity.ManualActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

/** The manual shows the PDF for the phone's language: Italian or else English. */
public class ManualTest extends AppTest {

    /** The asset the manual screen's PDF view shows; it must open. */
    static String shownManual() throws Exception {
        ManualActivity manual = Robolectric.setupActivity(ManualActivity.class);
        ViewGroup pdfView = manual.findViewById(R.id.pdfView);
        String asset = pdfView.getChildAt(0).getContentDescription().toString();
        try (InputStream in = manual.getAssets().open(asset)) {
            assertTrue(in.read() >= 0);
        }
        return asset;
    }

    @Test
    public void manualFollowsThePhonesLanguage() throws Exception {
        assertEquals("ac_manual_en.pdf", shownManual());
        RuntimeEnvironment.setQualifiers("it");
        assertEquals("ac_manual_it.PDF", shownManual());
    }
}
