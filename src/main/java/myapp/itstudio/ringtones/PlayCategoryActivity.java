/*
 * Shows one category of MP3 tracks and plays them in a shared player with a seek bar and ±2-second
 * skip buttons. The track list comes from a cached JSON copy in preferences, if one exists, and is
 * then refreshed from the network. Tapping a row plays the saved file from external storage if it
 * is there. Otherwise the row's URL is streamed through the Player task, and the download row
 * takes a permission check and then the DownloadFile task. When a track ends, the next row plays,
 * wrapping to the first after the last. The player, seek bar and labels are static fields shared
 * with a static Runnable that refreshes the seek bar every 100 ms. On every resume, a promotion
 * banner is filled from stored or bundled app data.
 */
package myapp.itstudio.ringtones;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.mydream786.ringtones.R;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import myapp.itstudio.Model.AppAdsResponse.AppAdsResponse;
import myapp.itstudio.Model.AppAdsResponse.PublishAppsDatum;
import myapp.itstudio.Model.CategoryListResponse.CategoryListResponse;
import myapp.itstudio.Model.CategoryListResponse.ONLINEMP3;
import myapp.itstudio.apis.SharepeepApi;
import myapp.itstudio.interfaces.VolleyResponse;
import myapp.itstudio.utils.UtilsAnees;

/**
 * Fields such as mTitle, context, appAdsResponse and helpers such as isConnected, showToast,
 * retrivePreferencesValues and setSharedPreferences are not declared here, so they are inherited.
 */
public class PlayCategoryActivity extends ParentActivity implements View.OnClickListener {

    public static final String LOG_TAG = "QiraatActivity";
    protected static final boolean isDEBUGLOG = false;
    CustomCategoryListAdapter adapter;
    private ListView listView;
    private ProgressDialog progress;
    ArrayList<ONLINEMP3> mp3ArrayList;
    String Downloaded_FileName = "";
    /**
     * Index of the current track. It is passed to every adapter built here and advanced by the
     * completion listeners. Before any tap it holds 115, and playMusic wraps any value not below
     * the list size to 0.
     */
    int myposition = 115;
    /**
     * Skip step in milliseconds for the next button, so one press moves 2 seconds.
     */
    private int forwardTime = 2000;
    /**
     * Step in milliseconds for the previous button, clamped at 0 by its click handler.
     */
    private int backwardTime = 2000;
    /**
     * Parsed from the "pos" extra, which arrives as a string.
     */
    int pos = 0;
    /**
     * Makes the very first row tap zero counterAds instead of counting it.
     */
    boolean isFirst = true;
    /**
     * Counts row taps. The first tap leaves it at 0, later taps raise it to 4, and the next tap
     * reaches 5 and puts it back to 0.
     */
    int counterAds = 0;
    /**
     * Category name from the "name" extra. It is used for the cache key and the network request
     * and is passed to every adapter.
     */
    String title = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            if (isTablet(this)) {
                ViewGroup viewgroup = (ViewGroup) findViewById(R.id.content_frame);
                LayoutInflater layoutinflater = getLayoutInflater();
                // attachToRoot is true, so the list, buttons and seek bar looked up by id below
                // live inside content_frame.
                layoutinflater.inflate(R.layout.activity_qirat, viewgroup, true);
            } else {
                ViewGroup viewgroup = (ViewGroup) findViewById(R.id.content_frame);
                LayoutInflater layoutinflater = getLayoutInflater();
                layoutinflater.inflate(R.layout.activity_qirat, viewgroup, true);
            }

            UtilsAnees.setStatusBarColor(PlayCategoryActivity.this, R.color.headerColor);
            // Created before the list loads, because the no-cache path below may show it and
            // getCategoryList dismisses it when the request answers.
            progress = new ProgressDialog(this);
            progress.setMessage("Loading...");
            progress.setCancelable(true);
            mTitle.setText("Listen Naat");
            listView = (ListView) findViewById(R.id.surahList);

            Bundle bundle = getIntent().getExtras();
            mp3ArrayList = new ArrayList<>();
            if (bundle != null) {

                // A missing extra becomes the text "null" here, so parseInt throws
                // NumberFormatException. The outer catch then shows the error dialog and the rest
                // of setup is skipped.
                pos = (Integer.parseInt("" + bundle.getString("pos")));
                // Prefixing with "" turns a missing extra into the text "null", so the emptiness
                // check below passes in that case too.
                title = "" + bundle.getString("name");

                if (title != null && !title.isEmpty()) {
                    Gson gson = new Gson();
                    // Example: "Top Hits" becomes "Top%20Hits", so the cache key read below is
                    // "category_Top%20Hits", the same key getCategoryList writes.
                    String name = title.replaceAll(" ", "%20");

                    String json = retrivePreferencesValues("category_" + name);
                    // A cache hit shows the stored list at once, with no loading dialog.
                    if (json!=null && !json.isEmpty()) {
                        mp3ArrayList = new ArrayList<>();
                        CategoryListResponse categoryListResponse = gson.fromJson(json, CategoryListResponse.class);
                        mp3ArrayList.addAll(categoryListResponse.getONLINEMP3());
                        adapter = new CustomCategoryListAdapter(PlayCategoryActivity.this, mp3ArrayList, myposition, title);
                        listView.setAdapter(adapter);
                    } else {
                        if (progress != null) {
                            if (!progress.isShowing()) {
                                // Offline, only a toast is shown and the dialog stays hidden.
                                // getCategoryList is still called below and will land in its error
                                // path.
                                if (isConnected()) {
                                    progress.show();
                                } else {
                                    showToast("Please check your Internet Connection. Thanks", "long");
                                }
                            }
                        }
                    }
                    // Runs on cache hits too, so a cached list is replaced by the fresh response
                    // when it arrives.
                    getCategoryList(name);
                }

            }

            try {
                // mediaPlayer is static, so a player left by an earlier instance of this screen
                // can still exist. It is paused and released before a new one is made, so two
                // players never hold audio at once.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } catch (Exception e) {
                AlertDialog.Builder ad = new AlertDialog.Builder(PlayCategoryActivity.this);
                ad.setTitle("Error!");
                ad.setMessage("Encountered Exception: " + e.toString());
                ad.setNegativeButton("Cancel", null);
                ad.show();
            }

            ((Toolbar) findViewById(R.id.toolbar)).setNavigationIcon(R.drawable.ic_launcher);

            btn = (ImageButton) findViewById(R.id.surahmediabarplaypause);
            // checked button to play
            btn.setBackgroundResource(R.drawable.toplay);


            seekbar = (SeekBar) findViewById(R.id.mSeekbar1);
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Seeks only when fromUser is true. updateSeekBarTime moves the bar every 100 ms,
                // and that change must not seek the track back to where it already is.
                public void onProgressChanged(SeekBar seekBar, int progress_value, boolean fromUser) {

                    if (mediaPlayer != null) {
                        if (fromUser) {
                            mediaPlayer.seekTo(progress_value);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar arg0) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar arg0) {

                }
            });
            // The play/pause button toggles the current player through pausePlay.
            btn.setOnClickListener(pausePlay);
            surahmediabartotaltime = (TextView) findViewById(R.id.surahmediabartotaltime);
            surahmediabarcurranttime = (TextView) findViewById(R.id.surahmediabarcurranttime);
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            // The seek bar max is set in milliseconds later, when a track is prepared, so progress
            // values and seekTo positions share one unit.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            seekbar.setClickable(false);

            surahmediabarnext = (ImageButton) findViewById(R.id.surahmediabarnext);
            surahmediabarprevious = (ImageButton) findViewById(R.id.surahmediabarprevious);
            surahmediabarnext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: at 59,000 ms in a 60,000 ms track, 59,000 + 2,000 exceeds the
                    // duration, so the player seeks to 60,000 instead.
                    if (mediaPlayer != null) {
                        // get current song position
                        int currentPosition = mediaPlayer.getCurrentPosition();
                        // check if seekForward time is within the song duration
                        if (currentPosition + forwardTime <= mediaPlayer.getDuration()) {
                            // forward song
                            mediaPlayer.seekTo(currentPosition + forwardTime);
                        } else {
                            // forward to end position
                            mediaPlayer.seekTo(mediaPlayer.getDuration());
                        }
                    }
                }
            });

            surahmediabarprevious.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Example: at 1,500 ms, 1,500 − 2,000 is below 0, so the player seeks to 0.
                    if (mediaPlayer != null) {
                        // get current song position
                        int currentPosition = mediaPlayer.getCurrentPosition();
                        // check if seekBackward time is greater than 0 sec
                        if (currentPosition - backwardTime >= 0) {
                            // backward song
                            mediaPlayer.seekTo(currentPosition - backwardTime);
                        } else {
                            // backward to starting position
                            mediaPlayer.seekTo(0);
                        }
                    }
                }
            });

            // Pauses playback while the phone rings or a call is active, and resumes what it paused
            // when the call ends.
            phoneStateListener = new PhoneStateListener() {
                // Set only when this listener paused a playing track. A track the user paused is
                // therefore not started again when a call ends.
                boolean pausedForCall = false;

                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    // Ringing and off-hook both pause, so a call answered from ringing keeps the
                    // track paused through the whole call.
                    if (state == TelephonyManager.CALL_STATE_RINGING) {
                        //Incoming call: Pause music
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            pausedForCall = true;
                        }

                    } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                        //Not in call: Play music
                        if (mediaPlayer != null && pausedForCall)
                            mediaPlayer.start();
                        // Cleared on idle so a later idle state, with no call between, does not
                        // restart playback.
                        pausedForCall = false;
                    } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                        //A call is dialing, active or on hold
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            pausedForCall = true;
                        }
                    }
                    super.onCallStateChanged(state, incomingNumber);
                }
            };
            TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (mgr != null) {
                // Registration lasts until onDestroy, which passes LISTEN_NONE with this same
                // listener object.
                mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();

            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // Row taps either play the tapped track or, for the download view, ask for storage
            // permissions and download it.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {

                    inertial();
                    // With the counter steps below, counterAds stays between 0 and 4 after every
                    // tap.
                    counterAds++;
                    if (isFirst) {
                        isFirst = false;
                        counterAds = 0;
                    }
                    if (counterAds >= 5) {
                        counterAds = 0;
                    }
                    // Stored before playing so the rebuilt adapter gets the tapped index and the
                    // completion listener advances from it.
                    myposition = position;

                    if (view.getId() != R.id.download) {
                        try {
                            String url = "", FileName = "";
                            url = "" + mp3ArrayList.get(position).getMp3Url().replaceAll(" ", "%20");
                            FileName = url.replaceAll("[htt://+/,]", "");
                            // Any exception here, such as a null URL in the list, is swallowed and
                            // nothing plays.
                            playMusic(url, FileName);

                        } catch (Exception e) {

                        }
                    } else {
                        // Both storage permissions are requested together, and the download starts
                        // only when every one is granted.
                        Dexter.withActivity(PlayCategoryActivity.this).
                                withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).
                                withListener(new MultiplePermissionsListener() {
                                    @Override
                                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                                        // check if all permissions are granted
                                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                                            performDownloadAction(position);
                                        }
                                        multiplePermissionsReport.isAnyPermissionPermanentlyDenied();
                                    }

                                    @Override
                                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                                        // Continues the request so the system dialog is shown
                                        // after the rationale callback instead of the check
                                        // waiting forever.
                                        permissionToken.continuePermissionRequest();
                                    }
                                }).check();

                    }

                }
            });

        } catch (Exception e) {
            AlertDialog.Builder ad = new AlertDialog.Builder(PlayCategoryActivity.this);
            ad.setTitle("Error!");
            ad.setMessage("Encountered Exception: " + e.toString());
            ad.setNegativeButton("Cancel", null);
            ad.show();
        }

    }

    /**
     * Drives updateSeekBarTime, which reposts itself here every 100 ms.
     */
    private static Handler durationHandler = new Handler();
    private static ImageButton btn;
    private static boolean playPause = false;
    /**
     * Shared by every instance of this screen and by the static seek bar updater. Each place that
     * replaces it releases the old player first.
     */
    private static MediaPlayer mediaPlayer;
    private static boolean intialStage = true;
    /**
     * Current position and track length in milliseconds. finalTime is set each time a track
     * starts.
     */
    private static double timeElapsed, finalTime;
    private static SeekBar seekbar;
    static TextView surahmediabartotaltime, surahmediabarcurranttime;
    /**
     * Boxed, so it is null until the first prepare attempt sets it.
     */
    static Boolean prepared;

    ImageButton surahmediabarnext, surahmediabarprevious;
    /** Listens from onCreate until onDestroy, so a closed screen no longer reacts to calls. */
    PhoneStateListener phoneStateListener;


    /**
     * Toggles the player and the button image together. When there is no player, it only creates
     * an empty one, and playback itself begins from a row tap.
     */
    private View.OnClickListener pausePlay = new View.OnClickListener() {
        public void onClick(View v) {

            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    btn.setBackgroundResource(R.drawable.toplay);
                } else {
                    mediaPlayer.start();
                    btn.setBackgroundResource(R.drawable.pause);
                }
            } else {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }

        }
    };

    /**
     * The repost happens only inside the non-null branch, so releasing and nulling mediaPlayer
     * ends the loop. An exception also ends it, because the catch skips the repost.
     */
    private static Runnable updateSeekBarTime = new Runnable() {
        public void run() {
            try {
                if (mediaPlayer != null) {
                    //get current position
                    timeElapsed = mediaPlayer.getCurrentPosition();
                    //set seekbar progress
                    seekbar.setProgress((int) timeElapsed);
                    //set time remaing
                    double timeRemaining = finalTime - timeElapsed;
                    // Shows the time remaining as minutes and leftover seconds without zero
                    // padding. For example, 125,000 ms gives 2 minutes and 125 − 120 = 5 seconds,
                    // shown as "2:5".
                    surahmediabarcurranttime.setText(String.format("%d:%d", TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining), TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining))));

                    //repeat yourself that again in 100 miliseconds
                    durationHandler.postDelayed(this, 100);
                }
            } catch (Exception e) {

            }

        }
    };


    @Override
    public void onClick(View view) {
        // The ads image has no action here. The share image opens this app's own store page.
        switch (view.getId()) {
            case R.id.imageview_ads:

                break;
            case R.id.imageview_share:
                // The market: scheme needs a store app. When no activity handles it,
                // ActivityNotFoundException sends the user to the store's web page instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent intents = new Intent(Intent.ACTION_VIEW);
                    intents.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en"));
                    startActivity(intents);
                }
        }
    }

    @Override
    public void onBackPressed() {

        // Releasing and nulling the static player here also stops updateSeekBarTime at its next
        // run.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.pause();

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same listener object is passed with LISTEN_NONE to stop the call-state updates
        // registered in onCreate.
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mgr != null && phoneStateListener != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.pause();

        // Release and null, as in onBackPressed, so nothing outside this screen keeps the player
        // after it closes.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    /**
     * Selects playback from the saved file or the stream. The adapter is rebuilt first so it
     * receives the current myposition.
     */
    @SuppressLint("DefaultLocale")
    public void playMusic(String url, String songName) {
        try {
            // Wraps an out-of-range index, such as the starting 115, to the first row before the
            // adapter is rebuilt with it.
            if (myposition < mp3ArrayList.size()) {
            } else {
                myposition = 0;
            }

            // The first visible row and its pixel offset are saved because setAdapter resets the
            // scroll. setSelectionFromTop then puts the list back where it was.
            int currentPosition = listView.getFirstVisiblePosition();
            View view = listView.getChildAt(0);
            final int currenttop = (view == null) ? 0 : view.getTop();
            adapter = new CustomCategoryListAdapter(this, mp3ArrayList, myposition, title);
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
            listView.setSelectionFromTop(currentPosition, currenttop);

            String folderName = getString(R.string.folder_name); // your folderName
            // Applying the same character filter again changes nothing for names that were already
            // filtered by the callers.
            songName = songName.replaceAll("[htt://+/,]", "");
            // Downloads are saved under this same folder and name, so a track saved by
            // DownloadFile plays from disk from then on.
            File dir = new File(Environment.getExternalStorageDirectory() + "/" + folderName, songName);

            if (dir.exists()) {
                playAudio(dir.getAbsolutePath());
            } else {
                if (isConnected()) {
                    // The track is streamed only when a connection is reported. Offline, with no
                    // saved file, only an alert is shown.
                    new Player().execute(url);
                } else {
                    UtilsAnees.AlertEdit(PlayCategoryActivity.this, "Please check your internet connection.");
                }
            }


        } catch (Exception e) {

        }
    }


    /**
     * Plays a local file by path through a file descriptor, replacing the shared player and
     * restarting the seek bar updates.
     */
    public void playAudio(String url) {
        try {
            FileInputStream fis = null;
            try {
                // If the file cannot be opened, fis stays null. The getFD call below then throws,
                // the outer catch swallows it, and nothing plays.
                fis = new FileInputStream(url);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            FileDescriptor fd = null;
            try {
                fd = fis.getFD();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (fd != null) {
                try {
                    // The old player is reset only if it is playing, but it is released in either
                    // case before a fresh one is made.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        mediaPlayer.reset();
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }

                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    int currentPosition = listView.getFirstVisiblePosition();
                    View view = listView.getChildAt(0);
                    final int currenttop = (view == null) ? 0 : view.getTop();
                    adapter = new CustomCategoryListAdapter(this, mp3ArrayList, myposition, title);
                    adapter.notifyDataSetChanged();
                    listView.setAdapter(adapter);
                    listView.setSelectionFromTop(currentPosition, currenttop);
                    mediaPlayer.setDataSource(fd);
                    // The player holds its own copy of the descriptor, so the file can be closed.
                    fis.close();
                    // Preparation runs synchronously on the UI thread, because the source is a
                    // local file.
                    mediaPlayer.prepare();
                    prepared = true;
                    // The duration is in milliseconds and also becomes the seek bar max, so bar
                    // progress equals playback position.
                    finalTime = mediaPlayer.getDuration();

                    mediaPlayer.start();
                    playPause = true;
                    btn.setBackgroundResource(R.drawable.pause);

                    seekbar.setMax((int) finalTime);
                    timeElapsed = mediaPlayer.getCurrentPosition();
                    seekbar.setProgress((int) timeElapsed);
                    // Starts the 100 ms refresh loop for the bar and the remaining-time label.
                    durationHandler.postDelayed(updateSeekBarTime, 100);
                    intialStage = false;
                    // Example: 245,000 ms gives 4 minutes and 245 − 240 = 5 seconds, shown as
                    // "4:5".
                    String time = String.format("%d:%d", TimeUnit.MILLISECONDS.toMinutes((long) finalTime), TimeUnit.MILLISECONDS.toSeconds((long) finalTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime)));
                    surahmediabartotaltime.setText("" + time);

                    // Plays the next row when this track ends, wrapping to the first. For example,
                    // with 3 rows and myposition 2, the index becomes 3, which is not below 3, so
                    // row 0 plays.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                            try {
                                myposition++;
                                int position = 0;
                                if (myposition < mp3ArrayList.size()) {
                                    position = myposition;
                                } else {
                                    position = 0;
                                    myposition = position;
                                }

                                String url = "", FileName = "";
                                url = "" + mp3ArrayList.get(position).getMp3Url().replaceAll(" ", "%20");
                                FileName = url.replaceAll("[htt://+/,]", "");
                                playMusic(url, FileName);



                            } catch (Exception e) {

                            }

                        }
                    });


                } catch (IOException ex) {
                    ex.printStackTrace();
                    // Only IOException from setDataSource or prepare lands here. Other exceptions
                    // go to the outer catch, which leaves prepared unchanged.
                    prepared = false;
                }

            }

        } catch (Exception e) {

        }

    }


    /**
     * Request code matched in onRequestPermissionsResult. Results carrying other codes are ignored
     * there.
     */
    private static final int REQUEST_PERMISSIONS_SEND = 99;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            case REQUEST_PERMISSIONS_SEND:

                // If write access is still denied, the request is simply repeated with the same
                // code. Once it is granted, the current row is downloaded.
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_PERMISSIONS_SEND);
                } else {
                    performDownloadAction(myposition);
                }

                break;
        }

    }

    /**
     * Plays row pos if its file is already saved. Otherwise it downloads the file, but only while
     * external storage is mounted. The file name is derived the same way as for a row tap.
     */
    public void performDownloadAction(int pos) {
        try {
            String folderName = getString(R.string.folder_name); // your folderName

            // Keeps the %20-encoded URL for the request, while the name below also drops the
            // characters filtered elsewhere.
            String fileUrl = mp3ArrayList.get(pos).getMp3Url().replaceAll(" ", "%20");
            String FileName = mp3ArrayList.get(pos).getMp3Url().replaceAll(" ", "%20").replaceAll("[htt://+/,]", "");
            File dir = new File(Environment.getExternalStorageDirectory() + "/" + folderName, FileName);

            if (dir.exists()) {
                playMusic(fileUrl, FileName);
            } else {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    downloadMusic(FileName, fileUrl);
                } else {
                    UtilsAnees.AlertEdit(context, getString(R.string.sd_card_not_found));
                }
            }
        } catch (Exception e) {
            // Any exception, such as pos being outside the list, ends the action with nothing
            // played or downloaded.
            e.toString();
        }
    }

    ProgressDialog mProgressDialog;

    /**
     * The dialog runs from 0 to 100 percent. Its Cancel button dismisses the dialog and cancels the
     * DownloadFile task, which then stops writing, removes the part saved and plays nothing.
     */
    public void downloadMusic(String name, String url) {
        // Existence is checked again here, so a file saved meanwhile is played directly instead of
        // being downloaded twice.
        String folderName = getString(R.string.folder_name); // your folderName
        File dir = new File(Environment.getExternalStorageDirectory() + "/" + folderName, name);
        if (dir.exists()) {
            playAudio(dir.getAbsolutePath());
        } else {
            if (isConnected()) {
                DownloadFile downloadfile = new DownloadFile();
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setTitle(getString(R.string.download_message));
                mProgressDialog.setMessage(getString(R.string.wait));
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setMax(100);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setProgress(0);
                // Not cancelable by Back or an outside touch, so its Cancel button is the only way
                // to stop a download early.
                mProgressDialog.setCancelable(false);
                mProgressDialog.setButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mProgressDialog.dismiss();
                        // cancel(false) does not interrupt the thread. doInBackground sees
                        // isCancelled() before its next read and stops writing.
                        downloadfile.cancel(false);
                    }
                });
                mProgressDialog.show();
                // Arguments are the file name first and the URL second, the order doInBackground
                // reads them in.
                downloadfile.execute(name, url);
            } else {
                UtilsAnees.AlertEdit(context, getString(R.string.no_internet));
            }
        }
    }

    /**
     * Downloads string[1] to the music folder under the name string[0], reports progress in
     * percent, and returns the saved path or "".
     */
    private class DownloadFile extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... string) {

            int count;

            try {
                String name = string[0];
                URL url = new URL(string[1]);

                URLConnection connection = url.openConnection();
                connection.connect();
                // The reported length is the divisor for the progress percentage below.
                int lenghtOfFile = connection.getContentLength();
                String folderName = getString(R.string.folder_name); // your folderName
                File dir = new File(Environment.getExternalStorageDirectory() + "/" + folderName, name);
                if (!dir.exists()) {
                    // Creates the music folder if needed before the output file is opened.
                    dir.getParentFile().mkdirs();
                }
                // The data is read through a new stream from the URL, separate from the connection
                // used above for the length.
                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(dir);
                byte data[] = new byte[1024];

                long total = 0;

                // The cancel flag is tested before each read, so a cancel stops writing within one
                // 1024-byte chunk.
                while (!isCancelled() && (count = input.read(data)) != -1) {
                    total += count;
                    // Example: 512,000 of 2,048,000 bytes gives 512,000 × 100 / 2,048,000 = 25
                    // percent.
                    publishProgress((int) (total * 100 / lenghtOfFile));
                    output.write(data, 0, count);
                }

                // Flush output
                output.flush();
                // Close streams
                output.close();
                input.close();
                // Also reached when a cancel ends the loop early, so onCancelled finds the partial
                // file's path here.
                Downloaded_FileName = dir.getAbsolutePath();

            } catch (Exception e) {
                // A part-saved file would show as saved and play as if whole, so it is removed.
                new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.folder_name), string[0]).delete();
            }


            // Returns "" when an exception occurred, because onPreExecute cleared the field before
            // the run.
            return Downloaded_FileName;
        }

        @Override
        protected void onCancelled() {
            // Runs instead of onPostExecute after a cancel, so the partial file is deleted and
            // nothing is played.
            new File(Downloaded_FileName).delete();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set again only by a download that completes, so a failed one does not play the last
            // saved track.
            Downloaded_FileName = "";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            super.onProgressUpdate(values);
            // Runs on the UI thread with the percentage published by doInBackground.
            mProgressDialog.setProgress(values[0]);
        }


        @Override
        protected void onPostExecute(String result) {

            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // Plays only once this download has recorded its saved path.
            if (!Downloaded_FileName.equals("")) {
                // The list is refreshed first, then the saved file plays through the same path as
                // any local track.
                adapter.notifyDataSetChanged();
                playAudio(Downloaded_FileName);
            }

        }


    }


    // load json file from asset folder
    public String loadAdsJSONFromAsset(String jsonfilename) {
        // Reads the whole asset into one buffer sized by available() and decodes it as UTF-8. It
        // returns null when an IOException occurs.
        String json = null;
        try {

            InputStream is = getAssets().open(jsonfilename);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }


    // check connectivity
    public boolean isNetworkAvailable(Context ctx) {
        // Returns true as soon as any network reports CONNECTED. It returns false when none does,
        // when the service is missing, or when an exception occurs.
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
                if (allNetworkInfo != null) {
                    for (int i = 0; i < allNetworkInfo.length; i++) {
                        if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * Fills or hides the promotion banner. A stored "is_purchased" value of "yes" hides it and
     * stops here.
     */
    public void OnlineOffline() {

        String is_purchased = retrivePreferencesValues("is_purchased");
        if (is_purchased != null && !is_purchased.isEmpty() && is_purchased.equals("yes")) {
            RelativeLayout ly_adds = (RelativeLayout) findViewById(R.id.ly_adds);
            ly_adds.setVisibility(View.GONE);
            return;
        } else {
            Gson gson = new Gson();
            String appAdsData = retrivePreferencesValues("appAdsData");
            // With nothing stored yet, the bundled asset seeds the preference. On that first run,
            // showAds runs once here and once more below with the stored copy.
            if (appAdsData.equals("")) {

                appAdsData = loadAdsJSONFromAsset("appAds.json");

                this.appAdsResponse = gson.fromJson(appAdsData, AppAdsResponse.class);
                setSharedPreferences("appAdsData", appAdsData);

                showAds();
            }

            // Both branches parse the stored copy and show it, so the banner looks the same online
            // and offline.
            if (isNetworkAvailable(this)) {

                this.appAdsResponse = gson.fromJson(retrivePreferencesValues("appAdsData"), AppAdsResponse.class);
                showAds();

            } else {

                this.appAdsResponse = gson.fromJson(retrivePreferencesValues("appAdsData"), AppAdsResponse.class);
                showAds();
            }
        }


    }


    /**
     * Shows one promoted app that is not installed, picked at random when there are several.
     */
    public void showAds() {

        final ImageView img_icon = (ImageView) findViewById(R.id.img_icon);
        TextView txt_appName = (TextView) findViewById(R.id.tv_appName);
        RatingBar rt_rating = (RatingBar) findViewById(R.id.rt_rating);
        ImageView img_download = (ImageView) findViewById(R.id.img_download);
        ImageView img_close = (ImageView) findViewById(R.id.img_close);
        final RelativeLayout ly_ads = (RelativeLayout) findViewById(R.id.ly_adds);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ly_ads.setVisibility(View.GONE);
            }
        });


        // Entries removed below only change this parsed copy. OnlineOffline parses the stored JSON
        // again on each resume, so the list starts full each time.
        int size = appAdsResponse.getPublishAppsData().size();

        if (size > 1) {
            Random rand = new Random();
            int rand_int1 = rand.nextInt(size);
            // An installed app is removed and showAds runs again on the shorter list. For example,
            // 3 entries with an installed pick become 2 and another random pick is made.
            boolean isInstall = isAppInstaled(appAdsResponse.getPublishAppsData().get(rand_int1).getAppPackage());
            if (isInstall) {
                ly_ads.setVisibility(View.GONE);
                appAdsResponse.getPublishAppsData().remove(rand_int1);
                showAds();
            } else {
                ly_ads.setVisibility(View.VISIBLE);
                final PublishAppsDatum publishAppsDatum = appAdsResponse.getPublishAppsData().get(rand_int1);
                txt_appName.setText(publishAppsDatum.getAppName());
                Picasso.with(this).load(publishAppsDatum.getIconLink()).placeholder(R.drawable.ic_playstore).into(img_icon);
                ly_ads.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the promoted app's store page, with a fallback to the web page
                        // when no app handles market: links.
                        Uri uri = Uri.parse("market://details?id=" + publishAppsDatum.getAppPackage());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Intent intents = new Intent(Intent.ACTION_VIEW);
                            intents.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + publishAppsDatum.getAppPackage() + "&hl=en"));
                            startActivity(intents);
                        }
                    }
                });
            }
        } else if (appAdsResponse.getPublishAppsData().size() > 0) {
            // With a single entry left, an installed app is removed without recursing, so the
            // banner stays hidden until the next resume.
            boolean isInstall = isAppInstaled(appAdsResponse.getPublishAppsData().get(0).getAppPackage());
            if (isInstall) {
                ly_ads.setVisibility(View.GONE);
                appAdsResponse.getPublishAppsData().remove(0);
            } else {
                ly_ads.setVisibility(View.VISIBLE);
                final PublishAppsDatum publishAppsDatum = appAdsResponse.getPublishAppsData().get(0);
                txt_appName.setText(publishAppsDatum.getAppName());
                Picasso.with(this).load(publishAppsDatum.getIconLink()).placeholder(R.drawable.ic_android_black_24dp).into(img_icon);
                ly_ads.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse("market://details?id=" + publishAppsDatum.getAppPackage());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Intent intents = new Intent(Intent.ACTION_VIEW);
                            intents.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + publishAppsDatum.getAppPackage() + "&hl=en"));
                            startActivity(intents);
                        }
                    }
                });
            }

        } else {
            ly_ads.setVisibility(View.GONE);

        }

    }

    /*check from if app install*/
    public boolean isAppInstaled(String strAppPackageName) {
        // Scans the installed applications for an exact package name match and stops at the first
        // one found.
        List<ApplicationInfo> list = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        boolean isInstalled = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).packageName != null && !list.get(i).packageName.isEmpty() && list.get(i).packageName.equals(strAppPackageName)) {
                isInstalled = true;
                break;
            }
        }
        return isInstalled;


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen shows a freshly picked promotion.
        OnlineOffline();

    }

    /**
     * Streams a URL. The shared player is released on the UI thread, a new player is prepared off
     * it, and the prepared player is made the shared one when the task finishes.
     */
    class Player extends AsyncTask<String, Void, Boolean> {

        /**
         * This dialog belongs to the task and shadows the activity's loading dialog of the same
         * name.
         */
        private ProgressDialog progress = new ProgressDialog(PlayCategoryActivity.this);
        /**
         * Made and prepared by doInBackground, it becomes the shared player in onPostExecute: only
         * the UI thread, which also runs the seek bar and the buttons, releases or replaces that one.
         */
        private MediaPlayer player;

        public Player() {
        }

        /**
         * Runs on the UI thread before doInBackground, so the old player is released by the thread
         * that owns it. The non-cancelable dialog covers the buffering time.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.reset();
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            progress.setMessage("Buffering...");
            progress.setCancelable(false);
            progress.show();
        }

        /**
         * prepare() blocks while the stream buffers, so it runs here rather than on the UI thread.
         */
        @Override
        protected Boolean doInBackground(String... strings) {

            try {
                player = new MediaPlayer();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {

                    player.setDataSource(strings[0]);

                } catch (IOException e) {
                    // An IOException from setDataSource is only printed, and the prepare call that
                    // follows then fails in one of the catches below.
                    e.printStackTrace();
                }
                player.prepare();
                prepared = true;


            } catch (IllegalArgumentException ex) {
                prepared = false;
                ex.printStackTrace();
            } catch (SecurityException e) {
                prepared = false;
                e.printStackTrace();
            } catch (IllegalStateException e) {
                prepared = false;
                e.printStackTrace();
            } catch (IOException e) {
                prepared = false;
                e.printStackTrace();
            }
            // The prepare outcome becomes the task result and is also kept in the shared flag.
            return prepared;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (progress.isShowing()) {
                progress.cancel();
            }
            try {
                // Releases whatever player is current before adopting the one prepared in the
                // background.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = player;
                finalTime = mediaPlayer.getDuration();
                mediaPlayer.start();
                playPause = true;
                btn.setBackgroundResource(R.drawable.pause);

                seekbar.setMax((int) finalTime);
                timeElapsed = mediaPlayer.getCurrentPosition();
                seekbar.setProgress((int) timeElapsed);
                // Starts the 100 ms refresh loop, exactly as playAudio does for local files.
                durationHandler.postDelayed(updateSeekBarTime, 100);
                intialStage = false;
                String time = String.format("%d:%d", TimeUnit.MILLISECONDS.toMinutes((long) finalTime), TimeUnit.MILLISECONDS.toSeconds((long) finalTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime)));
                surahmediabartotaltime.setText("" + time);

                // Advances to the next row when the stream ends and wraps to row 0 after the last,
                // like the local-file listener.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        try {
                            myposition++;

                            int position = 0;
                            if (myposition < mp3ArrayList.size()) {
                                position = myposition;
                            } else {
                                position = 0;
                                myposition = position;
                            }

                            String url = "", FileName = "";
                            url = "" + mp3ArrayList.get(position).getMp3Url().replaceAll(" ", "%20");
                            FileName = url.replaceAll("[htt://+/,]", "");
                            playMusic(url, FileName);




                        } catch (Exception e) {

                        }

                    }
                });

            } catch (Exception e) {

            }

        }
    }

    /**
     * Fetches the category list, dismisses the loading dialog, rebuilds the list and caches the raw
     * response once it has parsed. On error only the loading dialog is dismissed.
     */
    public void getCategoryList(String categoryName) {

        // A name already encoded by onCreate has no spaces left, so this leaves it as it is and
        // the cache key matches the one read there.
        final String finalName = categoryName.replaceAll(" ", "%20");

        SharepeepApi.getCategoryList(PlayCategoryActivity.this, finalName, new VolleyResponse() {
            @Override
            public void onResponse(String response) {

                // The dialog is dismissed before parsing, so it also closes when the response
                // fails to parse.
                if (progress != null) {
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                }

                try {
                    Gson gson = new Gson();
                    CategoryListResponse categoryListResponse = gson.fromJson(response, CategoryListResponse.class);
                    // Replaces the list object. Row taps and completion listeners read
                    // mp3ArrayList and so use the fresh list from then on.
                    mp3ArrayList = new ArrayList<>(categoryListResponse.getONLINEMP3());
                    // The key must match "category_" + name in onCreate. The raw response is stored,
                    // once it has parsed, so the next visit can show the list before the network answers.
                    setSharedPreferences("category_"+finalName, response);
                    adapter = new CustomCategoryListAdapter(PlayCategoryActivity.this, mp3ArrayList, myposition, title);
                    // If parsing throws, the catch leaves the previous list and adapter in place
                    // and nothing is cached.
                    listView.setAdapter(adapter);
                } catch (Exception e) {
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On error, only the dialog is dismissed, and the cached list shown in onCreate,
                // if any, stays on screen.
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
                error.toString();
            }
        });

    }
}
