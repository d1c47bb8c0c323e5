/*
 * Shows a dialog for changing the password, with fields for the current password, the new one and
 * its confirmation. When confirm is pressed, checkPassword tests the fields in a fixed order and
 * shows a toast for the first rule that fails. Only when every rule passes are the current and new
 * passwords handed to the host activity's UserInfoView.changePassword, and the dialog is then
 * cancelled. The host activity must implement UserInfoView, because onCreateDialog casts it
 * directly.
 */
package com.norlebex.besmart.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norlebex.besmart.R;
import com.norlebex.besmart.viewInterface.UserInfoView;
import com.norlebex.core.constant.ErrorEvents;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePasswordFragment extends DialogFragment {
    private View view;

    private EditText etCurrentPassword;
    private EditText etNewPassword;
    private EditText etConfirmNewPassword;

    private AlertDialog dialog;

    private UserInfoView userInfoView;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        view = getActivity().getLayoutInflater().inflate(R.layout.fragment_change_password, null);

        etCurrentPassword = view.findViewById(R.id.etCurrentPassword);
        etNewPassword = view.findViewById(R.id.etNewPassword);
        etConfirmNewPassword = view.findViewById(R.id.etConfirmNewPassword);

        // A null listener still creates the positive button, which lets onShow attach its own
        // click handler to it.
        dialog = new AlertDialog.Builder(getActivity(), R.style.mAlertDialog).setView(view)
                .setPositiveButton(R.string.public_confirm, null)
                .setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();

        // Confirm button handler is set on show so the dialog stays open when validation fails
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button btnConfirm = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkPassword()) {
                            userInfoView.changePassword(etCurrentPassword.getText().toString(), etNewPassword.getText().toString());

                            dialog.cancel();
                        }
                    }
                });
            }
        });

        // Throws ClassCastException if the host activity does not implement UserInfoView.
        userInfoView = (UserInfoView)getActivity();

        return dialog;
    }

    /**
     * Checks run in this order: any field empty shows error 4, new and confirm differ shows 6, the
     * new password fails isPassword shows 15, the new password equals the current one shows 34.
     * For example, "abc12" typed twice fails the pattern and shows error 15.
     */
    private boolean checkPassword() {

        if (!TextUtils.isEmpty(etCurrentPassword.getText()) && !TextUtils.isEmpty(etNewPassword.getText()) && !TextUtils.isEmpty(etConfirmNewPassword.getText())) {
            if (etNewPassword.getText().toString().equals(etConfirmNewPassword.getText().toString())) {
                if (isPassword(etNewPassword.getText().toString())) {
                    if (etNewPassword.getText().toString().equals(etCurrentPassword.getText().toString())) {
                        Toast.makeText(getActivity(), ErrorEvents.getError(getActivity(), 34, true), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else {
                    Toast.makeText(getActivity(), ErrorEvents.getError(getActivity(), 15, true), Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                Toast.makeText(getActivity(), ErrorEvents.getError(getActivity(), 6, true), Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(getActivity(), ErrorEvents.getError(getActivity(), 4, true), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private boolean isPassword(String password) {
        // Because of the ^ and $ anchors, find() succeeds only when the whole string is 6 to 40
        // ASCII letters or digits; "abc123" passes, while "abc 123" and "abc12" fail.
        Pattern p = Pattern.compile("^[a-zA-Z0-9]{6,40}$");
        Matcher m = p.matcher(password);
        return m.find();
    }
}
