/*
 * Robolectric tests of the checks and branches the user flows rely on, using the same Steps
 * helpers as the job tests. They cover bad sign-up and login input, the point threshold of each
 * payout method, the daily spin reset keyed on the stored Login date, running out of spins, the
 * no-internet dialog and the exit prompts. Each check reads the latest toast, the latest dialog or
 * the user's database record straight after the action.
 */
package earn.with.spin.earnwithspin;

import static earn.with.spin.earnwithspin.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.format.DateFormat;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

// The rules, branches and error paths that the jobs rest on
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void signUpRejectsEachBadInputAndCreatesNoAccount() {
        String taken = newEmail();
        signUp(taken);
        // Each row is name, email, password, confirmation, mobile and the expected toast; each row
        // breaks one rule, and the last reuses an email that already signed up.
        String[][] cases = {
                {"", "a@mail.example", "password1", "password1", "9876543210", "Please Fill All Data"},
                {"Asha", "", "password1", "password1", "9876543210", "Please Enter Email Address"},
                {"Asha", "b@mail.example", "pass", "pass", "9876543210", "Password length should be of 8 Characters"},
                {"Asha", "c@mail.example", "password1", "password2", "9876543210", "Password not match"},
                {"Asha", "d@mail.example", "password1", "password1", "98765", "Invalid Mobile Number"},
                {"Asha", "asha.mail.example", "password1", "password1", "9876543210", "Error:-  The email address is badly formatted."},
                {"Asha", taken, "password1", "password1", "9876543210", "Email Already Exist"},
        };
        Activity signUp = null;
        for (String[] c : cases) {
            // launch signs out first, so the later check that no user is signed in shows that this
            // attempt created no account.
            signUp = next(click(launch(), R.id.txtsignup));
            fill(signUp, c[0], c[1], c[2], c[3], c[4]);
            click(signUp, R.id.bsignup);
            assertEquals(c[5], ShadowToast.getTextOfLatestToast());
            assertNull(FirebaseAuth.getInstance().getCurrentUser());
        }
        // After the duplicate-email row, the sign-up screen has started the login screen.
        assertEquals(MainActivity.class, next(signUp).getClass());
    }

    @Test
    public void loginNeedsBothFields() {
        Activity login = launch();
        type(login, R.id.etemail, "a@mail.example");
        click(login, R.id.blogin);
        assertEquals("Please Fill All Data", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void redeemNeedsEnoughPointsForTheChoiceAndAnAccount() {
        Activity reward = next(click(signUp(newEmail()), R.id.id_tv_Redeem));
        // With no Points value at all, redeem still refuses, with the same short-balance dialog.
        user("User Details", "Points").setValue(null);
        click(reward, R.id.id_rb_paytm);
        type(reward, R.id.paytm_number, "9876543210");
        click(reward, R.id.btn_redeem);
        assertTrue(dialogText(R.id.tv_point_details).startsWith("You have less than 15000 Points"));

        user("User Details", "Points").setValue("14999");
        // Lets Reward's listener pick up the new balance before the click.
        idle();
        click(reward, R.id.btn_redeem);
        assertTrue(dialogText(R.id.tv_point_details).startsWith("You have less than 15000 Points"));

        user("User Details", "Points").setValue("69999");
        click(reward, R.id.id_rb_paypal);
        click(reward, R.id.btn_redeem);
        // PayPal needs 70000, so 69999 is refused and neither the balance nor Redeem changes.
        assertTrue(dialogText(R.id.tv_point_details).startsWith("You have less than 70000"));
        assertEquals("69999", read("User Details", "Points"));
        assertNull(read("Redeem"));

        user("User Details", "Points").setValue("70000");
        idle();
        // With enough points, the empty account field is the only thing left to refuse.
        type(reward, R.id.paytm_number, "");
        click(reward, R.id.btn_redeem);
        assertEquals("Fill Account Details", ShadowToast.getTextOfLatestToast());
        assertNull(read("Redeem"));

        // The PayPal account here is an email, and the whole 70000 is taken, leaving 0.
        type(reward, R.id.paytm_number, "pay@mail.example");
        click(reward, R.id.btn_redeem);
        assertEquals("0", read("User Details", "Points"));
        assertTrue(read("Redeem").toString().contains("Coins=70000"));
    }

    @Test
    @Config(qualifiers = "de-rDE") // short dates as 16.12.26
    public void homeResetsTheSpinsOnlyOnALaterDay() {
        Activity home = signUp(newEmail());
        String today = (String) read("Login");
        // On the same day the written value stays, so Home resets spins only when Login is not
        // today.
        user("Spin").setValue("5");
        assertEquals("5", read("Spin"));

        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        // Each round stores a stale Login: a real date a year back, no value, and text that is not
        // a date. Each time Home must put spins back to 300 and write today's date.
        for (String login : new String[]{DateFormat.getDateFormat(home).format(lastYear.getTime()), null, "yesterday"}) {
            user("Spin").setValue("5");
            user("Login").setValue(login);
            assertEquals("300", read("Spin"));
            assertEquals(today, read("Login"));
        }
    }

    @Test
    public void spinningNeedsSpinsLeftAndCancelKeepsThePoints() {
        Activity home = signUp(newEmail());
        // One spin left, so the first spin works and the second finds none.
        user("Spin").setValue("1");
        Activity spin = next(click(home, R.id.id_img_Button));
        click(spin, R.id.button_spin);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Dialog popup = ShadowDialog.getLatestDialog();
        // Cancel closes the result without adding the won points, though the spin is already used.
        popup.findViewById(R.id.btn_cancel).performClick();
        assertEquals("0", read("User Details", "Points"));
        assertEquals("0", read("Spin"));

        click(spin, R.id.button_spin);
        assertEquals("Try Again or Try Tomorrow", ShadowToast.getTextOfLatestToast());
        // With no spins left no new dialog opens; the latest one is still the dismissed result.
        assertEquals(popup, ShadowDialog.getLatestDialog());
        assertFalse(popup.isShowing());
    }

    @Test
    public void withoutInternetTheTilesShowTheDialog() {
        Activity home = signUp(newEmail());
        // With no active network the app sees no connection.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(home, R.id.id_layout_Wallet);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Please! Connect with Internet. Press ok to Exit", dialogText(android.R.id.message));
    }

    @Test
    public void backAsksBeforeLeavingHomeAndSignUp() {
        Activity home = signUp(newEmail());
        home.onBackPressed();
        assertEquals("Are you sure want to Exit ?", dialogText(android.R.id.message));
        // Back only asks; the activity stays until the user confirms.
        assertFalse(home.isFinishing());

        Activity signUp = next(click(launch(), R.id.txtsignup));
        signUp.onBackPressed();
        assertEquals("Are you sure want to Exit", dialogText(android.R.id.message));
        assertFalse(signUp.isFinishing());
    }
}
