package myapp.itstudio.ringtones;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mydream786.ringtones.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import myapp.itstudio.TestSupport;

/** Interstitial between screens: with no ad loaded, a list tap goes on to the next screen at once. */
@RunWith(RobolectricTestRunner.class)
public class AdmobAdsClassTest {

    @Test
    public void duaRowOpensDetailAtOnceWhenNoAdIsLoaded() throws Exception {
        TestSupport.startBackend();
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.ly_dua).performClick();
        DuasList duas = Robolectric.buildActivity(DuasList.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = duas.findViewById(R.id.listview_duas);

        // The looper is paused: the detail screen must be started by the tap itself, not by a later callback.
        list.performItemClick(null, 1, 1);

        Intent detail = shadowOf(duas).getNextStartedActivity();
        assertEquals(DuasDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("pos"));
    }
}
