/*
 * Runs the app's home screen: it shows a native ad, offers navigation buttons, and on Back opens
 * an exit dialog whose list comes from a JSON feed. onCreate runs the startup steps in order. It
 * loads the ad, checks a saved crash flag and, if the crash was recent, stops background
 * processing and shows CrashDialog. It then clears the flag, copies a raw resource to external
 * storage, asks for storage permission and builds the exit dialog, which starts the network fetch.
 * The feed is parsed on a worker thread and handed back to the UI thread through a Handler
 * message.
 */
package movie.videoter.video.animation.videoeditor.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import movie.videoter.video.animation.ApiListAdapter;
import movie.videoter.video.animation.AppConfig;
import movie.videoter.video.animation.FFmpegBroadCastReciever;
import movie.videoter.video.animation.R;
import movie.videoter.video.animation.VideoApiItem;
import movie.videoter.video.animation.fragmentexamplenew.ActivityOutputFragmentNew;
import movie.videoter.video.animation.videoeditor.gallery.GalleryActivityNew;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstActivity extends Activity {

    /**
     * Set in onCreate and cleared in onDestroy, so it points to the live home screen only between
     * those calls; CrashDialog and onActivityResult use it.
     */
    public static FirstActivity instance;
    /**
     * Static, so its value outlives this activity; each of the three navigation handlers resets it
     * to 0 before starting a screen.
     */
    public static int launchSource = 0;
    /**
     * Measured in loadNativeAd and used by populateAdView to scale the call-to-action button.
     */
    static int screenWidth;
    RecyclerView recyclerView;
    TextView noButton, yesButton;
    LinearLayout topLayout, myStudioButton, filtersButton;
    Dialog exitDialog;
    LinearLayout topBanner;
    LinearLayout nativeAdView;
    NativeAdLayout nativeAdLayout;
    LinearLayout adChoicesContainer;
    private NativeAd nativeAd;
    private LinearLayout adUnitView;
    /**
     * Filled on a worker thread by fetchApiList and read on the UI thread by the handler; entries
     * are only appended in this class.
     */
    ArrayList<VideoApiItem> apiList = new ArrayList<>();

    /**
     * Builds a path in the MergedVideos folder under external storage and creates the folder if it
     * is missing, but does not create the file itself. The result of mkdirs is not checked.
     */
    public static String getBlankAudioPath() {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MergedVideos");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/blank.mp3";
    }

    /**
     * Request code 7 is the case handled in onRequestPermissionsResult; the answer arrives there
     * later, not as a return value here.
     */
    private void requestStoragePermissions() {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 7
        );
    }

    /**
     * Inflates the ad layout into its container before loading, so the views exist when onAdLoaded
     * fills them. Loading is asynchronous: only onAdLoaded acts, and errors are ignored, which
     * leaves topBanner showing.
     */
    private void loadNativeAd() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adUnitView = (LinearLayout) inflater.inflate(R.layout.native_ad_unit, nativeAdLayout, false);
        nativeAdLayout.addView(adUnitView);
        nativeAd = new NativeAd(this, getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The banner is swapped for the native area before the checks below, so this swap
                // happens for any loaded ad, even one that is then ignored.
                topBanner.setVisibility(View.GONE);
                nativeAdView.setVisibility(View.VISIBLE);
                // Ignore ads other than the one currently loading
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }

                if (adUnitView == null) {
                    return;
                }

                // Unregister last ad
                nativeAd.unregisterView();

                // Create native UI using the ad metadata.
                populateAdView(nativeAd, adUnitView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // Returns at once; the outcome reaches the listener set above.
        nativeAd.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_screen);
        instance = this;
        AppConfig.init(this);
        // Both views are looked up before loadNativeAd because onAdLoaded toggles their
        // visibility.
        topBanner = findViewById(R.id.topBanner);
        nativeAdView = findViewById(R.id.native_ad);
        loadNativeAd();

        filtersButton = (LinearLayout) findViewById(R.id.filtersBtn);
        myStudioButton = (LinearLayout) findViewById(R.id.mystudioBtn);

        // The check below adds 12*3600*1000L = 43,200,000 ms to the stored crash time. For a crash
        // stored 5 hours ago, now is below that sum, so processes are stopped and the dialog
        // shows; at 13 hours it does not. The flag must also be true.
        boolean insideEditor = PrefsHelper.getCrashFlag(this, PrefsHelper.crashFlagKey);

        // A crash flagged within the last 12 hours
        if(insideEditor && System.currentTimeMillis() < PrefsHelper.getCrashTime(this, PrefsHelper.crashTimeKey)+12*3600*1000L)
        {
            // Background work is stopped and its output file deleted before the user sees the
            // crash notice.
            killRunningProcesses();
            CrashDialog crashDialog = new CrashDialog(instance);
            crashDialog.show();
        }
        // Flag and time are reset on every launch, whether or not the dialog showed, so one crash
        // is reported at most once.
        PrefsHelper.putBoolean(this, PrefsHelper.crashFlagKey, Boolean.FALSE);
        PrefsHelper.putLongSetting(this, PrefsHelper.crashTimeKey, 0L);

        // Runs before the permission request, so on a first launch without storage access it
        // returns false; the result is not used here.
        copyFfmpegBinary();

        if (!hasStoragePermissions()) {
            requestStoragePermissions();
        }

        // Building the exit dialog also starts the network fetch, so the list request goes out on
        // each creation.
        buildExitDialog();

    }

    /**
     * Stops the app's processing services. It sets the stop flag, finds service pids whose process
     * names contain fixed substrings, deletes the pending output file, kills each pid and finally
     * empties the FFmpeg log file.
     */
    private void killRunningProcesses() {
        int video_speed_pid = 0;
        int video_trim_pid = 0;
        int video_mp3_pid = 0;
        int video_merge_pid = 0;
        int gif_pid = 0;
        int effect_pid = 0;
        int text_pid = 0;
        int conand_pid = 0;
        int audio_pid = 0;

        try {
            // Any exception from touching these static fields is swallowed, so the scan below
            // still runs.
            FFmpegBroadCastReciever.stopRequested = true;
            progressShowActivity.progressPercent = 0;
        }catch (Exception exception){}

        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // Lists at most 1000 running services. Names are matched by substring, and if two services
        // match the same substring, the later one's pid is the one kept.
        List<ActivityManager.RunningServiceInfo> procInfos = activityManager.getRunningServices(1000);
        for(int i = 0; i < procInfos.size(); i++)
        {
            if (procInfos.get(i).process.contains("videospeedservice1")) {
                video_speed_pid = procInfos.get(i).pid;
            }
            if(procInfos.get(i).process.contains("trimvideoservice2")){
                video_trim_pid = procInfos.get(i).pid;
            }
            if (procInfos.get(i).process.contains("videotomp3service3")) {
                video_mp3_pid = procInfos.get(i).pid;
            }
            if (procInfos.get(i).process.contains("videotomergeservice4")){
                video_merge_pid = procInfos.get(i).pid;
            }
            if(procInfos.get(i).process.contains("ApplyGifService2")){
                gif_pid = procInfos.get(i).pid;
            }
            if(procInfos.get(i).process.contains("ApplyEffectService2")){
                effect_pid = procInfos.get(i).pid;
            }
            if(procInfos.get(i).process.contains("ApplyTextService")){
                text_pid = procInfos.get(i).pid;
            }

            if(procInfos.get(i).process.contains("conandcom")){
                Log.e("running process inside" , "abcdef"+procInfos.get(i).process + "====and pid="+ procInfos.get(i).pid);
                conand_pid = procInfos.get(i).pid;
            }

            if (procInfos.get(i).process.contains("add_audio_with_video_process")){
                audio_pid = procInfos.get(i).pid;
            }
        }

        try {

            // A missing path makes new File throw NullPointerException, which the empty catch
            // swallows along with any delete failure.
            String path = PrefsHelper.getFilePath(this, PrefsHelper.outputFilePathKey);
            File f = new File(path);

            if (f.exists()) {
               f.delete();
            }
        } catch (Exception e) {
        }

        // Each variable is passed to killProcess in turn; a name that matched no service keeps the
        // initial 0.
        android.os.Process.killProcess(video_speed_pid);
        android.os.Process.killProcess(video_trim_pid);
        android.os.Process.killProcess(video_mp3_pid);
        android.os.Process.killProcess(video_merge_pid);
        android.os.Process.killProcess(gif_pid);
        android.os.Process.killProcess(effect_pid);
        android.os.Process.killProcess(text_pid);
        android.os.Process.killProcess(conand_pid);
        android.os.Process.killProcess(audio_pid);
        // The log is emptied only after every kill call has been made.
        clearLogFile();

    }

    /**
     * Builds a full-screen translucent dialog that cannot be cancelled, so only Yes or No close
     * it: Yes also finishes this activity, No just dismisses. The list has no adapter until the
     * handler sets one.
     */
    private void buildExitDialog() {
        exitDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        exitDialog.setContentView(R.layout.exit_page);
        exitDialog.setCancelable(false);
        recyclerView = exitDialog.findViewById(R.id.recycler_view);
        noButton = exitDialog.findViewById(R.id.txtNo);
        yesButton = exitDialog.findViewById(R.id.txtYes);
        topLayout = (LinearLayout) exitDialog.findViewById(R.id.linTop);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                finish();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });
        // The fetch starts only after recyclerView and topLayout are found, because the handler
        // writes to both when the data arrives.
        fetchApiList();
    }

    /**
     * Both read and write must be granted.
     */
    public boolean hasStoragePermissions() {
        int readStorage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int externalStorage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (readStorage == PackageManager.PERMISSION_GRANTED && externalStorage == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the feed address from default shared preferences under "api_list_url", falling back to
     * a built-in URL. It sends a GET through Volley and parses the reply on a new thread,
     * appending one VideoApiItem per "apilist" entry. Each entry needs "name", "icn" and "path"; a
     * missing one throws JSONException. That stops the loop but keeps the items already added.
     */
    public void fetchApiList() {
        final String URL = PreferenceManager.getDefaultSharedPreferences(this).getString("api_list_url", "https://www.service.example/videoter/videoterservice.php");
        Request<String> stringRequest = new StringRequest(Request.Method.GET,
                URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    if (jsonObject.has("apilist")) {

                                        JSONArray jsonArray = jsonObject.getJSONArray("apilist");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject object = jsonArray.getJSONObject(i);
                                            String name, icon, path;
                                            name = object.getString("name");
                                            icon = object.getString("icn");
                                            path = object.getString("path");
                                            apiList.add(new VideoApiItem(name, icon, path));
                                        }
                                    }
                                    // Message 1 is sent even when the reply has no "apilist" key,
                                    // in which case the list simply stays empty.
                                    handler.sendEmptyMessage(1);
                                } catch (JSONException e) {
                                    // Codes 2 and 3 are sent for parse and null failures, but the
                                    // handler acts only on code 1.
                                    handler.sendEmptyMessage(2);
                                    e.printStackTrace();
                                } catch (NullPointerException e) {
                                    handler.sendEmptyMessage(3);
                                    e.printStackTrace();
                                }

                            }
                        }).start();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Network failures are only logged, so the exit dialog keeps its list area
                        // hidden.
                        error.printStackTrace();

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<String, String>();
            }
        };

        // Sets a 90,000 ms timeout, one retry and a backoff multiplier of 1, so the timeout does
        // not grow on the retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1));
        // A new request queue is created on every call.
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so its
     * callback runs there. For code 1 with a non-empty list, it reveals the list header and sets
     * an adapter. A tapped row opens the item's URL with ACTION_VIEW, and any failure there, such
     * as a bad URL or no handling app, is swallowed. It returns false whatever the message.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                if (apiList.size() > 0) {
                    topLayout.setVisibility(View.VISIBLE);
                    recyclerView.setAdapter(new ApiListAdapter(FirstActivity.this, apiList, new ApiListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(final int position) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apiList.get(position).getUrl()));
                                startActivity(intent);
                            } catch (Exception e) {
                            }

                        }
                    }));
                }

            }
            return false;
        }
    });

    /**
     * Opening a PrintWriter on the file truncates it to zero length, or creates it; print("") adds
     * nothing. Errors such as a missing folder are ignored.
     */
    public void clearLogFile()
    {
        try{
            File file = new File(FFmpegBroadCastReciever.getLogFilePath());
            PrintWriter writer = new PrintWriter(file);
            writer.print("");
            writer.close();
        }catch (Exception e){}

    }

    /**
     * Fills the inflated ad unit from the ad's metadata and adds an AdOptionsView when the screen
     * has an ad_choices_container. It registers the icon, media and call-to-action views as
     * clickable areas and tags each view with its ad role.
     */
    public void populateAdView(final NativeAd nativeAd, View adUnitView) {
        adUnitView.setVisibility(View.VISIBLE);
        AdIconView nativeAdIcon = (AdIconView) adUnitView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adUnitView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = (TextView) adUnitView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = (MediaView) adUnitView.findViewById(R.id.native_ad_media);
        TextView sponsoredLabel = adUnitView.findViewById(R.id.native_ad_sponsored_label);

        // Create a AdOptionsView
        adChoicesContainer = findViewById(R.id.ad_choices_container);
        if (adChoicesContainer != null) {
            AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
        }

        // Set the Media Listener to get different states.
        nativeAdMedia.setListener(new MediaViewListener() {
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

            @Override
            public void onPause(MediaView mediaView) {
            }

            @Override
            public void onPlay(MediaView mediaView) {
            }

            @Override
            public void onVolumeChange(MediaView mediaView, float volume) {
            }
        });
        TextView nativeAdSocialContext = adUnitView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = adUnitView.findViewById(R.id.native_ad_call_to_action);

        // The button is scaled from a 1080-pixel-wide design: on a 720-pixel screen the width is
        // 720*850/1080 = 566 and the height 720*110/1080 = 73, after integer truncation.
        nativeAdCallToAction.getLayoutParams().width = screenWidth * 850 / 1080;
        nativeAdCallToAction.getLayoutParams().height = screenWidth * 110 / 1080;


        // Set the Text.
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);

        // Register the clickable views to listen for clicks.
        nativeAd.registerViewForInteraction(
                adUnitView, nativeAdMedia, nativeAdIcon, clickableViews);

        // Optional: tag views
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);

    }

    /**
     * Reads the whole R.raw.ffmpeg resource into a buffer sized by available(), with a single read
     * call, and writes those bytes to the path from getBlankAudioPath. It returns true only after
     * the write and close succeed. An open failure (FileNotFoundException) or any other
     * IOException returns false.
     */
    public boolean copyFfmpegBinary() {
        InputStream inputStream = getBaseContext().getResources().openRawResource(R.raw.ffmpeg);
        int size;
        try {
            size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();

            try {
                FileOutputStream fos = new FileOutputStream(getBlankAudioPath());
                fos.write(buffer);
                fos.flush();
                fos.close();
                return true;
            } catch (FileNotFoundException e) {
            }
        } catch (IOException e) {

        }
        return false;
    }

    /**
     * Request code 3231 with RESULT_OK closes this home screen; instance is this activity while it
     * is alive.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3231 && resultCode == Activity.RESULT_OK) {
            instance.finish();
        }
    }

    /**
     * Replaces the default finish on Back with the exit dialog built in onCreate.
     */
    @Override
    public void onBackPressed() {
        exitDialog.show();
    }

    @Override
    protected void onDestroy() {
        // The static reference is dropped and the ad is released before the superclass teardown.
        instance = null;
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    public void onLowMemory()
    {
        super.onLowMemory();
        Log.e("Low_Memory","FirstActivity low memory ");
    }

    @Override
    protected void onPause() {
        Log.e("FirstActivity","FirstActivity onpause ");
        super.onPause();
    }

    /**
     * grantResults is empty when the request was interrupted, and then nothing happens. Index 0 is
     * read and index 1 is write, matching the order in requestStoragePermissions.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 7:
                if (grantResults.length > 0) {
                    boolean readGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writeGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (readGranted && writeGranted) {
                        // The copy in onCreate fails while storage is not granted.
                        copyFfmpegBinary();
                        Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        Log.e("FirstActivity", "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.e("FirstActivity","FirstActivity OnStop ");
        super.onStop();
    }

    /**
     * The two gallery launchers differ only in the "flag" extra passed to GalleryActivityNew.
     */
    public void onclickFilersVideoBtn(View view) {
        // Every navigation button resets launchSource to 0 before starting its screen.
        launchSource = 0;
        Intent intent = new Intent(this, GalleryActivityNew.class);
        intent.putExtra("flag", "filter");
        startActivity(intent);
    }

    public void onclickMergeVideoBtn(View view) {
        launchSource = 0;
        Intent intent = new Intent(this, GalleryActivityNew.class);
        intent.putExtra("flag", "Mergevideo");
        startActivity(intent);
    }

    public void onclickMystudioBtn(View view) {
        launchSource = 0;
        Intent intent = new Intent(this, ActivityOutputFragmentNew.class);
        startActivity(intent);
    }

    /**
     * Shows the dialog_app_crashed layout; the gotit button dismisses it. Touches outside do not
     * close it, though setCancelable is left at its default.
     */
    public static class CrashDialog extends Dialog implements View.OnClickListener   {
        public Button gotItButton;
        public CrashDialog(Context context) {
            super(context);
        }

        @Override
        public void onClick(View v) {
            dismiss();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature must come before setContentView, as Android requires.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_app_crashed);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            gotItButton=(Button)findViewById(R.id.gotit);
            gotItButton.setOnClickListener(this);
            setCanceledOnTouchOutside(false);
        }
    }
}
