/*
 * Follows the Tasbeeh counter from its home row. The intent captured from the click builds the
 * counter screen, and three taps on the count raise it to 3. The activity is then taken through
 * pause, stop and destroy. A second instance built from the same intent must show 3 again, and its
 * reset button must zero both the display and the stored tasbeeh_count preference.
 */
package myapp.itstudio.ringtones;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mydream786.ringtones.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import myapp.itstudio.TestSupport;

/** Tasbeeh: the home row opens the counter; taps raise it, reset clears it, the count survives reopening. */
@RunWith(RobolectricTestRunner.class)
public class TasbeehActivityTest {

    @Test
    public void homeRowOpensCounterThatCountsResetsAndIsKept() throws Exception {
        TestSupport.startBackend();
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Clearing first makes the intent read next the one the row click started.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.ly_tasbeeh).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(TasbeehActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<TasbeehActivity> first = Robolectric.buildActivity(TasbeehActivity.class, opened).setup();
        TextView count = first.get().findViewById(R.id.tv_tasbeeh_count);
        assertEquals("0", count.getText().toString());
        count.performClick();
        count.performClick();
        count.performClick();
        assertEquals("3", count.getText().toString());
        // Ending the first instance before the second is built means the kept 3 must come from
        // storage rather than from a live activity.
        first.pause().stop().destroy();

        TasbeehActivity reopened = Robolectric.buildActivity(TasbeehActivity.class, opened).setup().get();
        TextView countAgain = reopened.findViewById(R.id.tv_tasbeeh_count);
        assertEquals("3", countAgain.getText().toString());
        reopened.findViewById(R.id.btn_tasbeeh_reset).performClick();
        assertEquals("0", countAgain.getText().toString());
        assertEquals("0", reopened.retrivePreferencesValues("tasbeeh_count"));
    }
}
