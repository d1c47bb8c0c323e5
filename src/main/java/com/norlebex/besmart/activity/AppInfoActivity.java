/*
 * Shows the app's terms and privacy texts. Tapping either label opens a dialog whose WebView loads
 * a bundled HTML page from an asset folder chosen by the app_language string, and the toolbar's up
 * arrow closes the screen.
 */
package com.norlebex.besmart.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.norlebex.besmart.R;

public class AppInfoActivity extends MyAppCompatActivity implements View.OnClickListener {

    private TextView tvPrivacyPolicy, tvTerms;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        //Make the basic initialization
        super.onCreate(savedInstanceState);
        //Set the main layout
        setContentView(R.layout.activity_app_info);

        //Init our MyToolbar
        initToolbar();

        //Initialize widgets
        initWidget();
    }

    @Override
    protected void initToolbar () {
        super.initToolbar();
        // The up arrow finishes this activity instead of navigating to a parent screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initWidget() {
        tvPrivacyPolicy = findViewById(R.id.tvPrivacyPolicy);
        tvTerms = findViewById(R.id.tvTerms);

        tvPrivacyPolicy.setOnClickListener(this);
        tvTerms.setOnClickListener(this);
    }

    @Override
    public void onClick (View v){
        String language = getString(R.string.app_language);
        View dView;

        switch (v.getId()){
            case R.id.tvTerms:
                dView = LayoutInflater.from(this).inflate(R.layout.dialog_terms_and_conditions_web, null);
                new AlertDialog.Builder(this, R.style.mAlertDialog)
                        .setView(dView)
                        .setPositiveButton(R.string.public_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
                // The WebView is looked up in the inflated view after the dialog is shown, so the
                // page loads into the dialog already on screen; Confirm only closes the dialog.
                WebView wvTC = dView.findViewById(R.id.wvTC);

                wvTC.loadUrl("file:///android_asset/terms/" + language + "/terms_and_conditions.html");
                break;

            case R.id.tvPrivacyPolicy:
                dView = LayoutInflater.from(this).inflate(R.layout.dialog_privacy_conditions_web, null);
                new AlertDialog.Builder(this, R.style.mAlertDialog)
                        .setView(dView)
                        .setPositiveButton(R.string.public_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
                // Same steps as the terms case, with the privacy layout, the wvPC view and
                // privacy.html.
                WebView wvPC = dView.findViewById(R.id.wvPC);

                wvPC.loadUrl("file:///android_asset/terms/" + language + "/privacy.html");
                break;
        }

    }

}
