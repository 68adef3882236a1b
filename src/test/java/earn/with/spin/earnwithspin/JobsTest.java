/*
 * End-to-end Robolectric tests that drive the real activities through the Steps helpers, then
 * check the screens and the signed-in user's database record. Most tests start from signUp, which
 * leaves a fresh user with a unique email signed in on Home, so no test sees another's data.
 * next() follows screen changes. idle() runs queued main-thread work, so database listeners have
 * fired before an assertion.
 */
package earn.with.spin.earnwithspin;

import static earn.with.spin.earnwithspin.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;
import java.util.Map;
import java.util.Random;

// One test a job of shared/JOBS.md, from the app's own start
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * Fires the drawer item by its menu id, as a tap would, then idles so any activity start or
     * sign-out it queues has happened before the caller checks.
     */
    static void drawer(Activity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /**
     * Opens Reward from Home's redeem layout, picks PayTM, enters the account and submits; the
     * caller must first give the user enough points, as the tests below do by writing Points.
     */
    static void redeemByPayTm(Activity home, String account) {
        Activity reward = next(click(home, R.id.id_layout_Redeem));
        click(reward, R.id.id_rb_paytm);
        type(reward, R.id.paytm_number, account);
        click(reward, R.id.btn_redeem);
    }

    @Test
    public void openingTheAppSignedOutShowsTheLoginScreen() {
        // launch signs out and follows Home's redirect, so a signed-out start lands on the login
        // screen.
        assertEquals(MainActivity.class, launch().getClass());
    }

    @Test
    public void signInOpensHomeAndAWrongPasswordShowsTheError() {
        String email = newEmail();
        // Logging out through the drawer keeps the account, so the login screen can then be tried
        // against it.
        drawer(signUp(email), R.id.nav_send);
        Activity login = launch();
        type(login, R.id.etemail, email);
        type(login, R.id.pwd, "wrong-password");
        click(login, R.id.blogin);
        assertEquals("Error:-  Wrong password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.pwd, "password1");
        assertEquals(Home.class, next(click(login, R.id.blogin)).getClass());
    }

    @Test
    public void signUpWritesTheUserRecordAndOpensHome() {
        String email = newEmail();
        Activity home = signUp(email);
        // The new record holds the email, 300 spins, today's date in the locale's short date
        // format, and a User Details map whose values are all strings, with points as "0".
        assertEquals(email, read("Email"));
        assertEquals("300", read("Spin"));
        assertEquals(DateFormat.getDateFormat(home).format(new Date()), read("Login"));
        assertEquals(Map.of("Name", "Asha", "Email", email, "Mobile", "9876543210", "Points", "0"), read("User Details"));
        assertEquals("0", text(home, R.id.tv_rupees));
    }

    @Test
    public void dashboardShowsThePointsAndItsTilesOpenTheScreens() {
        Activity home = signUp(newEmail());
        // Writing Points straight into the database and then idling shows that Home follows
        // changes rather than reading the value once.
        user("User Details", "Points").setValue("120");
        idle();
        assertEquals("120", text(home, R.id.tv_rupees));
        assertEquals(Reward.class, next(click(home, R.id.id_tv_Redeem)).getClass());
        assertEquals(Payments.class, next(click(home, R.id.id_layout_Wallet)).getClass());
    }

    @Test
    public void spinningWinsThePointsShownAndUsesOneSpin() {
        Activity home = signUp(newEmail());
        Spin spin = (Spin) next(click(home, R.id.id_Spinwheel));
        // Replacing Spin's random field makes the wheel stop at a fixed place, so the points won
        // are known in advance.
        spin.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return 330; // stops 30 degrees round, on the slot between 10 and 29
            }
        };
        click(spin, R.id.button_spin);
        // Runs the main-thread work due within four seconds, so the delayed spin result and its
        // dialog have appeared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals("25 Points", dialogText(R.id.tv_points));
        // The spin is used up before the user collects, while the points are added only by the
        // dialog's get button.
        assertEquals("299", read("Spin"));
        assertEquals("Chance: 299", text(spin, R.id.id_tv_Chance));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_get).performClick();
        assertEquals("25", read("User Details", "Points"));
    }

    @Test
    public void aWholeVideoAddsTwentyFivePoints() {
        Activity home = signUp(newEmail());
        // The rewarded video plays through within the click, so 25 points are already stored and
        // shown when the test looks.
        click(home, R.id.id_layout_Videos);
        assertEquals("25", read("User Details", "Points"));
        assertEquals("25", text(home, R.id.tv_rupees));
    }

    @Test
    public void redeemingRecordsThePayoutAndTakesThePoints() {
        Activity home = signUp(newEmail());
        user("User Details", "Points").setValue("15100");
        redeemByPayTm(home, "9876543210");

        // 15100 less the 15000-point PayTM payout leaves 100; Redeem keeps its records under keys
        // the test does not know, so the test takes the only one.
        assertEquals("100", read("User Details", "Points"));
        Map<?, ?> record = (Map<?, ?>) ((Map<?, ?>) read("Redeem")).values().iterator().next();
        assertEquals("9876543210", record.get("Number"));
        assertEquals("15000", record.get("Coins"));
        assertTrue(record.get("Date") instanceof String);
        assertEquals("Wait for 24 - 48 hours,\nfor Receive your Payment.", dialogText(R.id.tv_point_details));
    }

    @Test
    public void theWalletListsThePayoutsNewestFirst() {
        Activity home = signUp(newEmail());
        // Enough for two 15000-point payouts.
        user("User Details", "Points").setValue("30000");
        redeemByPayTm(home, "111");
        redeemByPayTm(home, "222");
        Activity payments = next(click(home, R.id.id_img_Wallet));
        RecyclerView list = (RecyclerView) payments.findViewById(R.id.recyclerView);
        assertEquals(2, list.getChildCount());
        // Child index need not follow screen order, so the row nearer the top is chosen by its
        // position; the newest payout, 222, must be that row.
        View top = list.getChildAt(0).getTop() < list.getChildAt(1).getTop() ? list.getChildAt(0) : list.getChildAt(1);
        assertEquals("222", ((TextView) top.findViewById(R.id.tv_number)).getText().toString());
        // The payout date is shown in the same form as the Login date that the app stored that
        // day.
        assertEquals(read("Login"), ((TextView) top.findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void shareSendsTheShareText() {
        Activity home = signUp(newEmail());
        Intent share = shadowOf(click(home, R.id.id_layout_Share)).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=earn.with.spin.earnwithspin"));
    }

    @Test
    public void howToEarnTellsTheRules() {
        Activity howToEarn = next(click(signUp(newEmail()), R.id.id_layout_HowToEarn));
        TextView rules = (TextView) ((ViewGroup) howToEarn.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(rules.getText().toString().contains("300 spins a day"));
    }

    @Test
    public void notificationsOpenFromTheTileAndTheDrawer() {
        Activity home = signUp(newEmail());
        assertEquals(Notification.class, next(click(home, R.id.id_tv_Notification)).getClass());
        drawer(home, R.id.id_notification);
        // The earlier next drained every intent Home had started, so this one finds only the
        // drawer's start.
        assertEquals(Notification.class, next(home).getClass());
    }

    @Test
    public void drawerRatesContactsAndLogsOut() {
        Activity home = signUp(newEmail());
        drawer(home, R.id.Rate5Star);
        assertEquals("market://details?id=earn.with.spin.earnwithspin", shadowOf(home).getNextStartedActivity().getDataString());
        drawer(home, R.id.contact_us);
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals("mailto:support@contact.example", mail.getDataString());
        ComponentName mailApp = new ComponentName("mail.example", "mail.example.Compose");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        // Registers a mail app that accepts mailto sends, showing that the contact intent resolves
        // whenever such an app is installed.
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(mailApp, mailto);
        assertEquals(mailApp, mail.resolveActivity(home.getPackageManager()));
        drawer(home, R.id.nav_send);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(MainActivity.class, next(home).getClass());
    }
}
