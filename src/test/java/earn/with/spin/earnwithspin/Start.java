/*
 * Walks the activity chain the way the platform would. It builds the launcher activity fully, then
 * keeps building whichever activity the current one started, for as long as the current one is
 * finishing. The final screen's visible text, with hints standing in for empty fields, is printed,
 * and the test fails if that screen shows none.
 */
package earn.with.spin.earnwithspin;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

// Starts the app as Android does: the manifest's launcher activity, then each activity it hands on to;
// prints the screen the user lands on. Run it with: mvn -q test -Dtest=Start
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first launcher match, so the manifest must declare at least one launcher
        // activity.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class)).setup().get();
        // Idles so queued main-thread work, including any startActivity from callbacks, has run
        // before the activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // Only an activity that finished itself is followed; one that stays open is the landing
        // screen even if it started another.
        while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : texts)
            System.out.println("  " + text);
        assertFalse("the landing screen shows no text", texts.isEmpty());
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible is skipped together with all its children, so only what the
        // user sees is listed.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty field shows its hint in brackets; a field with neither text nor hint yields
            // "[null]" and is left out.
            String text = textView.getText().length() > 0 ? textView.getText().toString() : "[" + textView.getHint() + "]";
            if (!text.equals("[null]"))
                texts.add(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
