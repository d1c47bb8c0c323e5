/*
 * Displays a bundled PDF user manual chosen by the system locale's language, behind a toolbar
 * whose back arrow closes the screen.
 */
package com.norlebex.besmart.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;
import com.norlebex.besmart.R;
import com.norlebex.besmart.util.LanguageUtil;
import com.norlebex.besmart.viewInterface.ManualView;

public class ManualActivity extends MyAppCompatActivity implements ManualView {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual);

        initToolbar();

        PDFView pdfView = findViewById(R.id.pdfView);

        String language = LanguageUtil.getSystemLocale(this).getLanguage();

        // Only Italian gets the Italian asset, and every other language falls back to the English
        // file. The two asset names differ in extension case, which must match the packaged files.
        if (language.equals("it")) {
            pdfView.fromAsset("ac_manual_it.PDF").load();
        } else {
            pdfView.fromAsset("ac_manual_en.pdf").load();
        }
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
