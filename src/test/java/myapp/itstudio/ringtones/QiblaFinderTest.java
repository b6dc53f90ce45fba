/*
 * Tests the Qibla finder opened from its home row, with the backend started and both location
 * permissions granted before each test. One test plants a last known GPS fix and a rotation-vector
 * sensor. It checks the bearing text and the needle angle at start, then again after a sensor
 * event turns the heading to east. The other test plants no fix and expects the no-location
 * message with the needle hidden.
 */
package myapp.itstudio.ringtones;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.mydream786.ringtones.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import myapp.itstudio.TestSupport;

/** Qibla: the home row opens the finder; bearing from the last known location, needle against the compass. */
@RunWith(RobolectricTestRunner.class)
public class QiblaFinderTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.resetDexter();
        app = RuntimeEnvironment.getApplication();
        // Granting both permissions for every test leaves the outcome to hinge on whether a last
        // known fix was planted.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
    }

    private QiblaFinder openFromHome() {
        return TestSupport.openFromHome(R.id.ly_qibla, QiblaFinder.class);
    }

    @Test
    public void fromLahoreShowsBearingAndNeedleFollowsHeading() {
        Location lahore = new Location(LocationManager.GPS_PROVIDER);
        lahore.setLatitude(31.5204);
        lahore.setLongitude(74.3587);
        lahore.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, lahore);
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The rotation-vector sensor is registered with the shadow sensor manager so the screen
        // can find one. No event reaches it until the heading check below.
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        shadowOf(sensorManager).addSensor(rotation);

        QiblaFinder qibla = openFromHome();

        assertEquals("Qibla: 260° from north", ((TextView) qibla.findViewById(R.id.tv_qibla_degrees)).getText().toString());
        View needle = qibla.findViewById(R.id.img_qibla_needle);
        assertEquals(View.VISIBLE, needle.getVisibility());
        // Before any sensor event the needle sits at the bearing itself, 260 degrees, with a
        // tolerance of one.
        assertEquals(260, needle.getRotation(), 1);

        // Device turned to face east (heading 90°): a rotation of -90° about the vertical axis.
        float half = (float) Math.toRadians(-90) / 2;
        // The quaternion (0, 0, sin(-45°), cos(-45°)) is the rotation vector for -90° about the
        // vertical axis, which is a heading of 90°. The needle is expected to drop by the heading:
        // 260 - 90 = 170.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(rotation).setValues(new float[]{0, 0, (float) Math.sin(half), (float) Math.cos(half)})
                .setTimestamp(1).build());
        assertEquals(170, needle.getRotation(), 1);
    }

    @Test
    public void withoutLocationSaysSoAndShowsNoNeedle() {
        QiblaFinder qibla = openFromHome();

        assertEquals(qibla.getString(R.string.qibla_no_location),
                ((TextView) qibla.findViewById(R.id.tv_qibla_degrees)).getText().toString());
        assertEquals(View.INVISIBLE, qibla.findViewById(R.id.img_qibla_needle).getVisibility());
    }
}
