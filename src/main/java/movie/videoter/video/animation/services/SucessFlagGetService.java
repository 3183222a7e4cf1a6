/*
 * Hands a finished job's outcome from the worker to the screens. One start command writes the
 * flag, resets the crash state and broadcasts PROGRESS_COMPLETED before the service stops. The
 * paths are the ones beginJob stored in PrefsHelper.
 */
package movie.videoter.video.animation.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import movie.videoter.video.animation.AppConfig;
import movie.videoter.video.animation.videoeditor.activity.PrefsHelper;

/**
 * Takes a job's result flag (2 success, 3 fail), clears the running-job mark and hands the result
 * to CompletionReciever with the stored paths; then stops.
 */
public class SucessFlagGetService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start without the extra counts as a failure (3).
        int flag = intent.getIntExtra("flag", 3);
        AppConfig.getInstance(this).setFlag(flag);
        // This undoes the running-job mark and time that beginJob set before the job began.
        PrefsHelper.putBoolean(this, PrefsHelper.crashFlagKey, false);
        PrefsHelper.putLongSetting(this, PrefsHelper.crashTimeKey, 0L);

        Intent completed = new Intent("movie.videoter.video.animation.intent.action.PROGRESS_COMPLETED");
        // setPackage limits delivery to receivers inside this app.
        completed.setPackage(getPackageName());
        completed.putExtra("PathofOutputVideo", PrefsHelper.getFilePath(this, PrefsHelper.outputFilePathKey));
        completed.putExtra("PathofInputVideo", PrefsHelper.getFilePath(this, PrefsHelper.inputFilePathKey));
        completed.putExtra("SuccessCounterValue", flag);
        sendBroadcast(completed);
        stopSelf();
        // START_NOT_STICKY: if the process is killed, the system does not restart the service
        // without a new intent.
        return START_NOT_STICKY;
    }
}
