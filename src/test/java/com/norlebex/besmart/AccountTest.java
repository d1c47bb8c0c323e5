/*
 * These tests exercise the account screen end to end against the test cloud server that AppTest
 * starts. Each test signs in through the sign-in screen, opens the account screen from the drawer
 * with open(), and drives its rows and dialogs. Results are checked both on screen and in the
 * server's stored account, so an edit counts only once it has reached the server. passwordDialog
 * fills and confirms the change-password dialog for the password test.
 */
package com.norlebex.besmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;

import com.norlebex.api.UserApiImplement;
import com.norlebex.besmart.activity.AirConditionsListActivity;
import com.norlebex.besmart.activity.LoginActivity;
import com.norlebex.besmart.activity.UserInfoActivity;
import com.norlebex.besmart.activity.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The account screen. */
public class AccountTest extends AppTest {

    @Before
    public void addDave() {
        // These arguments are the "before" values the tests compare against, such as phone
        // 0612345, city Turin and postcode 10121.
        new UserApiImplement().register("dave", "secret33", "Dave", "Miller", "dave@example.com", "0612345",
                "Italy", "IT", "TO", "Turin", "Via Po 2", "", "10121", "en", "", "", "", "", true, false, true);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths, so a long label can crowd out its value
    public void showsTheAccountAndSavesEditedFields() {
        UserInfoActivity info = open(signIn("dave", "secret33"));
        View root = info.getWindow().getDecorView();
        assertEquals("dave", text(root, R.id.tvUsername));
        assertEquals("Dave Miller", text(root, R.id.tvName));
        assertEquals("dave@example.com", text(root, R.id.tvEmail));
        assertEquals("Italy", text(root, R.id.tvCountry));
        assertEquals("Not consented", text(root, R.id.tv_userinfo_push_message));
        assertEquals("Consented", text(root, R.id.tv_userinfo_privacy_notice_consent));
        assertEquals("Consented", text(root, R.id.tv_userinfo_process_personal));
        assertEquals("Consented", text(root, R.id.tv_userinfo_process_art9_personal));
        // A width above zero shows the art. 9 value was laid out and not squeezed out of its row
        // by its long label under real text measuring.
        assertTrue(info.findViewById(R.id.tv_userinfo_process_art9_personal).getWidth() > 0);

        // Each row holds the clickable row id, the value text id, the server field name, the new
        // value and the old value, read as indexes 0 to 4. For example, llCity, tvCity, city,
        // Rome, Turin.
        Object[][] edits = {{R.id.llAddress, R.id.tvAddress, "address", "Via Garibaldi 7", "Via Po 2"},
                {R.id.llPhone, R.id.tvPhone, "phone", "0699887", "0612345"},
                {R.id.llCity, R.id.tvCity, "city", "Rome", "Turin"},
                {R.id.llPostcode, R.id.tvPostcode, "postcode", "00184", "10121"}};
        for (Object[] edit : edits) {
            assertEquals(edit[4], text(root, (Integer) edit[1]));
            info.findViewById((Integer) edit[0]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The dialog's field is found by its prefilled old value, so the edit dialog must open
            // showing the current value.
            EditText field = (EditText) withText(dialog.getWindow().getDecorView(), (String) edit[4]);
            field.setText((String) edit[3]);
            withText(dialog.getWindow().getDecorView(), "OK").performClick();
            // The save answers off the main thread, so the test polls until the row shows the new
            // text before it reads the server.
            waitFor(() -> edit[3].equals(text(root, (Integer) edit[1])));
            // The server's copy must match as well, so an update that only changes the screen
            // fails here.
            assertEquals(edit[3], cloud.account("dave").get((String) edit[2]).getAsString());
        }
    }

    @Test
    public void failedEditShowsItsMessageAndClosesTheLoadingDialog() {
        UserInfoActivity info = open(signIn("dave", "secret33"));
        // Stopping the server before the edit makes the save request fail.
        cloud.stop();
        info.findViewById(R.id.llPhone).performClick();
        ((EditText) dialogView(EditText.class)).setText("0699887");
        press("OK");
        waitFor(() -> snackbar(info) != null);
        assertEquals("Network or server error, please try again", snackbar(info));
        // The closed loading dialog and the unchanged phone row together show that a failed save
        // leaves the screen as it was.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0612345", text(info.getWindow().getDecorView(), R.id.tvPhone));
    }

    @Test
    public void changeEmailChecksTheDialogThenSaves() {
        UserInfoActivity info = open(signIn("dave", "secret33"));
        info.findViewById(R.id.llEmail).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.emailConfirm).performClick();
        // Confirming with empty fields is refused on the phone before any request is sent.
        assertEquals("Please enter the new email", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.newEmail)).setText("dm@example.org");
        ((EditText) dialog.findViewById(R.id.confirmEmail)).setText("dm@example.com");
        ((EditText) dialog.findViewById(R.id.emailPassword)).setText("secret33");
        dialog.findViewById(R.id.emailConfirm).performClick();
        assertEquals("The email addresses do not match", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.confirmEmail)).setText("dm@example.org");
        // The same dialog stays open after the mismatch, so correcting one field and confirming
        // again sends the change.
        dialog.findViewById(R.id.emailConfirm).performClick();
        waitFor(() -> "dm@example.org".equals(text(info.getWindow().getDecorView(), R.id.tvEmail)));
        assertEquals("dm@example.org", cloud.account("dave").get("email").getAsString());
    }

    @Test
    public void changePasswordChecksTheDialogThenTheNewPasswordSignsIn() {
        UserInfoActivity info = open(signIn("dave", "secret33"));
        passwordDialog(info, "secret33", "newpass4", "newpass5");
        // A mismatched new password is refused on the phone, so the server still stores secret33.
        assertEquals("The passwords do not match", ShadowToast.getTextOfLatestToast());
        assertEquals("secret33", cloud.account("dave").get("password").getAsString());

        passwordDialog(info, "wrongpw1", "newpass4", "newpass4");
        // A wrong current password is refused by the server and reported in a Snackbar, unlike the
        // phone-side mismatch, which shows a toast.
        waitFor(() -> "The current password is wrong".equals(snackbar(info)));
        passwordDialog(info, "secret33", "newpass4", "newpass4");
        waitFor(() -> "Set successfully".equals(snackbar(info)));
        assertEquals("newpass4", cloud.account("dave").get("password").getAsString());

        // Refusing the old password and accepting the new one proves the change applies at
        // sign-in.
        refused("dave", "secret33");
        signIn("dave", "newpass4");
    }

    @Test
    public void removedAccountCanNoLongerSignIn() {
        UserInfoActivity info = open(signIn("dave", "secret33"));
        info.findViewById(R.id.tvRemoveAccount).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
        // The login screen starts only after the server has answered the removal, so the test
        // waits for it.
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);

        next(info, LoginActivity.class);
        // The account is gone from the server, not merely signed out on the phone.
        assertNull(cloud.account("dave"));
        refused("dave", "secret33");
    }

    @Test
    public void signOutMakesTheNextStartShowTheSignInScreen() {
        WelcomeActivity first = WelcomeTest.start("secret1");
        waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        UserInfoActivity info = open(next(first, AirConditionsListActivity.class));
        info.findViewById(R.id.tvLogout).performClick();
        next(info, LoginActivity.class);

        // A freshly built welcome activity plays a new app start, and two seconds of looper time
        // let its delayed hand-over run.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(welcome, LoginActivity.class);
        // No Snackbar means the sign-in screen opened without an error message.
        assertNull(snackbar(welcome));
    }

    /** Opens the account screen from the unit list's drawer. */
    private static UserInfoActivity open(AirConditionsListActivity list) {
        ((NavigationView) list.findViewById(R.id.navigationView)).getMenu()
                .performIdentifierAction(R.id.navUserInfo, 0);
        // performIdentifierAction fires the drawer item as a tap would, and the account screen is
        // then built from the intent it started.
        UserInfoActivity info = next(list, UserInfoActivity.class);
        // The username fills in only when the account load has answered, so waiting for it leaves
        // the screen ready for the tests' reads.
        waitFor(() -> !text(info.getWindow().getDecorView(), R.id.tvUsername).isEmpty());
        return info;
    }

    private static void passwordDialog(UserInfoActivity info, String current, String fresh, String again) {
        info.findViewById(R.id.tvChangePassword).performClick();
        // Idling lets the dialog be shown before it is fetched as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etCurrentPassword)).setText(current);
        ((EditText) dialog.findViewById(R.id.etNewPassword)).setText(fresh);
        ((EditText) dialog.findViewById(R.id.etConfirmNewPassword)).setText(again);
        // The positive button sends the form, and the callers check the toast or Snackbar that
        // follows.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
