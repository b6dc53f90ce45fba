package myapp.itstudio.ringtones;

import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mydream786.ringtones.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lists the app's own ringtones (res/raw). Tapping a row plays it, the playing row's resume button
 * stops it, and a row's settings button makes it the phone's default ringtone.
 */
public class SirensActivity extends ParentActivity {

    int[] file = {R.raw.siren1, R.raw.siren2, R.raw.siren3, R.raw.siren4, R.raw.siren5};
    MediaPlayer mediaPlayer;
    ListenAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_sirens, (ViewGroup) findViewById(R.id.content_frame), true);
        mTitle.setText("Ringtones");
        adapter = new ListenAdapter(this, file, -1);
        ListView listView = (ListView) findViewById(R.id.listView_sirens);
        listView.setAdapter(adapter);
        // ListenAdapter forwards its resume and settings buttons as item clicks with the button
        // as the view; a tap on the row itself plays that ringtone.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view.getId() == R.id.settings) {
                    setRingtone(file[position]);
                    return;
                }
                stopPlaying();
                if (view.getId() != R.id.resume) {
                    mediaPlayer = MediaPlayer.create(SirensActivity.this, file[position]);
                    mediaPlayer.start();
                    adapter.myPosition = position;
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    void stopPlaying() {
        adapter.myPosition = -1;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * From Android 6 on, writing the default ringtone needs the user's "modify system settings"
     * grant; without it the settings screen for this app opens instead.
     */
    void setRingtone(int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
        } else {
            try {
                Uri ringtone = Uri.parse("android.resource://" + getPackageName() + "/" + resId);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ringtone = storeRingtone(resId);
                }
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, ringtone);
                showToast("Ringtone set", lengthShort);
            } catch (Exception e) {
                showToast("Ringtone not set", lengthShort);
            }
        }
    }

    /**
     * From Android 10 the system asks the ContentResolver for a ringtone's type, which an
     * android.resource URI has none of. The sound is copied into MediaStore as a ringtone and that
     * entry's URI is returned.
     */
    Uri storeRingtone(int resId) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, getResources().getResourceEntryName(resId) + ".wav");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        Uri entry = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        try (InputStream in = getResources().openRawResource(resId);
             OutputStream out = getContentResolver().openOutputStream(entry)) {
            FileUtils.copy(in, out);
        }
        return entry;
    }

    @Override
    protected void onDestroy() {
        stopPlaying();
        super.onDestroy();
    }
}
