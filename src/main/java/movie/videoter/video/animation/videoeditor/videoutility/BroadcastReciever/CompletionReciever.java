/*
 * Reacts to the progress-completed broadcast. It keeps the output and input video paths in static
 * fields, saves the output path in preferences, and passes the success counter to AppConfig. When
 * AppConfig's counter then reads 3, it shows the failure toast, finishes the progress activity if
 * one is live, and deletes the saved output file. Every matching broadcast ends by calling
 * FFmpegBroadCastReciever.onCompleted().
 */
package movie.videoter.video.animation.videoeditor.videoutility.BroadcastReciever;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

import debug.DebugConfig;
import movie.videoter.video.animation.AppConfig;
import movie.videoter.video.animation.FFmpegBroadCastReciever;
import movie.videoter.video.animation.R;
import movie.videoter.video.animation.videoeditor.activity.PrefsHelper;
import movie.videoter.video.animation.videoeditor.activity.progressShowActivity;

public class CompletionReciever extends BroadcastReceiver {

	AppConfig progressTracker;
	public static String outputVideoPath, inputVideoPath;

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(
				"movie.videoter.video.animation.intent.action.PROGRESS_COMPLETED")) {

			progressTracker = AppConfig.getInstance(context);

			outputVideoPath = intent.getStringExtra("PathofOutputVideo");

			PrefsHelper.putString(context,
					PrefsHelper.outputFilePathKey, outputVideoPath);

			inputVideoPath = intent.getStringExtra("PathofInputVideo");

			// This defaults to 0 when the extra is absent.
			int counter = intent.getIntExtra("SuccessCounterValue", 0);

			if (DebugConfig.enabled) {

				Log.e("Service 4", "value of rotVideoPath" + outputVideoPath
						+ "success counter" + counter);

				Log.e("Service 4", "value of videoPath" + inputVideoPath);
			}

			progressTracker.updateCounter(counter);

			// The check reads the counter back from AppConfig after updateCounter, rather than
			// using the extra directly.
			if (progressTracker.getCounter() == 3) {
				Toast.makeText(context, context.getResources().getString(R.string.video_failed_toast), Toast.LENGTH_SHORT)
						.show();
				Activity progressActivity =progressShowActivity.instance;
				if(progressActivity != null)
					progressActivity.finish();

				try {
					// The path is read back from preferences, where it was stored above; a missing
					// file or any exception is ignored.
					File outputFile = new File(PrefsHelper.getFilePath(context,
							PrefsHelper.outputFilePathKey));
					if (outputFile.exists())
						outputFile.delete();
				} catch (Exception e) {
				}

			}

			FFmpegBroadCastReciever.onCompleted();

		}

	}

}
