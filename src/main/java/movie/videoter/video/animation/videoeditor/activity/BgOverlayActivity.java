/*
 * Plays the video passed as the "videouri" extra in a square preview and lets the user pick one of
 * eighteen looping frame overlays or add stickers through another screen, then hands the choices
 * to FFmpegBroadCastReciever for processing. onCreate binds and sizes the views, then
 * prepareVideo; once the player is prepared, initTrimRange sets the seek bar and the full trim
 * range. While the video plays, PlaybackHandler polls the position about every 50 ms to move the
 * seek bar and show or hide each sticker in its time window. Overlay buttons set overlayName, a
 * frame count and a rate, then decode numbered PNG frames from the app's .files folder on a worker
 * thread, copying the asset folder there first when too few files are found. editMode switches
 * between the trim bar (0) and the overlay list (1), and overlayReady blocks new overlay picks
 * while a loading dialog is up.
 */
package movie.videoter.video.animation.videoeditor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import movie.videoter.video.animation.FFmpegBroadCastReciever;
import movie.videoter.video.animation.R;
import sticker.StickerImageView;

/**
 * Keeps a static pointer to the live instance in activeInstance, set in onCreate and cleared in
 * onDestroy. Most state sits in plain fields shared by the UI thread, the overlay loader threads
 * and PlaybackHandler.
 */
public class BgOverlayActivity extends Activity{

	//about videoview
	static long trimStartMs, trimEndMs;
	/**
	 * Padding panel above or to the left of the video inside the square container. It is sized
	 * together with bottomRightLayout by layoutVideoRelative.
	 */
	RelativeLayout topLeftLayout;
	RelativeLayout bottomRightLayout;
	/**
	 * Progress is a playback position in milliseconds. initTrimRange sets its maximum to
	 * durationMs, togglePlayback seeks to it, and the sticker checks compare it with each item's
	 * start and end times.
	 */
	SeekBar seekBar;
	/**
	 * Parent of the sticker views. onActivityResult empties it and refills it from
	 * VideoItem.instances.
	 */
	RelativeLayout stickerLayer;
	ImageButton backButton,trimButton;
	/**
	 * Stays null until onCreate binds it, which is why onPause and onResume test it before use.
	 */
	private VideoView videoView = null;
	Button trimNextButton;
	TextView leftPointer,midPointer,rightPointer;
	/**
	 * Set only in onPrepared when seekOnPrepare is true. Until then it is 0, and initTrimRange
	 * would give the seek bar a maximum of 0 and an empty trim range.
	 */
	public int durationMs;
	/**
	 * Raw "videouri" extra. It is parsed into videoUri for playback and passed unchanged to the
	 * sticker screen.
	 */
	String videoUriString;
	Uri videoUri;
	Button videoPlayButton;
	/**
	 * Entry points for the two editing paths: stickers open another activity for a result, and
	 * overlays switch this screen into editMode 1.
	 */
	LinearLayout gifSelectButton, overlaySelectButton;
	/**
	 * Image view stacked over the video that shows the overlay animation. It is hidden at start
	 * and resized to the video view's size each time it is shown.
	 */
	ImageView overlayImage;
	
	//about screen dimensions
	int screenWidth;
	
	//about activity usability
	public static BgOverlayActivity activeInstance;
	/**
	 * Sent with the sticker request. onActivityResult rebuilds the stickers without checking it.
	 */
	private int stickerRequestCode = 1111;
	/**
	 * Set to true in onCreate and never cleared here, so each onPrepared reads the real duration
	 * and parks the video at 300 ms.
	 */
	boolean seekOnPrepare=false;
	
	//about overlay data
	int overlayFrameCount=5;
	/**
	 * Rate of the current overlay, set by its button. It sets each frame's on-screen time as 1000
	 * / framesPerSecond ms and, after a per-overlay adjustment, becomes the last processing
	 * argument.
	 */
	int framesPerSecond=10;
	/**
	 * Shared by both loaders. Whichever loader created the dialog last is the one whose dialog
	 * gets dismissed when frames are attached.
	 */
	ProgressDialog progressDialog=null;
	/**
	 * False while a loading dialog is showing. Every overlay button except "none" ignores clicks
	 * until the dialog's dismiss listener sets it back to true, so two loads cannot overlap
	 * through the buttons.
	 */
	boolean overlayReady=true; 
	/**
	 * In mode 1 the trim row and play button are hidden and taps on the video frame no longer
	 * toggle playback.
	 */
	int editMode=0; //0 = trim, 1 = overlay
	/**
	 * Either "none" or "overlay_1" to "overlay_18". The same string names the frame folder under
	 * .files, picks the highlighted button and is passed to processing.
	 */
	String overlayName="none";
	/**
	 * Built on a worker thread and then attached and started on the UI thread. It is null before
	 * any overlay loads and after "none" is chosen.
	 */
	AnimationDrawable overlayAnimation;
	Drawable currentFrame;
	/**
	 * Scratch path for the frame currently being decoded by a loader loop.
	 */
	String currentFramePath=null;
	
	//about frame layout
	LinearLayout buttonLayout;
	/**
	 * Overlay picker row, visible only in editMode 1. buttonLayout is its counterpart for mode 0.
	 */
	LinearLayout overlayButtons;
	RelativeLayout frameLayout;
	/**
	 * Created while the activity is constructed on the main thread, so its messages and delayed
	 * runnables run on the main looper and may touch views.
	 */
	private PlaybackHandler playbackHandler = this.new PlaybackHandler();
	
	//about stickers
	String stickerPath = null;
	/**
	 * Indexed in step with VideoItem.instances; filled in onActivityResult.
	 */
	StickerImageView stickerViews[] = new StickerImageView[6];
	/**
	 * One looping animation per sticker, built from that item's thumbnails in onActivityResult and
	 * started or stopped by the playback and seek-bar checks.
	 */
	AnimationDrawable stickerAnimations[] = new AnimationDrawable[15];
	/**
	 * Nothing in this class changes it. It is forwarded to the sticker screen and to processing as
	 * it stands.
	 */
	String effectName = "none";
	
	/**
	 * Scales dp by densityDpi / 160. For example, at 480 dpi 6 dp becomes 6 * 3.0 = 18 px; any
	 * fraction is truncated by the int cast.
	 */
	private static int dpToPixels (float dp, Context context) {
		return (int)(dp * (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
	}

	/*All Overlay Types and UI*/
	
	private void copyAssetFile(String assetPath) {
		
		// Copies one asset to the same relative path under the app's .files folder in 1 KB chunks,
		// then asks the media scanner to index the result. Failures are swallowed, so a caller
		// cannot tell whether the copy happened.
		String extStoragePath_Assets = null;
		InputStream myInput = null;
		OutputStream myOutput = null;
		
		try 	{
			myInput = getAssets().open(assetPath);
			
			
			// A .jpg asset is stored without its extension: "frames/a.jpg" becomes
			// ".files/frames/a". Other names are kept as they are.
			if(assetPath.endsWith(".jpg"))
				extStoragePath_Assets = "/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/"
						+assetPath.substring(0, assetPath.length()-4);
			else
				extStoragePath_Assets = "/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/"
										+assetPath;
	
			// Opening the output needs the parent folder to exist already; copyAssetsRecursive
			// creates folders before it recurses into them.
			myOutput = new FileOutputStream(extStoragePath_Assets);
	
			byte[] buffer = new byte[1024];
			int length;
	
			// read returns -1 at the end of the asset. A short read writes only the bytes it got,
			// so the last chunk is not padded.
			while ((length = myInput.read(buffer)) != -1) 	{
				myOutput.write(buffer, 0, length);
			}
			
			myInput.close();
			myOutput.flush();
			myOutput.close();
		
		} catch (Exception e) 	{
			// A failed open or write still closes what was opened.
			try {
				if (myInput != null) myInput.close();
				if (myOutput != null) myOutput.close();
			} catch (IOException ignored) {
			}
		}
	
		// Runs whether or not the copy succeeded. The empty listener ignores the scan result, and
		// any exception from the request is dropped.
		try 
			{ 
				//ask the media scanner to index the copied file
				MediaScannerConnection.scanFile(this,new String[]{extStoragePath_Assets},null,new MediaScannerConnection.OnScanCompletedListener() 
				{
					public void onScanCompleted(String path, Uri uri)
					{ 
					}
				});
		
			} catch (Exception e) {} 
	}
	
	/**
	 * Mirrors an asset path into .files by depth-first recursion. AssetManager.list gives an empty
	 * array for a plain file, so an empty listing is treated as a file to copy.
	 */
	private void copyAssetsRecursive(String fromAssetPath) {
		
		try {
			String[] assetList = getAssets().list(fromAssetPath);
			
			if (assetList.length == 0) 
			{
				copyAssetFile(fromAssetPath);
			} 
			
			else 
			{
				// Target folder that mirrors the asset folder, for example ".files/overlay_3" for
				// the asset folder "overlay_3".
				String path = "/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/" + fromAssetPath;
				File dir = new File(path);
				
				// Folders whose path starts with images, sounds or webkit are neither created nor
				// descended into, so nothing below them is copied.
				if (!dir.exists() && !fromAssetPath.startsWith("images") && !fromAssetPath.startsWith("sounds")&& !fromAssetPath.startsWith("webkit"))
					dir.mkdirs();
				for (int i = 0; i < assetList.length; ++i) 
				{
					String prefix;
					// At the asset root the prefix stays empty, so children are named "overlay_1"
					// rather than "/overlay_1". Below it, "overlay_1" plus "img0000.png" gives
					// "overlay_1/img0000.png".
					if (fromAssetPath.equals("")) prefix = "";
					else prefix = fromAssetPath + "/";
					
					if(fromAssetPath.startsWith("images")||fromAssetPath.startsWith("sounds")||fromAssetPath.startsWith("webkit"))
						;
					else
						copyAssetsRecursive(prefix + assetList[i]);
				}
			}
		} catch (IOException e) {}
	}
	
	/**
	 * Convert milliseconds to a formatted time string of hours:minutes:seconds
	 */
	public static String formatTime(int timeMs) {
		// Splits the time into whole hours, the minutes left over and the seconds left over. For
		// example, 3,725,000 ms gives 1 h, 62 - 60 = 2 min and 3725 - 3720 = 5 s, so "01:02:05".
		// Hours do not wrap, so 100 h prints as three digits.
		return String.format("%02d:%02d:%02d",
				TimeUnit.MILLISECONDS.toHours(timeMs),
				TimeUnit.MILLISECONDS.toMinutes(timeMs) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeMs)),
				TimeUnit.MILLISECONDS.toSeconds(timeMs) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeMs)));
	}

	/**
	 * Create a new output filename
	 */
	public static String newOutputVideoPath(String extension) {
		// Returns a new .mp4 path inside a VideoEditors/OverlayVideo folder and creates that
		// folder when it is missing. The name is always "VideoEditor" plus the current millisecond
		// count plus ".mp4", so two calls within the same millisecond give the same name.
		File outputVideoPath;
		
		// From KitKat onward the primary external storage is always used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) 
		{
			outputVideoPath = new File(
					Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/VideoEditors/OverlayVideo");

			if (!outputVideoPath.exists()) 
			{
				outputVideoPath.mkdirs();
			}

		} 
		else 
		{
			// Before KitKat the SECONDARY_STORAGE variable is tried first when it is set.
			if (System.getenv("SECONDARY_STORAGE") != null) 
			{
				outputVideoPath = new File(
						System.getenv("SECONDARY_STORAGE")
								+ "/VideoEditors/OverlayVideo");

				long freeBytes = new File(
						System.getenv("SECONDARY_STORAGE")).getFreeSpace();

				// With under 150,000,000 bytes free on the secondary volume, the folder moves back
				// to primary storage.
				if (freeBytes < 150000000L) 
				{

					outputVideoPath = new File(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/VideoEditors/OverlayVideo");

					if (!outputVideoPath.exists()) 
					{
						outputVideoPath.mkdirs();
					}
				} 
				else 
				{
					// Primary storage is also used when the secondary folder is missing and cannot
					// be created.
					if (!outputVideoPath.exists())
						if (!outputVideoPath.mkdirs()) 
						{
							outputVideoPath = new File(Environment
									.getExternalStorageDirectory()
									.getAbsolutePath()
									+ "/VideoEditors/OverlayVideo");

							if (!outputVideoPath.exists()) 
							{
								outputVideoPath.mkdirs();
							}
						}
				}
			} 
			else 
			{
				outputVideoPath = new File(
						Environment.getExternalStorageDirectory()
								.getAbsolutePath()
								+ "/VideoEditors/OverlayVideo");

				if (!outputVideoPath.exists()) 
				{
					outputVideoPath.mkdirs();
				}
			}
		}

		return outputVideoPath.getAbsolutePath() + "/" + "VideoEditor"
				+ System.currentTimeMillis() + ".mp4";
	}

	//work on button click for playing/pausing video.
	private void togglePlayback() 
	{
		// The overlay is matched to the video view's current size on every toggle, so it covers
		// the video even if layout has changed since the frames were loaded.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)overlayImage.getLayoutParams();
		params.height = videoView.getHeight();
		params.width = videoView.getWidth();
		overlayImage.setLayoutParams(params);
		overlayImage.setVisibility(View.VISIBLE);
		
		// Pausing also stops the overlay loop. PlaybackHandler notices the stopped player on its
		// next tick and stops the stickers.
		if (videoView.isPlaying()) 
		{
			videoView.pause();
			videoPlayButton.setBackgroundResource(R.drawable.thumb_trim_play);
			
			leftPointer.setText(formatTime(seekBar.getProgress()));
			
			stopOverlayAnimation();
		} 
		else 
		{
			// Playback resumes from the seek bar, so a drag made while paused takes effect here.
			videoView.seekTo(seekBar.getProgress());
			videoView.start();
			// Starts the polling loop. pendingUpdate keeps repeated toggles from queuing more than
			// one update at a time.
			playbackHandler.scheduleUpdate();
			
			videoPlayButton.setBackgroundResource(R.drawable.thumb_trim_pause);
			leftPointer.setText(formatTime(seekBar.getProgress()));
			
			// Starts the overlay loop together with the video. Playback and overlay are not kept
			// in sync frame by frame, only started and stopped together.
			startOverlayAnimation();
			
			
		}
	}

	/**
	 * Prepare the videoView for playback
	 */
	public void prepareVideo() 
	{
		// Sets the source and the three player callbacks. Preparation is asynchronous, so
		// durationMs and the trim range stay unset until onPrepared runs.
		videoView.setVideoURI(videoUri);

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() 
		{
			@Override
			public void onPrepared(MediaPlayer mp) 
			{
				// Chooses between reading the duration from the player and reusing the value
				// already in durationMs.
				if (seekOnPrepare) 
				{
					// With a 65,000 ms clip the seek bar maximum, trimEndMs and the right label
					// all become 65,000 ms ("00:01:05").
					durationMs = mp.getDuration();
					trimEndMs = durationMs;
					initTrimRange(0, durationMs);
					
					// Starting and then pausing at once leaves the player paused, and the seek
					// moves it to 300 ms while the seek bar still reads 0.
					videoView.start();
					videoView.pause();
					videoView.seekTo(300);
				} 
				else 
				{
					// Reuses durationMs as it stands, which is 0 unless an earlier prepare read
					// it.
					initTrimRange(0, durationMs);
					videoView.start();
					videoView.pause();
					videoView.seekTo(0);
				}
				
				// The player is paused at this point, so any overlay loop is stopped to match.
				stopOverlayAnimation();
			}
		});

		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() 
		{
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) 
			{
				// Returning false leaves the error unhandled, so the VideoView falls back to its
				// default error handling.
				return false;
			}
		});
		
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
		{
			@Override
			public void onCompletion(MediaPlayer mp) 
			{
				// On reaching the end the clip rewinds to 0, the button shows play again and the
				// seek bar follows the new position.
				videoView.seekTo(0);
				videoPlayButton.setBackgroundResource(R.drawable.thumb_trim_play);
				
				seekBar.setProgress(videoView.getCurrentPosition());
				
				stopOverlayAnimation();
				
				
			}
		});
	}		
	
	/**
	 * Loader used when the overlay's frames are not yet on disk: it copies the asset folder into
	 * .files and then decodes the frames like loadOverlayFrames. The dialog is posted from the
	 * worker, so overlayReady becomes false slightly after this call returns.
	 */
	public void extractAndLoadOverlay(final String directoryName,final int totalFrames,final int fpsNumerator,final int fpsDenominator) 
	{
		new Thread(new Runnable() 
		{
			public void run() 
			{
				//show overlay loading progress
				runOnUiThread(new Runnable() 
				{
					public void run() 
					{
						//create on loading dialog
						progressDialog = new ProgressDialog(BgOverlayActivity.this);
						progressDialog.setMessage("loading");
						progressDialog.show();

						//attach a listener for closing it without play
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.setCancelable(false);
						overlayReady=false;
						
						progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
						{
							public void onDismiss(DialogInterface dialog) 
							{
								overlayReady=true;
							}
						});
					}
				});
				
				// The copy runs on the worker thread, so the file I/O stays off the UI thread
				// while the dialog shows.
				copyAssetsRecursive(directoryName);
				
				//proceed with loading the asset
				overlayAnimation = null;
				// Only a hint to the runtime; nothing depends on a collection actually happening.
				System.gc();
				overlayAnimation = new AnimationDrawable();
			
				// Frame numbers are padded to four digits: 7 gives img0007.png, 42 gives
				// img0042.png and 123 gives img0123.png. The largest count used here is 58, so the
				// last file read is img0057.png.
				for (int frameIndex = 0; frameIndex < totalFrames; frameIndex++) 
				{
					if(frameIndex<10)
						currentFramePath = "/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/"+directoryName+"/img000"+frameIndex+".png";
					else if(frameIndex<100)
						currentFramePath = "/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/"+directoryName+"/img00"+frameIndex+".png";
					else
						currentFramePath = "/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/"+directoryName+"/img0"+frameIndex+".png";
				
					// Each frame is decoded from disk now, so every frame of the overlay is held
					// in memory at once.
					currentFrame = new BitmapDrawable(getResources(), currentFramePath);
					// Integer math from left to right: at 24 fps, 1000 / 24 = 41, then * 1 / 1 =
					// 41 ms per frame. At 17 fps it is 58 ms, and at 9 fps 111 ms.
					overlayAnimation.addFrame(currentFrame, 1000/framesPerSecond*fpsNumerator/fpsDenominator);
				}
				// Loops forever once started. It is left stopped here and started only by
				// togglePlayback.
				overlayAnimation.setOneShot(false);
				overlayAnimation.stop();
				
				//attach it to overlay image view
				runOnUiThread(new Runnable() 
				{
					public void run() 
					{
						// Views may be changed only on the UI thread, so attaching the animation
						// and closing the dialog are posted there.
						overlayImage.setImageDrawable(overlayAnimation);
						// Dismissing fires the listener that sets overlayReady back to true,
						// re-enabling the overlay buttons.
						progressDialog.dismiss();
						
						//set overlay view height according to video hight
						RelativeLayout.LayoutParams  params = (RelativeLayout.LayoutParams)overlayImage.getLayoutParams();
						// The overlay takes the video view's current size so that it covers
						// exactly the playing area.
						params.height = videoView.getHeight();
						params.width = videoView.getWidth();
						overlayImage.setLayoutParams(params);
						overlayImage.setVisibility(View.VISIBLE);
						
						// The frame shows as a still image until playback starts the loop.
						overlayAnimation.stop();
					}
				});
			}
		}).start();
	}
	
	/**
	 * Creates the folder tree level by level up to .files and its textdir child. A level that
	 * already exists is left alone. Called at the end of onCreate.
	 */
	public void createAppDirectories()	{
		
		File dir  = new File("sdcard/Android");
		if (!dir.exists()) dir.mkdirs();
		
		dir  = new File("sdcard/Android/data");
		if (!dir.exists()) dir.mkdirs();
		
		dir  = new File("sdcard/Android/data/movie.videoter.video.animation.videoeditor");
		if (!dir.exists()) dir.mkdirs();
		
		dir  = new File("sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files");
		if (!dir.exists()) dir.mkdirs();
		
		dir  = new File("sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/textdir");
		if (!dir.exists()) dir.mkdirs();
	}
	
	/**
	 * Confirms dropping the current overlay. "Yes" clears the overlay state the same way the
	 * "none" button does and also returns the screen to the mode 0 layout. "No" only closes the
	 * dialog.
	 */
	public void showRemoveOverlayDialog() {
		//alert builder
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setTitle("Info");

		//set dialog message
		alertDialogBuilder.setMessage("DO you want to Remove Overlay.").setCancelable(false)
			.setPositiveButton("Yes",new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog,int id) 
				{
					// Resetting the name to "none" makes processing run with no overlay and makes
					// back or the back button leave the screen on the next press.
					overlayName = "none";
					framesPerSecond = 10;
					// A count of 0 means nothing will be loaded until another overlay button sets
					// a real count.
					overlayFrameCount =0;
					overlayAnimation = null;
					overlayImage.setImageDrawable(null);
					editMode=0;
					buttonLayout.setVisibility(View.VISIBLE);
					overlayButtons.setVisibility(View.GONE);
					videoPlayButton.setVisibility(View.VISIBLE);
					trimNextButton.setVisibility(View.GONE);
					trimButton.setVisibility(View.VISIBLE);
					dialog.cancel();
				}
			}).setNegativeButton("No",new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog,int id) 
					{
						dialog.cancel();
					}
				});

		//create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.setIcon(R.drawable.info);
		
		//show it
		alertDialog.show();
	}

	/**
	 * Null-guarded because there is no animation before the first overlay loads or after "none" is
	 * picked.
	 */
	public void stopOverlayAnimation() {
		if (overlayAnimation != null) {
			overlayAnimation.stop();
		}
	}

	/**
	 * Null-guarded like stopOverlayAnimation, so starting playback with no overlay chosen does
	 * nothing here.
	 */
	public void startOverlayAnimation() {
		if (overlayAnimation != null) {
			overlayAnimation.start();
		}
	}
	
	/**
	 * Loader used when the overlay's frames are already in .files. The dialog is shown on the
	 * calling UI thread before the worker starts, so overlayReady is already false when this
	 * returns.
	 */
	public void loadOverlayFrames(final String directoryName,
			final int totalFrames,final int fpsNumerator,final int fpsDenominator) 
		{
		progressDialog = new ProgressDialog(BgOverlayActivity.this);
		progressDialog.setMessage("loading");
		progressDialog.show();//show overlay loading progress
		
		//create on loading dialog
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		overlayReady=false;

		//attach a listener for closing it without play
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			public void onDismiss(DialogInterface dialog) 
			{
				overlayReady=true;
			}
		});
		
		// Same decode-and-attach steps as the second half of extractAndLoadOverlay, without the
		// asset copy.
		new Thread(new Runnable() {
			public void run() {
				//proceed with loading the asset
				overlayAnimation = null;
				System.gc();
				overlayAnimation = new AnimationDrawable();
			
				// Same four-digit naming as extractAndLoadOverlay, so both loaders read the same
				// files.
				for (int frameIndex = 0; frameIndex < totalFrames; frameIndex++) 
				{
					if(frameIndex<10)
						currentFramePath = "/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/"+directoryName+"/img000"+frameIndex+".png";
					else if(frameIndex<100)
						currentFramePath = "/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/"+directoryName+"/img00"+frameIndex+".png";
					else
						currentFramePath = "/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/"+directoryName+"/img0"+frameIndex+".png";
				
					currentFrame = new BitmapDrawable(getResources(), currentFramePath);
					// Same per-frame time as the other loader, for example 1000 / 10 = 100 ms at
					// 10 fps.
					overlayAnimation.addFrame(currentFrame, 1000/framesPerSecond*fpsNumerator/fpsDenominator);
				}
				overlayAnimation.setOneShot(false);
				overlayAnimation.stop();
				
				//attach it to overlay image view
				runOnUiThread(new Runnable() 
				{
					public void run() 
					{
						overlayImage.setImageDrawable(overlayAnimation);
						progressDialog.dismiss();
						
						//set overlay view height according to video hight
						RelativeLayout.LayoutParams  params = (RelativeLayout.LayoutParams)overlayImage.getLayoutParams();
						params.height = videoView.getHeight();
						params.width = videoView.getWidth();
						overlayImage.setLayoutParams(params);
						overlayImage.setVisibility(View.VISIBLE);
						
						overlayAnimation.stop();
					}
				});
			}
		}).start();
	}

	/*life cycle override*/

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every request code and result code, and rebuilds the whole sticker layer from
		// VideoItem.instances.
		super.onActivityResult(requestCode, resultCode, data);
		// Old sticker views are removed first so that repeated returns do not stack duplicates.
		stickerLayer.removeAllViews();
		// The panels are sized from the video view's current height and width, with the screen
		// width as the side of the square container.
		layoutVideoRelative(videoView.getHeight(),videoView.getWidth(),screenWidth);
		
		// Index i is shared by VideoItem.instances, stickerViews (6 slots) and stickerAnimations (15
		// slots), so at most six items fit here.
		if(VideoItem.instances.size()>0)
			for(int i=0;i<VideoItem.instances.size();i++)
			{
				// A new animation replaces any earlier one for the same index.
				stickerAnimations[i] = new AnimationDrawable();
				List<BitmapDrawable> thumbnails = VideoItem.instances.get(i).getThumbnails();
				// Path of the item's first frame under its title's folder.
				stickerPath = "/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/"+VideoItem.instances.get(i).getTitle()+"/img0000.png";
				// Every frame lasts the same time, for example 40 ms * step 2 = 80 ms per frame.
				for(int j=0;j<thumbnails.size();j++)
				{
					// Each frame lasts getFrameDuration() * getFrameStep() ms.
					stickerAnimations[i].addFrame(thumbnails.get(j), VideoItem.instances.get(i).getFrameDuration()*VideoItem.instances.get(i).getFrameStep());
				}
				new BitmapDrawable(getResources(), stickerPath);
				// Starts with a placeholder image that the animation replaces a few lines later.
				stickerViews[i] = new StickerImageView(this);
				stickerViews[i].setImageResource(R.drawable.addsticker);
				// Size, rotation and position come straight from the stored item, so the sticker
				// reappears where the sticker screen left it.
				stickerViews[i].getLayoutParams().width = VideoItem.instances.get(i).getWidth();
				stickerViews[i].getLayoutParams().height = VideoItem.instances.get(i).getHeight();
				stickerViews[i].setRotation((float) (VideoItem.instances.get(i).getRotation()));
				stickerViews[i].setX((float) VideoItem.instances.get(i).getViewX());
				stickerViews[i].setY((float) VideoItem.instances.get(i).getViewY());
				// The index, as text, links the view back to its entry in VideoItem.instances.
				stickerViews[i].setTag(i+"");
				stickerLayer.addView(stickerViews[i]);
				stickerViews[i].setImageDrawable(stickerAnimations[i]);
				// The sticker animation loops, and the playback checks start and stop it.
				stickerAnimations[i].setOneShot(false);
				// Stays hidden until playback or a seek reaches the item's start time.
				stickerViews[i].setVisibility(View.GONE);
			}
		
	}
	/**
	 * Back closes the screen only in mode 0. In mode 1 with no overlay it returns to mode 0, and
	 * with an overlay chosen it asks first.
	 */
	@Override 
	public void onBackPressed()    {
			if (editMode==0)
				super.onBackPressed();
			else if(overlayName.equalsIgnoreCase("none"))
			{
				editMode=0;
				buttonLayout.setVisibility(View.VISIBLE);
				overlayButtons.setVisibility(View.GONE);
				videoPlayButton.setVisibility(View.VISIBLE);
				trimNextButton.setVisibility(View.GONE);
				trimButton.setVisibility(View.VISIBLE);
			}
			else
			{
				showRemoveOverlayDialog();
			}
			// Reached in every branch, so overlay clicks are accepted again after back.
			overlayReady=true;
		}

	@Override
	@SuppressLint("InvalidWakeLockTag")
	protected void onCreate(Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);
		// Every findViewById below needs this layout to be set first.
		setContentView(R.layout.activity_bgoverlay);
		
		//create main layout and activity
		activeInstance = this;
		
		//working on selected overlay data
		overlayReady=true;
		// Always opens in trim mode with the overlay list hidden.
		editMode=0; //0 = trim, 1 = overlay
		// Placeholder count; every overlay button sets its own count before loading.
		overlayFrameCount=7;
		
		// VideoItem.instances is static, so stickers from an earlier session are cleared before this
		// screen rebuilds its sticker layer.
		VideoItem.instances.clear();
		
		// Makes onPrepared take the branch that reads the real duration.
		seekOnPrepare=true;
		
		setTitleUppercase();

		PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "VideoMerge");

		// Binds the views used by layout, playback and the mode switches. Later listeners assume
		// every one of them was found.
		topLeftLayout = (RelativeLayout)findViewById(R.id.topLeftView);
		bottomRightLayout = (RelativeLayout)findViewById(R.id.bottomRightView);
		seekBar = (SeekBar) findViewById(R.id.seek_bar);
		frameLayout = (RelativeLayout)findViewById(R.id.fmlayout);
		videoView = (VideoView) findViewById(R.id.video_view);
		stickerLayer = (RelativeLayout) findViewById(R.id.gifLayout);
		overlayButtons = (LinearLayout) findViewById(R.id.overlay_buttons_view);
		buttonLayout = (LinearLayout) findViewById(R.id.btnLayout_view);
		gifSelectButton = (LinearLayout) findViewById(R.id.gifSelectBtn);
		overlaySelectButton = (LinearLayout) findViewById(R.id.overlaySelectBtn);
		videoPlayButton = (Button) findViewById(R.id.videoplaybtn);
		backButton = (ImageButton) findViewById(R.id.backButton);
		trimButton = (ImageButton) findViewById(R.id.trim_button);
		trimNextButton = (Button) findViewById(R.id.trim_button_next);
		leftPointer = (TextView) findViewById(R.id.left_pointer);
		midPointer = (TextView) findViewById(R.id.mid_pointer);
		rightPointer = (TextView) findViewById(R.id.right_pointer);
		
		overlayImage = (ImageView) findViewById(R.id.imOverlay);
		// Hidden until playback or an overlay load sizes it to the video and shows it.
		overlayImage.setVisibility(View.GONE);
		
		//get the full data
		videoUriString = this.getIntent().getStringExtra("videouri");

		//fetch the screen size
		Display display = getWindowManager().getDefaultDisplay();
		// The screen width is used as the side of the square preview here and again in
		// onActivityResult.
		screenWidth = display.getWidth();
		display.getHeight();
		
		RelativeLayout vidAndSeekLayout = (RelativeLayout) findViewById(R.id.vidAndSeekLayout);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vidAndSeekLayout.getLayoutParams();
		// The video plus seek bar block is one width tall plus 6 dp. On a 1080 px wide screen at
		// 480 dpi that is 1080 + 18 = 1098 px.
		params.height = screenWidth+dpToPixels(6, this);
		params.width = screenWidth;
		vidAndSeekLayout.setLayoutParams(params);
			
		RelativeLayout videoContainer = (RelativeLayout) findViewById(R.id.rout);
		RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
		// Square video container, one screen width on each side. The padding panels fill whatever
		// the video does not cover.
		containerParams.height = screenWidth;
		containerParams.width = screenWidth;
		videoContainer.setLayoutParams(containerParams);
		
		//try fetching the path
		videoUri = Uri.parse(videoUriString);
		// Listeners are attached before the video is prepared. onPrepared calls initTrimRange,
		// which needs the seek bar and labels bound above.
		prepareVideo();
		// Must run before any refreshOverlayButtons call, since that method writes to every label
		// and button bound here.
		bindOverlayViews();
		
		//button click handlers
		backButton.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View view) {
								// Mirrors onBackPressed but calls finish and does not reset
								// overlayReady.
								if(editMode==0)
									finish();
								else if(overlayName.equalsIgnoreCase("none"))
							    {
									editMode=0;
									buttonLayout.setVisibility(View.VISIBLE);
									overlayButtons.setVisibility(View.GONE);
									videoPlayButton.setVisibility(View.VISIBLE);
									trimNextButton.setVisibility(View.GONE);
									trimButton.setVisibility(View.VISIBLE);
							    }
							    else
							     {
							    	showRemoveOverlayDialog();
							     }
							}
						});
		
		// In mode 0, checks free storage, builds the output path, adjusts the rate for some
		// overlays and starts processing of the trimmed range.
		trimButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				//work on only while not in overlay edit mode 
				if(editMode!=0)
				{
					editMode=0;
					buttonLayout.setVisibility(View.VISIBLE);
					overlayButtons.setVisibility(View.GONE);
					videoPlayButton.setVisibility(View.VISIBLE);
					trimNextButton.setVisibility(View.GONE);
					trimButton.setVisibility(View.VISIBLE);
				}
				else
				{
					// Nothing is processed when the storage check fails; a warning is shown
					// instead.
					StorageUtils storageUtils= new StorageUtils();
					 if(storageUtils.hasEnoughStorage(BgOverlayActivity.this))
					 {
					 	
					// The text after the URI's last dot is passed in as the extension, for example
					// "mp4" for ".../clip.mp4". With no dot, the whole string is passed.
					String outputPath = newOutputVideoPath(videoUri.toString().trim().substring(videoUri.toString().trim().lastIndexOf(".") + 1,videoUri.toString().trim().length()));
	
					//get validated fps
					int validatedFPS=framesPerSecond;
					if(overlayName.equalsIgnoreCase("overlay_1")) //old movie
						validatedFPS=framesPerSecond+1;
					else if(overlayName.equalsIgnoreCase("overlay_3")) //snow burst
						validatedFPS=framesPerSecond;
					else if(overlayName.equalsIgnoreCase("overlay_9")) //hearts
						validatedFPS=framesPerSecond;
					else if(overlayName.equalsIgnoreCase("overlay_8")) //stars
						validatedFPS=framesPerSecond-2;
					else if(overlayName.equalsIgnoreCase("overlay_5")) //bubbles
						validatedFPS=framesPerSecond;
					
					//prepare the argument and make it to the requested length
					String args[] = new String[]{videoUri + "", trimStartMs + "",
							trimEndMs + "", outputPath,overlayName,effectName,validatedFPS+""};
					// The trimmed span, for example 15,000 - 0 = 15,000 ms, is stored both
					// statically and in preferences under totalTimeKey.
					FFmpegBroadCastReciever.totalDuration = trimEndMs
							- trimStartMs;
					PrefsHelper.putLong(BgOverlayActivity.this,
							PrefsHelper.totalTimeKey,
							trimEndMs - trimStartMs);

					// The seven arguments go in this order: input URI, trim start ms, trim end ms,
					// output path, overlay name, effect name and rate.
					new FFmpegBroadCastReciever().startProcessing(args,"filter",BgOverlayActivity.this);
					}
					 else 
					 {
							// Only the warning is shown; the screen stays as it was.
							new StorageUtils().showMemoryWarning(BgOverlayActivity.this);
						 	
				      }
				}
			}
		});
		
		// Same processing pipeline as the trim button, reached from the overlay list in mode 1. It
		// has no storage check.
		trimNextButton.setOnClickListener(new View.OnClickListener() 
				{
							
							@Override
							public void onClick(View view) {
								
								//work on only while not in overlay edit mode 
								if(editMode!=0)
								{
									editMode=0;
									buttonLayout.setVisibility(View.VISIBLE);
									overlayButtons.setVisibility(View.GONE);
									videoPlayButton.setVisibility(View.VISIBLE);
									trimNextButton.setVisibility(View.GONE);
									trimButton.setVisibility(View.VISIBLE);
								}
								else
								{
									// Output path, adjusted rate and arguments are built exactly
									// as in the trim button handler.
									String outputPath = newOutputVideoPath(videoUri.toString().trim().substring(videoUri.toString().trim().lastIndexOf(".") + 1,videoUri.toString().trim().length()));
									
									//get validated fps
									int validatedFPS=framesPerSecond;
									if(overlayName.equalsIgnoreCase("overlay_1")) //old movie
										validatedFPS=framesPerSecond+1;
									else if(overlayName.equalsIgnoreCase("overlay_3")) //snow burst
										validatedFPS=framesPerSecond;
									else if(overlayName.equalsIgnoreCase("overlay_9")) //hearts
										validatedFPS=framesPerSecond;
									else if(overlayName.equalsIgnoreCase("overlay_8")) //stars
										validatedFPS=framesPerSecond-2;
									else if(overlayName.equalsIgnoreCase("overlay_5")) //bubbles
										validatedFPS=framesPerSecond;
									
									//prepare the argument and make it to the requested length
									String args[] = new String[]{videoUri + "", trimStartMs + "",
											trimEndMs + "", outputPath,overlayName,effectName,validatedFPS+""};
									FFmpegBroadCastReciever.totalDuration = trimEndMs
											- trimStartMs;
									PrefsHelper.putLong(BgOverlayActivity.this,
											PrefsHelper.totalTimeKey,
											trimEndMs - trimStartMs);
	
									new FFmpegBroadCastReciever().startProcessing(args,"filter",BgOverlayActivity.this);
								}
							}
						});
		
		//mode select - sticker
		gifSelectButton.setOnClickListener
		(
				new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						// The sticker screen gets the video, the current overlay and effect names,
						// and the video view's current pixel size.
						Intent stkrIntent = new Intent(BgOverlayActivity.this, AddMultyStickerActivity.class);
						stkrIntent.putExtra("videouri", videoUriString);
						// The current count is passed as the new sticker's number, so the first
						// sticker added is 0.
						stkrIntent.putExtra("stickerNo", VideoItem.instances.size());
						stkrIntent.putExtra("stickerEditVal",0);
						stkrIntent.putExtra("EffectName", effectName);
						stkrIntent.putExtra("overlayName", overlayName);
						stkrIntent.putExtra("vidH", videoView.getHeight());
						stkrIntent.putExtra("vidW", videoView.getWidth());
						// On return, onActivityResult rebuilds every sticker from
						// VideoItem.instances.
						startActivityForResult(stkrIntent, stickerRequestCode);
					}
				});
		
		//mode select - overlay.
		overlaySelectButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				//pause the video if playing, otherwise the animation fails
				try 
				{
					// togglePlayback pauses the video and stops the overlay loop. Any exception
					// here is dropped so that the mode switch still happens.
					if(videoView.isPlaying())
						togglePlayback();
				} catch (Exception e) 
				{}
				
				// Switches to overlay mode: the overlay list and next button show, the trim row,
				// play and trim buttons hide.
				editMode=1;
				buttonLayout.setVisibility(View.GONE);
				overlayButtons.setVisibility(View.VISIBLE);
				videoPlayButton.setVisibility(View.GONE);
				trimNextButton.setVisibility(View.VISIBLE);
				trimButton.setVisibility(View.GONE);
				// Highlights the overlay that is already chosen.
				refreshOverlayButtons();
			}
		});
		
		//when video play button is clicked
		videoPlayButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				togglePlayback();
			}
		});
		
		//when frame layout is clicked
		frameLayout.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				// Only modes 0 and 1 are ever set, so taps on the frame toggle playback only in
				// trim mode.
				if(editMode!=1)
					togglePlayback();
			}
		});
		
		// Runs last. Asset copies happen only later, when an overlay button finds too few frames
		// on disk.
		createAppDirectories();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Clearing the static pointer keeps other code from reaching a destroyed screen.
		activeInstance = null;
		overlayReady=true;
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		
		if (videoView != null) {
			// stopPlayback releases the player, so onResume has to reopen the video.
			videoView.pause();
			videoView.stopPlayback();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		//resume it again
		if (videoView != null) {
			// Reopening the video fires onPrepared again. With seekOnPrepare still true, that
			// re-reads the duration, resets the full trim range and parks the video at 300 ms.
			videoView.resume();
		}
	}

	@Override
	protected void onStart() {
		// Adds nothing to the platform behavior.
		super.onStart();
	}


	/*Sub Methods*/

	TextView noneLabel,oldMovieLabel,snowFallLabel,snowBurstLabel,rainFallLabel,bubblesLabel,crackersLabel,windLabel,starsLabel,heartWindLabel,overlay10Label,overlay11Label,overlay12Label,overlay13Label,overlay14Label,overlay15Label,overlay16Label,overlay17Label,overlay18Label;
	/**
	 * Nineteen button and label pairs, in the same order as the labels above: "none" followed by
	 * overlay_1 to overlay_18. They are bound in bindOverlayViews and repainted in
	 * refreshOverlayButtons.
	 */
	LinearLayout overlayNoneButton,overlayOldMovieButton,overlaySnowFallButton,overlaySnowBurstButton,overlayRainFallButton,overlayBubblesButton,overlayCrackersButton,overlayWindButton,overlayStarsButton,overlayHeartWindButton,overlay10Button,overlay11Button,overlay12Button,overlay13Button,overlay14Button,overlay15Button,overlay16Button,overlay17Button,overlay18Button;
	
	/**
	 * Binds every overlay label and button, then gives each button a handler. Each handler except
	 * "none" is ignored while overlayReady is false.
	 */
	public void bindOverlayViews() {
		
		//bind
		noneLabel = (TextView)findViewById(R.id.txtoverlayNone);
		oldMovieLabel = (TextView)findViewById(R.id.txtoverlayOldMovie);
		snowFallLabel = (TextView)findViewById(R.id.txtoverlaySnowFall);
		snowBurstLabel = (TextView)findViewById(R.id.txtoverlaySnowBrust);
		rainFallLabel = (TextView)findViewById(R.id.txtoverlayRainFall);
		bubblesLabel = (TextView)findViewById(R.id.txtoverlayBubbles);
		crackersLabel = (TextView)findViewById(R.id.txtoverlayCrackers);
		windLabel = (TextView)findViewById(R.id.txtoverlayWind);
		starsLabel = (TextView)findViewById(R.id.txtoverlayfalling_stars);
		heartWindLabel = (TextView)findViewById(R.id.txtoverlayheart_wind);
		overlay10Label = (TextView)findViewById(R.id.tp10);
		overlay11Label = (TextView)findViewById(R.id.tp11);
		overlay12Label = (TextView)findViewById(R.id.tp12);
		overlay13Label = (TextView)findViewById(R.id.tp13);
		overlay14Label = (TextView)findViewById(R.id.tp14);
		overlay15Label = (TextView)findViewById(R.id.tp15);
		overlay16Label = (TextView)findViewById(R.id.tp16);
		overlay17Label = (TextView)findViewById(R.id.tp17);
		overlay18Label = (TextView)findViewById(R.id.tp18);
		
		// Each button is bound to the same position as its label, so refreshOverlayButtons can
		// change both together.
		overlayNoneButton = (LinearLayout)findViewById(R.id.overlayNone);
		overlayOldMovieButton = (LinearLayout)findViewById(R.id.overlayOldMovie);
		overlaySnowFallButton = (LinearLayout)findViewById(R.id.overlaySnowFall);
		overlaySnowBurstButton = (LinearLayout)findViewById(R.id.overlaySnowBrust);
		overlayRainFallButton = (LinearLayout)findViewById(R.id.overlayRainFall);
		overlayBubblesButton = (LinearLayout)findViewById(R.id.overlayBubbles);
		overlayCrackersButton = (LinearLayout)findViewById(R.id.overlayCrackers);
		overlayWindButton = (LinearLayout)findViewById(R.id.overlayWind);
		overlayStarsButton = (LinearLayout)findViewById(R.id.overlayfalling_stars);
		overlayHeartWindButton = (LinearLayout)findViewById(R.id.overlayheart_wind);
		overlay10Button = (LinearLayout)findViewById(R.id.lp10);
		overlay11Button = (LinearLayout)findViewById(R.id.lp11);
		overlay12Button = (LinearLayout)findViewById(R.id.lp12);
		overlay13Button = (LinearLayout)findViewById(R.id.lp13);
		overlay14Button = (LinearLayout)findViewById(R.id.lp14);
		overlay15Button = (LinearLayout)findViewById(R.id.lp15);
		overlay16Button = (LinearLayout)findViewById(R.id.lp16);
		overlay17Button = (LinearLayout)findViewById(R.id.lp17);
		overlay18Button = (LinearLayout)findViewById(R.id.lp18);
		
		//click handlers
		overlayNoneButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				
				//pause the video if playing, otherwise the animation fails
				try 
				{
					if(videoView.isPlaying())
						togglePlayback();
				} catch (Exception e) 
				{}
				
				// "none" skips the overlayReady check and only clears state; nothing is loaded and
				// no dialog opens.
				overlayName = "none";
				framesPerSecond = 10;
				overlayFrameCount =0;
				overlayAnimation = null;
				overlayImage.setImageDrawable(null);
				refreshOverlayButtons();
				
			}
		});
		
		overlayOldMovieButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{
						// While a loading dialog is up the click is ignored, so a second load
						// cannot start through the buttons.
						if(overlayReady)
						{
							//pause the video if playing, otherwise the animation fails
							try 
							{
								if(videoView.isPlaying())
									togglePlayback();
							} catch (Exception e) 
							{}
							// 15 frames at 24 fps means 41 ms per frame, so one loop lasts about
							// 0.6 s.
							overlayName = "overlay_1";
							overlayFrameCount =15;
							framesPerSecond = 24;
							
							// The overlay's frame folder is the overlay name under .files.
							File folder = new File("/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/"+overlayName);
							File[] images = folder.listFiles();
							// The frames count as cached only when the folder holds more entries
							// than the frame count: at least 16 for 15 frames. A missing folder
							// gives a null list and causes extraction.
							if(images != null && images.length > overlayFrameCount)
								loadOverlayFrames(overlayName,overlayFrameCount,1,1);
							else
								extractAndLoadOverlay(overlayName,overlayFrameCount,1,1);
							// The button is highlighted at once, while the frames are still
							// loading.
							refreshOverlayButtons();
						}
						
					}
				});
		
		overlaySnowFallButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{
						if(overlayReady)
						{
							//pause the video if playing, otherwise the animation fails
							try 
							{
								if(videoView.isPlaying())
									togglePlayback();
							} catch (Exception e) 
							{}
							
							// 11 frames at 100 ms each make a 1.1 s loop.
							overlayName = "overlay_2";
							overlayFrameCount =11;
							framesPerSecond = 10;
							
							File folder = new File("/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/"+overlayName);
							File[] images = folder.listFiles();
							// Same cache test: the folder must hold at least 12 entries for 11
							// frames.
							if(images != null && images.length > overlayFrameCount)
								loadOverlayFrames(overlayName,overlayFrameCount,1,1);
							else
								extractAndLoadOverlay(overlayName,overlayFrameCount,1,1);
							refreshOverlayButtons();
						}
						
					}
				});
		
		overlaySnowBurstButton.setOnClickListener(new View.OnClickListener() 
		{
					
					@Override
					public void onClick(View v) 
					{
						if(overlayReady)
						{
							//pause the video if playing, otherwise the animation fails
							try 
							{
								if(videoView.isPlaying())
									togglePlayback();
							} catch (Exception e) 
							{}
							
							// 19 frames at 17 fps means 1000 / 17 = 58 ms per frame. Processing
							// keeps 17 fps for this overlay.
							overlayName = "overlay_3";
							overlayFrameCount =19;
							framesPerSecond = 17;
							File folder = new File("/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/"+overlayName);
							File[] images = folder.listFiles();
							if(images != null && images.length > overlayFrameCount)
								loadOverlayFrames(overlayName,overlayFrameCount,1,1);
							else
								extractAndLoadOverlay(overlayName,overlayFrameCount,1,1);
							refreshOverlayButtons();
						}
					}
				});
		
		overlayRainFallButton.setOnClickListener(new View.OnClickListener() 
		{
					
					@Override
					public void onClick(View v) 
					{
						if(overlayReady)
						{
							//pause the video if playing, otherwise the animation fails
							try 
							{
								if(videoView.isPlaying())
									togglePlayback();
							} catch (Exception e) 
							{}
							
							// 58 frames at 100 ms make the longest loop here, 5.8 s, decoded from
							// img0000.png to img0057.png.
							overlayName = "overlay_4";
							overlayFrameCount =58;
							framesPerSecond = 10;
							File folder = new File("/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/"+overlayName);
							File[] images = folder.listFiles();
							if(images != null && images.length > overlayFrameCount)
								loadOverlayFrames(overlayName,overlayFrameCount,1,1);
							else
								extractAndLoadOverlay(overlayName,overlayFrameCount,1,1);
							refreshOverlayButtons();
						}
						
					}
				});
		
		overlayBubblesButton.setOnClickListener(new View.OnClickListener() 
		{
					
					@Override
					public void onClick(View v) 
					{
						if(overlayReady)
						{
							//pause the video if playing, otherwise the animation fails
							try 
							{
								if(videoView.isPlaying())
									togglePlayback();
							} catch (Exception e) 
							{}
							
							// 44 frames at 12 fps means 83 ms each, about 3.65 s per loop.
							// Processing keeps 12 fps.
							overlayName = "overlay_5";
							overlayFrameCount =44;
							framesPerSecond = 12;
							File folder = new File("/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/"+overlayName);
							File[] images = folder.listFiles();
							if(images != null && images.length > overlayFrameCount)
								loadOverlayFrames(overlayName,overlayFrameCount,1,1);
							else
								extractAndLoadOverlay(overlayName,overlayFrameCount,1,1);
							refreshOverlayButtons();
						}
					}
				});
		
		overlayCrackersButton.setOnClickListener(new View.OnClickListener() 
		{
					
					@Override
					public void onClick(View v) 
					{
						if(overlayReady)
						{
							//pause the video if playing, otherwise the animation fails
							try 
							{
								if(videoView.isPlaying())
									togglePlayback();
							} catch (Exception e) 
							{}
							
							// 13 frames at 100 ms each make a 1.3 s loop.
							overlayName = "overlay_6";
							overlayFrameCount =13;
							framesPerSecond = 10;
							File folder = new File("/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/"+overlayName);
							File[] images = folder.listFiles();
							if(images != null && images.length > overlayFrameCount)
								loadOverlayFrames(overlayName,overlayFrameCount,1,1);
							else
								extractAndLoadOverlay(overlayName,overlayFrameCount,1,1);
							refreshOverlayButtons();
						}
						
					}
				});
		
		overlayWindButton.setOnClickListener(new View.OnClickListener() 
		{
					
					@Override
					public void onClick(View v) 
					{
						if(overlayReady)
						{
							//pause the video if playing, otherwise the animation fails
							try 
							{
								if(videoView.isPlaying())
									togglePlayback();
							} catch (Exception e) 
							{}
							
							// 40 frames at 100 ms each make a 4 s loop.
							overlayName = "overlay_7";
							overlayFrameCount =40;
							framesPerSecond = 10;
							File folder = new File("/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/"+overlayName);
							File[] images = folder.listFiles();
							if(images != null && images.length > overlayFrameCount)
								loadOverlayFrames(overlayName,overlayFrameCount,1,1);
							else
								extractAndLoadOverlay(overlayName,overlayFrameCount,1,1);
							refreshOverlayButtons();
						}
						
					}
				});
		
		overlayStarsButton.setOnClickListener(new View.OnClickListener() 
		{
					
					@Override
					public void onClick(View v) 
					{
						if(overlayReady)
						{
							//pause the video if playing, otherwise the animation fails
							try 
							{
								if(videoView.isPlaying())
									togglePlayback();
							} catch (Exception e) 
							{}
							
							// 40 frames at 9 fps means 111 ms each, about 4.4 s per loop.
							// Processing gets 9 - 2 = 7 fps.
							overlayName = "overlay_8";
							overlayFrameCount =40;
							framesPerSecond = 9;
							File folder = new File("/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/"+overlayName);
							File[] images = folder.listFiles();
							if(images != null && images.length > overlayFrameCount)
								loadOverlayFrames(overlayName,overlayFrameCount,1,1);
							else
								extractAndLoadOverlay(overlayName,overlayFrameCount,1,1);
							refreshOverlayButtons();
						}
						
					}
				});
		
		overlayHeartWindButton.setOnClickListener(new View.OnClickListener() 
		{
					
					@Override
					public void onClick(View v) 
					{
						if(overlayReady)
						{
							//pause the video if playing, otherwise the animation fails
							try 
							{
								if(videoView.isPlaying())
									togglePlayback();
							} catch (Exception e) 
							{}
							
							// 12 frames at 100 ms each. Processing keeps 10 fps for this overlay.
							overlayName = "overlay_9";
							overlayFrameCount =12;
							framesPerSecond = 10;
							File folder = new File("/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/"+overlayName);
							File[] images = folder.listFiles();
							if(images != null && images.length > overlayFrameCount)
								loadOverlayFrames(overlayName,overlayFrameCount,1,1);
							else
								extractAndLoadOverlay(overlayName,overlayFrameCount,1,1);
							refreshOverlayButtons();
						}
					}
				});
		
		overlay10Button.setOnClickListener(new View.OnClickListener() 
		{
					
					@Override
					public void onClick(View v) 
					{
						if(overlayReady)
						{
							//pause the video if playing, otherwise the animation fails
							try 
							{
								if(videoView.isPlaying())
									togglePlayback();
							} catch (Exception e) 
							{}
							
							// From here on every overlay uses 10 fps, so each frame lasts 100 ms
							// and processing gets 10 fps.
							overlayName = "overlay_10";
							overlayFrameCount =10;
							framesPerSecond = 10;
							File folder = new File("/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/"+overlayName);
							File[] images = folder.listFiles();
							if(images != null && images.length > overlayFrameCount)
								loadOverlayFrames(overlayName,overlayFrameCount,1,1);
							else
								extractAndLoadOverlay(overlayName,overlayFrameCount,1,1);
							refreshOverlayButtons();
						}
					}
				});
		
		overlay11Button.setOnClickListener(new View.OnClickListener() 
		{
					
					@Override
					public void onClick(View v) 
					{	
						if(overlayReady)
						{
							//pause the video if playing, otherwise the animation fails
							try 
							{
								if(videoView.isPlaying())
									togglePlayback();
							} catch (Exception e) 
							{}
							
							// 10 frames make a 1 s loop; the cache test needs at least 11 entries.
							overlayName = "overlay_11";
							overlayFrameCount =10;
							framesPerSecond = 10;
							File folder = new File("/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/"+overlayName);
							File[] images = folder.listFiles();
							if(images != null && images.length > overlayFrameCount)
								loadOverlayFrames(overlayName,overlayFrameCount,1,1);
							else
								extractAndLoadOverlay(overlayName,overlayFrameCount,1,1);
							refreshOverlayButtons();
						}
					}
				});
		
		overlay12Button.setOnClickListener(new View.OnClickListener() 
		{
					
					@Override
					public void onClick(View v) 
					{
						if(overlayReady)
						{
							//pause the video if playing, otherwise the animation fails
							try 
							{
								if(videoView.isPlaying())
									togglePlayback();
							} catch (Exception e) 
							{}
							
							// 30 frames make a 3 s loop.
							overlayName = "overlay_12";
							overlayFrameCount =30;
							framesPerSecond = 10;
							File folder = new File("/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/"+overlayName);
							File[] images = folder.listFiles();
							if(images != null && images.length > overlayFrameCount)
								loadOverlayFrames(overlayName,overlayFrameCount,1,1);
							else
								extractAndLoadOverlay(overlayName,overlayFrameCount,1,1);
							refreshOverlayButtons();
						}
						
					}
				});
		
		overlay13Button.setOnClickListener(new View.OnClickListener() 
		{
					
					@Override
					public void onClick(View v) 
					{
						if(overlayReady)
						{
							//pause the video if playing, otherwise the animation fails
							try 
							{
								if(videoView.isPlaying())
									togglePlayback();
							} catch (Exception e) 
							{}
							
							// Only 4 frames, so the cache test needs at least 5 entries and the
							// loop lasts 0.4 s.
							overlayName = "overlay_13";
							overlayFrameCount =4;
							framesPerSecond = 10;
							File folder = new File("/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/"+overlayName);
							File[] images = folder.listFiles();
							if(images != null && images.length > overlayFrameCount)
								loadOverlayFrames(overlayName,overlayFrameCount,1,1);
							else
								extractAndLoadOverlay(overlayName,overlayFrameCount,1,1);
							refreshOverlayButtons();
						}
					}
				});
		
		overlay14Button.setOnClickListener(new View.OnClickListener() 
		{
					
					@Override
					public void onClick(View v) 
					{
						if(overlayReady)
						{
							//pause the video if playing, otherwise the animation fails
							try 
							{
								if(videoView.isPlaying())
									togglePlayback();
							} catch (Exception e) 
							{}
							// 5 frames make a 0.5 s loop.
							overlayName = "overlay_14";
							overlayFrameCount =5;
							framesPerSecond = 10;
							File folder = new File("/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/"+overlayName);
							File[] images = folder.listFiles();
							if(images != null && images.length > overlayFrameCount)
								loadOverlayFrames(overlayName,overlayFrameCount,1,1);
							else
								extractAndLoadOverlay(overlayName,overlayFrameCount,1,1);
							refreshOverlayButtons();
						}
						
					}
				});
		
		overlay15Button.setOnClickListener(new View.OnClickListener() 
		{
					
					@Override
					public void onClick(View v) 
					{
						if(overlayReady)
						{
							//pause the video if playing, otherwise the animation fails
							try 
							{
								if(videoView.isPlaying())
									togglePlayback();
							} catch (Exception e) 
							{}
							
							// 13 frames make a 1.3 s loop.
							overlayName = "overlay_15";
							overlayFrameCount =13;
							framesPerSecond = 10;
							File folder = new File("/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/"+overlayName);
							File[] images = folder.listFiles();
							if(images != null && images.length > overlayFrameCount)
								loadOverlayFrames(overlayName,overlayFrameCount,1,1);
							else
								extractAndLoadOverlay(overlayName,overlayFrameCount,1,1);
							refreshOverlayButtons();
						}
					}
				});
		
		overlay16Button.setOnClickListener(new View.OnClickListener() 
		{
					
					@Override
					public void onClick(View v) 
					{
						if(overlayReady)
						{
							//pause the video if playing, otherwise the animation fails
							try 
							{
								if(videoView.isPlaying())
									togglePlayback();
							} catch (Exception e) 
							{}
							
							// 33 frames make a 3.3 s loop; the cache test needs at least 34
							// entries.
							overlayName = "overlay_16";
							overlayFrameCount =33;
							framesPerSecond = 10;
							File folder = new File("/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/"+overlayName);
							File[] images = folder.listFiles();
							if(images != null && images.length > overlayFrameCount)
								loadOverlayFrames(overlayName,overlayFrameCount,1,1);
							else
								extractAndLoadOverlay(overlayName,overlayFrameCount,1,1);
							refreshOverlayButtons();
						}
					}
				});
		
		overlay17Button.setOnClickListener(new View.OnClickListener() 
		{
					
					@Override
					public void onClick(View v) 
					{
						if(overlayReady)
						{
							//pause the video if playing, otherwise the animation fails
							try 
							{
								if(videoView.isPlaying())
									togglePlayback();
							} catch (Exception e) 
							{}
							
							// 10 frames make a 1 s loop.
							overlayName = "overlay_17";
							overlayFrameCount =10;
							framesPerSecond = 10;
							File folder = new File("/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/"+overlayName);
							File[] images = folder.listFiles();
							if(images != null && images.length > overlayFrameCount)
								loadOverlayFrames(overlayName,overlayFrameCount,1,1);
							else
								extractAndLoadOverlay(overlayName,overlayFrameCount,1,1);
							refreshOverlayButtons();
						}
						
					}
				});
		
		overlay18Button.setOnClickListener(new View.OnClickListener() 
		{
					
					@Override
					public void onClick(View v) 
					{
						if(overlayReady)
						{
							//pause the video if playing, otherwise the animation fails
							try 
							{
								if(videoView.isPlaying())
									togglePlayback();
							} catch (Exception e) 
							{}
							
							// 6 frames make a 0.6 s loop; the cache test needs at least 7 entries.
							overlayName = "overlay_18";
							overlayFrameCount = 6;
							framesPerSecond = 10;
							File folder = new File("/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/"+overlayName);
							File[] images = folder.listFiles();
							if(images != null && images.length > overlayFrameCount)
								loadOverlayFrames(overlayName,overlayFrameCount,1,1);
							else
								extractAndLoadOverlay(overlayName,overlayFrameCount,1,1);
							refreshOverlayButtons();
						}
					}
				});
	}
	
	/**
	 * Positions the two padding panels around the video inside a square of side containerSide. Only the
	 * orientation test uses vidH and vidW; the sizes come from videoView's current size. A square
	 * video leaves both panels unchanged.
	 */
	public void layoutVideoRelative(double vidH,double vidW,double containerSide)
	{	
		//portrait video: pad left and right
		if(vidH>vidW)
		{
			// Portrait case. Each side panel gets half of the width the video leaves free:
			// container 1080 and video 608 give (1080 - 608) / 2 = 236 px. The cast truncates
			// before the int division, so 473 free pixels also give 236.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topLeftLayout.getLayoutParams();
			params.height =videoView.getHeight();
			params.width =(int)(containerSide-videoView.getWidth())/2;
			topLeftLayout.setLayoutParams(params);
			
			params = (RelativeLayout.LayoutParams) bottomRightLayout.getLayoutParams();
			params.height = videoView.getHeight();
			params.width = (int) (containerSide-videoView.getWidth())/2;
			// Pins the second panel to the right edge, so the two panels sit on either side of the
			// video.
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);			
			bottomRightLayout.setLayoutParams(params);
		}
		//landscape video: pad top and bottom
		else if(vidW>vidH)
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topLeftLayout.getLayoutParams();
			// Landscape case. Each panel gets half the free height: container 1080 and video
			// height 608 give 236 px above and 236 px below.
			params.height = (int) (containerSide-videoView.getHeight())/2;
			params.width = videoView.getWidth();
			topLeftLayout.setLayoutParams(params);
			
			params = (RelativeLayout.LayoutParams) bottomRightLayout.getLayoutParams();
			params.height = (int)(containerSide-videoView.getHeight())/2;
			params.width = videoView.getWidth();
			// Pins the second panel to the bottom edge, opposite the top panel.
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomRightLayout.setLayoutParams(params);
		}		
	}
		
	/**
	 * Called from onPrepared. It fills the three time labels, sets the seek bar range and
	 * listener, and resets the trim range to the whole clip.
	 */
	public void initTrimRange(int startMs, int endMs) 
	{
		// With 0 and 65,000 ms the labels read "00:00:00", "00:01:05" and, for the span,
		// "00:01:05".
		leftPointer.setText(""+formatTime(startMs));
		rightPointer.setText(""+formatTime(endMs));
		midPointer.setText(""+formatTime(endMs-startMs));
		
		// The maximum comes from durationMs, not from the endMs argument.
		seekBar.setMax(durationMs);
		
		// Each call installs a fresh listener in place of the previous one.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{
						public void onProgressChanged(SeekBar seekBar, int progress,
								boolean fromUser) 
								{
									// The middle label follows the thumb, both while dragging and
									// during playback updates.
									midPointer.setText(formatTime(progress));
								}
	
								@Override
								public void onStartTrackingTouch(SeekBar seekBar) 
								{
									
									// A drag pauses playback and the overlay. PlaybackHandler then
									// sees the paused player and stops the stickers on its next
									// tick.
									if (videoView.isPlaying()) 
									{
										videoView.pause();
										videoPlayButton
												.setBackgroundResource(R.drawable.thumb_trim_play);
										
										stopOverlayAnimation();
									}
								}
	
								@Override
								public void onStopTrackingTouch(SeekBar seekBar) 
								{
									// The player moves only when the thumb is released, not during
									// the drag.
									videoView.seekTo(seekBar.getProgress());
									midPointer.setText(formatTime(seekBar.getProgress()));
									
									try {
									// Each sticker is first hidden and stopped, shown if the
									// position is at or past its start, and hidden again if it is
									// at or past its end. With start 2000 and end 5000, a release
									// at 3000 shows it and a release at 6000 hides it. Animations
									// stay stopped until playback resumes.
									if(VideoItem.instances.size()>0)
									for(int i=0;i<VideoItem.instances.size();i++)
									{
											stickerViews[i].setVisibility(View.GONE);
											stickerAnimations[i].stop();
									
									if(seekBar.getProgress() >= VideoItem.instances.get(i).getStartTime())
									{
											stickerViews[i].setVisibility(View.VISIBLE);
											stickerAnimations[i].stop();
									}
									if(seekBar.getProgress() >= VideoItem.instances.get(i).getEndTime())
									{
										    stickerViews[i].setVisibility(View.GONE);
											stickerAnimations[i].stop();
									}
									}
									}
									catch (Exception e) {}
								}
							});
		
		// The only trim range this class produces is the full clip, 0 to durationMs, and these are
		// the values sent to processing.
		trimStartMs = 0;
		trimEndMs = durationMs;
	}

	/**
	 * Runs the playback poll on the main looper: each tick moves the seek bar and sticker states,
	 * then reschedules itself about 50 ms later while the video plays.
	 */
	public class PlaybackHandler extends Handler 
	{
		/**
		 * True while an update message is queued. It keeps at most one update pending, however
		 * often scheduleUpdate is called.
		 */
		private boolean pendingUpdate = false;
		
		private void scheduleUpdate() 
		{
			if (!pendingUpdate) 
			{
				pendingUpdate = true;
				// The first tick runs as soon as the main looper reaches it.
				this.sendEmptyMessage(0);
			}
		}

		@Override
		public void handleMessage(Message msg) 
		{
			// Cleared first so that the reschedule at the end of this tick can queue the next one.
			pendingUpdate = false;
			
			// Ticks continue only while the video plays and its position is below durationMs. If
			// durationMs is 0, every tick takes the else branch.
			if (videoView.isPlaying() && videoView.getCurrentPosition() < durationMs) 
			{
				// Setting the progress also updates the middle label through the seek bar
				// listener.
				seekBar.setProgress(videoView.getCurrentPosition());
				try {
					if(VideoItem.instances.size()>0)
					for(int i=0;i<VideoItem.instances.size();i++)
					{
					// A sticker shows from getStartTime() onward and hides again from
					// getEndTime() onward. Both are compared with the absolute position.
					// Exceptions in this loop are dropped, so one failing sticker skips the rest
					// of the loop for this pass.
					if(videoView.getCurrentPosition() >= VideoItem.instances.get(i).getStartTime())
					{
						stickerViews[i].setVisibility(View.VISIBLE);
						stickerAnimations[i].start();
					}
					if(videoView.getCurrentPosition() >= VideoItem.instances.get(i).getEndTime())
					{
						stickerViews[i].setVisibility(View.GONE);
						stickerAnimations[i].stop();
					}
					}
				}
				catch (Exception e) {}
				// The left label shows the current position, for example "00:00:12" at 12,400 ms.
				leftPointer.setText(formatTime(seekBar.getProgress()));

				// About 20 ticks per second. The runnable only calls scheduleUpdate, so the
				// pendingUpdate guard still applies.
				postDelayed(updateTask, 50);
			} 
			else 
			{
				// Still playing at or past durationMs: the video is paused and rewound to 0, and
				// the overlay and every sticker animation stop.
				if (videoView.isPlaying()) 
				{
					videoView.pause();
					videoView.seekTo(100);
					
					seekBar.setProgress(0);
					leftPointer.setText(formatTime(seekBar.getProgress()));
					videoPlayButton.setBackgroundResource(R.drawable.thumb_trim_play);
					videoView.seekTo(seekBar.getProgress());
					
					stopOverlayAnimation();
					
					try {
					if(VideoItem.instances.size()>0)
					for(int i=0;i<VideoItem.instances.size();i++)
					{
					stickerAnimations[i].stop();
					}
					}
					catch (Exception e) {}
									
				}
				
				// Once the player is paused the loop is not rescheduled; the next togglePlayback
				// starts it again.
				if (!videoView.isPlaying()) 
				{
					videoPlayButton.setBackgroundResource(R.drawable.thumb_trim_play);
					leftPointer.setText(formatTime(seekBar.getProgress()));
					
					try {
					if(VideoItem.instances.size()>0)
					for(int i=0;i<VideoItem.instances.size();i++)
					{
					stickerAnimations[i].stop();
					}
					}
					catch (Exception e) {}
				}
			}
		}

		/**
		 * Posted with a 50 ms delay at the end of each playing tick to queue the next one.
		 */
		private Runnable updateTask = new Runnable() 
		{
			@Override
			public void run() 
			{
				scheduleUpdate();
			}
		};
	}

	/**
	 * Upper-cases the centre title using the default locale, for example "Overlay" becomes
	 * "OVERLAY".
	 */
	public void setTitleUppercase() {
		TextView tv = (TextView) findViewById(R.id.centerText);
		tv.setText(tv.getText().toString().toUpperCase());
	}
	
	/**
	 * Resets all nineteen labels to black on white and all buttons to the plain square, then
	 * paints the one matching overlayName white on blue and gives its button the selection frame.
	 */
	public void refreshOverlayButtons() 
	{
		//Reset backgrounds/text colors
		noneLabel.setBackgroundColor(Color.parseColor("#ffffff"));
		oldMovieLabel.setBackgroundColor(Color.parseColor("#ffffff"));
		snowFallLabel.setBackgroundColor(Color.parseColor("#ffffff"));
		snowBurstLabel.setBackgroundColor(Color.parseColor("#ffffff"));
		rainFallLabel.setBackgroundColor(Color.parseColor("#ffffff"));
		bubblesLabel.setBackgroundColor(Color.parseColor("#ffffff"));
		crackersLabel.setBackgroundColor(Color.parseColor("#ffffff"));
		windLabel.setBackgroundColor(Color.parseColor("#ffffff"));
		starsLabel.setBackgroundColor(Color.parseColor("#ffffff"));
		heartWindLabel.setBackgroundColor(Color.parseColor("#ffffff"));
		overlay10Label.setBackgroundColor(Color.parseColor("#ffffff"));
		overlay11Label.setBackgroundColor(Color.parseColor("#ffffff"));
		overlay12Label.setBackgroundColor(Color.parseColor("#ffffff"));
		overlay13Label.setBackgroundColor(Color.parseColor("#ffffff"));
		overlay14Label.setBackgroundColor(Color.parseColor("#ffffff"));
		overlay15Label.setBackgroundColor(Color.parseColor("#ffffff"));
		overlay16Label.setBackgroundColor(Color.parseColor("#ffffff"));
		overlay17Label.setBackgroundColor(Color.parseColor("#ffffff"));
		overlay18Label.setBackgroundColor(Color.parseColor("#ffffff"));
		
		noneLabel.setTextColor(Color.parseColor("#000000"));
		oldMovieLabel.setTextColor(Color.parseColor("#000000"));
		snowFallLabel.setTextColor(Color.parseColor("#000000"));
		snowBurstLabel.setTextColor(Color.parseColor("#000000"));
		rainFallLabel.setTextColor(Color.parseColor("#000000"));
		bubblesLabel.setTextColor(Color.parseColor("#000000"));
		crackersLabel.setTextColor(Color.parseColor("#000000"));
		windLabel.setTextColor(Color.parseColor("#000000"));
		starsLabel.setTextColor(Color.parseColor("#000000"));
		heartWindLabel.setTextColor(Color.parseColor("#000000"));
		overlay10Label.setTextColor(Color.parseColor("#000000"));
		overlay11Label.setTextColor(Color.parseColor("#000000"));
		overlay12Label.setTextColor(Color.parseColor("#000000"));
		overlay13Label.setTextColor(Color.parseColor("#000000"));
		overlay14Label.setTextColor(Color.parseColor("#000000"));
		overlay15Label.setTextColor(Color.parseColor("#000000"));
		overlay16Label.setTextColor(Color.parseColor("#000000"));
		overlay17Label.setTextColor(Color.parseColor("#000000"));
		overlay18Label.setTextColor(Color.parseColor("#000000"));
		
		overlayNoneButton.setBackgroundResource(R.drawable.thumb_square_white);
		overlayOldMovieButton.setBackgroundResource(R.drawable.thumb_square_white);
		overlaySnowFallButton.setBackgroundResource(R.drawable.thumb_square_white);
		overlaySnowBurstButton.setBackgroundResource(R.drawable.thumb_square_white);
		overlayRainFallButton.setBackgroundResource(R.drawable.thumb_square_white);
		overlayBubblesButton.setBackgroundResource(R.drawable.thumb_square_white);
		overlayCrackersButton.setBackgroundResource(R.drawable.thumb_square_white);
		overlayWindButton.setBackgroundResource(R.drawable.thumb_square_white);
		overlayStarsButton.setBackgroundResource(R.drawable.thumb_square_white);
		overlayHeartWindButton.setBackgroundResource(R.drawable.thumb_square_white);
		overlay10Button.setBackgroundResource(R.drawable.thumb_square_white);
		overlay11Button.setBackgroundResource(R.drawable.thumb_square_white);
		overlay12Button.setBackgroundResource(R.drawable.thumb_square_white);
		overlay13Button.setBackgroundResource(R.drawable.thumb_square_white);
		overlay14Button.setBackgroundResource(R.drawable.thumb_square_white);
		overlay15Button.setBackgroundResource(R.drawable.thumb_square_white);
		overlay16Button.setBackgroundResource(R.drawable.thumb_square_white);
		overlay17Button.setBackgroundResource(R.drawable.thumb_square_white);
		overlay18Button.setBackgroundResource(R.drawable.thumb_square_white);
		
		// Set by the branch that matches overlayName, then used to apply the selection frame.
		LinearLayout activeButton=null;
		// Names are compared ignoring case, so "OVERLAY_3" would select the same button as
		// "overlay_3".
		if(overlayName.equalsIgnoreCase("none"))
		{
			noneLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
			noneLabel.setTextColor(Color.parseColor("#ffffff"));
			activeButton = overlayNoneButton;
		}
		else if(overlayName.equalsIgnoreCase("overlay_1"))
		{
			oldMovieLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
			oldMovieLabel.setTextColor(Color.parseColor("#ffffff"));
			activeButton = overlayOldMovieButton;
		}
		else if(overlayName.equalsIgnoreCase("overlay_2"))
		{
			snowFallLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
			snowFallLabel.setTextColor(Color.parseColor("#ffffff"));
			activeButton = overlaySnowFallButton;
		} 
		else if(overlayName.equalsIgnoreCase("overlay_3"))
		{
			snowBurstLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
			snowBurstLabel.setTextColor(Color.parseColor("#ffffff"));
			activeButton = overlaySnowBurstButton;
		}
		else if(overlayName.equalsIgnoreCase("overlay_4"))
		{
			rainFallLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
			rainFallLabel.setTextColor(Color.parseColor("#ffffff"));
			activeButton = overlayRainFallButton;
		}
		else if(overlayName.equalsIgnoreCase("overlay_5"))
		{
			bubblesLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
			bubblesLabel.setTextColor(Color.parseColor("#ffffff"));
			activeButton = overlayBubblesButton;
		}
		else if(overlayName.equalsIgnoreCase("overlay_6"))
		{
			crackersLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
			crackersLabel.setTextColor(Color.parseColor("#ffffff"));
			activeButton = overlayCrackersButton;
		}
		else if(overlayName.equalsIgnoreCase("overlay_7"))
		{
			windLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
			windLabel.setTextColor(Color.parseColor("#ffffff"));
			activeButton = overlayWindButton;
		}
		else if(overlayName.equalsIgnoreCase("overlay_8"))
		{
			starsLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
			starsLabel.setTextColor(Color.parseColor("#ffffff"));
			activeButton = overlayStarsButton;
		}
		else if(overlayName.equalsIgnoreCase("overlay_9"))
		{
			heartWindLabel.setBackgroundColor(Color.parseColor("#4fa2f2"));
			heartWindLabel.setTextColor(Color.parseColor("#ffffff"));
			activeButton = overlayHeartWindButton;
		}
		else if(overlayName.equalsIgnoreCase("overlay_10"))
		{
			overlay10Label.setBackgroundColor(Color.parseColor("#4fa2f2"));
			overlay10Label.setTextColor(Color.parseColor("#ffffff"));
			activeButton = overlay10Button;
		}
		else if(overlayName.equalsIgnoreCase("overlay_11"))
		{
			overlay11Label.setBackgroundColor(Color.parseColor("#4fa2f2"));
			overlay11Label.setTextColor(Color.parseColor("#ffffff"));
			activeButton = overlay11Button;
		}
		else if(overlayName.equalsIgnoreCase("overlay_12"))
		{
			overlay12Label.setBackgroundColor(Color.parseColor("#4fa2f2"));
			overlay12Label.setTextColor(Color.parseColor("#ffffff"));
			activeButton = overlay12Button;
		}
		else if(overlayName.equalsIgnoreCase("overlay_13"))
		{
			overlay13Label.setBackgroundColor(Color.parseColor("#4fa2f2"));
			overlay13Label.setTextColor(Color.parseColor("#ffffff"));
			activeButton = overlay13Button;
		}
		else if(overlayName.equalsIgnoreCase("overlay_14"))
		{
			overlay14Label.setBackgroundColor(Color.parseColor("#4fa2f2"));
			overlay14Label.setTextColor(Color.parseColor("#ffffff"));
			activeButton = overlay14Button;
		}
		else if(overlayName.equalsIgnoreCase("overlay_15"))
		{
			overlay15Label.setBackgroundColor(Color.parseColor("#4fa2f2"));
			overlay15Label.setTextColor(Color.parseColor("#ffffff"));
			activeButton = overlay15Button;
		}
		else if(overlayName.equalsIgnoreCase("overlay_16"))
		{
			overlay16Label.setBackgroundColor(Color.parseColor("#4fa2f2"));
			overlay16Label.setTextColor(Color.parseColor("#ffffff"));
			activeButton = overlay16Button;
		}
		else if(overlayName.equalsIgnoreCase("overlay_17"))
		{
			overlay17Label.setBackgroundColor(Color.parseColor("#4fa2f2"));
			overlay17Label.setTextColor(Color.parseColor("#ffffff"));
			activeButton = overlay17Button;
		}
		else if(overlayName.equalsIgnoreCase("overlay_18"))
		{
			overlay18Label.setBackgroundColor(Color.parseColor("#4fa2f2"));
			overlay18Label.setTextColor(Color.parseColor("#ffffff"));
			activeButton = overlay18Button;
		}
		else
			return;
		
		// Only one button carries the selection frame at a time, since all of them were reset
		// above. A name outside the list returns earlier and leaves every button plain.
		activeButton.setBackgroundResource(R.drawable.thumb_stkr_selection);
	}
}
