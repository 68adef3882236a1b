/*
 * Shared test steps that act as a user would and then read back the state. Every step that can
 * post work ends by idling the main looper, so started activities and database listeners have run
 * before the caller asserts. The database helpers address Users/{uid} of the current user. They
 * therefore need a signed-in user, as left by signUp, and fail after launch, which signs out.
 */
package earn.with.spin.earnwithspin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

// What a user does with the app under Robolectric, and what the data then hold
class Steps {

    static Activity launch() {
        FirebaseAuth.getInstance().signOut();
        // With no user signed in, Home starts the login screen, which next returns.
        return next(Robolectric.buildActivity(Home.class).setup().get());
    }

    // The activity that `from` started last, made as Android would make it
    static Activity next(Activity from) {
        idle();
        Intent intent = null;
        // Drains every intent that from has started and keeps the last, so a later next does not
        // see earlier starts. If nothing was started, intent stays null and the next line fails
        // with a NullPointerException.
        for (Intent started; (started = shadowOf(from).getNextStartedActivity()) != null; )
            intent = started;
        try {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static Activity click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return activity;
    }

    /**
     * Sets the text without idling; the app reads it when a later click runs its handler.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String newEmail() {
        // nanoTime makes every email unique within a run, so each signUp creates a new account.
        return System.nanoTime() + "@mail.example";
    }

    // Signs a new user up from the login screen; returns Home
    static Activity signUp(String email) {
        Activity signUp = next(click(launch(), R.id.txtsignup));
        fill(signUp, "Asha", email, "password1", "password1", "9876543210");
        Activity home = next(click(signUp, R.id.bsignup));
        assertEquals(Home.class, home.getClass());
        return home;
    }

    static void fill(Activity signUp, String name, String email, String password, String confirm, String mobile) {
        type(signUp, R.id.etname, name);
        type(signUp, R.id.etemail, email);
        type(signUp, R.id.pwd, password);
        type(signUp, R.id.c_pwd, confirm);
        type(signUp, R.id.et_mobile, mobile);
    }

    static String uid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    static DatabaseReference user(String... path) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("Users").child(uid());
        for (String key : path)
            ref = ref.child(key);
        return ref;
    }

    static Object read(String... path) {
        // A one-slot array lets the anonymous listener hand the value back to this method.
        final Object[] value = new Object[1];
        user(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        // Gives null when the path holds nothing, or when the listener has not fired by the time
        // idle returns.
        return value[0];
    }
}
