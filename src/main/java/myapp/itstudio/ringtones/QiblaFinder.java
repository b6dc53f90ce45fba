package myapp.itstudio.ringtones;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.mydream786.ringtones.R;

import java.util.List;

import myapp.itstudio.utils.UtilsAnees;

/**
 * Qibla direction: the bearing from the device's last known location to the Kaaba, shown in
 * degrees from north, and a needle turned by that bearing minus the compass heading that the
 * rotation vector sensor reports. Without a location the screen says so and shows no needle.
 */
public class QiblaFinder extends ParentActivity implements SensorEventListener {

    static final double KAABA_LATITUDE = 21.4225;
    static final double KAABA_LONGITUDE = 39.8262;

    TextView tv_qibla_degrees;
    ImageView img_qibla_needle;
    SensorManager sensorManager;
    float qiblaBearing;
    /** Compass heading in degrees clockwise from north; 0 until the sensor reports. */
    float heading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ViewGroup content = findViewById(R.id.content_frame);
            getLayoutInflater().inflate(R.layout.activity_qibla_finder, content, true);
        } catch (Exception e) {
            setContentView(R.layout.activity_qibla_finder);
        }
        UtilsAnees.setStatusBarColor(this, R.color.headerColor);
        mTitle.setText(getString(R.string.qibla_finder));

        tv_qibla_degrees = findViewById(R.id.tv_qibla_degrees);
        img_qibla_needle = findViewById(R.id.img_qibla_needle);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        // Both location permissions are asked for together; the bearing is worked out only when
        // they are granted, otherwise the "no location" text stays.
        Dexter.withActivity(QiblaFinder.this).
                withPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).
                withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            showQiblaBearing();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Takes the most recent last known location of the enabled providers. With none, the screen
     * keeps saying that no location is available.
     */
    @SuppressLint("MissingPermission")
    void showQiblaBearing() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location lastLocation = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (lastLocation == null || location.getTime() > lastLocation.getTime())) {
                lastLocation = location;
            }
        }
        if (lastLocation == null) {
            return;
        }
        Location kaaba = new Location("");
        kaaba.setLatitude(KAABA_LATITUDE);
        kaaba.setLongitude(KAABA_LONGITUDE);
        // bearingTo answers -180..180 degrees; shown as 0..360 clockwise from north.
        qiblaBearing = (lastLocation.bearingTo(kaaba) + 360) % 360;
        tv_qibla_degrees.setText(getString(R.string.qibla_bearing, Math.round(qiblaBearing) % 360));
        img_qibla_needle.setRotation(qiblaBearing - heading);
        img_qibla_needle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sensor rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (rotationSensor != null) {
            sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] rotationMatrix = new float[9];
        float[] orientation = new float[3];
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        SensorManager.getOrientation(rotationMatrix, orientation);
        heading = (float) Math.toDegrees(orientation[0]);
        img_qibla_needle.setRotation(qiblaBearing - heading);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
