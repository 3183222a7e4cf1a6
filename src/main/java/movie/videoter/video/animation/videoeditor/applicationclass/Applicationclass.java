/*
 * The application class sets up state for the whole process. On creation it sets Glide's view tag
 * id, installs MultiDex and builds the shared SettingsStore. It also logs an error when the system
 * reports low memory.
 */
package movie.videoter.video.animation.videoeditor.applicationclass;

import android.app.Application;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.bumptech.glide.request.target.ViewTarget;

import movie.videoter.video.animation.R;
import movie.videoter.video.animation.SettingsStore;

public class Applicationclass extends Application {

    /**
     * This class never assigns servicePid, so it stays 0 unless other code sets it.
     */
    public static int servicePid;
    public static SettingsStore settingsStore;

    @Override
    public void onCreate() {
        // Runs once per process, before any activity is created. settingsStore stays null until
        // this line completes.
        super.onCreate();
        // Glide stores its request on views under this tag id. It is set here, before any activity
        // can start a Glide load into a view.
        ViewTarget.setTagId(R.id.glide_tag);
        MultiDex.install(this);
        settingsStore = new SettingsStore(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.e("Low_Memory", "Application class low memory ");
    }

}
