/*
 * Checks the privacy-policy path under Robolectric. A click on drawer position 12 of the home
 * screen must start the policy screen. That screen, built from the captured intent, must then show
 * the policy string resource and the fixed title.
 */
package myapp.itstudio.ringtones;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mydream786.ringtones.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import myapp.itstudio.TestSupport;

/** Privacy policy: drawer entry 12 opens the screen, which shows the policy text. */
@RunWith(RobolectricTestRunner.class)
public class PolicyActivityTest {

    @Test
    public void drawerEntryOpensPolicyText() throws Exception {
        TestSupport.startBackend();
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        ListView drawer = home.findViewById(R.id.drawer_list);
        // Drops any intent queued while the home screen was set up, so the next started activity
        // read below is the one the drawer click caused.
        shadowOf(home).clearNextStartedActivities();
        drawer.performItemClick(null, 12, 12);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), opened.getComponent().getClassName());

        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, opened).setup().get();
        TextView text = policy.findViewById(R.id.tv_policy);
        assertEquals(policy.getString(R.string.privacy_policy_text), text.getText().toString());
        assertEquals("Privacy Policy", policy.mTitle.getText().toString());
    }
}
