/*
 * Wraps the app's default SharedPreferences: putInt rejects a null key with a NullPointerException
 * and saves asynchronously with apply, while getInt reads back, yielding 0 for a key never stored.
 */
package movie.videoter.video.animation;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingsStore {
    private SharedPreferences prefs;
    public SettingsStore(Context ctx) {
        prefs= PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public void checkKey(String key){
        if (key==null)throw null;
    }

    public int getInt(String key) {

        return prefs.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        checkKey(key);
        prefs.edit().putInt(key, value).apply();
    }


}
