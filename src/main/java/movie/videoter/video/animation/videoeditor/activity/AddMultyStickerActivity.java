/*
 * Lets the user place up to five animated stickers over a video preview, each shown during its own
 * millisecond range. onCreate copies the shared VideoItem.instances into the working list
 * stickers, and rebuildStickerViews shows each entry as a thumbnail; tapping a thumbnail moves it
 * into the edit layer gifLayout through editSticker. Picker taps and edits go through loadSticker,
 * which copies missing frame folders from assets on worker threads before a StickerLoadTask runs.
 * The sliders built in setTrimRange set startPosition and endPosition, which saveStickerState
 * stores. Only the trim button publishes the list back, and canEdit blocks picker taps while a
 * loading dialog is up.
 */
package movie.videoter.video.animation.videoeditor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import movie.videoter.video.animation.R;
import seekbar.MiniRangeSlider;
import seekbar.RangeSeekBar;
import seekbar.RangeSeekBar.OnRangeSeekBarChangeListener;
import sticker.StickerImageView;
import sticker.StickerView;
import sticker.StickerViewContainer.StickerViewListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AddMultyStickerActivity extends Activity {

	/**
	 * Set to true in onCreate before setupVideo and never cleared in this class, so onPrepared
	 * takes its first branch and resets the range to the whole video.
	 */
	boolean isLoaded = false;
	ImageButton backButton;
	/**
	 * Holds one thumbnail view per entry of stickers, at the same index. The add button refuses a
	 * sixth sticker, which keeps the indices of stickers added on this screen within the five
	 * slots.
	 */
	StickerImageView[] stickerViews = new StickerImageView[5];
	/**
	 * Working copy edited on this screen. rebuildStickerViews, saveStickerState, addSticker and
	 * the delete callback all index into it by position.
	 */
	public List<VideoItem> stickers = new ArrayList<VideoItem>();
	/**
	 * Video length in milliseconds, taken from the media player in onPrepared. It is the upper
	 * bound of both range sliders and the limit for progress polling.
	 */
	public int duration;
	StickerView stickerView;
	Uri videoUri;
	/**
	 * False while a loading dialog is showing; every picker button checks it and ignores taps
	 * until the dialog's dismiss listener sets it back to true.
	 */
	boolean canEdit = true;
	/**
	 * Read from the "stickerEditVal" extra. When it is 1 and selectedStickerIndex names an
	 * existing sticker, setTrimRange starts the sliders at that sticker's range instead of the
	 * whole video.
	 */
	int stickerEditMode = 0;
	int stickerFrameDuration = 0;
	/**
	 * Right end of the selected range in milliseconds, kept in step with the slider by its
	 * listener and stored into a sticker by saveStickerState or addSticker.
	 */
	int	endPosition;
	/**
	 * Left end of the selected range in milliseconds. Besides being stored with a sticker, it
	 * decides which thumbnails are visible: a sticker shows only when this value lies within its
	 * start and end times.
	 */
	int	startPosition;
	ViewGroup seekContainer;
	RangeSeekBar<Integer> rangeSlider;
	MiniRangeSlider<Integer> miniRangeSlider;
	int stickerFrameStep = 1;
	SeekBar seekBar;
	RelativeLayout frameLayout;
	RelativeLayout gifLayout;
	RelativeLayout gifLayoutMulti;
	private VideoView videoView = null;
	HorizontalScrollView stickerScroll;
	Button addStickerButton;
	/**
	 * Name of an overlay folder under .files from the "overlayName" extra; the value "none" (any
	 * case) means no overlay image is shown.
	 */
	String overlayName = "none";
	String emoticonName = "emoticon_1"; 
	int stickerFrameCount = 0;
	ProgressDialog loadingDialog = null;
	String framePath = null;
	/**
	 * Position in stickers of the sticker being edited. It equals stickers.size() while a new
	 * sticker is being made, both from the add button and from the intent default.
	 */
	int selectedStickerIndex;
	/**
	 * Created with the activity on the main thread, so its messages and delayed runnables run on
	 * the main thread too, where touching the views is allowed.
	 */
	private PlaybackHandler playbackHandler = new PlaybackHandler();

	ImageView overlayView;
	TextView leftPointer, rightPointer, midPointer;
	Button trimButton;
	/**
	 * Static copies of the selected range in milliseconds, updated wherever startPosition and
	 * endPosition change. Being static, they outlive this activity and can be read without an
	 * instance.
	 */
	static long startTrimMs, endTrimMs;
	RelativeLayout topLeftView, bottomRightView;
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no instance of this screen
	 * is alive.
	 */
	public static  AddMultyStickerActivity instance; 
	Button playButton;
	/**
	 * Display width in pixels; it is also the side of the square frame rOut and the reference size
	 * for the letterbox margins.
	 */
	int screenWidth;
	/**
	 * Overlay image size in pixels from the "vidH" and "vidW" extras; a missing extra gives 0.
	 */
	int overlayHeight;
	int overlayWidth;
	List<BitmapDrawable> bitmaps;
	String videoUriString;

	/**
	 * Picker buttons for the sticker folders emoticon_1 to emoticon_40, in that order; each is
	 * wired in bindViews.
	 */
	Button turtleButton, bdayBButton,bdayCButton,birdButton,dancingButton,ghostButton,giraffeDanceButton,helloButton,stayStrongButton,thankYouButton,twityButton;
	Button amazingButton,awesomeButton,beHappyButton,boysButton,dollButton,femaleCapButton,friendsForeverButton,gogleButton,heyButton,hurrayButton,looveButton,summerAButton,summerTreeButton,tomatoButton,sixteenButton;
	Button stickerButton27,stickerButton28,stickerButton29,stickerButton30,stickerButton31,stickerButton32,stickerButton33,stickerButton34,stickerButton35,stickerButton36
	,stickerButton37,stickerButton38,stickerButton39,stickerButton40;

	/**
	 * Containers around the picker buttons, in the same order; setButtonSelection highlights one
	 * of them by giving it a background.
	 */
	LinearLayout turtleLayout,bdayBLayout,bdayCLayout,birdLayout,dancingLayout,ghostLayout,giraffeDanceLayout,helloLayout,stayStrongLayout,thankYouLayout,twityLayout;
	LinearLayout amazingLayout,awesomeLayout,beHappyLayout,boysLayout,dollLayout,femaleCapLayout,friendsForeverLayout,gogleLayout,heyLayout,hurrayLayout,looveLayout,summerALayout,summerTreeLayout,tomatoLayout,sixteenLayout;
	LinearLayout stickerLayout27,stickerLayout28,stickerLayout29,stickerLayout30,stickerLayout31,stickerLayout32,stickerLayout33,stickerLayout34,stickerLayout35,stickerLayout36
	,stickerLayout37,stickerLayout38,stickerLayout39,stickerLayout40;

	/**
	 * Gives a view pressed feedback by tinting its background while the finger is down and
	 * clearing the tint when it lifts. The view must have a background, because getBackground() is
	 * dereferenced.
	 */
	static public void buttonEffect(View button){
		button.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					v.getBackground().setColorFilter(0xe0f47521,PorterDuff.Mode.SRC_ATOP);
					v.invalidate();
					break;
				}
				case MotionEvent.ACTION_UP: {
					v.getBackground().clearColorFilter();
					v.invalidate();
					break;
				}
				}
				// Returning false leaves the touch unconsumed, so the view's own press and click
				// handling still runs after the tint.
				return false;
			}
		});
	}

	// Copies a single asset file into the app's external files folder and asks the media scanner to index it
	private void copyAssetFile(String fileName) {
		String newFilename = null;
		InputStream fin = null;
		OutputStream fos = null;
		try{
			fin = getAssets().open(fileName);
			// Names ending in ".jpg" lose their last four characters, so an asset "a/b.jpg" is
			// written as ".files/a/b"; every other name keeps its path.
			if(fileName.endsWith(".jpg"))
				newFilename = "/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/" + fileName.substring(0, fileName.length()-4);
			else
				newFilename = "/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/" + fileName;
			fos = new FileOutputStream(newFilename);

			// Copies in 1 KB chunks until read returns -1 at the end of the asset stream.
			byte[] buffer = new byte[1024];
			int len;
			while ((len = fin.read(buffer)) != -1)
				fos.write(buffer, 0, len);

			fin.close();
			fos.flush();
			fos.close();
		}
		catch (Exception e) {
			// A failed open or write still closes what was opened.
			try {
				if (fin != null) fin.close();
				if (fos != null) fos.close();
			} catch (IOException ignored) {
			}
		}
		// Runs whether or not the copy succeeded; any exception from the scan request is
		// swallowed, and the completion callback does nothing.
		try {
			MediaScannerConnection.scanFile(this,
					new String[] { newFilename }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
						}
					});
		}
		catch (Exception e) {

		}
	}

	// Copies an asset folder tree, skipping the system "images", "sounds" and "webkit" folders
	private void copyAssetsRecursive(String fileName) {
		try{
			// An asset path with no listed children is taken to be a single file and copied;
			// otherwise it is handled as a folder.
			String assets[] = getAssets().list(fileName);
			if (assets.length == 0) {
				copyAssetFile(fileName);
			} else {
				// A folder is recreated under .files at the same relative path, e.g. "emoticon_3"
				// becomes ".files/emoticon_3".
				String fullPath = "/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/" + fileName;
				File dir = new File(fullPath);				
				if (!dir.exists() && !fileName.startsWith("images") && !fileName.startsWith("sounds") && !fileName.startsWith("webkit"))
					dir.mkdirs();
				for (int i = 0; i < assets.length; ++i) {
					String prefix;
					// An empty fileName stands for the asset root, so its children are named
					// without a leading slash, e.g. "emoticon_3" rather than "/emoticon_3".
					if (fileName.equals(""))
						prefix = "";
					else 
						prefix = fileName + "/";
					// The check is on the parent's name prefix, so for "images" or any path
					// starting with it, no child is visited at all.
					if (!fileName.startsWith("images") && !fileName.startsWith("sounds") && !fileName.startsWith("webkit"))
						copyAssetsRecursive(prefix + assets[i]);
				}
			}
		}
		catch (IOException e) {

		}
	}

	/**
	 * Formats milliseconds as hours, minutes and seconds, each at least two digits, with the
	 * milliseconds dropped. For 3723500: hours 1, minutes 62 - 60 = 2, seconds 3723 - 3720 = 3,
	 * giving "01:02:03".
	 */
	public static String formatTime(int milliseconds) {
		return String.format("%02d:%02d:%02d",
				TimeUnit.MILLISECONDS.toHours(milliseconds),
				TimeUnit.MILLISECONDS.toMinutes(milliseconds) - 
				TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliseconds)),
				TimeUnit.MILLISECONDS.toSeconds(milliseconds) - 
				TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)));

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes ahead of
		// super.onCreate and setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		// Everything below uses findViewById, so the layout must be set first; bindViews and the
		// later lookups depend on this order.
		setContentView(R.layout.activity_sampleplayersticker);

		instance = this; 
		canEdit = true;

		setupTitle();

		// Edits are made on a private copy of the shared list and of its items; only the trim
		// button writes it back, so Back and Discard leave VideoItem.instances unchanged.
		if(VideoItem.instances.size() > 0)
		{
			stickers.clear();
			for(int i=0;i<VideoItem.instances.size();i++)
			{
				VideoItem item = VideoItem.instances.get(i);
				// Each copy gets a null first argument and 0 for both scale values, where
				// addSticker passes the video URI string and the view's scale; the other fields
				// are taken from the shared entry.
				stickers.add(new VideoItem(null, item.title, item.frameCount, item.rotation, item.width, item.height, item.videoX, item.videoY, item.thumbnails, item.frameStep, item.startTime, item.endTime, 0, 0, item.videoHeight, item.videoWidth, item.viewX, item.viewY, item.frameDuration));
			}
		}

		topLeftView = (RelativeLayout)findViewById(R.id.topLeftView);
		bottomRightView = (RelativeLayout)findViewById(R.id.bottomRightView);		

		isLoaded = true;
		gifLayout = (RelativeLayout)findViewById(R.id.gifLayout);
		gifLayoutMulti = (RelativeLayout)findViewById(R.id.gifLayoutMulti);
		stickerScroll = (HorizontalScrollView)findViewById(R.id.horizontalscrollView);
		addStickerButton = (Button)findViewById(R.id.btnaddSticker);
		// Defaults to stickers.size(), the "new sticker" position, when the caller names no
		// sticker.
		selectedStickerIndex = getIntent().getIntExtra("stickerNo", stickers.size());
		stickerEditMode = getIntent().getIntExtra("stickerEditVal", 0);
		overlayName = getIntent().getStringExtra("overlayName");
		getIntent().getStringExtra("EffectName");
		// Overlay size used only when an overlay is shown; both default to 0 when the extras are
		// absent.
		overlayHeight = getIntent().getIntExtra("vidH", 0);
		overlayWidth = getIntent().getIntExtra("vidW", 0);

		// Placeholder view showing the add-sticker image; the add button and editSticker replace
		// it with a fresh StickerView.
		stickerView = new StickerView(this);
		stickerView.setImageResource(R.drawable.addsticker);

		overlayView = (ImageView)findViewById(R.id.imOverlay);

		bindViews();

		PowerManager pm = (PowerManager) getSystemService(Activity.POWER_SERVICE);
		pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "VideoMerge");		

		seekBar = (SeekBar) findViewById(R.id.seek_bar);
		frameLayout = (RelativeLayout)findViewById(R.id.fmlayout);
		videoView = (VideoView) findViewById(R.id.video_view);
		trimButton = (Button)findViewById(R.id.trim_button);
		backButton = (ImageButton)findViewById(R.id.backButton);
		playButton = (Button)findViewById(R.id.videoplaybtn);

		leftPointer = (TextView)findViewById(R.id.left_pointer);
		midPointer = (TextView)findViewById(R.id.mid_pointer);
		rightPointer = (TextView)findViewById(R.id.right_pointer);
		videoUriString = getIntent().getStringExtra("videouri");

		Display display = getWindowManager().getDefaultDisplay(); 
		screenWidth = display.getWidth();
		display.getHeight();		

		RelativeLayout rOut = (RelativeLayout)findViewById(R.id.rout) ;
		// The cast requires rOut's parent to be a LinearLayout; any other parent would throw
		// ClassCastException here.
		ViewGroup.LayoutParams params = (LinearLayout.LayoutParams) rOut.getLayoutParams();
		// Makes the preview frame a square of the screen width, e.g. 1080 by 1080 on a display
		// 1080 pixels wide.
		params.height = screenWidth;
		params.width = screenWidth;

		rOut.setLayoutParams(params);

		// The "overlayName" extra must be present, since a null value would throw here.
		if(overlayName.equalsIgnoreCase("none")) {
			overlayView.setImageDrawable(null);

		}
		else
		{
			// Only the first frame of the overlay folder is shown, sized to the width and height
			// passed in the intent.
			String overlayPath = "/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/" + overlayName + "/img0000.png";

			RelativeLayout.LayoutParams overlayParams = (RelativeLayout.LayoutParams)overlayView.getLayoutParams();
			overlayParams.height = overlayHeight;
			overlayParams.width = overlayWidth;
			overlayView.setLayoutParams(overlayParams);
			overlayView.setImageDrawable(new BitmapDrawable(getResources(), overlayPath));
		}

		// The "videouri" extra must be present; the parsed URI is set on the player here and again
		// in every onResume.
		videoUri = Uri.parse(videoUriString);
		// setupVideo only registers listeners; the range sliders are built later, when the player
		// reports it is prepared.
		setupVideo();		
		// Shows the copied stickers as thumbnails and leaves the edit layer empty, with the add
		// button shown and the picker hidden.
		rebuildStickerViews();
		gifLayout.removeAllViews();
		addStickerButton.setVisibility(View.VISIBLE);
		stickerScroll.setVisibility(View.GONE);
		updateStickerLayoutVisibility();



		// Closes at once only when both lists are empty. For example, with 0 working stickers and
		// 2 committed ones the user has deleted stickers, so the discard prompt appears.
		backButton.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				if(stickers.size()<= 0 && VideoItem.instances.size() == stickers.size())
				{
					AddMultyStickerActivity.this.finish();
				}
				else
				{
					confirmDiscard();
				}
			}
		});


		// Publishes the working list and closes the screen; this is the only path that changes
		// VideoItem.instances.
		trimButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Any sticker still in the edit layer has its state saved and is returned to the
				// thumbnail layer before committing, so the committed list and the screen agree.
				if(gifLayout.getChildCount() > 0)
				{
					saveStickerState(selectedStickerIndex);
					rebuildStickerViews();
					gifLayout.removeAllViews();
					addStickerButton.setVisibility(View.VISIBLE);
					stickerScroll.setVisibility(View.GONE);
					updateStickerLayoutVisibility();
				}
				// The shared list is emptied and refilled with the working entries themselves, so
				// edits made here become the shared state.
				VideoItem.instances.clear();
				for(int i=0;i<stickers.size();i++)
				{

					VideoItem.instances.add(stickers.get(i));					
				}				

				// Clears only the working list; the entries stay reachable through
				// VideoItem.instances.
				stickers.clear();			
				System.gc();
				AddMultyStickerActivity.this.finish();			
			}
		});

		// Tapping the edit layer outside the sticker stores the edited sticker and returns it to
		// the thumbnail layer.
		gifLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(gifLayout.getChildCount() > 0)
				{
					saveStickerState(selectedStickerIndex);
					rebuildStickerViews();
					gifLayout.removeAllViews();
					addStickerButton.setVisibility(View.VISIBLE);
					stickerScroll.setVisibility(View.GONE);
					updateStickerLayoutVisibility();
				}
			}
		});

		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePlayback();
			}
		});

		// Starts a new sticker: the picker is shown, a fresh StickerView is made, and
		// selectedStickerIndex becomes stickers.size() to mark a sticker not yet in the list.
		addStickerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {			
				if(stickers.size()<5){
					canEdit = true;
					rebuildStickerViews();
					// The edit layer is cleared without saveStickerState, so unsaved moves of a
					// sticker open there are dropped, and its thumbnail is rebuilt from its stored
					// state.
					gifLayout.removeAllViews();
					addStickerButton.setVisibility(View.GONE);
					stickerScroll.setVisibility(View.VISIBLE);
					selectedStickerIndex = stickers.size();
					stickerView = null;
					stickerView = new StickerView(AddMultyStickerActivity.this);
					updateStickerLayoutVisibility();

					// Passing null clears every highlight in the picker.
					setButtonSelection(null);

				}
				else
				{
					Toast.makeText(AddMultyStickerActivity.this, getResources().getString(R.string.sticker_max_alert), Toast.LENGTH_LONG).show();
				}

			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static reference lets other code see that no instance is alive.
		instance = null;

		canEdit = true;
	}



	@Override
	public void onBackPressed() {

		// Same rule as the back button: leave directly only when both lists are empty, otherwise
		// ask before discarding.
		if(stickers.size()<= 0 && VideoItem.instances.size() == stickers.size())
		{
			super.onBackPressed();
			canEdit = true;
		}
		else
		{
			confirmDiscard();
		}

	}
	/**
	 * Recreates the thumbnail layer from stickers, giving each entry a new view with its stored
	 * size, rotation and screen position. A thumbnail is visible only while startPosition lies
	 * within the sticker's inclusive range; with startPosition 2000, a sticker spanning 1000 to
	 * 3000 shows and one spanning 2500 to 4000 stays hidden.
	 */
	public void rebuildStickerViews()
	{
		stickers.size();
		gifLayoutMulti.removeAllViews();
		if(stickers.size()>0)
		{


			// The letterbox is sized from the video dimensions stored with the first sticker, not
			// from the live view.
			layoutVideoFrame(stickers.get(0).getVideoHeight(),stickers.get(0).getVideoWidth(),screenWidth);
			for(int i=0;i<stickers.size();i++)
			{
				// Views are made anew on each call; array slots past stickers.size() keep whatever
				// they last held.
				stickerViews[i] = new StickerImageView(AddMultyStickerActivity.this);
				stickerViews[i].getLayoutParams().width = stickers.get(i).getWidth();
				stickerViews[i].getLayoutParams().height = stickers.get(i).getHeight();
				stickerViews[i].setRotation((float)stickers.get(i).getRotation());
				stickerViews[i].setX((float)stickers.get(i).getViewX());
				stickerViews[i].setY((float)stickers.get(i).getViewY());
				// The index is kept as a string tag so the shared click listener can tell which
				// sticker was tapped.
				stickerViews[i].setTag(""+i);
				gifLayoutMulti.addView(stickerViews[i]);
				stickerViews[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {   
						// Moves the tapped sticker from the thumbnail layer into the edit layer
						// and points both sliders, the time labels and the stored range at that
						// sticker's start and end.
						String stickNumber= (String)view.getTag();
						gifLayout.removeAllViews();
						// The tag holds the index the sticker had when the thumbnails were last
						// rebuilt; rebuilding after a delete renumbers the tags.
						int stickNo = Integer.parseInt(stickNumber);
						updateStickerLayoutVisibility();

						selectedStickerIndex = stickNo;
						gifLayoutMulti.removeView(stickerViews[selectedStickerIndex]);
						editSticker(selectedStickerIndex);
						startPosition = (int)stickers.get(selectedStickerIndex).getStartTime();
						endPosition = (int)stickers.get(selectedStickerIndex).getEndTime();

						rangeSlider.setSelectedMaxValue(endPosition);
						rangeSlider.setSelectedMinValue(startPosition);

						leftPointer.setText(formatTime(startPosition));
						rightPointer.setText(formatTime(endPosition));
						midPointer.setText(formatTime(endPosition-startPosition));

						addStickerButton.setVisibility(View.VISIBLE);
						stickerScroll.setVisibility(View.GONE);

						miniRangeSlider.setSelectedMinValue(startPosition);
						miniRangeSlider.setSelectedMaxValue(endPosition);

						startTrimMs = startPosition;
						endTrimMs = endPosition;

					}
				});
				stickerViews[i].setImageResource(getEmoticonResource(stickers.get(i).getTitle()));
				stickerViews[i].setVisibility(View.GONE);
				if(startPosition>=stickers.get(i).getStartTime() && startPosition<=stickers.get(i).getEndTime())
					stickerViews[i].setVisibility(View.VISIBLE);

			}

		}
	}


	/**
	 * A worker thread posts the loading dialog to the main thread and then copies the asset folder
	 * itself, so the copy may begin before the dialog appears. canEdit goes false when the dialog
	 * is built, and only the dialog's dismiss listener restores it.
	 */
	public void showLoadingAndCopy(final String name,final int frameCount, final int frameDuration)
	{
		new Thread(new Runnable() {

			@Override
			public void run() {				
				AddMultyStickerActivity.this.runOnUiThread(new Runnable() {					
					@Override
					public void run() {
						loadingDialog = new ProgressDialog(AddMultyStickerActivity.this);
						loadingDialog.setMessage("loading");				
						loadingDialog.show();						
						loadingDialog.setCanceledOnTouchOutside(false);
						loadingDialog.setCancelable(false);
						canEdit = false;
						loadingDialog.setOnDismissListener(new OnDismissListener() {							
							@Override
							public void onDismiss(DialogInterface dialog) {
								canEdit = true;
							}
						});
					}
				});
				// The copy runs on the worker thread; the frame load is then handed to yet another
				// thread.
				copyAssetsRecursive(name);				
				loadStickerInBackground(name,frameCount,frameDuration); 
			}}).start();

	}

	public void loadStickerInBackground(String name, int frameCount, int frameDuration)
	{				
		// StickerLoadTask receives the frame count before the name, unlike this method's own
		// parameter order.
		new Thread(new StickerLoadTask(AddMultyStickerActivity.this, frameCount, name, frameDuration)).start();
	}
	/**
	 * Discard closes the screen without touching VideoItem.instances, so the working list is
	 * thrown away; Cancel only closes the dialog.
	 */
	public void confirmDiscard()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Info");
		builder.setMessage("Do you want to Discard all changes.");
		builder.setCancelable(false);
		builder.setPositiveButton("Discard",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				AddMultyStickerActivity.this.finish();

			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// stopPlayback releases the player, so after onPause the video is not playing; onResume
		// sets the video again.
		if(videoView!= null)
		{
			videoView.pause();
			videoView.stopPlayback();
		}
	}
	/**
	 * Opens a stored sticker for editing: a fresh StickerView is loaded in preview mode with the
	 * stored animation, given the stored size, rotation and position, and made the only child of
	 * the edit layer.
	 */
	public void editSticker(int index) {


		stickerView = null;
		stickerView = new StickerView(this);		
		emoticonName = stickers.get(index).getTitle();
		// For stored stickers, Type is used as the frame count and Index as the value passed to
		// loadSticker as the frame duration.
		stickerFrameCount = stickers.get(index).getFrameCount();
		stickerFrameDuration = stickers.get(index).getFrameDuration();
		loadSticker(emoticonName, stickerFrameCount, true, stickerFrameDuration);

		stickerView.getLayoutParams().width = stickers.get(index).getWidth();
		stickerView.getLayoutParams().height = stickers.get(index).getHeight();
		stickerView.setRotation((float)stickers.get(index).getRotation());
		stickerView.setX((float)stickers.get(index).getViewX());
		stickerView.setY((float)stickers.get(index).getViewY());
		// loadSticker may already have added this view; clearing the layer first avoids adding a
		// view that already has a parent, which Android rejects.
		gifLayout.removeAllViews();
		gifLayout.addView(stickerView);
		layoutVideoFrame(videoView.getHeight(),videoView.getWidth(),screenWidth);
		updateStickerLayoutVisibility();

		// Half a second later, loadSticker runs again on the main thread with the field values
		// current then, so a picker tap in the meantime changes what this second call loads.
		Handler timeHandler = new Handler();
		timeHandler.postDelayed(new Runnable() { 
			public void run() {	
				loadSticker(emoticonName, stickerFrameCount, true, stickerFrameDuration);
			}
		}, 500);

	}
	public void updateStickerLayoutVisibility()
	{
		// The edit layer is shown only while it holds a sticker, so an empty layer does not catch
		// taps.
		gifLayout.setVisibility(gifLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);		
	}
	@Override
	protected void onResume() {
		super.onResume();	
		// Setting the URI prepares the player again, which fires onPrepared; the sliders are
		// rebuilt and the range goes back to the whole video.
		videoView.setVideoURI(videoUri);
	}
	@Override
	protected void onStart() {
		super.onStart();

	}
	/**
	 * start and end only set the three time labels. The sliders are rebuilt to span 0 to duration
	 * and then start at the whole range, unless edit mode restores a sticker's range.
	 */
	public void setTrimRange(int start, int end)
	{

		leftPointer.setText(""+formatTime(start));
		rightPointer.setText(""+formatTime(end));
		midPointer.setText(""+formatTime(end-start));

		if(seekContainer!= null)
		{
			// Previous sliders are removed first, so repeated onPrepared calls do not stack extra
			// sliders in the container.
			seekContainer.removeAllViews();
			seekContainer = null;
			rangeSlider = null;
			miniRangeSlider = null;
		}	
		seekContainer = (ViewGroup)findViewById(R.id.seekLayout);		

		rangeSlider = new RangeSeekBar<Integer>(0, duration, this);
		miniRangeSlider = new MiniRangeSlider<Integer>(0, duration, this);

		rangeSlider.setOnRangeSeekBarChangeListener(new OnRangeSeekBarChangeListener<Integer>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar,
					Integer minValue, Integer maxValue, boolean isThumbPressed) {
				// Dragging a thumb always pauses playback.
				if(videoView.isPlaying())
				{
					videoView.pause();
					playButton.setBackgroundResource(R.drawable.video_play);
				}
				// keep the selected range at least one second long
				if(endPosition == maxValue)
				{

					// Left thumb moved (the right end is unchanged): a range of 5000 to 4600
					// becomes 5000 to 4000, and the video seeks to the new start.
					if(maxValue-minValue <=1000)
						minValue = maxValue-1000;

					videoView.seekTo(minValue);

				}
				else if(startPosition == minValue)

				{
					// Right thumb moved: a range of 2000 to 2700 becomes 2000 to 3000, and the
					// video seeks to the new end.
					if(maxValue-minValue <=1000)
						maxValue = minValue+1000;

					videoView.seekTo(maxValue);
				}
				rangeSlider.setSelectedMaxValue(maxValue);
				rangeSlider.setSelectedMinValue(minValue);

				leftPointer.setText(""+formatTime(minValue));
				rightPointer.setText(""+formatTime(maxValue));
				midPointer.setText(""+formatTime(maxValue - minValue));

				miniRangeSlider.setSelectedMinValue(minValue);
				miniRangeSlider.setSelectedMaxValue(maxValue);
				startPosition = minValue;
				endPosition = maxValue;
				startTrimMs = startPosition;
				endTrimMs = endPosition;
				// Thumbnail visibility and the edited sticker's stored range are updated only
				// while a thumb is held.
				if(isThumbPressed) {		

					try{
						if(stickers.size()>0)
						{				
							for (int i = 0; i < stickers.size(); i++) {
								stickerViews[i].setVisibility(View.GONE);
								if((startPosition>=stickers.get(i).getStartTime()) && (startPosition<=stickers.get(i).getEndTime()))								
									stickerViews[i].setVisibility(View.VISIBLE);


							}
						}			
					}
					catch(Exception e){}
					// update sticker state
					if(gifLayout.getChildCount() > 0)
						saveStickerState(selectedStickerIndex);
				}
			}
		});
		// A stored sticker opened from the intent starts the sliders at its own range instead of
		// the whole video.
		if(stickerEditMode == 1 && selectedStickerIndex!=stickers.size())
		{
			startPosition = (int)stickers.get(selectedStickerIndex).getStartTime();
			endPosition = (int)stickers.get(selectedStickerIndex).getEndTime();

			rangeSlider.setSelectedMaxValue(endPosition);
			rangeSlider.setSelectedMinValue(startPosition);		

			leftPointer.setText(formatTime(startPosition));
			rightPointer.setText(formatTime(endPosition));
			midPointer.setText(formatTime(endPosition-startPosition));

			miniRangeSlider.setSelectedMinValue(startPosition);
			miniRangeSlider.setSelectedMaxValue(endPosition);
		}

		// The main slider is added after the mini slider, so it is the later child of seekLayout.
		seekContainer.addView(miniRangeSlider);
		seekContainer.addView(rangeSlider);

	}
	public void setupTitle()
	{
		TextView txtTitle = (TextView)findViewById(R.id.centerText); 
		// Upper-cases whatever title the layout defines.
		txtTitle.setText(txtTitle.getText().toString().toUpperCase());
	}
	/**
	 * Stores the edit view's rotation, size, scale, position and the current range into the entry
	 * at index, which must already exist. Video coordinates drop the letterbox margin on the
	 * padded axis: with a 1080-pixel screen and a portrait view 608 wide, the margin is (1080 -
	 * 608) / 2 = 236, so x 300 becomes videoX 64.
	 */
	public void saveStickerState(int index)
	{
		stickers.get(index).setRotation(stickerView.getRotation());
		stickers.get(index).setWidth(stickerView.getWidth());
		stickers.get(index).setHeight(stickerView.getHeight());
		int marginLeft = 0;
		if(videoView.getHeight() > videoView.getWidth())
		{
			marginLeft = (screenWidth - videoView.getWidth())/2;  	
			stickers.get(index).setVideoX(stickerView.getX()-marginLeft);
			stickers.get(index).setVideoY(stickerView.getY());  	
		}
		else if(videoView.getWidth() > videoView.getHeight())
		{
			// Landscape case: the margin is taken from the view's height and subtracted from y,
			// since the bars are above and below.
			marginLeft = (screenWidth - videoView.getHeight())/2;
			stickers.get(index).setVideoX(stickerView.getX());
			stickers.get(index).setVideoY(stickerView.getY()-marginLeft);
		}
		else
		{
			stickers.get(index).setVideoX(stickerView.getX());    
			stickers.get(index).setVideoY(stickerView.getY());  	
		}
		// Screen coordinates are kept unchanged as well; rebuildStickerViews and editSticker place
		// views with these.
		stickers.get(index).setViewX(stickerView.getX());
		stickers.get(index).setViewY(stickerView.getY());
		stickers.get(index).setStartTime(startPosition);
		stickers.get(index).setEndTime(endPosition); 
		stickers.get(index).setScaleX(stickerView.getScaleX()); 
		stickers.get(index).setScaleY(stickerView.getScaleY()); 
	}
	/**
	 * Appends a new entry built from the current edit view and range, using the same margin rule
	 * as saveStickerState, and records the video view's height and width with it.
	 */
	public void addSticker(String stickerName,int frameCount, int frameStep, List<BitmapDrawable> thumbsList, int frameDuration)
	{	int marginLeft = 0;
	if(videoView.getHeight() > videoView.getWidth())
	{
		marginLeft = (screenWidth - videoView.getWidth())/2;  	
		stickers.add(new VideoItem(videoUriString, stickerName, frameCount, stickerView.getRotation(), stickerView.getWidth(), stickerView.getHeight(), stickerView.getX()-marginLeft, stickerView.getY(), thumbsList, frameStep, startPosition, endPosition, stickerView.getScaleX(), stickerView.getScaleY(), videoView.getHeight(), videoView.getWidth(), stickerView.getX(), stickerView.getY(), frameDuration));
	}
	else if(videoView.getWidth() > videoView.getHeight())
	{
		marginLeft = (screenWidth - videoView.getHeight())/2;
		stickers.add(new VideoItem(videoUriString, stickerName, frameCount, stickerView.getRotation(), stickerView.getWidth(), stickerView.getHeight(), stickerView.getX(), stickerView.getY()-marginLeft, thumbsList, frameStep, startPosition, endPosition, stickerView.getScaleX(), stickerView.getScaleY(), videoView.getHeight(), videoView.getWidth(), stickerView.getX(), stickerView.getY(), frameDuration));	
	}
	else
	{
		stickers.add(new VideoItem(videoUriString, stickerName, frameCount, stickerView.getRotation(), stickerView.getWidth(), stickerView.getHeight(), stickerView.getX(), stickerView.getY(), thumbsList, frameStep, startPosition, endPosition, stickerView.getScaleX(), stickerView.getScaleY(), videoView.getHeight(), videoView.getWidth(), stickerView.getX(), stickerView.getY(), frameDuration));	
	}
	}
	/**
	 * Replaces only the animation data of an existing entry; its position, size and time range
	 * stay as they were.
	 */
	public void updateSticker(int index, String stickerName, int frameCount, int frameStep, List<BitmapDrawable> thumbsList, int frameDuration)
	{
		stickers.get(index).setTitle(stickerName);
		stickers.get(index).setFrameCount(frameCount);
		stickers.get(index).setFrameStep(frameStep);
		stickers.get(index).setThumbnails(thumbsList);
		stickers.get(index).setFrameDuration(frameDuration);

	}
	// Sizes the two filler views that letterbox the video inside the square frame
	public void layoutVideoFrame(double newHeight, double newWidth, double screenWidth)
	{
		// Portrait video: two side bars, each (screen - width) / 2 wide and full height; a
		// 608-wide view on a 1080 screen gets two 236-pixel bars. The right bar is pinned to the
		// parent's right edge.
		if(newHeight > newWidth )  
		{
			RelativeLayout.LayoutParams paramsTL = (RelativeLayout.LayoutParams)topLeftView.getLayoutParams();
			paramsTL.height = (int)newHeight;
			paramsTL.width = (int)((screenWidth - newWidth)/2);
			topLeftView.setLayoutParams(paramsTL); 

			RelativeLayout.LayoutParams paramsBR = (RelativeLayout.LayoutParams)bottomRightView.getLayoutParams();
			paramsBR.height = (int)newHeight;
			paramsBR.width = (int)((screenWidth - newWidth)/2);
			paramsBR.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			bottomRightView.setLayoutParams(paramsBR);
		}
		else if(newWidth > newHeight )
		{      
			RelativeLayout.LayoutParams paramsTL = (RelativeLayout.LayoutParams)topLeftView.getLayoutParams();
			paramsTL.height = (int)((screenWidth - newHeight)/2);
			paramsTL.width = (int)newWidth;      
			topLeftView.setLayoutParams(paramsTL);

			RelativeLayout.LayoutParams paramsBR = (RelativeLayout.LayoutParams)bottomRightView.getLayoutParams();
			paramsBR.height = (int)((screenWidth - newHeight)/2);
			paramsBR.width = (int)newWidth;
			paramsBR.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomRightView.setLayoutParams(paramsBR);
		}

	}
	/**
	 * Registers the player listeners. On prepare, the duration is read, the sliders are rebuilt
	 * for the whole video, and start followed at once by pause and seekTo(300) leaves the player
	 * paused at 300 ms.
	 */
	public void setupVideo()
	{
		videoView.setVideoURI(videoUri);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				if(isLoaded)
				{
					duration = mediaPlayer.getDuration();


					endTrimMs = duration;
					setTrimRange(0, duration);

					videoView.start();
					videoView.pause();
					videoView.seekTo(300);
				}
				else
				{
					// Uses the stored range and seeks to 0 instead; isLoaded is true from onCreate
					// on, so this branch is not reached in this class.
					setTrimRange(startPosition, endPosition);
					videoView.start();
					videoView.pause();
					videoView.seekTo(0);
				}
			}

		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
				// Returning false marks the error as not handled, leaving the player's default
				// error handling to run.
				return false;
			}
		});


	}
	/**
	 * Before either action the overlay is resized to the video view and shown. Starting resumes
	 * from the seek bar's progress and starts progress polling; pausing resets the play button
	 * image.
	 */
	private void togglePlayback() {

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)overlayView.getLayoutParams();
		params.height = videoView.getHeight();
		params.width = videoView.getWidth();

		overlayView.setLayoutParams(params);

		overlayView.setVisibility(View.VISIBLE);
		if(videoView.isPlaying()) {
			videoView.pause();
			playButton.setBackgroundResource(R.drawable.video_play);  
		} else {
			videoView.seekTo(seekBar.getProgress());
			videoView.start();
			playbackHandler.scheduleProgress();
			playButton.setBackgroundResource(R.drawable.video_pause);  
		}
	}
	/**
	 * Polls playback every 50 ms while the video is playing, moving the seek bar to the current
	 * position and stopping when playback ends or reaches duration.
	 */
	public class PlaybackHandler extends Handler {

		/**
		 * True while a poll message is queued, so a second scheduleProgress call cannot start a
		 * second polling chain.
		 */
		private boolean scheduled = false;
		private Runnable progressRunnable = new Runnable() {
			@Override
			public void run() {
				scheduleProgress();
			}
		};

		private void scheduleProgress() {
			if(!scheduled) {
				scheduled = true;
				sendEmptyMessage(0);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			// Cleared first so the delayed runnable below can queue the next poll.
			scheduled = false;

			if(videoView.isPlaying() && videoView.getCurrentPosition() < duration) {
				seekBar.setProgress(videoView.getCurrentPosition());
				postDelayed(progressRunnable, 50);
				return;
			} 

			// Still playing at or past duration: pause and seek back to the last position shown on
			// the seek bar.
			if(videoView.isPlaying())
			{
				videoView.pause();
				playButton.setBackgroundResource(R.drawable.video_play);
				videoView.seekTo(seekBar.getProgress());
			}

			if(!videoView.isPlaying())
				playButton.setBackgroundResource(R.drawable.video_play);
		}
	} 
	/**
	 * Looks up every picker container and button and wires each button; it needs the content view
	 * set first, which onCreate does.
	 */
	public void bindViews()
	{
		turtleLayout = (LinearLayout)findViewById(R.id.ll_stkr_turtle);
		bdayBLayout = (LinearLayout)findViewById(R.id.ll_stkr_bdayb);
		bdayCLayout = (LinearLayout)findViewById(R.id.ll_stkr_bdayc);
		birdLayout = (LinearLayout)findViewById(R.id.ll_stkr_bird);
		dancingLayout = (LinearLayout)findViewById(R.id.ll_stkr_dancing);
		ghostLayout = (LinearLayout)findViewById(R.id.ll_stkr_ghost);
		giraffeDanceLayout = (LinearLayout)findViewById(R.id.ll_stkr_giraffdance);
		helloLayout = (LinearLayout)findViewById(R.id.ll_stkr_hello);
		stayStrongLayout = (LinearLayout)findViewById(R.id.ll_stkr_staystrong);
		thankYouLayout = (LinearLayout)findViewById(R.id.ll_stkr_thankyou);
		twityLayout = (LinearLayout)findViewById(R.id.ll_stkr_twity);

		amazingLayout = (LinearLayout)findViewById(R.id.ll_stkr2_amazing);
		awesomeLayout = (LinearLayout)findViewById(R.id.ll_stkr2_awesome);
		beHappyLayout = (LinearLayout)findViewById(R.id.ll_stkr2_behappy);
		boysLayout = (LinearLayout)findViewById(R.id.ll_stkr2_boys);
		dollLayout = (LinearLayout)findViewById(R.id.ll_stkr2_doll);
		femaleCapLayout = (LinearLayout)findViewById(R.id.ll_stkr2_femalecap);
		friendsForeverLayout = (LinearLayout)findViewById(R.id.ll_stkr2_friendsforevera);
		gogleLayout = (LinearLayout)findViewById(R.id.ll_stkr2_gogle);
		heyLayout = (LinearLayout)findViewById(R.id.ll_stkr2_hey);
		hurrayLayout = (LinearLayout)findViewById(R.id.ll_stkr2_hurray);
		looveLayout = (LinearLayout)findViewById(R.id.ll_stkr2_loove);
		summerALayout = (LinearLayout)findViewById(R.id.ll_stkr2_summera);
		summerTreeLayout = (LinearLayout)findViewById(R.id.ll_stkr2_summertree);
		tomatoLayout = (LinearLayout)findViewById(R.id.ll_stkr2_tomato);
		sixteenLayout = (LinearLayout)findViewById(R.id.ll_stkr2_sixteen);

		stickerLayout27 = (LinearLayout)findViewById(R.id.l_s_27);
		stickerLayout28 = (LinearLayout)findViewById(R.id.l_s_28);
		stickerLayout29 = (LinearLayout)findViewById(R.id.l_s_29);
		stickerLayout30 = (LinearLayout)findViewById(R.id.l_s_30);
		stickerLayout31 = (LinearLayout)findViewById(R.id.l_s_31);
		stickerLayout32 = (LinearLayout)findViewById(R.id.l_s_32);
		stickerLayout33 = (LinearLayout)findViewById(R.id.l_s_33);
		stickerLayout34 = (LinearLayout)findViewById(R.id.l_s_34);
		stickerLayout35 = (LinearLayout)findViewById(R.id.l_s_35);
		stickerLayout36 = (LinearLayout)findViewById(R.id.l_s_36);
		stickerLayout37 = (LinearLayout)findViewById(R.id.l_s_37);
		stickerLayout38 = (LinearLayout)findViewById(R.id.l_s_38);
		stickerLayout39 = (LinearLayout)findViewById(R.id.l_s_39);
		stickerLayout40 = (LinearLayout)findViewById(R.id.l_s_40);


		stickerButton27 = (Button)findViewById(R.id.b_s_27);
		stickerButton28 = (Button)findViewById(R.id.b_s_28);
		stickerButton29 = (Button)findViewById(R.id.b_s_29);
		stickerButton30 = (Button)findViewById(R.id.b_s_30);
		stickerButton31 = (Button)findViewById(R.id.b_s_31);
		stickerButton32 = (Button)findViewById(R.id.b_s_32);
		stickerButton33 = (Button)findViewById(R.id.b_s_33);
		stickerButton34 = (Button)findViewById(R.id.b_s_34);
		stickerButton35 = (Button)findViewById(R.id.b_s_35);
		stickerButton36 = (Button)findViewById(R.id.b_s_36);
		stickerButton37 = (Button)findViewById(R.id.b_s_37);
		stickerButton38 = (Button)findViewById(R.id.b_s_38);
		stickerButton39 = (Button)findViewById(R.id.b_s_39);
		stickerButton40 = (Button)findViewById(R.id.b_s_40);


		turtleButton = (Button)findViewById(R.id.btn_stkr_turtle);
		bdayBButton = (Button)findViewById(R.id.btn_stkr_bdayb);
		bdayCButton = (Button)findViewById(R.id.btn_stkr_bdayc);
		birdButton = (Button)findViewById(R.id.btn_stkr_bird);
		dancingButton = (Button)findViewById(R.id.btn_stkr_dancing);
		ghostButton = (Button)findViewById(R.id.btn_stkr_ghost);
		giraffeDanceButton = (Button)findViewById(R.id.btn_stkr_giraffdance);
		helloButton = (Button)findViewById(R.id.btn_stkr_hello);
		stayStrongButton = (Button)findViewById(R.id.btn_stkr_staystrong);
		thankYouButton = (Button)findViewById(R.id.btn_stkr_thankyou);
		twityButton = (Button)findViewById(R.id.btn_stkr_twity);

		amazingButton = (Button)findViewById(R.id.btn_stkr2_amazing);
		awesomeButton = (Button)findViewById(R.id.btn_stkr2_awesome);
		beHappyButton = (Button)findViewById(R.id.btn_stkr2_behappy);
		boysButton = (Button)findViewById(R.id.btn_stkr2_boys);
		dollButton = (Button)findViewById(R.id.btn_stkr2_doll);
		femaleCapButton = (Button)findViewById(R.id.btn_stkr2_femalecap);
		friendsForeverButton = (Button)findViewById(R.id.btn_stkr2_friendsforevera);
		gogleButton = (Button)findViewById(R.id.btn_stkr2_gogle);
		heyButton = (Button)findViewById(R.id.btn_stkr2_hey);
		hurrayButton = (Button)findViewById(R.id.btn_stkr2_hurray);
		looveButton = (Button)findViewById(R.id.btn_stkr2_loove);
		summerAButton = (Button)findViewById(R.id.btn_stkr2_summera);
		summerTreeButton = (Button)findViewById(R.id.btn_stkr2_summertree);
		tomatoButton = (Button)findViewById(R.id.btn_stkr2_tomato);
		sixteenButton = (Button)findViewById(R.id.btn_stkr3_sixteen);

		// Every picker button follows this pattern: the asset folder name, the frame count that
		// loadSticker checks the folder against, and 200 as the frame duration. Taps are ignored
		// while canEdit is false.
		turtleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(canEdit)
				{
					emoticonName = "emoticon_1";
					stickerFrameCount = 16;
					stickerFrameDuration = 200;
					setButtonSelection(turtleLayout);
					// false selects a full load: loadSticker copies frames if needed and then
					// starts a StickerLoadTask instead of showing the static preview.
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}
			}
		});

		bdayBButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(canEdit)
				{
					emoticonName = "emoticon_2";
					stickerFrameCount = 6;
					stickerFrameDuration = 200;
					setButtonSelection(bdayBLayout);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}

			}
		});

		bdayCButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(canEdit)
				{
					emoticonName = "emoticon_3";
					stickerFrameCount = 8;
					stickerFrameDuration = 200;
					setButtonSelection(bdayCLayout);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}

			}
		});

		birdButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(canEdit)
				{
					emoticonName = "emoticon_4";
					stickerFrameCount = 10;
					stickerFrameDuration = 200;
					setButtonSelection(birdLayout);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}

			}
		});

		dancingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(canEdit)
				{
					emoticonName = "emoticon_5";
					stickerFrameCount = 18;
					stickerFrameDuration = 200;
					setButtonSelection(dancingLayout);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}

			}
		});

		ghostButton.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				if(canEdit)
				{
					emoticonName = "emoticon_6";
					stickerFrameCount = 10;
					stickerFrameDuration = 200;
					setButtonSelection(ghostLayout);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}

			}
		});

		giraffeDanceButton.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				if(canEdit)
				{
					emoticonName = "emoticon_7";
					stickerFrameCount = 10;
					stickerFrameDuration = 200;
					setButtonSelection(giraffeDanceLayout);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}

			}
		});

		helloButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(canEdit)
				{
					emoticonName = "emoticon_8";
					stickerFrameCount = 9;
					stickerFrameDuration = 200;
					setButtonSelection(helloLayout);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}

			}
		});

		stayStrongButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(canEdit)
				{
					emoticonName = "emoticon_9";
					stickerFrameCount = 11;
					stickerFrameDuration = 200;
					setButtonSelection(stayStrongLayout);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}

			}
		});

		thankYouButton.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				if(canEdit)
				{
					emoticonName = "emoticon_10";
					stickerFrameCount = 10;
					stickerFrameDuration = 200;
					setButtonSelection(thankYouLayout);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}

			}
		});

		twityButton.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				if(canEdit)
				{
					emoticonName = "emoticon_11";
					stickerFrameCount = 10;
					stickerFrameDuration = 200;
					setButtonSelection(twityLayout);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}

			}
		});

		amazingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(canEdit)
				{
					emoticonName = "emoticon_12";
					stickerFrameCount = 10;
					stickerFrameDuration = 200;
					setButtonSelection(amazingLayout);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}

			}
		});

		awesomeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(canEdit)
				{

					emoticonName = "emoticon_13";
					stickerFrameCount = 8;
					stickerFrameDuration = 200;
					setButtonSelection(awesomeLayout);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}

			}
		});

		beHappyButton.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				if(canEdit)
				{
					emoticonName = "emoticon_14";
					stickerFrameCount = 10;
					stickerFrameDuration = 200;
					setButtonSelection(beHappyLayout);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}

			}
		});

		boysButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(canEdit)
				{
					emoticonName = "emoticon_15";
					stickerFrameCount = 6;
					stickerFrameDuration = 200;
					setButtonSelection(boysLayout);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}
			}
		});

		dollButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(canEdit)
				{
					emoticonName = "emoticon_16";
					stickerFrameCount = 9;
					stickerFrameDuration = 200;
					setButtonSelection(dollLayout);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}
			}
		});

		femaleCapButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(canEdit)
				{
					emoticonName = "emoticon_17";
					stickerFrameCount = 9;
					stickerFrameDuration = 200;
					setButtonSelection(femaleCapLayout);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}
			}
		});

		friendsForeverButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(canEdit)
				{
					emoticonName = "emoticon_18";
					stickerFrameCount = 10;
					stickerFrameDuration = 200;
					setButtonSelection(friendsForeverLayout);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}
			}
		});

		gogleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(canEdit)
				{
					emoticonName = "emoticon_19";
					stickerFrameCount = 10;
					stickerFrameDuration = 200;
					setButtonSelection(gogleLayout);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}
			}
		});

		heyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(canEdit)
				{
					emoticonName = "emoticon_20";
					stickerFrameCount = 10;
					stickerFrameDuration = 200;
					setButtonSelection(heyLayout);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}
			}
		});

		hurrayButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(canEdit)
				{
					emoticonName = "emoticon_21";
					stickerFrameCount = 8;
					stickerFrameDuration = 200;
					setButtonSelection(hurrayLayout);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}
			}
		});

		looveButton.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {

				if(canEdit)
				{
					emoticonName = "emoticon_22";
					stickerFrameCount = 11;
					stickerFrameDuration = 200;
					setButtonSelection(looveLayout);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}
			}
		});

		summerAButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(canEdit)
				{
					emoticonName = "emoticon_23";
					stickerFrameCount = 10;
					stickerFrameDuration = 200;
					setButtonSelection(summerALayout);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}
			}
		});

		summerTreeButton.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {

				if(canEdit)
				{
					emoticonName = "emoticon_24";
					stickerFrameCount = 9;
					stickerFrameDuration = 200;
					setButtonSelection(summerTreeLayout);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}
			}
		});

		tomatoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(canEdit)
				{
					emoticonName = "emoticon_25";
					stickerFrameCount = 8;
					stickerFrameDuration = 200;
					setButtonSelection(tomatoLayout);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}
			}
		});

		sixteenButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(canEdit)
				{
					emoticonName = "emoticon_26";
					stickerFrameCount = 8;
					stickerFrameDuration = 200;
					setButtonSelection(sixteenLayout);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}
			}
		});

		// Stickers 27 to 40 follow the same pattern with numbered IDs, b_s_NN for the buttons and
		// l_s_NN for their containers.
		stickerButton27.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(canEdit)
				{
					emoticonName = "emoticon_27";
					stickerFrameCount = 10;
					stickerFrameDuration = 200;
					setButtonSelection(stickerLayout27);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}
			}
		});

		stickerButton28.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(canEdit)
				{
					emoticonName = "emoticon_28";
					stickerFrameCount = 9;
					stickerFrameDuration = 200;
					setButtonSelection(stickerLayout28);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}
			}
		});

		stickerButton29.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(canEdit)
				{


					emoticonName = "emoticon_29";
					stickerFrameCount = 10;
					stickerFrameDuration = 200;
					setButtonSelection(stickerLayout29);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}
			}
		});

		stickerButton30.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(canEdit)
				{

					emoticonName = "emoticon_30";
					stickerFrameCount = 8;
					stickerFrameDuration = 200;
					setButtonSelection(stickerLayout30);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}
			}
		});

		stickerButton31.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(canEdit)
				{

					emoticonName = "emoticon_31";
					stickerFrameCount = 9;
					stickerFrameDuration = 200;
					setButtonSelection(stickerLayout31);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}
			}
		});

		stickerButton32.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(canEdit)
				{

					emoticonName = "emoticon_32";
					stickerFrameCount = 8;
					stickerFrameDuration = 200;
					setButtonSelection(stickerLayout32);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}
			}
		});

		stickerButton33.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(canEdit)
				{

					emoticonName = "emoticon_33";
					stickerFrameCount = 14;
					stickerFrameDuration = 200;
					setButtonSelection(stickerLayout33);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}
			}
		});

		stickerButton34.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(canEdit)
				{


					emoticonName = "emoticon_34";
					stickerFrameCount = 13;
					stickerFrameDuration = 200;
					setButtonSelection(stickerLayout34);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}
			}
		});

		stickerButton35.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(canEdit)
				{

					emoticonName = "emoticon_35";
					stickerFrameCount = 9;
					stickerFrameDuration = 200;
					setButtonSelection(stickerLayout35);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}
			}
		});

		stickerButton36.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(canEdit)
				{

					emoticonName = "emoticon_36";
					stickerFrameCount = 10;
					stickerFrameDuration = 200;
					setButtonSelection(stickerLayout36);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}
			}
		});

		stickerButton37.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(canEdit)
				{

					emoticonName = "emoticon_37";
					stickerFrameCount = 10;
					stickerFrameDuration = 200;
					setButtonSelection(stickerLayout37);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}
			}
		});

		stickerButton38.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(canEdit)
				{

					emoticonName = "emoticon_38";
					// The smallest frame count in the picker; the folder needs at least five
					// entries before loadSticker skips the asset copy.
					stickerFrameCount = 4;
					stickerFrameDuration = 200;
					setButtonSelection(stickerLayout38);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}
			}
		});

		stickerButton39.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(canEdit)
				{

					emoticonName = "emoticon_39";
					stickerFrameCount = 12;
					stickerFrameDuration = 200;
					setButtonSelection(stickerLayout39);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}
			}
		});

		stickerButton40.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(canEdit)
				{	

					emoticonName = "emoticon_40";
					stickerFrameCount = 10;
					stickerFrameDuration = 200;
					setButtonSelection(stickerLayout40);
					loadSticker(emoticonName, stickerFrameCount, false, stickerFrameDuration);
				}
			}
		});
	}
	/**
	 * Clears the background of all 40 picker containers, 0 meaning no background resource, then
	 * highlights v; null leaves every container plain.
	 */
	public void setButtonSelection(View v)
	{
		turtleLayout.setBackgroundResource(0);
		bdayBLayout.setBackgroundResource(0);
		bdayCLayout.setBackgroundResource(0);
		birdLayout.setBackgroundResource(0);
		dancingLayout.setBackgroundResource(0);
		ghostLayout.setBackgroundResource(0);
		giraffeDanceLayout.setBackgroundResource(0);
		helloLayout.setBackgroundResource(0);
		stayStrongLayout.setBackgroundResource(0);
		thankYouLayout.setBackgroundResource(0);
		twityLayout.setBackgroundResource(0);
		amazingLayout.setBackgroundResource(0);
		awesomeLayout.setBackgroundResource(0);
		beHappyLayout.setBackgroundResource(0);
		boysLayout.setBackgroundResource(0);
		dollLayout.setBackgroundResource(0);
		femaleCapLayout.setBackgroundResource(0);
		friendsForeverLayout.setBackgroundResource(0);
		gogleLayout.setBackgroundResource(0);
		heyLayout.setBackgroundResource(0);
		hurrayLayout.setBackgroundResource(0);
		looveLayout.setBackgroundResource(0);
		summerALayout.setBackgroundResource(0);
		summerTreeLayout.setBackgroundResource(0);
		tomatoLayout.setBackgroundResource(0);
		sixteenLayout.setBackgroundResource(0);
		stickerLayout27.setBackgroundResource(0);
		stickerLayout28.setBackgroundResource(0);
		stickerLayout29.setBackgroundResource(0);
		stickerLayout30.setBackgroundResource(0);
		stickerLayout31.setBackgroundResource(0);
		stickerLayout32.setBackgroundResource(0);
		stickerLayout33.setBackgroundResource(0);
		stickerLayout34.setBackgroundResource(0);
		stickerLayout35.setBackgroundResource(0);
		stickerLayout36.setBackgroundResource(0);
		stickerLayout37.setBackgroundResource(0);
		stickerLayout38.setBackgroundResource(0);
		stickerLayout39.setBackgroundResource(0);
		stickerLayout40.setBackgroundResource(0);
		if(v!= null)
			v.setBackgroundResource(R.drawable.thumb_stkr_selection);
	}
	/**
	 * Installs the delete callback on the current edit view. It removes the entry at
	 * selectedStickerIndex only if that entry exists; a new sticker not yet added (index equal to
	 * size) is left alone. After a removal the thumbnails are rebuilt, so deleting index 1 of 3
	 * retags the old index 2 as "1".
	 */
	public void setStickerListener()
	{
		stickerView.setStickerViewListners(new StickerViewListener() {

			@Override
			public void onStickerDeleted(int stickerId) {
				if(stickers.size()> selectedStickerIndex){
					stickers.remove(selectedStickerIndex);
					rebuildStickerViews();
					gifLayout.removeAllViews();
					addStickerButton.setVisibility(View.VISIBLE);
					stickerScroll.setVisibility(View.GONE);
					updateStickerLayoutVisibility();
				}
			}
		});
	}
	/**
	 * Prepares the edit view for the sticker folder name: playback is paused, the letterbox is
	 * set, and the view is placed in the edit layer if it is empty. Missing frames are copied from
	 * assets first. Otherwise a preview shows the static image at once, while a full load shows a
	 * blocking dialog and starts a background StickerLoadTask. The delete callback is reinstalled
	 * at the end for whichever view is current.
	 */
	public void loadSticker(String name, int frameCount, boolean isPreview, int frameDuration)
	{
		try{
			// Pausing goes through togglePlayback, which also resizes and shows the overlay.
			if(videoView.isPlaying())
				togglePlayback();
		}
		catch(Exception e){}
		layoutVideoFrame(videoView.getHeight(),videoView.getWidth(),screenWidth);
		if(gifLayout.getChildCount() == 0)
		{
			try{

				stickerView.setImageDrawable(null);
				gifLayout.addView(stickerView);
				// Hidden until a drawable is ready, so an empty view is not shown while loading.
				stickerView.setVisibility(View.INVISIBLE);
			}
			catch(Exception e){}
		}
		updateStickerLayoutVisibility();

		// frames not yet extracted: copy them from the assets first
		File file = new File("/sdcard/Android/data/movie.videoter.video.animation.videoeditor/.files/" + name);
		File[] files = file.listFiles();
		// listFiles gives null for a missing folder. With frameCount 16, a folder of 16 entries
		// still triggers the copy, and 17 or more go straight to loading.
		if(files == null || files.length<=frameCount)
		{
			showLoadingAndCopy(name, frameCount, frameDuration);
		}
		else
		{				
			if(isPreview)
			{
				stickerView.setImageResource(getEmoticonResource(name));
				stickerView.setVisibility(View.VISIBLE);
			}
			else
			{

				// This method does not dismiss the dialog; its dismiss listener is what sets
				// canEdit back to true.
				loadingDialog = new ProgressDialog(AddMultyStickerActivity.this);
				loadingDialog.setMessage("loading");				
				loadingDialog.show();						
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.setCancelable(false);
				canEdit = false;
				loadingDialog.setOnDismissListener(new OnDismissListener() {							
					@Override
					public void onDismiss(DialogInterface dialog) {
						canEdit = true;
					}
				});

				loadStickerInBackground(name, frameCount, frameDuration);
			}
		}
		setStickerListener();		
	}
	/**
	 * Maps the names emoticon_1 to emoticon_40 to the drawables emoti_1 to emoti_40, ignoring
	 * case, so "EMOTICON_5" also matches. Any other name falls back to emoti_1, while a null name
	 * throws.
	 */
	public int getEmoticonResource(String emoticonName)
	{
		if(emoticonName.equalsIgnoreCase("emoticon_1"))
			return R.drawable.emoti_1;
		else if(emoticonName.equalsIgnoreCase("emoticon_2"))
			return R.drawable.emoti_2;
		else if(emoticonName.equalsIgnoreCase("emoticon_3"))
			return R.drawable.emoti_3;
		else if(emoticonName.equalsIgnoreCase("emoticon_4"))
			return R.drawable.emoti_4;
		else if(emoticonName.equalsIgnoreCase("emoticon_5"))
			return R.drawable.emoti_5;
		else if(emoticonName.equalsIgnoreCase("emoticon_6"))
			return R.drawable.emoti_6;
		else if(emoticonName.equalsIgnoreCase("emoticon_7"))
			return R.drawable.emoti_7;
		else if(emoticonName.equalsIgnoreCase("emoticon_8"))
			return R.drawable.emoti_8;
		else if(emoticonName.equalsIgnoreCase("emoticon_9"))
			return R.drawable.emoti_9;
		else if(emoticonName.equalsIgnoreCase("emoticon_10"))
			return R.drawable.emoti_10;
		else if(emoticonName.equalsIgnoreCase("emoticon_11"))
			return R.drawable.emoti_11;
		else if(emoticonName.equalsIgnoreCase("emoticon_12"))
			return R.drawable.emoti_12;
		else if(emoticonName.equalsIgnoreCase("emoticon_13"))
			return R.drawable.emoti_13;
		else if(emoticonName.equalsIgnoreCase("emoticon_14"))
			return R.drawable.emoti_14;
		else if(emoticonName.equalsIgnoreCase("emoticon_15"))
			return R.drawable.emoti_15;
		else if(emoticonName.equalsIgnoreCase("emoticon_16"))
			return R.drawable.emoti_16;
		else if(emoticonName.equalsIgnoreCase("emoticon_17"))
			return R.drawable.emoti_17;
		else if(emoticonName.equalsIgnoreCase("emoticon_18"))
			return R.drawable.emoti_18;
		else if(emoticonName.equalsIgnoreCase("emoticon_19"))
			return R.drawable.emoti_19;
		else if(emoticonName.equalsIgnoreCase("emoticon_20"))
			return R.drawable.emoti_20;
		else if(emoticonName.equalsIgnoreCase("emoticon_21"))
			return R.drawable.emoti_21;
		else if(emoticonName.equalsIgnoreCase("emoticon_22"))
			return R.drawable.emoti_22;
		else if(emoticonName.equalsIgnoreCase("emoticon_23"))
			return R.drawable.emoti_23;
		else if(emoticonName.equalsIgnoreCase("emoticon_24"))
			return R.drawable.emoti_24;
		else if(emoticonName.equalsIgnoreCase("emoticon_25"))
			return R.drawable.emoti_25;
		else if(emoticonName.equalsIgnoreCase("emoticon_26"))
			return R.drawable.emoti_26;
		else if(emoticonName.equalsIgnoreCase("emoticon_27"))
			return R.drawable.emoti_27;
		else if(emoticonName.equalsIgnoreCase("emoticon_28"))
			return R.drawable.emoti_28;
		else if(emoticonName.equalsIgnoreCase("emoticon_29"))
			return R.drawable.emoti_29;
		else if(emoticonName.equalsIgnoreCase("emoticon_30"))
			return R.drawable.emoti_30;
		else if(emoticonName.equalsIgnoreCase("emoticon_31"))
			return R.drawable.emoti_31;
		else if(emoticonName.equalsIgnoreCase("emoticon_32"))
			return R.drawable.emoti_32;
		else if(emoticonName.equalsIgnoreCase("emoticon_33"))
			return R.drawable.emoti_33;
		else if(emoticonName.equalsIgnoreCase("emoticon_34"))
			return R.drawable.emoti_34;
		else if(emoticonName.equalsIgnoreCase("emoticon_35"))
			return R.drawable.emoti_35;
		else if(emoticonName.equalsIgnoreCase("emoticon_36"))
			return R.drawable.emoti_36;
		else if(emoticonName.equalsIgnoreCase("emoticon_37"))
			return R.drawable.emoti_37;
		else if(emoticonName.equalsIgnoreCase("emoticon_38"))
			return R.drawable.emoti_38;
		else if(emoticonName.equalsIgnoreCase("emoticon_39"))
			return R.drawable.emoti_39;
		else if(emoticonName.equalsIgnoreCase("emoticon_40"))
			return R.drawable.emoti_40;
		else 
			return R.drawable.emoti_1;
	}
}
