/*
 * Subclasses supply the tracks through getTrackCount, getTrackUrl and makeAdapter; this class owns
 * the player bar and at most one MediaPlayer at a time. A row tap, a finished download and a
 * finished track all go through playMusic, which rebuilds the list and starts a Player task.
 * Player releases the previous player before preparing the next one, and its completion listener
 * calls playMusic again. The seek bar, time labels and buttons all read the shared mediaPlayer
 * field, which is null until a track is prepared and after releasePlayer. Tracks must be loaded
 * before a row can be tapped, since each index goes to getTrackUrl.
 */
package myapp.itstudio.ringtones;

import android.Manifest;
import android.app.ProgressDialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.mydream786.ringtones.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import myapp.itstudio.utils.UtilsAnees;

/**
 * A list of tracks over a player bar, played and saved as PlayCategoryActivity does for a
 * category: a row tap plays the saved copy if there is one and otherwise streams it, the row's
 * download icon saves the track to the app folder on external storage and then plays it, and a
 * finished track moves on to the next row (after the last, the first).
 */
abstract class AudioListActivity extends ParentActivity {

    ListView listView;
    /**
     * A loading dialog created here for subclasses to show, as PlayNaatActivity does, while the
     * track list is first fetched.
     */
    ProgressDialog progress;
    /**
     * Horizontal 0 to 100 dialog for the running download; each download started in
     * performDownloadAction makes a new one, and DownloadFile updates and dismisses it.
     */
    ProgressDialog mProgressDialog;
    /** The row being played, marked by the list's adapter; -1 before the first play. */
    int myposition = -1;
    /**
     * Handed to the subclass adapter; PlayNaatActivity sets it to the naat khuwan's name.
     */
    String title = "";
    /**
     * The one live player: null until a Player task finishes preparing and again after
     * releasePlayer, so every control checks it first.
     */
    MediaPlayer mediaPlayer;
    ImageButton btn;
    SeekBar seekbar;
    TextView surahmediabartotaltime, surahmediabarcurranttime;
    /**
     * Runs updateSeekBarTime on the main thread every 100 ms while a track is loaded.
     */
    Handler durationHandler = new Handler();
    /** Step in milliseconds of the forward and back buttons. */
    private int seekStep = 2000;

    /**
     * Number of tracks; the completion listener wraps back to row 0 at this count.
     */
    abstract int getTrackCount();

    /**
     * Address of the track at position with spaces still raw; callers turn spaces into %20 before
     * streaming, downloading or naming the saved file.
     */
    abstract String getTrackUrl(int position);

    /** A new adapter over the tracks, marking the row at myposition. */
    abstract BaseAdapter makeAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated into the content_frame container rather than set as the whole content view, so
        // the surrounding layout is kept.
        getLayoutInflater().inflate(R.layout.activity_qirat, (ViewGroup) findViewById(R.id.content_frame), true);
        UtilsAnees.setStatusBarColor(this, R.color.headerColor);
        progress = new ProgressDialog(this);
        progress.setMessage("Loading...");
        progress.setCancelable(true);
        listView = (ListView) findViewById(R.id.surahList);
        surahmediabartotaltime = (TextView) findViewById(R.id.surahmediabartotaltime);
        surahmediabarcurranttime = (TextView) findViewById(R.id.surahmediabarcurranttime);
        btn = (ImageButton) findViewById(R.id.surahmediabarplaypause);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles pause and resume; before the first track is prepared mediaPlayer is null
                // and a tap does nothing.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    btn.setBackgroundResource(R.drawable.toplay);
                } else if (mediaPlayer != null) {
                    mediaPlayer.start();
                    btn.setBackgroundResource(R.drawable.pause);
                }
            }
        });
        seekbar = (SeekBar) findViewById(R.id.mSeekbar1);
        // Seek bar units are milliseconds, because Player sets its max to the track's duration.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the 100 ms updates also call setProgress.
                if (fromUser && mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.surahmediabarnext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    // Jumps seekStep ms forward, capped at the duration: at 59,000 of 60,000 ms it
                    // goes to 60,000, not 61,000.
                    mediaPlayer.seekTo(Math.min(mediaPlayer.getCurrentPosition() + seekStep, mediaPlayer.getDuration()));
                }
            }
        });
        findViewById(R.id.surahmediabarprevious).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    // Jumps seekStep ms back, floored at 0: at 1,500 ms it goes to 0, not -500.
                    mediaPlayer.seekTo(Math.max(mediaPlayer.getCurrentPosition() - seekStep, 0));
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                inertial();
                // Set before either branch, so the adapter rebuilt by playMusic marks this row.
                myposition = position;
                // The row adapters forward a tap on the download icon with that icon as the view.
                if (view.getId() != R.id.download) {
                    playMusic(position);
                } else {
                    // Saving needs both storage permissions; Dexter asks for them, only a full
                    // grant starts the download, and a refusal does nothing.
                    Dexter.withActivity(AudioListActivity.this)
                            .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .withListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport report) {
                                    if (report.areAllPermissionsGranted()) {
                                        performDownloadAction(position);
                                    }
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
                                    // Goes on to ask again straight away, without showing a
                                    // rationale first.
                                    token.continuePermissionRequest();
                                }
                            }).check();
                }
            }
        });
    }

    /** Rebuilds the list so it marks myposition and shows saved tracks, keeping the scroll place. */
    void refreshList() {
        // Keeps the first visible row and its pixel offset, since setting a new adapter scrolls
        // the list back to the top.
        int first = listView.getFirstVisiblePosition();
        View row = listView.getChildAt(0);
        listView.setAdapter(makeAdapter());
        // An empty list has no child view, so the offset falls back to 0.
        listView.setSelectionFromTop(first, row == null ? 0 : row.getTop());
    }

    /** Where a track is saved: the name the row adapters look for in the app folder. */
    File savedFile(int position) {
        String name = getTrackUrl(position).replaceAll(" ", "%20").replaceAll("[htt://+/,]", "");
        // The folder is folder_name under the external storage root; file.exists() on this path is
        // how both playMusic and performDownloadAction tell that a track is saved.
        return new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.folder_name), name);
    }

    public void playMusic(int position) {
        myposition = position;
        // Rebuilt before playback starts, so the new row shows as marked at once, even while the
        // track is buffering.
        refreshList();
        File file = savedFile(position);
        // A saved copy plays with no connection; otherwise the address is streamed, which needs
        // one.
        if (file.exists()) {
            new Player().execute(file.getAbsolutePath());
        } else if (isConnected()) {
            new Player().execute(getTrackUrl(position).replaceAll(" ", "%20"));
        } else {
            UtilsAnees.AlertEdit(this, "Please check your internet connection.");
        }
    }

    public void performDownloadAction(int position) {
        File file = savedFile(position);
        // A track that is already saved is just played, with no second download.
        if (file.exists()) {
            playMusic(position);
        } else if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            UtilsAnees.AlertEdit(this, getString(R.string.sd_card_not_found));
        } else if (!isConnected()) {
            UtilsAnees.AlertEdit(this, getString(R.string.no_internet));
        } else {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setTitle(getString(R.string.download_message));
            mProgressDialog.setMessage(getString(R.string.wait));
            mProgressDialog.setMax(100);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Not cancelable, so it stays until DownloadFile.onPostExecute dismisses it, whether
            // or not the save worked.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
            // The save path goes in as the second argument; DownloadFile keeps the position so it
            // can play the track once saved.
            new DownloadFile(position).execute(getTrackUrl(position).replaceAll(" ", "%20"), file.getAbsolutePath());
        }
    }

    static String formatTime(long millis) {
        // Minutes and seconds with no zero padding: 125,000 ms gives "2:5".
        return String.format("%d:%d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis) % 60);
    }

    private Runnable updateSeekBarTime = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                // Reposts itself every 100 ms while a player exists; the current-time label counts
                // down the time left, so 15,000 ms into a 60,000 ms track shows "0:45".
                seekbar.setProgress(mediaPlayer.getCurrentPosition());
                surahmediabarcurranttime.setText(formatTime(mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()));
                durationHandler.postDelayed(this, 100);
            }
        }
    };

    void releasePlayer() {
        // Callbacks are removed before release, so the timer never reads a released player.
        durationHandler.removeCallbacks(updateSeekBarTime);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // A null field is what the controls and the timer check to know that no track is
            // loaded.
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback and the timer when the screen is destroyed.
        releasePlayer();
    }

    /** Prepares a file path or a stream address off the main thread, then plays it. */
    class Player extends AsyncTask<String, Void, MediaPlayer> {

        /**
         * Shown while the source is prepared and dismissed in onPostExecute on success and failure
         * alike.
         */
        private ProgressDialog buffering = new ProgressDialog(AudioListActivity.this);

        @Override
        protected void onPreExecute() {
            buffering.setMessage("Buffering...");
            buffering.setCancelable(false);
            buffering.show();
            // The old track stops before the new one is prepared, so two tracks never play
            // together; the button shows play until the new track starts.
            releasePlayer();
            btn.setBackgroundResource(R.drawable.toplay);
        }

        @Override
        protected MediaPlayer doInBackground(String... source) {
            MediaPlayer player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                player.setDataSource(source[0]);
                // prepare() blocks until the file or stream is ready to play, which is why it runs
                // on the background thread.
                player.prepare();
                return player;
            } catch (Exception e) {
                // Any failure, such as a bad address, no network or an unreadable file, releases
                // the half-built player and returns null.
                player.release();
                return null;
            }
        }

        @Override
        protected void onPostExecute(MediaPlayer player) {
            buffering.dismiss();
            // On failure nothing plays and mediaPlayer stays null, because onPreExecute already
            // released the previous player.
            if (player == null) {
                return;
            }
            mediaPlayer = player;
            mediaPlayer.start();
            btn.setBackgroundResource(R.drawable.pause);
            // Max is the duration in ms, matching the positions that the timer sets and that user
            // drags seek to.
            seekbar.setMax(mediaPlayer.getDuration());
            surahmediabartotaltime.setText(formatTime(mediaPlayer.getDuration()));
            durationHandler.postDelayed(updateSeekBarTime, 100);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Plays the next row and wraps after the last: with 5 tracks, finishing row 4
                    // plays row 0.
                    playMusic(myposition + 1 < getTrackCount() ? myposition + 1 : 0);
                }
            });
        }
    }

    /** Saves the address (first argument) to the file (second), then plays the saved copy. */
    private class DownloadFile extends AsyncTask<String, Integer, Boolean> {

        private int position;

        DownloadFile(int position) {
            this.position = position;
        }

        @Override
        protected Boolean doInBackground(String... args) {
            File file = new File(args[1]);
            try {
                URLConnection connection = new URL(args[0]).openConnection();
                // The content length is -1 when the server does not send one; then no progress is
                // published and the bar stays at 0.
                int length = connection.getContentLength();
                // Creates the app folder on the first save.
                file.getParentFile().mkdirs();
                InputStream input = new BufferedInputStream(connection.getInputStream());
                OutputStream output = new FileOutputStream(file);
                byte[] data = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // total is a long, so total * 100 cannot overflow an int on large files;
                    // 512,000 of 1,024,000 bytes publishes 50.
                    total += count;
                    if (length > 0) {
                        publishProgress((int) (total * 100 / length));
                    }
                    output.write(data, 0, count);
                }
                output.close();
                input.close();
                return true;
            } catch (Exception e) {
                // A part-saved file would show as saved, so it is removed.
                file.delete();
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            mProgressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            // The dialog closes either way; only a complete save is played, and it plays from the
            // new file because savedFile now exists.
            mProgressDialog.dismiss();
            if (saved) {
                playMusic(position);
            }
        }
    }
}
