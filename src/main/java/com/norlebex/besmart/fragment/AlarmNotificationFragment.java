/*
 * Shows a confirm/cancel dialog built from a custom layout; confirm relaunches the app from its
 * launcher entry, and cancel only closes the dialog. The AlertDialog built in onCreateDialog is
 * kept in a field, so getDialog returns that same instance as an AlertDialog and not as a plain
 * Dialog.
 */
package com.norlebex.besmart.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.norlebex.besmart.R;

public class AlarmNotificationFragment extends DialogFragment {
    private View view;
    private AlertDialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        view = getActivity().getLayoutInflater().inflate(R.layout.fragment_alarm_notification, null);
        dialog = new AlertDialog.Builder(getActivity(), R.style.mAlertDialog).setView(view)
                .setPositiveButton(R.string.public_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PackageManager packageManager = getActivity().getPackageManager();
                        Intent intent = packageManager.getLaunchIntentForPackage(getActivity().getPackageName());
                        // The launch intent from PackageManager already carries NEW_TASK; together
                        // with CLEAR_TASK, the existing task is emptied and the launcher activity
                        // starts as its only activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }).setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();

        return dialog;
    }

    @Override
    public AlertDialog getDialog() {
        return dialog;
    }
}
