package com.norlebex.besmart.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.norlebex.besmart.R;

/**
 * Base for screens with a toolbar. Subclasses set their content view first and then call
 * initToolbar(), which looks up my_toolbar in that view and installs it as the action bar.
 */
public class MyAppCompatActivity extends AppCompatActivity {

    protected Toolbar myToolbar;

    /**
     * Overrides call super first and only then change the action bar or set a menu item
     * listener, because setSupportActionBar replaces the toolbar's listener.
     */
    protected void initToolbar() {
        myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
    }
}
