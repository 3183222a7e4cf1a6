/*
 * Static helpers that write and read a few values in the app's default SharedPreferences, under
 * the key constants declared here: a crash flag, a crash time, a total time and input and output
 * file paths. Each put method writes one value and commits it synchronously. Each getter reads the
 * store only when the key passed in matches its own expected key, ignoring case; for any other key
 * it returns a default without reading. Nothing is cached, so every call looks up the preferences
 * again.
 */
package movie.videoter.video.animation.videoeditor.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Class to Store and Retrieve the user specific setting from shared Preference
 */
public class PrefsHelper {
    //Keys of the Preferences values

    public static String crashFlagKey = "Crash_Flag";
    /**
     * The getters compare the key they are given to these constants with equalsIgnoreCase. The
     * lookup itself uses the exact string passed in.
     */
    public static String crashTimeKey = "Crash_Time";
    public static String totalTimeKey = "TotalTime_string";
    public static String inputFilePathKey = "inputfilepath_string";
    public static String outputFilePathKey = "outputfilepath_string";


    /**
     * Method to store long value for a key
     */
    public static void putLong(Context mContext, String key, Long value) {
        // value is unboxed by putLong, so a null Long throws NullPointerException.
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = pref.edit();
        edit.putLong(key, value);
        // commit writes to disk on the calling thread. Its boolean result is ignored here.
        edit.commit();
    }

    public static void putBoolean(Context mContext, String key, Boolean value) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static void putString(Context mContext, String key, String value) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(key, value);
        edit.commit();
    }
    /**
     * Does exactly what putLong does.
     */
    public static void putLongSetting(Context mContext, String key, Long value) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = pref.edit();
        edit.putLong(key, value);
        edit.commit();
    }

    /**
     * Returns 0 when the key is not totalTimeKey or when nothing is stored. A null key throws
     * NullPointerException from equalsIgnoreCase.
     */
    public static Long getTotalTime(Context mContext, String key) {
        Long totaltimeInfo = 0l;
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        if (key.equalsIgnoreCase(totalTimeKey))
            totaltimeInfo = preferences.getLong(key, 0l);
        return totaltimeInfo;
    }

    /**
     * Returns false when the key is not crashFlagKey or when no flag is stored.
     */
    public static Boolean getCrashFlag(Context mContext, String key) {
        Boolean crashflagInfo = false;
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        if (key.equalsIgnoreCase(crashFlagKey))
            crashflagInfo = preferences.getBoolean(key, false);
        return crashflagInfo;
    }

    /**
     * The input key returns the stored input path. Any other key returns the output variable,
     * which is filled only for the output key. So a stored key with no value gives "0", and an
     * unknown key such as "foo" gives "".
     */
    public static String getFilePath(Context mContext, String key) {
        String crashInfoInputFilePath = "";
        String crashInfoOutputFilePath = "";
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        if (key.equalsIgnoreCase(inputFilePathKey))
            crashInfoInputFilePath = preferences.getString(key, "0");
        if (key.equalsIgnoreCase(outputFilePathKey))
            crashInfoOutputFilePath = preferences.getString(key, "0");
        if (key.equalsIgnoreCase(inputFilePathKey))
            return crashInfoInputFilePath;
        else
            return crashInfoOutputFilePath;
    }

    /**
     * Returns 0 when the key is not crashTimeKey or when no time is stored.
     */
    public static Long getCrashTime(Context mContext, String key) {
        Long crashTime = 0l;
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        if (key.equalsIgnoreCase(crashTimeKey))
            crashTime = preferences.getLong(key, 0l);
        return crashTime;
    }
}
