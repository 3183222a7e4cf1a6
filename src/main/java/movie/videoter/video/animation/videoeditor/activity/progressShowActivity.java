/*
 * Shows the progress of a video or audio job that runs in a separate service process, then offers
 * viewing, sharing, deleting and rating once it ends. onCreate registers a broadcast receiver for
 * the action chosen by the "flag" extra, takes a wake lock and starts a background thread. That
 * thread repeatedly reads the FFmpeg progress file, turns its out_time_ms value into a percentage
 * against the stored video duration and posts it to the progress bar. When the file reports its
 * end, the receiver's static result flag is set or the success flag reaches 2, the thread posts
 * one completion step that swaps the progress layout for the done layout and shows the saved
 * dialog. Input and output paths are read from AppPreferences at the moment each share, play or
 * delete action runs, while cancelling kills the service processes found by name and deletes the
 * partial output.
 */
package movie.videoter.video.animation.videoeditor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import fileutil.OutputCleaner;
import movie.videoter.video.animation.AppConfig;
import movie.videoter.video.animation.FFmpegBroadCastReciever;
import movie.videoter.video.animation.R;
import movie.videoter.video.animation.fragmentexample.ActivityViewVideo;
import movie.videoter.video.animation.fragmentexamplenew.ActivityOutputFragmentNew;
import movie.videoter.video.animation.smilerating.SmileRating;
import movie.videoter.video.animation.videoeditor.applicationclass.Applicationclass;
import movie.videoter.video.animation.videoeditor.gallery.GalleryActivityNew;
import movie.videoter.video.animation.videoeditor.videoutility.BroadcastReciever.CompletionReciever;
import movie.videoter.video.animation.videoeditor.videoutility.Service3;

public class progressShowActivity extends Activity {
    /**
     * Static copy of the last percentage shown on the bar; set by the progress post in
     * startProgressThread and reset to 0 by a cancel.
     */
    public static int progressPercent;
    String originalSize;
    String createdSize;
    FFmpegBroadCastReciever receiver;
    TextView createdSizeText;
    TextView originalSizeView;
    TextView originalLabel;
    TextView createdLabel;
    RelativeLayout deleteOriginalLayout;
    RelativeLayout deleteCreatedLayout;
    LinearLayout deleteLayout;
    public boolean running = true;
    AppConfig settings;
    /**
     * Job kind from the launching intent's "flag" extra; it picks the broadcast action in onCreate
     * and decides whether play and view treat the output as audio ("videotomp3") or as video.
     */
    String flag = "";
    public String progressTime;
    /**
     * Set by readProgressFile, on the polling thread, when the last line read contains
     * progress=end; one of the three conditions that end the polling loop.
     */
    boolean processComplete;
    /**
     * Set to this screen in onCreate; used as the Context for the delete dialog, the audio player
     * dialog and the MediaStore delete.
     */
    public static progressShowActivity instance = null;
    public static ProgressBar progressBar;
    /**
     * Set by the Cancel button; the polling thread checks it on each pass and returns without
     * posting the completion step.
     */
    boolean cancelled = false;
    /**
     * Created in a field initializer, so it is bound to the thread that constructs the activity,
     * the main thread; the polling thread posts progress updates through it.
     */
    private Handler handler = new Handler();
    private TextView percentText;
    Button cancelButton;
    RelativeLayout progressLayout;
    LinearLayout doneLayout;
    Button homeButton;
    Button playButton;
    Button listButton;
    /**
     * Set true by the polling thread after it posts the completion step; until then onBackPressed
     * does nothing.
     */
    boolean ready;
    private MediaPlayer mediaPlayer;
    private SeekBar audioSeekBar;
    RelativeLayout originalSizeBar;
    RelativeLayout createdSizeBar;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd adInterstitial;
    AdView bannerAd;
    private NativeAd nativeAd;
    private LinearLayout nativeAdUnit;
    LinearLayout adChoicesContainer;
    NativeAdLayout nativeAdContainer;
    static int screenWidth;
    /**
     * Back-press counter persisted in Applicationclass.settingsStore under "count"; its parity
     * decides whether back shows the rate dialog or closes.
     */
    int clickCount;
    Dialog rateDialog, savedDialog;
    private SmileRating ratingView;
    TextView rateButton, cancelRateButton;
    ImageView shareFacebookView, shareInstagramView, shareWhatsappView, shareHangoutView;
    TextView messageText;
    LinearLayout shareLayout;
    ImageView iconView;
    int progressValue = 0;
    /**
     * Pids of matching service processes, filled only by the Cancel handler; any that stay 0 had
     * no running service whose process name contained their marker.
     */
    int videoSpeedPid = 0;
    int trimVideoPid = 0;
    int videoToMp3Pid = 0;
    int videoMergePid = 0;
    int applyGifPid = 0;
    int applyEffectPid = 0;
    int applyTextPid = 0;
    int conAndComPid = 0;
    int addAudioPid = 0;
    private Handler uiHandler = new Handler();
    /**
     * Re-posted every 500 ms by updateSeekBar while the audio player exists.
     */
    Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
        }
    };
    private Handler seekHandler = new Handler();
    PowerManager.WakeLock wakeLock;
    /**
     * Starts at 4, the same value preselected on the rating view in setupRateDialog, and stays 4
     * unless the rating listener reports another level.
     */
    int selectedRating = 4;
    /**
     * Set by deleteMediaFile only when the deleted path equals CompletionReciever.inputVideoPath,
     * and logged there.
     */
    private boolean outputDeleted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_show_new_sb);

        // The saved dialog is built first so its listener is ready; only the completion step shows
        // it.
        setupSavedDialog();

        // Set before the listeners below, which pass instance as a Context.
        instance = progressShowActivity.this;
        // "00" parses to 0, so computeProgressPercent gives 0% until the first out_time_ms value
        // is read.
        progressTime = "00";
        processComplete = false;
        settings = AppConfig.getInstance(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        percentText = (TextView) findViewById(R.id.textView1);
        deleteOriginalLayout = (RelativeLayout) findViewById(R.id.Delete);
        deleteCreatedLayout = (RelativeLayout) findViewById(R.id.Deletecreated);
        originalSizeView = (TextView) findViewById(R.id.original);
        originalLabel = (TextView) findViewById(R.id.original_text);
        createdSizeText = (TextView) findViewById(R.id.created);
        createdLabel = (TextView) findViewById(R.id.created_text);
        deleteLayout = (LinearLayout) findViewById(R.id.deleteLayout);
        originalSizeBar = (RelativeLayout) findViewById(R.id.OriginalVideoSizeBar);
        createdSizeBar = (RelativeLayout) findViewById(R.id.CreatedVideoSizeBar);

        loadInterstitialAd();
        shareLayout = (LinearLayout) findViewById(R.id.btnShareLayout);

        Log.e("progressActivity", "progressshowActivity onCreate ");
        // The receiver is registered for at most one action chosen by flag; a null or unmatched
        // flag registers nothing, which onDestroy tolerates by catching the unregister failure.
        receiver = new FFmpegBroadCastReciever();            //Filter to receive progress information
        flag = getIntent().getStringExtra("flag");
        if (flag != null) {
            if (flag.equals("Fragment_TrimVideo")) {
                registerReceiver(receiver, new IntentFilter("movie.videoter.video.animation.videoeditortrim"));
            } else if (flag.equals("filter")) {
                registerReceiver(receiver, new IntentFilter("movie.videoter.video.animation.applygiffilter"));
            } else if (flag.equals("textonvideo")) {
                registerReceiver(receiver, new IntentFilter("movie.videoter.video.animation.applytextfilter"));
            } else if (flag.equals("effect")) {
                registerReceiver(receiver, new IntentFilter("movie.videoter.video.animation.applyeffectfilter"));
            } else if (flag.equals("audio")) {
                registerReceiver(receiver, new IntentFilter("movie.videoter.video.animation.addaudioTovideo"));
            } else if (flag.equals("videotomp3")) {
                registerReceiver(receiver, new IntentFilter("movie.videoter.video.animation.videoeditorvideotomp3"));
            } else if (flag.equals("videospeed")) {
                registerReceiver(receiver, new IntentFilter("movie.videoter.video.animation.videoeditorvideospeed"));
            } else if (flag.equals("Mergevideo")) {
                registerReceiver(receiver, new IntentFilter("movie.videoter.video.animation.videoeditormerge"));
            }
        }
        ready = false;
        PowerManager pm = (PowerManager) getSystemService(Activity.POWER_SERVICE);
        // A screen-dim wake lock keeps the device awake while the job runs in another process. It
        // is acquired without a timeout and released when the job ends or the screen is destroyed.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "VideoMerge");
        // The lock is reference-counted by default, so the isHeld check keeps a second acquire
        // from adding a count.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }

        setupRateDialog();

        loadNativeAd();

        shareFacebookView = findViewById(R.id.btnShareFacebook);
        shareInstagramView = findViewById(R.id.btnShareinstagram);
        shareWhatsappView = findViewById(R.id.btnShareWhatsapp);
        shareHangoutView = findViewById(R.id.btnShareHangout);
        messageText = findViewById(R.id.textMsg);

        shareFacebookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH).endsWith("mp4")) {
                    shareToApp("com.facebook.katana", "Facebook", "video/*", AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH));
                } else {
                    shareToApp("com.facebook.katana", "Facebook", "audio/*", AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH));
                }
            }
        });
        shareInstagramView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH).endsWith("mp4")) {
                    shareToApp("com.instagram.android", "Instagram", "video/*", AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH));
                } else {
                    shareToApp("com.instagram.android", "Instagram", "audio/*", AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH));
                }
            }
        });
        shareWhatsappView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH).endsWith("mp4")) {
                    shareToApp("com.whatsapp", "Whatsapp", "video/*", AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH));
                } else {
                    shareToApp("com.whatsapp", "Whatsapp", "audio/*", AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH));
                }
            }
        });
        shareHangoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mimeType = "audio/*";
                if (AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH).endsWith("mp4") ||
                        AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH).endsWith("3gp") ||
                        AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH).endsWith("avi") ||
                        AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH).endsWith("mpg") ||
                        AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH).endsWith("mov") ||
                        AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH).endsWith("m4v") ||
                        AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH).endsWith("wmv") ||
                        AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH).endsWith("mts") ||
                        AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH).endsWith("m2ts") ||
                        AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH).endsWith("ts") ||
                        AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH).endsWith("mkv") ||
                        AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH).endsWith("vob") ||
                        AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH).endsWith("asf")) {
                    mimeType = "video/*";
                }

                // Unlike the three buttons above, this intent names no package, so the system
                // chooser lists every app that accepts the type.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType(mimeType);
                // The file is exposed as a FileProvider content URI whose authority is the app
                // package plus ".provider"; the read-grant flag lets the receiving app open it.
                intent.putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(progressShowActivity.this, getApplicationContext().getPackageName() + ".provider",
                                new File(AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH))));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
            }
        });

        // Both delete controls confirm first; the input and output paths are read from
        // AppPreferences at click time.
        deleteOriginalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_INPUT_PATH), "Original");
            }
        });
        deleteCreatedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH), "Created");
            }
        });
        doneLayout = (LinearLayout) findViewById(R.id.btnDoneLayout);
        homeButton = (Button) findViewById(R.id.btnHome);
        playButton = (Button) findViewById(R.id.btnPlay);
        listButton = (Button) findViewById(R.id.btnList);
        iconView = (ImageView) findViewById(R.id.imgViewIcon);
        // The done buttons stay hidden until the completion step makes this layout visible.
        doneLayout.setVisibility(View.GONE);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Other editor screens are finished before this one, so leaving here does not
                // return to them.
                closeOtherActivities();
                progressShowActivity.this.finish();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An audio result opens the in-screen player dialog and keeps this screen; a video
                // result opens ActivityViewVideo with the output path and finishes this screen.
                if (flag.equals("videotomp3")) {
                    showAudioPlayer(instance, String.valueOf(Uri.fromFile(new File(AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH)))));
                } else {
                    closeOtherActivities();
                    Intent intent = new Intent(progressShowActivity.this, ActivityViewVideo.class);
                    intent.putExtra("videofilename", "" + AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH));
                    intent.putExtra("flag", "video");
                    startActivity(intent);
                    finish();
                }
            }
        });
        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOtherActivities();
                // Opens the output list after closing the other screens, then finishes this one.
                startActivity(new Intent(progressShowActivity.this, ActivityOutputFragmentNew.class));
                finish();
            }
        });
        cancelButton = (Button) findViewById(R.id.nbtnCancel);
        progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While its label reads "Cancel" this button aborts the job; with any other label
                // it opens the output, in an external audio viewer for videotomp3 or in
                // ActivityViewVideo otherwise, without finishing.
                if (cancelButton.getText().equals("Cancel")) {
                    cancelled = true;
                    running = false;
                    // Static flag shared with the receiver, so the receiver side also sees the
                    // cancel.
                    FFmpegBroadCastReciever.cancelled = true;
                    handler.removeCallbacks(null);
                    progressShowActivity.progressPercent = 0;

                    //getting pid of running process
                    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    // Up to 1000 running services are scanned; each marker keeps the pid of the
                    // last service whose process name contains it, and one service can fill
                    // several markers.
                    List<ActivityManager.RunningServiceInfo> rsi = manager.getRunningServices(1000);
                    for (int i = 0; i < rsi.size(); i++) {
                        if (rsi.get(i).process.contains("videospeedservice1")) {
                            videoSpeedPid = rsi.get(i).pid;
                        }
                        if (rsi.get(i).process.contains("trimvideoservice2")) {
                            trimVideoPid = rsi.get(i).pid;
                        }
                        if (rsi.get(i).process.contains("videotomp3service3")) {
                            videoToMp3Pid = rsi.get(i).pid;
                        }
                        if (rsi.get(i).process.contains("videotomergeservice4")) {
                            videoMergePid = rsi.get(i).pid;
                        }
                        if (rsi.get(i).process.contains("ApplyGifService2")) {
                            applyGifPid = rsi.get(i).pid;
                        }
                        if (rsi.get(i).process.contains("ApplyEffectService2")) {
                            applyEffectPid = rsi.get(i).pid;
                        }
                        if (rsi.get(i).process.contains("ApplyTextService")) {
                            applyTextPid = rsi.get(i).pid;
                        }
                        if (rsi.get(i).process.contains("conandcom")) {
                            Log.e("running process inside", "abcdef" + rsi.get(i).process + "====and pid=" + rsi.get(i).pid);
                            conAndComPid = rsi.get(i).pid;
                        }
                        if (rsi.get(i).process.contains("add_audio_with_video_process")) {
                            addAudioPid = rsi.get(i).pid;
                        }
                    }
                    // The partially written output is deleted before the processes are killed; any
                    // failure here is swallowed so the kills still run.
                    try {
                        File f = new File(AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH));
                        if (f != null && f.exists()) {
                            f.delete();
                        }
                    } catch (Exception e) {

                    }
                    android.os.Process.killProcess(videoSpeedPid);
                    android.os.Process.killProcess(trimVideoPid);
                    android.os.Process.killProcess(videoToMp3Pid);
                    android.os.Process.killProcess(videoMergePid);
                    android.os.Process.killProcess(applyGifPid);
                    android.os.Process.killProcess(applyEffectPid);
                    android.os.Process.killProcess(applyTextPid);
                    android.os.Process.killProcess(conAndComPid);
                    android.os.Process.killProcess(addAudioPid);

                    // Emptying the file keeps a later poll from reading the cancelled job's
                    // out_time_ms values.
                    clearProgressFile();    //Empty the progress file
                    // For launch sources 3 and 4 the Service3 service is also stopped and
                    // OutputCleaner is given the output path.
                    if (FirstActivity.instance.launchSource == 3) {
                        stopService(new Intent(progressShowActivity.this, Service3.class));
                        OutputCleaner.clean(AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH), progressShowActivity.this);
                    }
                    if (FirstActivity.instance.launchSource == 4) {
                        stopService(new Intent(progressShowActivity.this, Service3.class));
                        OutputCleaner.clean(AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH), progressShowActivity.this);
                    }
                    AppPreferences.putString(progressShowActivity.this, createdSize, "");
                    finish();
                } else if (flag.equals("videotomp3")) {
                    Uri uriToMp3 = Uri.fromFile(new File(AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH)));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uriToMp3, "audio/*");
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(progressShowActivity.this, ActivityViewVideo.class);
                    intent.putExtra("videofilename", "" + AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH));
                    intent.putExtra("flag", "video");
                    startActivity(intent);
                }
            }
        });
        // The polling thread starts only after every view and listener above is set, since its
        // posts touch progressBar, percentText and the done views.
        startProgressThread();
        // Stores the pid found at creation so checkProcessLive can look for it again on each
        // resume.
        Applicationclass.servicePid = findRunningServicePid();
    }

    /**
     * Reports whether a package is installed by asking PackageManager for its info;
     * NameNotFoundException means it is absent.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Only called from the native ad error path after bannerAd has been created and attached to
     * the layout; it requires bannerAd to be non-null.
     */
    private void loadBannerAd() {
        // Create an Ad Request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the Ad Size.
        AdSize adSize = getAdSize();

        // Set the Ad Size for our Ad View.
        bannerAd.setAdSize(adSize);

        // Start Loading the Ad in the Background.
        bannerAd.loadAd(adRequest);

        // Set the Ad Listener for our Ad View.
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    /**
     * Loads a full-screen ad at creation; the saved dialog shows it only if it has loaded by then.
     * If it fails to load, onError loads a fallback interstitial from the other SDK into
     * adInterstitial.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interestial_id));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // Dismissing the ad leads to the viewer for the output, the same place the saved
                // dialog goes when no ad is ready; this screen itself stays open.
                closeOtherActivities();

                Intent intent = new Intent(progressShowActivity.this, ActivityViewVideo.class);
                intent.putExtra("videofilename", "" + AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH));
                intent.putExtra("flag", "video");
                startActivity(intent);

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Interstitial ad failed to load

                adInterstitial = new com.google.android.gms.ads.InterstitialAd(progressShowActivity.this);
                // The fallback is loaded here but only shown later by the saved dialog, and only
                // if isLoaded reports true.
                adInterstitial.setAdUnitId(getString(R.string.admob_Interstitial));
                adInterstitial.loadAd(new AdRequest.Builder().build());
                adInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {
                        // Closing the fallback ad does the same as dismissing the primary one.
                        closeOtherActivities();
                        Intent intent = new Intent(progressShowActivity.this, ActivityViewVideo.class);
                        intent.putExtra("videofilename", "" + AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH));
                        intent.putExtra("flag", "video");
                        startActivity(intent);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                    }
                });
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        interstitialAd.loadAd();
    }

    /**
     * Asks the media scanner to rescan one path so the system media index reflects a new or
     * deleted file; the completion callback does nothing and scan errors are printed.
     */
    private void refreshMediaStore(String path) {
        MediaScannerConnection.OnScanCompletedListener listener = new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {

            }
        };
        try {
            MediaScannerConnection.scanFile(progressShowActivity.this, new String[]{path}, null, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupRateDialog() {
        // The counter is read once here and then kept in step with settingsStore by onBackPressed.
        clickCount = Applicationclass.settingsStore.getInt("count");
        rateDialog = new Dialog(this, R.style.Theme_Dialog);
        rateDialog.setContentView(R.layout.rate_dialog);
        // Not cancelable, so it closes only through its two buttons.
        rateDialog.setCancelable(false);

        ratingView = rateDialog.findViewById(R.id.ratingView);
        rateButton = (TextView) rateDialog.findViewById(R.id.btnRate);
        cancelRateButton = (TextView) rateDialog.findViewById(R.id.btnCancel);
        // Set before the listeners are attached, so this preselection reaches neither of them and
        // selectedRating keeps its initial 4.
        ratingView.setSelectedSmile(4);
        ratingView.setOnSmileySelectionListener(new SmileRating.SmileySelectionListener() {
            @Override
            public void onSmileySelected(int smiley, boolean reselected) {

            }
        });

        ratingView.setOnRatingSelectedListener(new SmileRating.RatingSelectedListener() {
            @Override
            public void onRatingSelected(int level, boolean reselected) {
                selectedRating = level;
            }
        });

        cancelRateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the rating closes the other screens and this one.
                rateDialog.dismiss();
                closeOtherActivities();
                finish();
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.dismiss();

                // Ratings of 3 or more open the store listing; lower ratings get a thank-you toast
                // and close the screen. With no selection selectedRating is 4, so the store path
                // is taken.
                if (selectedRating >= 3) {
                    final Uri uri = Uri.parse("market://details?id=" + progressShowActivity.this.getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // If no app handles the market scheme, ActivityNotFoundException falls back to
                    // the web listing. This branch does not finish the screen.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + progressShowActivity.this.getPackageName()));
                        startActivity(intent);
                    }

                } else {
                    Toast.makeText(progressShowActivity.this, "Thank You for Your Feedback", Toast.LENGTH_SHORT).show();
                    closeOtherActivities();
                    finish();
                }
            }
        });
    }

    /**
     * Builds the non-cancelable dialog shown once the job ends; its View button is the main way to
     * open the result.
     */
    private void setupSavedDialog() {
        savedDialog = new Dialog(this, R.style.Theme_Dialog);
        savedDialog.setContentView(R.layout.saved_video);
        savedDialog.setCancelable(false);

        TextView viewButton = (TextView) savedDialog.findViewById(R.id.txtView);
        viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedDialog.dismiss();
                if (flag.equals("videotomp3")) {
                    showAudioPlayer(instance, String.valueOf(Uri.fromFile(new File(AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH)))));
                } else {
                    // Tries the primary interstitial, then the fallback; each ad's close callback
                    // opens the viewer, and with neither ready the viewer opens directly.
                    if (interstitialAd != null && !interstitialAd.isAdInvalidated() && interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else if (adInterstitial != null && adInterstitial.isLoaded()) {
                        adInterstitial.show();
                    } else {
                        closeOtherActivities();
                        Intent intent = new Intent(progressShowActivity.this, ActivityViewVideo.class);
                        intent.putExtra("videofilename", "" + AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH));
                        intent.putExtra("flag", "video");
                        startActivity(intent);
                    }

                }
            }
        });
    }

    /**
     * Returns the pid of the last running service whose process name matches one of the markers,
     * or 0 if none match. onCreate stores the result in Applicationclass.servicePid for
     * checkProcessLive.
     */
    private int findRunningServicePid() {
        //getting pid of running process
        int pid = 0;
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> rsi = manager.getRunningServices(1000);
        // The else-if chain lets a service match at most one marker; a later matching service
        // overwrites pid.
        for (int i = 0; i < rsi.size(); i++) {
            if (rsi.get(i).process.contains("videospeedservice1")) {
                Log.e("running process", "" + rsi.get(i).process + "====and pid=" + rsi.get(i).pid);
                pid = rsi.get(i).pid;
            } else if (rsi.get(i).process.contains("trimvideoservice2")) {
                Log.e("running process", "" + rsi.get(i).process + "====and pid=" + rsi.get(i).pid);
                pid = rsi.get(i).pid;
            } else if (rsi.get(i).process.contains("videotomp3service3")) {
                Log.e("running process", "" + rsi.get(i).process + "====and pid=" + rsi.get(i).pid);
                pid = rsi.get(i).pid;
            } else if (rsi.get(i).process.contains("videotomergeservice4")) {
                Log.e("running process", "" + rsi.get(i).process + "====and pid=" + rsi.get(i).pid);
                pid = rsi.get(i).pid;
            } else if (rsi.get(i).process.contains("ApplyGifService2")) {
                Log.e("running process", "" + rsi.get(i).process + "====and pid=" + rsi.get(i).pid);
                pid = rsi.get(i).pid;
            } else if (rsi.get(i).process.contains("ApplyEffectService2")) {
                Log.e("running process", "" + rsi.get(i).process + "====and pid=" + rsi.get(i).pid);
                pid = rsi.get(i).pid;
            } else if (rsi.get(i).process.contains("ApplyTextService")) {
                Log.e("running process", "" + rsi.get(i).process + "====and pid=" + rsi.get(i).pid);
                pid = rsi.get(i).pid;
            } else if (rsi.get(i).process.contains("conandcom")) {
                Log.e("running process inside", "abcdef" + rsi.get(i).process + "====and pid=" + rsi.get(i).pid);
                pid = rsi.get(i).pid;
            } else if (rsi.get(i).process.contains("add_audio_with_video_process")) {
                Log.e("running process", "" + rsi.get(i).process + "====and pid=" + rsi.get(i).pid);
                pid = rsi.get(i).pid;
            }
        }
        return pid;
    }

    /**
     * Removes one media file: hides the delete control whose path it matches, deletes the
     * MediaStore video row whose DATA column equals the path, deletes the file, then rescans both
     * the output and input paths.
     */
    private void deleteMediaFile(String path) {
        Log.d("delete file", path);
        Log.d("delete file", CompletionReciever.inputVideoPath);
        // The path is compared with CompletionReciever.inputVideoPath, not the stored
        // KEY_INPUT_PATH that confirmDelete passes for the original; the Original control is
        // hidden only when the two are equal.
        if (path.equals(CompletionReciever.inputVideoPath)) {
            outputDeleted = true;
            deleteOriginalLayout.setVisibility(View.GONE);
        } else if (path.equals(AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH))) {
            deleteCreatedLayout.setVisibility(View.GONE);
        }
        Log.d("delete file", "" + outputDeleted);
        // Deleting the row matched on the DATA column drops the index entry for this exact path;
        // the rescans below cover both files either way.
        instance.getContentResolver().delete(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

        refreshMediaStore(AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH));
        refreshMediaStore(CompletionReciever.inputVideoPath);

    }

    /**
     * Converts the display width from pixels to dp for the adaptive banner size. Example: 1080 px
     * at density 3.0 gives 360 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get the ad size for this width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadNativeAd() {

        // screenWidth is static and set here before the ad is requested, so populateNativeAd can
        // size its button from it.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        nativeAdContainer = findViewById(R.id.native_banner_ad_container);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and then added explicitly, so nativeAdUnit holds the
        // unit's own root view.
        nativeAdUnit = (LinearLayout) inflater.inflate(R.layout.native_ad_unit, nativeAdContainer, false);

        nativeAdContainer.addView(nativeAdUnit);

        nativeAd = new NativeAd(this, getString(R.string.fb_native1));

        // Create a native ad listener
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // On failure the native container is hidden and a banner from the other SDK is put
                // into the google_banner layout, replacing anything already there.
                LinearLayout nativeAdContainer;
                nativeAdContainer = findViewById(R.id.native_ad_container);

                nativeAdContainer.setVisibility(View.GONE);

                LinearLayout googleBanner = (LinearLayout) findViewById(R.id.google_banner);

                bannerAd = new AdView(progressShowActivity.this);
                bannerAd.setAdUnitId(getResources().getString(R.string.admob_banner));

                googleBanner.removeAllViews();
                googleBanner.addView(bannerAd);

                loadBannerAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed

                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                if (nativeAdUnit == null) {
                    return;
                }
                // Unregister last ad
                nativeAd.unregisterView();

                // Renders native ads onto the view
                populateNativeAd(nativeAd, nativeAdUnit);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };
        nativeAd.setAdListener(nativeAdListener);

        // Request an ad
        nativeAd.loadAd();
    }

    /**
     * Looks for the pid saved at creation among up to 1000 running services and only logs whether
     * it was found; nothing is checked while the saved pid is 0.
     */
    public void checkProcessLive() {
        Log.e("progressShoActivity", "onresume currentprocessid==" + Applicationclass.servicePid);
        if (Applicationclass.servicePid != 0) {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(1000);
            // This local shadows the field running. It ends true if the pid is found or the list
            // is empty, and false when no service in the list has that pid.
            boolean running = true;
            for (int i = 0; i < serviceList.size(); i++) {
                if (Applicationclass.servicePid == serviceList.get(i).pid) {
                    running = true;
                    break;
                } else {
                    running = false;
                }
            }
            Log.e("progressShoActivity", running ? "progress is live" : "progress is killed by system");
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onDestroy() {
        Log.e("ProgressActivity", "ProgressActivity Ondestroy ");
        // Clears the background flag that onStop sets.
        AppPreferences.putBoolean(progressShowActivity.this, AppPreferences.KEY_IN_BACKGROUND, false);
        super.onDestroy();
        // Unregistering throws when onCreate registered nothing because flag was null or
        // unmatched, so the failure is ignored.
        try {
            unregisterReceiver(receiver);
        }catch (Exception e){

        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // Releases the wake lock if the completion step did not already do so, such as after a
        // cancel.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Frees a player still held by an audio dialog that was open when the screen closed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.e("progressActivity", "progressshowActivity low memory ");
    }

    @Override
    protected void onPause() {
        Log.e("progressActivity", "progressshowActivity onpause ");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        Log.e("progressActivity", "progressshowActivity onRestart ");
        super.onRestart();

    }

    @Override
    protected void onResume() {
        // Clears the background flag, then logs whether the saved service pid is still running.
        AppPreferences.putBoolean(progressShowActivity.this, AppPreferences.KEY_IN_BACKGROUND, false);
        checkProcessLive();
        super.onResume();
    }

    @Override
    protected void onStart() {
        Log.e("progressActivity", "progressshowActivity onstart ");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.e("progressActivity", "progressshowActivity onstop ");
        super.onStop();
        // Records that the screen went to the background and when, as System.currentTimeMillis.
        AppPreferences.putBoolean(progressShowActivity.this, AppPreferences.KEY_IN_BACKGROUND, true);
        AppPreferences.putLong(progressShowActivity.this, AppPreferences.KEY_STOP_TIME, System.currentTimeMillis());
    }

    /**
     * Finishes each other screen that has a non-null static instance, skipping the rest; called
     * before every exit or navigation from this screen.
     */
    public void closeOtherActivities() {
        if (BgOverlayActivity.activeInstance != null) {
            BgOverlayActivity.activeInstance.finish();
        }

        if (AddMultyStickerActivity.instance != null) {
            AddMultyStickerActivity.instance.finish();
        }

        if (GalleryActivityNew.instance != null) {
            GalleryActivityNew.instance.finish();
        }

        if (ActivityOutputFragmentNew.instance != null) {
            ActivityOutputFragmentNew.instance.finish();
        }

    }

    /**
     * Confirms before deleting. On OK, deleteMediaFile runs and, depending on whether label
     * contains "Original", the original or created size text resets to the mb_0 string and its bar
     * collapses to 0 by 0; Cancel does nothing.
     */
    public void confirmDelete(final String path, final String label) {
        AlertDialog.Builder builder = new AlertDialog.Builder(instance);
        builder.setTitle("Delete");
        builder.setMessage("Do you really want to delete " + label + " Video?");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteMediaFile(path);
                if (label.contains("Original")) {
                    originalSizeView.setText(R.string.mb_0);
                    originalSizeBar.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
                } else {
                    createdSizeText.setText(R.string.mb_0);
                    createdSizeBar.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Plays an audio file in a dialog; both callers pass a file URI string, and File is used only
     * to take its last segment as the title.
     */
    public void showAudioPlayer(Context context, String path) {
        final Dialog dialog = new Dialog(context, R.style.myTheme);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout);
        dialog.show();
        // Cancelling the dialog stops and releases the player and stops the seek updates, the same
        // cleanup the close icon does.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        seekHandler.removeCallbacks(seekRunnable);
                        mediaPlayer = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        TextView textView = (TextView) dialog.findViewById(R.id.dialog_audio_title);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.dialog_cancel);
        final ImageView play = (ImageView) dialog.findViewById(R.id.dialog_play_pause_btn);
        audioSeekBar = (SeekBar) dialog.findViewById(R.id.dialog_audio_midea_seek);

        File file = new File(path);
        if (file.exists()) {
            textView.setText(file.getName());
        } else {
            try {
                textView.setText(file.getName());
            } catch (Exception e) {

            }
        }

        // A new player, with this listener, is created whenever no player is left from an earlier
        // dialog; closing the dialog releases and nulls it.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    play.setBackgroundResource(R.drawable.player_play);
                }
            });
        }

        // Preparation is synchronous; on failure the error is printed and the seek bar keeps its
        // previous maximum.
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            // The seek bar range is the duration in milliseconds, so a progress value can be
            // passed straight to seekTo.
            audioSeekBar.setMax(mediaPlayer.getDuration());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts the 500 ms refresh right away; it keeps running while paused and stops only when
        // the player is nulled.
        updateSeekBar();

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    if (seekHandler != null) {
                        seekHandler.removeCallbacks(seekRunnable);
                    }
                }
            }
        });

        audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the periodic setProgress from updateSeekBar arrives with
                // fromUser false and is ignored.
                if (fromUser)
                    mediaPlayer.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Toggles between playing and paused and swaps the button image; the
                    // completion listener restores the play image when playback ends.
                    if (mediaPlayer.isPlaying()) {

                        play.setBackgroundResource(R.drawable.player_play);
                        mediaPlayer.pause();

                    } else {
                        play.setBackgroundResource(R.drawable.player_pause);
                        mediaPlayer.start();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Starts the worker that polls the progress file about every 100 ms plus read time and, once a
     * stop condition holds, posts the completion step a single time.
     */
    public void startProgressThread() {

        Log.e("progressActivity", "progressshowActivity dosomething ");
        Log.e("progressActivity", "progressshowActivity flag_complete==" + processComplete + " FFmpegBroadCastReciever.FFmpegResultFlag==" + FFmpegBroadCastReciever.resultFlag +
                "  settings.getSuccessFlagVideo()==" + settings.getSuccessFlagVideo());
        if (handler != null) {
            Log.e("progressActivity", "progressshowActivity mhandler is not null");
        }
        new Thread(new Runnable() {
            public void run() {
                // All three stop conditions are re-read on every pass; processComplete is set
                // inside readProgressFile on this same thread.
                while (!processComplete && !FFmpegBroadCastReciever.resultFlag && settings.getSuccessFlagVideo() != 2) {
                    Log.e("progressActivity", "progressshowActivity thread is running");
                    // A cancel ends the poll; the screen finishes and shows no completion.
                    if (cancelled) {
                        return;
                    }
                    // The file is read and the percentage posted only while not cancelled.
                    if (!cancelled) {
                        try {
                            // Each read consumes the file: readProgressFile empties it after
                            // taking the newest out_time_ms.
                            readProgressFile(FFmpegBroadCastReciever.getProgressFilePath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Example: progressTime "6000000" and a stored duration of 20000
                                // give 100 * 300 / 1000 = 30, so the bar shows 30%.
                                progressValue = (int) computeProgressPercent();

                                // Updates stop once either the bar or the new value passes 99, so
                                // polling never moves the bar to 100; the done layout marks
                                // completion instead.
                                if (progressBar.getProgress() <= 99&&progressValue<=99) {
                                    progressBar.setProgress(progressValue);
                                    progressPercent = progressBar.getProgress();
                                    percentText.setText(progressBar.getProgress() + "%");
                                }
                            }
                        });
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Runs once the loop ends: the progress file reached its end, FFmpeg reported a result or the success flag is 2
                try {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            boolean check = running;
                            if (wakeLock.isHeld()) {
                                wakeLock.release();
                            }
                            // Empties the progress file so the next job's poll does not see this
                            // job's end marker.
                            clearProgressFile();

                            progressLayout.setVisibility(View.GONE);
                            doneLayout.setVisibility(View.VISIBLE);
                            savedDialog.show();

                            // Only launch source 3 shows the original versus created size
                            // comparison with proportional bars.
                            if (FirstActivity.instance.launchSource == 3) {
                                deleteLayout.setVisibility(View.VISIBLE);
                                originalSize = formatFileSize(AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_INPUT_PATH));
                                createdSize = formatFileSize(AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH));
                                originalSizeView.setText(originalSize);
                                createdSizeText.setText(createdSize);
                                setSizeBarWidth(getFileLengthText(AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_INPUT_PATH)), getFileLengthText(AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH)));
                            }
                            cancelButton.setVisibility(View.GONE);
                            messageText.setVisibility(View.GONE);
                            shareLayout.setVisibility(View.VISIBLE);
                            if (flag.equals("videotomp3")) {
                                // An audio result gets a fixed icon instead of a thumbnail.
                                iconView.setBackgroundResource(R.drawable.progress_audio_default);
                            } else {
                                try {
                                    // Builds a 100 by 100 thumbnail from the output video's
                                    // mini-kind frame; any failure leaves the icon unchanged.
                                    iconView.setBackgroundDrawable(new BitmapDrawable(getResources(), ThumbnailUtils.extractThumbnail(
                                            ThumbnailUtils.createVideoThumbnail(AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH), MediaStore.Video.Thumbnails.MINI_KIND),
                                            100, 100)));
                                } catch (Exception e) {
                                }
                            }

                            // Rescans the finished output so it appears in the system media index.
                            refreshMediaStore(AppPreferences.getString(progressShowActivity.this, AppPreferences.KEY_OUTPUT_PATH));

                        }
                    });
                } catch (Exception e) {
                }
                // Set right after posting, not after the posted step runs, so back can be accepted
                // just before the done layout appears.
                ready = true;
            }
        }).start();
    }

    /**
     * Returns progressTime divided by the stored KEY_VIDEO_DURATION, times 100, divided by 1000. A
     * parse failure, such as a null or non-numeric time, returns 0. A duration of 0 gives infinity
     * or NaN instead of throwing; cast to int these become Integer.MAX_VALUE or 0, and the first
     * is rejected by the 99 check.
     */
    public double computeProgressPercent() {
        try {
            String progressTimeString = getProgressTime("return");
            Log.e("match value==", progressTimeString + " ==" + AppPreferences.getLong(progressShowActivity.this, AppPreferences.KEY_VIDEO_DURATION));
            long progressVideoDuration = AppPreferences.getLong(progressShowActivity.this, AppPreferences.KEY_VIDEO_DURATION);
            Log.e("match value==", progressVideoDuration + " ==" + progressVideoDuration);
            Double currentTime = Double.parseDouble(progressTimeString);
            double percent = 100 * ((currentTime) / progressVideoDuration);
            percent = percent / 1000;

            return percent;
        } catch (Exception e) {
            return 0;
        }
    }

    //Reads the latest out_time_ms value from the FFmpeg progress file
    public void readProgressFile(String path) {
        // inputString keeps the last line read, which is the line the end check tests.
        String inputString = "";
        try {
            String[] input = {""};
            File file = new File(path);
            Scanner scanner = new Scanner(file);
            while (scanner.hasNextLine()) {          //Looping till the end of file
                inputString = scanner.nextLine();
                // Each matching line overwrites input, so the newest value wins; a line such as
                // out_time_ms=5000000 splits into "out_time_ms" and "5000000".
                if (inputString.contains("out_time_ms")) {       //Getting the line containing out_time_ms from file
                    input = inputString.split("=");
                }
            }
            // Closed before the access below, which may throw.
            scanner.close();
            // If no out_time_ms line was read, input has one element and this throws, so on that
            // pass the file is neither emptied nor checked for the end marker.
            progressTime = input[1];
            getProgressTime(progressTime);
            // Emptying after each read means the next read sees only lines written since this one.
            clearProgressFile();
            // Only the final line read is tested, so progress=end counts only when it is the last
            // line in the file at read time.
            if (inputString.contains("progress=end")) {               //End of progress file... Running process completed
                processComplete = true;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Truncates the progress file to zero length by opening a PrintWriter on it; any error, such
     * as a missing directory, is ignored.
     */
    public void clearProgressFile() {
        try {
            PrintWriter writer = new PrintWriter(new File(FFmpegBroadCastReciever.getProgressFilePath()));
            writer.print("");
            writer.close();
        } catch (Exception e) {

        }
    }

    /**
     * Binds the loaded native ad's texts and views into the inflated unit, adds the ad options
     * view, sizes the call-to-action button from screenWidth and registers the clickable views
     * with the SDK.
     */
    public void populateNativeAd(NativeAd nativeAd, View nativeAdView) {
        nativeAdView.setVisibility(View.VISIBLE);
        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        adChoicesContainer = findViewById(R.id.ad_choices_container);

        // The AdOptionsView is added only when the layout has an ad_choices_container.
        if (adChoicesContainer != null) {
            AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdContainer);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
        }

        nativeAdMedia.setListener(new MediaViewListener() {
            @Override
            public void onVolumeChange(MediaView mediaView, float v) {

            }

            @Override
            public void onPause(MediaView mediaView) {

            }

            @Override
            public void onPlay(MediaView mediaView) {

            }

            @Override
            public void onComplete(MediaView mediaView) {

            }

            @Override
            public void onEnterFullscreen(MediaView mediaView) {

            }

            @Override
            public void onExitFullscreen(MediaView mediaView) {

            }

            @Override
            public void onFullscreenBackground(MediaView mediaView) {

            }

            @Override
            public void onFullscreenForeground(MediaView mediaView) {

            }
        });

        // Size the call-to-action button relative to a 1080px wide screen
        nativeAdCallToAction.getLayoutParams().width = screenWidth * 850 / 1080;
        // Example: on a 720 px wide screen the button becomes 566 by 73 px, and on a 1080 px
        // screen 850 by 110.
        nativeAdCallToAction.getLayoutParams().height = screenWidth * 110 / 1080;

        // Set the Text.
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // The button is hidden but keeps its space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);

        // Register the icon, media and CTA views to listen for clicks.
        nativeAd.registerViewForInteraction(
                nativeAdView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

        // Tags each view with its component role for the ad SDK.
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
    }

    /**
     * Moves the seek bar to the player's position and schedules itself again in 500 ms;
     * rescheduling stops once the player is released and nulled.
     */
    private void updateSeekBar() {
        if (mediaPlayer != null && mediaPlayer.getCurrentPosition() <= mediaPlayer.getDuration()) {
            audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());
            seekHandler.postDelayed(seekRunnable, 500);
        }
    }

    /**
     * Sends one file to a single named app through a FileProvider URI, using the given MIME type.
     */
    public void shareToApp(String packageName, String name, String mimeType, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType(mimeType);

        intent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(progressShowActivity.this, getApplicationContext().getPackageName() + ".provider",
                        new File(path)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // When the target package is installed the chooser is limited to it; otherwise nothing is
        // sent and a toast names the app to install.
        if (isPackageInstalled(packageName, progressShowActivity.this)) {
            intent.setPackage(packageName);
            startActivity(Intent.createChooser(intent, "Share Video"));
        } else {
            Toast.makeText(getApplicationContext(), "Please Install " + name, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the raw byte length as a decimal string for setSizeBarWidth; a missing file gives
     * "0".
     */
    String getFileLengthText(String path) {
        DecimalFormat df = new DecimalFormat("#.##");
        File f = new File(path);
        return String.valueOf(f.length());
    }

    /**
     * Formats a file's size as whole KB below 1024 KB and as MB with up to two decimals from
     * there.
     */
    String formatFileSize(String path) {
        DecimalFormat df = new DecimalFormat("#.##");
        File f = new File(path);
        long fileLengthInKb = f.length() / 1024;
        double fileLengthInMb = fileLengthInKb / 1024.0;

        // The KB value is truncated first, so 1,572,864 bytes gives 1536 KB and "1.5MB", while
        // 500,000 bytes gives "488KB" and a missing file "0KB".
        if (fileLengthInKb >= 1024) {
            return df.format(fileLengthInMb) + "MB";
        } else {
            return fileLengthInKb + "KB";
        }
    }

    /**
     * Returns the latest out_time_ms value as text; the argument is not used.
     */
    public String getProgressTime(String result) {
        return progressTime;
    }

    /**
     * Sizes only the created bar, as 5/13 of the display width scaled by the created-to-original
     * byte ratio; the original bar keeps its layout size.
     */
    void setSizeBarWidth(String originalLength, String createdLength) {
        originalSizeBar.getLayoutParams();
        int width = getWindowManager().getDefaultDisplay().getWidth();
        width = width * 5 / 13;

        // Example: a 1080 px display gives 415, and a 50 MB output of a 100 MB input gives 207 px.
        // An original of 0 bytes makes the ratio infinite or NaN, which intValue turns into
        // Integer.MAX_VALUE or 0.
        int newLength = Integer.valueOf(Double.valueOf(width * (Double.parseDouble(createdLength) / Double.parseDouble(originalLength))).intValue());

        createdSizeBar.setLayoutParams(new RelativeLayout.LayoutParams(newLength, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until ready. After that, an even count shows the rate dialog and an odd
        // one closes; either way the stored count goes up by one. Example: count 0 stores 1 and
        // shows the dialog, and the next back with count 1 stores 2 and finishes.
        if (ready) {
            if (clickCount % 2 == 0) {
                Applicationclass.settingsStore.putInt("count", clickCount + 1);
                clickCount = Applicationclass.settingsStore.getInt("count");
                rateDialog.show();
            } else {
                Applicationclass.settingsStore.putInt("count", clickCount + 1);
                clickCount = Applicationclass.settingsStore.getInt("count");
                closeOtherActivities();
                finish();
            }
        }

    }
}
