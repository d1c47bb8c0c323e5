/*
 * Application subclass that holds a process-wide reference to itself and to the current User. At
 * startup it installs a Calligraphy interceptor into ViewPump, so views can take their font from
 * the fontPath attribute.
 */
package com.norlebex.besmart;

import android.app.Application;
import android.graphics.Typeface;

import com.norlebex.model.User;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

public class MainApplication extends Application {
    private static MainApplication instance;

    private User user;

    public static Typeface typeface;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this assignment has run in onCreate.
        instance = this;
        // Starts as an empty User, so getCurrentUser returns a User object until setUser replaces
        // it.
        user = new User();

        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                                new CalligraphyConfig.Builder()
                                        .setDefaultFontPath("")
                                        .setFontAttrId(R.attr.fontPath)
                                        .build()
                        )
                )
                .build());
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public User getCurrentUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
