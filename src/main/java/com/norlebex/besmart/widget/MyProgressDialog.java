/*
 * A centered dialog whose layout holds an animated spinner image and a message text. The spinner's
 * background AnimationDrawable is started whenever window focus changes. The class records the
 * canceled-on-touch-outside flag itself and cancels on an ACTION_DOWN that lands outside the
 * window's decor view by more than the window touch slop. The public constructors set the layout
 * and store the context that isOutOfBounds needs.
 */
package com.norlebex.besmart.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlebex.besmart.R;

public class MyProgressDialog extends Dialog {

    private boolean mCanceledOnTouchOutside = false;
    private Context context;

    public MyProgressDialog(Context context, int theme) {
        super(context, theme);

        this.context = context;

        setContentView(R.layout.widget_progress_dialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    protected MyProgressDialog(Context context, boolean cancelable,
                               DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public MyProgressDialog(Context context) {
        this(context, R.style.Custom_Progress);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // This runs on every focus change, whether focus is gained or lost, and calls start each
        // time.
        ImageView imageView = findViewById(R.id.spinnerImageView);
        AnimationDrawable spinner = (AnimationDrawable) imageView
                .getBackground();
        spinner.start();
    }

    public void setMessage(CharSequence message) {
        // A null or empty message is ignored, so the text already shown stays in place.
        if (message != null && message.length() > 0) {
            TextView txt = findViewById(R.id.message);
            txt.setText(message);
            txt.invalidate();
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // The flag is mirrored here so that onTouchEvent can test it.
        mCanceledOnTouchOutside = cancel;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCanceledOnTouchOutside && event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(event)) {
            cancel();
            return true;
        }
        // Every other touch is reported as unhandled.
        return false;
    }

    private boolean isOutOfBounds(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        // Coordinates are relative to the decor view. For example, with a slop of 16 and a decor
        // width of 300, x = -17 or x = 317 counts as outside, while x = -16 and x = 316 do not.
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
    }
}
