/*
 * Walks the register flow from the login screen's register link. The first test confirms both
 * legal dialogs, answers the consent dialog, fills and sends the form, checks the new account
 * field by field in the cloud object and then signs in with it. The second test feeds the form one
 * error at a time: a missing first name, mismatched passwords and a user name that already exists.
 * Each error must show its own snackbar. The open, confirm and fill helpers are the steps both
 * tests share.
 */
package com.norlebex.besmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.support.v7.app.AlertDialog;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.norlebex.besmart.activity.AirConditionsListActivity;
import com.norlebex.besmart.activity.LoginActivity;
import com.norlebex.besmart.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Creating an account from the sign-in screen's register link. */
public class RegisterTest extends AppTest {

    @Test
    public void newAccountKeepsEveryValueUnderItsOwnNameAndCanSignIn() {
        RegisterActivity register = open();
        confirm(register, R.id.tvTermsAndConditions);
        confirm(register, R.id.tvPrivacy);
        register.findViewById(R.id.tvAllowConditions).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the click and the looper idle, the consent dialog is the latest dialog shown.
        Dialog consents = ShadowDialog.getLatestDialog();
        // Without the personal-data consent the account is still created, as the dialog says.
        assertTrue(text(consents.getWindow().getDecorView(), R.id.tvPart_two)
                .endsWith("Your answer is saved with your account."));
        // One answer in each of the first two groups plus the checkbox is enough for OK to become
        // enabled.
        consents.findViewById(R.id.rbPCNO_one).performClick();
        consents.findViewById(R.id.rbPCYES_two).performClick();
        // Group three, which confirm does not require, is left unanswered.
        consents.findViewById(R.id.cb).performClick();
        View ok = ((AlertDialog) consents).getButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ok.isEnabled());
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        fill(register, "bob_9");
        register.findViewById(R.id.btRegister).performClick();
        // Success means the register screen finishes and a toast asks the user to sign in.
        waitFor(register::isFinishing);
        assertEquals("Registration completed, please sign in", ShadowToast.getTextOfLatestToast());

        JsonObject account = cloud.account("bob_9");
        // Pairs of field name and expected value, read two at a time below. Country Italy comes
        // from the spinner, and its country code IT is stored with it.
        String[] expected = {"password", "secret22", "name", "Bob", "surname", "Stone", "email", "bob@example.com",
                "phone", "+3902555", "country", "Italy", "country_code", "IT", "province", "MI", "city", "Milan",
                "address", "Via Roma 1", "postcode", "20100", "language", "en", "process_personal_info", "0",
                "push_msg_allow", "1", "process_Art9_personel_info", "0", "Privacy_Notice_consent", "1"};
        for (int i = 0; i < expected.length; i += 2) {
            // The field name doubles as the failure message, so a mismatch names the field.
            assertEquals(expected[i], expected[i + 1], account.get(expected[i]).getAsString());
        }
        AirConditionsListActivity list = signIn("bob_9", "secret22");
        // A new account has no units, so the list yields an empty id string.
        assertEquals("", WelcomeTest.unitIds(list));
    }

    @Test
    public void formErrorsSendNothingAndATakenUserNameIsRefused() {
        RegisterActivity register = open();
        fill(register, "carol");
        // Blanking one field after a full fill leaves that single error to be reported.
        type(register, R.id.etFirstName, "");
        register.findViewById(R.id.btRegister).performClick();
        waitFor(() -> "Please enter your first name".equals(snackbar(register)));

        type(register, R.id.etFirstName, "Bob");
        type(register, R.id.etPasswordConfirmation, "secret23");
        register.findViewById(R.id.btRegister).performClick();
        waitFor(() -> "The passwords do not match".equals(snackbar(register)));

        type(register, R.id.etPasswordConfirmation, "secret22");
        // alice already exists, so only the taken-name check can refuse this form. carol was never
        // created by the earlier refused attempts, as the null account shows.
        type(register, R.id.etUsername, "alice");
        register.findViewById(R.id.btRegister).performClick();
        waitFor(() -> "This user name is already taken".equals(snackbar(register)));
        assertNull(cloud.account("carol"));
    }

    private static RegisterActivity open() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tvRegister).performClick();
        // Returns the register screen started by the link on the login screen.
        return next(login, RegisterActivity.class);
    }

    /** Opens a dialog by its link and presses its OK button. */
    private static void confirm(RegisterActivity register, int link) {
        register.findViewById(link).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The idle lets the OK click's dismissal run before the dialog is checked as closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    private static void fill(RegisterActivity register, String username) {
        type(register, R.id.etUsername, username);
        type(register, R.id.etPassword, "secret22");
        type(register, R.id.etPasswordConfirmation, "secret22");
        type(register, R.id.etFirstName, "Bob");
        type(register, R.id.etLastName, "Stone");
        type(register, R.id.etEmail, "bob@example.com");
        type(register, R.id.etEmailConfirmation, "bob@example.com");
        type(register, R.id.etPhone, "+3902555");
        type(register, R.id.etProvince, "MI");
        type(register, R.id.etCity, "Milan");
        type(register, R.id.etAddress, "Via Roma 1");
        type(register, R.id.etPostcode, "20100");
        Spinner countries = register.findViewById(R.id.spCountry);
        // Scans every spinner entry for Italy without breaking, so if several entries matched, the
        // last one would stay selected.
        for (int i = 0; i < countries.getCount(); i++) {
            if (countries.getItemAtPosition(i).equals("Italy")) {
                countries.setSelection(i);
            }
        }
    }
}
