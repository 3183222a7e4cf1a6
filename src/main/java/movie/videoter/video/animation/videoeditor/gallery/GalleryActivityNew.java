/*
 * Lets the user browse device videos by MediaStore folder, gather picked clips into the static
 * clips list, reorder them by dragging, preview them back to back, and pass their paths to
 * FFmpegBroadCastReciever for merging. onCreate wires every view and listener, then loadBuckets
 * fills the shared grid with folders, and choosing the other spinner entry fills it with all
 * videos through queryVideos and showVideoList. The done button switches to the player view, where
 * playClip plays clips[selectedIndex] and chains to the next one on completion. The clips,
 * selectedIndex and totalDuration fields are shared by the grid listeners, playClip, removeClip
 * and the merge button, so each of them must keep the others in step. A camera recording path
 * (showRecordDialog, onActivityResult) rejects clips shorter than one second and adds accepted
 * durations to totalDuration.
 */
package movie.videoter.video.animation.videoeditor.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import draglistview.ui.dynamicgrid.DynamicGridView;
import draglistview.ui.dynamicgrid.DynamicGridView.OnDragListener;
import draglistview.ui.dynamicgrid.DynamicGridView.OnDropListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.BucketItem;
import model.GalleryEntry;
import model.TimeFormatter;
import movie.videoter.video.animation.AppConfig;
import movie.videoter.video.animation.FFmpegBroadCastReciever;
import movie.videoter.video.animation.R;
import movie.videoter.video.animation.videoeditor.activity.BgOverlayActivity;
import movie.videoter.video.animation.videoeditor.activity.PrefsHelper;
import movie.videoter.video.animation.videoeditor.activity.StorageUtils;
import movie.videoter.video.animation.videoeditor.activity.ValueHolder;

public class GalleryActivityNew extends Activity implements OnPreparedListener,
SeekBar.OnSeekBarChangeListener
{

	/**
	 * Read by the action button and onBackPressed: 1 finishes the activity and clears clips, and
	 * any other value returns to the folder grid. onCreate resets it to 2 each time the activity
	 * is created.
	 */
	public static int exitMode=2;
	public RelativeLayout halfView;
	public TextView videoCounter;
	public DropdownAdapter spinnerAdapter;
	/**
	 * Filled in onCreate with two entries, the video gallery label and then the folder label; the
	 * spinner starts on the last one.
	 */
	public List<String> spinnerItems=new ArrayList<String>();
	/**
	 * Running total in milliseconds: it grows by each accepted recording's duration and shrinks by
	 * each removed clip's duration. It is copied to FFmpegBroadCastReciever and PrefsHelper when a
	 * merge starts.
	 */
	public long totalDuration=0;
	/**
	 * Taken from the "flag" intent extra and compared with equals without a null check, so the
	 * extra must be present. "Mergevideo" shows the clip strip, and "filter" sends a new recording
	 * on to BgOverlayActivity.
	 */
	public String launchFlag;
	/**
	 * Index into clips of the clip being played or highlighted. Item clicks, drags, completion
	 * chaining and removeClip each update it, and it must stay below clips.size() before clips.get
	 * is called with it.
	 */
	int selectedIndex=0;
	public int columnCount=2;
	/**
	 * One cursor field is reused by queryVideos and loadBuckets, and each closes it when done.
	 */
	public Cursor cursor;
	public static GalleryActivityNew instance;
	public GridView videoGrid;
	public DynamicGridView clipGrid;
	public Spinner folderSpinner;
	public Button actionButton,mergeDoneButton;
	public TextView titleText;
	public String videoPath,outputPath;
	public GalleryAdapter videoListAdapter;
	public BucketAdapter bucketAdapter;
	public SegmentAdapter clipAdapter;
	public File captureDir;
	public Uri outputUri;
	/**
	 * Playback position in milliseconds, saved in onPause and sought back to in onResume.
	 */
	private int savedPosition = 0;
	Button doneButton;
	FrameLayout videoOverlay;
	VideoView videoView;
	private SeekBar seekBar;
	long playerDuration;
	RelativeLayout mainLayout;
	Button playPauseButton, viewSizeButton;
	TextView currentPosText, maxPosText;
	public LinearLayout playerLayout;
	private Handler progressHandler;
	TimeFormatter timeFormatter;
	/**
	 * Static, so it outlives this activity instance. It is rebuilt from clips in list order just
	 * before a merge starts.
	 */
	public static ArrayList<String> mergePaths = new ArrayList<String>();
	/**
	 * Static list of the clips picked for merging. getName() is used as the clip's file path
	 * throughout. SegmentAdapter shows the same list object, so changes made here appear after
	 * notifyDataSetChanged.
	 */
	public static ArrayList<ValueHolder> clips=new ArrayList<ValueHolder>();
	AdView adView;
	Intent playIntent;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A recording's target survives the process being killed while the camera app runs.
		if(savedInstanceState!=null)
			outputUri=savedInstanceState.getParcelable("outputUri");


		// The window feature must be requested before setContentView, because Android rejects
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_gallery_new);
		this.instance=this;
		AppConfig.init(this);
		columnCount = getResources().getInteger(R.integer.column_count_outputlist);
		// The static lists would otherwise carry clips over from an earlier instance of this
		// activity.
		mergePaths.clear();
		clips.clear();


		halfView=(RelativeLayout)findViewById(R.id.halfview);
		videoCounter=(TextView)findViewById(R.id.tv_videoCounter);
		// The spinner's folder branch compares the selected entry with the literal "Folder". That
		// branch runs only if the FolderString resource has exactly that text.
		spinnerItems.add(getResources().getString(R.string.VideogalleryStirng));
		spinnerItems.add(getResources().getString(R.string.FolderString));
		mergeDoneButton=(Button)findViewById(R.id.mergeDoneBtn);
		launchFlag=getIntent().getStringExtra("flag");
		doneButton=(Button)findViewById(R.id.doneBtn);
		mainLayout=(RelativeLayout)findViewById(R.id.relative1);
		videoOverlay=(FrameLayout)findViewById(R.id.framelayout);
		// Finds the title view itself, because titleText is not assigned until further down.
		uppercaseTitle();

		setupBannerAd();

		playerLayout = (LinearLayout) findViewById(R.id.player_layout);
		timeFormatter = new TimeFormatter();

		videoView = (VideoView) findViewById(R.id.videoView1);
		playPauseButton = (Button) findViewById(R.id.play_pause);
		seekBar = (SeekBar) findViewById(R.id.mplayer_seekbar);
		currentPosText = (TextView) findViewById(R.id.mplayer_curpos);
		maxPosText = (TextView) findViewById(R.id.mplayer_maxpos);
		seekBar.setOnSeekBarChangeListener(this);
		viewSizeButton=(Button)findViewById(R.id.btnViewSizeChange);


		viewSizeButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Each press moves the clip strip's height by 300 px in alternate directions. For
				// example, H becomes H+300, and the next press returns it to H, so the height
				// never drifts.
				if (expandState == 0)
				{
					expandState = 1;
					viewSizeButton
					.setBackgroundResource(R.drawable.thumb_output_segment_bg_doun);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) halfView
							.getLayoutParams();
					params.height += 300;
					halfView.setLayoutParams(params);

				}

				else
				{
					expandState = 0;
					viewSizeButton
					.setBackgroundResource(R.drawable.thumb_output_segment_bg_up);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) halfView
							.getLayoutParams();
					params.height -= 300;
					halfView.setLayoutParams(params);
				}


			}
		});


		doneButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// At least two clips are needed before switching to the player view. The switch
				// hides the folder grid and the spinner and starts playback at selectedIndex.
				if(clips.size()>=2)
				{
					playerLayout.setVisibility(View.VISIBLE);
					folderSpinner.setVisibility(View.GONE);
					videoGrid.setVisibility(View.GONE);
					titleText.setText(getResources().getString(R.string.MergeVideo).toUpperCase());
					doneButton.setVisibility(View.GONE);
					videoCounter.setVisibility(View.GONE);
					mergeDoneButton.setVisibility(View.VISIBLE);
					playClip(clips.get(selectedIndex).getName(),selectedIndex);
				}
				else
				{
					Toast.makeText(GalleryActivityNew.this, getResources().getString(R.string.gallery_merge_video_toast), Toast.LENGTH_SHORT).show();
				}

			}
		});

		// Only the merge flow shows the clip strip. Other flows hide it and zero the main layout's
		// margins so the grid fills the space.
		if(launchFlag.equals("Mergevideo"))
		{
			halfView.setVisibility(View.VISIBLE);
		}
		else
		{
			halfView.setVisibility(View.GONE);
			LinearLayout.LayoutParams mainLayoutParams=(LinearLayout.LayoutParams) mainLayout.getLayoutParams();
			mainLayoutParams.bottomMargin=0;
			mainLayoutParams.setMargins(0, 0, 0, 0);
			mainLayout.setLayoutParams(mainLayoutParams);
		}

		videoGrid=(GridView)findViewById(R.id.gridview12);
		clipGrid=(DynamicGridView)findViewById(R.id.dynamic_grid);
		folderSpinner=(Spinner)findViewById(R.id.gallery_spinner);
		titleText=(TextView)findViewById(R.id.txt);
		actionButton=(Button)findViewById(R.id.btn);
		exitMode=2;
		spinnerAdapter=new DropdownAdapter(this,spinnerItems, R.layout.spinner_items);
		spinnerAdapter.setDropDownViewResource(R.layout.speener_new_adapter);
		folderSpinner.setAdapter(spinnerAdapter);
		// The last entry is the folder entry, so the first selection event loads the folder grid.
		folderSpinner.setSelection(spinnerAdapter.getCount() - 1);

		clipAdapter = new SegmentAdapter(GalleryActivityNew.this,clips, getResources().getInteger(R.integer.column_count));
		clipGrid.setAdapter(clipAdapter);

		clipGrid.setOnDropListener(new OnDropListener()
		{
			@Override
			public void onActionDrop() {

				// Ends the reorder that a long click started. It re-enables the player controls
				// that the long click disabled and resets the adapter so the grid redraws the
				// reordered clips.
				clipGrid.stopEditMode();
				playPauseButton.setClickable(true);
				videoOverlay.setClickable(true);
				if (clipAdapter != null) {

					clipGrid.setAdapter(clipAdapter);

					clipAdapter.notifyDataSetChanged();

					// The done button is hidden only in the player view, so playback restarts from
					// selectedIndex only there.
					if(!doneButton.isShown()) {

						playClip(clips.get(selectedIndex).getName(), selectedIndex);
					}
				} else {
					clipAdapter = new SegmentAdapter(GalleryActivityNew.this, clips, getResources().getInteger(R.integer.column_count));
					clipGrid.setAdapter(clipAdapter);
					clipAdapter.notifyDataSetChanged();

					if(!doneButton.isShown()) {

						playClip(clips.get(selectedIndex).getName(), selectedIndex);
					}
				}

			}
		});

		clipGrid.setOnDragListener(new OnDragListener()
		{
			@Override
			public void onDragPositionsChanged(int oldPosition, int newPosition)
			{
				Log.d("Slow fast", String.format("drag item position changed from %d to %d", oldPosition, newPosition));
				// A run of neighbour swaps moves one item and shifts the ones between. For
				// example, [A,B,C,D] dragged from 0 to 3 becomes [B,A,C,D], then [B,C,A,D], then
				// [B,C,D,A]. selectedIndex then follows the dragged item to its new position.
				if(oldPosition!=newPosition) {

					if(oldPosition<newPosition) {

						for (int i = oldPosition; i < newPosition; i++) {
							Collections.swap(clips, i, i + 1);
						}
					}
					else
					{
						for (int i = oldPosition; i > newPosition; i--) {
							Collections.swap(clips, i, i -1);
						}
					}
				}
				selectedIndex=newPosition;
			}

			@Override
			public void onDragStarted(int position) {
				Log.e("SlowFast", "drag started at position " + position);
			}
		});
		clipGrid.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int pos, long id) {
				// Playback controls are disabled and any playing clip is paused while the grid is
				// in edit mode, so nothing plays during a reorder. The drop listener turns them
				// back on.
				playPauseButton.setClickable(false);
				videoOverlay.setClickable(false);
				if(videoView.isPlaying())
				{

					playPauseButton.setBackgroundResource(R.drawable.thumb_trim_play);
					videoView.pause();
				}
				clipGrid.startEditMode(pos);
				return true;
			}
		});
		clipGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {

				// In the gallery view a click only highlights the clip; it plays only while the
				// player is visible.
				if(playerLayout.isShown()) {
					playClip(clips.get(pos).getName(), pos);
				}
				selectedIndex =pos;
				clipAdapter.notifyDataSetChanged();
			}
		});
		folderSpinner.setOnItemSelectedListener(new OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> adapter, View v,
					int index, long id) {
				if(spinnerItems.get(index).equals("Folder")) {
					loadBuckets();
					folderSpinner.setVisibility(View.VISIBLE);
					if(launchFlag.equals("Mergevideo"))
					{
						titleText.setText(getResources().getString(R.string.GalleryTextMerge).toUpperCase());
					}
					else
					{
						titleText.setText(getResources().getString(R.string.GalleryText).toUpperCase());
					}
				}
				else
				{

					// An empty bucket name and bucket id 0 ask for every video, without any folder
					// filter.
					queryVideos("" , 0);

				}

			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}});

		mergeDoneButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(final View button)
			{

				// Blocks double taps for one second so a merge is not started twice. onResume also
				// re-enables the button.
				button.setClickable(false);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						button.setClickable(true);
					}
				}, 1000);

				if(clips.size()<2)
				{
					Toast toast = Toast.makeText(GalleryActivityNew.this, getResources().getString(R.string.gallery_merge_video_toast), Toast.LENGTH_LONG);
					toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 200);
					toast.show();
				}
				else
				{
					// mergePaths is rebuilt only after the storage check passes, in the current
					// clip order. The running duration is published before the merge job is
					// started.
					if(new StorageUtils().hasEnoughStorage(GalleryActivityNew.this)) {
						mergePaths.clear();
						for (int i = 0; i < clips.size(); i++) {
							mergePaths.add(clips.get(i).getName());
						}
						FFmpegBroadCastReciever.totalDuration=totalDuration;
						PrefsHelper.putLong(GalleryActivityNew.this, PrefsHelper.totalTimeKey, totalDuration);

						new FFmpegBroadCastReciever().execute(new String[]{""}, "Mergevideo", GalleryActivityNew.this);

					}
					else
					{
						new StorageUtils().showMemoryWarning(GalleryActivityNew.this);
					}
				}
			}
		});

		actionButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {

				// In the player view this goes back to the gallery and stops playback. Otherwise
				// it follows the same exit rules as onBackPressed.
				if(playerLayout.isShown()) {
					if (videoView != null)
						videoView.stopPlayback();

					playerLayout.setVisibility(View.GONE);
					doneButton.setVisibility(View.VISIBLE);
					videoCounter.setVisibility(View.VISIBLE);
					videoGrid.setVisibility(View.VISIBLE);
					mergeDoneButton.setVisibility(View.GONE);
					loadBuckets();
					folderSpinner.setVisibility(View.VISIBLE);
					folderSpinner.setSelection(spinnerAdapter.getCount() - 1);
				}
				else
				{
					if(exitMode==1)
					{
						finish();
						// finish only schedules the activity's end, so this line still runs and
						// empties the static list.
						clips.clear();
						return;
					}
					else
					{
						loadBuckets();
						folderSpinner.setVisibility(View.VISIBLE);
						folderSpinner.setSelection(spinnerAdapter.getCount() - 1);
						if(launchFlag.equals("Mergevideo"))
						{
							titleText.setText(getResources().getString(R.string.GalleryTextMerge).toUpperCase());
							// Returning here keeps the merge title, because the line after the
							// if-else would replace it.
							return;
						}
						else
						{
							titleText.setText(getResources().getString(R.string.GalleryText).toUpperCase());

						}
					}
				}
				// Reached only from the player view, or when launchFlag is not "Mergevideo". It
				// sets the plain gallery title.
				titleText.setText(getResources().getString(R.string.GalleryText).toUpperCase());
			}
		});
		loadBuckets();
		clearTempFiles();
	}
	/**
	 * Converts the screen width from pixels to dp, because the adaptive banner size is requested
	 * in dp. For example, 1080 px at density 3.0 gives 360.
	 */
	private AdSize getAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}
	/**
	 * Old children are removed first, so the container holds only this new AdView.
	 */
	private void setupBannerAd() {
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.google_banner);
		adView=new AdView(this);
		adView.setAdUnitId(getResources().getString(R.string.admob_banner));
		adContainer.removeAllViews();
		adContainer.addView(adView);
		loadAdRequest();
	}

	private void loadAdRequest() {
		AdRequest adRequest = new AdRequest.Builder().build();
		// The ad size is set before loadAd, because AdMob needs a size before it can load.
		adView.setAdSize(getAdSize());
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}
		});
	}
	
	

	/**
	 * The query has no selection, so it returns every external video, newest first. bucket and
	 * bucketId are only passed on to GalleryAdapter. Any exception, including one from a null
	 * cursor, is printed and swallowed.
	 */
	private void queryVideos(String bucket,int bucketId)
	{	
		try
		{	
			Uri uri=MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			String[] projection={MediaStore.Video.Media.DATA,MediaStore.Video.Media._ID};
			
			cursor = this.getContentResolver().query(uri, projection, null,null,MediaStore.Images.Media.DATE_TAKEN + " DESC");
			
			showVideoList(cursor,bucket,bucketId);
			cursor.close();
			
		}
		catch (Exception e)
		{
			 e.printStackTrace();
		}
	}

	/**
	 * Every row becomes an unselected GalleryEntry except paths ending in ".flv". When there are
	 * no rows, a toast is shown and the grid keeps its current adapter.
	 */
	private void showVideoList(Cursor cur,String bucket,int bucketId)
	{
		 if (cur.getCount() >0)
	     {		 		
			 ArrayList<GalleryEntry> videoList=new ArrayList<GalleryEntry>();
			
			  for(int i=0;i<cur.getCount();i++)
			  {
				  boolean isSelected=false;
				  cur.moveToPosition(i);
				  int columnIndex = cur.getColumnIndex(MediaStore.Images.Media.DATA);
				  if (cur.getString(columnIndex).toString().endsWith(".flv"))
					 continue;  
				  videoList.add(new GalleryEntry(cur.getString(columnIndex).toString(),isSelected));
			  }
			  // The static BucketAdapter.instance is passed on, so loadBuckets must have built a
			  // BucketAdapter before this for that reference to be set.
			  videoListAdapter=new GalleryAdapter(GalleryActivityNew.this,0,videoList,false,BucketAdapter.instance,bucket,bucketId);
			  videoGrid.setAdapter(videoListAdapter); 		  
	      }
		  else
		  {
			  Toast.makeText(GalleryActivityNew.this, getResources().getString(R.string.gallery_no_video_toast), Toast.LENGTH_SHORT).show();
		  }
	}
	/**
	 * Reads one row per video and keeps a BucketItem only if the list does not already contain an
	 * equal one, so duplicate removal depends on how BucketItem defines equality. It fills the
	 * same grid that videoGrid refers to.
	 */
	private void loadBuckets() 
	{
		Uri uri=MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		ArrayList<BucketItem> bucketList=new ArrayList<BucketItem>();
		String[] projection = { "bucket_id", "bucket_display_name", "_data" };  //for showing bucket id, name and cover thumbnail.
		cursor = getContentResolver().query(uri, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
		while (cursor.moveToNext()) 
		{
				BucketItem bucketItem=new BucketItem(cursor.getInt(0),cursor.getString(1),cursor.getString(2),false);
				if(bucketList.contains(bucketItem))
				{
					continue;
				}
				else
				{
					bucketList.add(bucketItem);
				}
		}	 
		GridView bucketGrid=(GridView)findViewById(R.id.gridview12);
		 // With no rows the grid keeps its current adapter.
		 if (cursor != null && cursor.getCount() >0) 
		 {					 
			 bucketAdapter=new BucketAdapter(GalleryActivityNew.this, 0, bucketList,true);
			 bucketGrid.setAdapter(bucketAdapter);

		 }
		 cursor.close();
	}


	public void showRecordDialog()
	{
		// Creating Dialog Window
		AlertDialog.Builder builder = new AlertDialog.Builder(GalleryActivityNew.this);
		builder.setTitle("Info");
		builder.setMessage("Pl.Record another video. Video should be more than 1 second.");
		builder.setCancelable(false);
		builder.setPositiveButton("Yes",new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{

				// Each recording gets its own file name from the current time in milliseconds, in
				// a folder created on first use.
				String dirName=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Videditor_CamCapture";
				captureDir=new File(dirName);
				if(!captureDir.exists())
				{
					captureDir.mkdirs();
				}
				outputPath=captureDir.getAbsolutePath()+"/Vid_Cam"+System.currentTimeMillis()+".mp4";
				File outputFile=new File(outputPath);
				Intent capIntent=new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				// Kept in a field, and saved in onSaveInstanceState, because onActivityResult
				// reads the result path from this URI rather than from the returned intent.
				outputUri = Uri.fromFile(outputFile);
				capIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
				// Request code 2 is the only case onActivityResult handles.
				startActivityForResult(capIntent, 2);
				dialog.cancel();
			}
		});

		// Setting Negative Button to dialog
		builder.setNegativeButton("No", new DialogInterface.OnClickListener()
		{

			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.setIcon(R.drawable.info);
		alert.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 2, the camera recording, is handled; any other code is ignored.
		switch(requestCode)
		{
		case 2:

			if (resultCode == RESULT_OK)
			{
				videoPath=outputUri.getPath().trim();
				// Reset first, so a duration that is missing or can't be parsed leaves it at 0 and
				// the clip is rejected.
				lastClipDuration=0;
				try
				{
					MediaMetadataRetriever retriever = new MediaMetadataRetriever();

					retriever.setDataSource(videoPath);
				
					String timeDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
					retriever.release();
					// The duration is added to totalDuration only when it parses and the clip is
					// kept, at least one second long.
					lastClipDuration=Long.parseLong(timeDuration);
					if(lastClipDuration>=1000)
						totalDuration +=lastClipDuration;
				} catch (Exception  e) {

				}
				
				
				// Clips under one second bring back the record dialog. For example, 850 ms is
				// rejected, while 2400 ms is accepted and added to totalDuration.
				if(lastClipDuration<1000)
				{
					showRecordDialog();
				
				}
				else
				{
					// Only the filter flow moves on, opening BgOverlayActivity with the recorded
					// path. Other flows stay on this screen.
					if(launchFlag.equals("filter"))
					{
						playIntent = new Intent(GalleryActivityNew.this,BgOverlayActivity.class);
						playIntent.putExtra("videouri", videoPath);
						startActivity(playIntent);
					}
				}
			}
			else
			{

				// A cancel and any other non-OK result get different toast messages.
				String errorMessage=(resultCode==RESULT_CANCELED)?getResources().getString(R.string.gallery_recording_cancle):getResources().getString(R.string.gallery_recording_failed);
				Toast.makeText(GalleryActivityNew.this, errorMessage, Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed()
	{
		// Mirrors the action button: it leaves the player view first, and only then applies the
		// exitMode rule.
		if(playerLayout.isShown())
		{

			if(videoView!=null)

				videoView.stopPlayback();
			playerLayout.setVisibility(View.GONE);
			videoGrid.setVisibility(View.VISIBLE);
			mergeDoneButton.setVisibility(View.GONE);
			doneButton.setVisibility(View.VISIBLE);
			videoCounter.setVisibility(View.VISIBLE);
			loadBuckets();
			folderSpinner.setVisibility(View.VISIBLE);
			folderSpinner.setSelection(spinnerAdapter.getCount() - 1);
			titleText.setText(getResources().getString(R.string.GalleryText));
		}
		else
		{
			if(exitMode==1)
			{
				clips.clear();
				super.onBackPressed();
			}
			else
			{
				loadBuckets();
				folderSpinner.setVisibility(View.VISIBLE);
				folderSpinner.setSelection(spinnerAdapter.getCount() - 1);
				if(launchFlag.equals("Mergevideo"))
				{
					titleText.setText(getResources().getString(R.string.GalleryTextMerge).toUpperCase());
				}
				else
				{
					titleText.setText(getResources().getString(R.string.GalleryText).toUpperCase());
				}
			}
		}
	}
	/**
	 * Deletes the files directly inside the hidden ".videoseg" folder on external storage. It
	 * doesn't recurse, and File.delete leaves a subdirectory that isn't empty in place.
	 */
	public void clearTempFiles()
	{
		File tempdir=new File(Environment.getExternalStorageDirectory()+"/"+".videoseg");
		if (tempdir.isDirectory())
		{
			String[] children=tempdir.list();
			for(int i=0;i<children.length;i++)
			{
				(new File(tempdir,children[i])).delete();
			}
		}
	}

	/**
	 * Removes one clip and takes its duration off totalDuration; if the metadata can't be read,
	 * the total is left unchanged. It then rebuilds the adapter and moves selectedIndex so it
	 * points at the same clip when possible.
	 */
	public void removeClip(int index)
	{
		ValueHolder removedClip=clips.remove(index);
		try
		{
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();

			retriever.setDataSource(removedClip.getName());

			String timeDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			retriever.release();
			totalDuration -=Long.parseLong(timeDuration);
		}
		catch (Exception e)
		{
		}
		clipAdapter=null;
		clipAdapter = new SegmentAdapter(GalleryActivityNew.this,clips, getResources().getInteger(R.integer.column_count));
		clipGrid.setAdapter(clipAdapter);
		  
		videoCounter.setText(" "+clips.size()+" Clip");
		clipAdapter.notifyDataSetChanged();
	 
		if(selectedIndex > clips.size())
		{
			selectedIndex = 0 ;
		}
		else
		{
			// A removal before the selection shifts the selection down by one. For example, in
			// [A,B,C,D] with C selected at 2, removing index 0 leaves C at index 1.
			if( index <  selectedIndex)
				selectedIndex--;
			else if(index == selectedIndex && index > clips.size())	
				selectedIndex=0;
				
			if(selectedIndex<=0)
				selectedIndex=0;
		}
		// Brings an index past the end back to the start. For example, removing D at index 3 while
		// index 3 is selected leaves 3 clips and selects index 0.
		if(selectedIndex>=clips.size())
			selectedIndex=0;
		
		// The size check keeps clips.get from running on an empty list. Playback restarts only in
		// the player view.
		if(!doneButton.isShown() && selectedIndex < clips.size()) {
			playClip(clips.get(selectedIndex).getName(), selectedIndex);
		}
		// When the last clip is removed, the player view is closed and the gallery view comes
		// back.
		if(clips.size()<=0)
		{
			if(playerLayout.isShown()) {
				if (videoView != null)
					videoView.stopPlayback();
				playerLayout.setVisibility(View.GONE);
				doneButton.setVisibility(View.VISIBLE);
				videoCounter.setVisibility(View.VISIBLE);
				videoGrid.setVisibility(View.VISIBLE);
				mergeDoneButton.setVisibility(View.GONE);
				loadBuckets();
				folderSpinner.setVisibility(View.VISIBLE);
				folderSpinner.setSelection(spinnerAdapter.getCount() - 1);
				if (launchFlag.equals("Mergevideo")) {
					titleText.setText(getResources().getString(R.string.GalleryTextMerge).toUpperCase());
				} else {
					titleText.setText(getResources().getString(R.string.GalleryText).toUpperCase());

				}
			}
		}
	}
	/**
	 * Uppercases whatever text the layout gave the title view.
	 */
	public void uppercaseTitle()
	{
		TextView title=(TextView)findViewById(R.id.txt);
		title.setText(title.getText().toString().toUpperCase());
	}

	@Override
	protected void onDestroy() {
		// The banner is destroyed before super.onDestroy so the ad view releases its resources
		// along with the activity.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the pending recording URI that onCreate restores.
		outState.putParcelable("outputUri", outputUri);
	}
	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (videoView != null) {
				playPauseButton
				.setBackgroundResource(R.drawable.thumb_trim_play);
				// The position is saved before pausing so onResume can seek back to it. Removing
				// the callbacks stops the progress loop while the activity is paused.
				savedPosition = videoView.getCurrentPosition();
				videoView.pause();
				if (progressHandler != null)
					progressHandler.removeCallbacks(progressUpdater);
			}
		} catch (Exception e) {
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Undoes the merge button's one-second block, in case the activity was paused before
			// the delayed re-enable ran.
			if(mergeDoneButton!=null)
				mergeDoneButton.setClickable(true);
			if (videoView != null) {
				videoView.seekTo(savedPosition);
				// The progress loop is restarted because onPause removed its callbacks.
				startProgressUpdates();
			}
		} catch (Exception e) {
		}


	}// onResume

	/**
	 * Sets selectedIndex, then starts the clip at path. A clip that is already playing is stopped
	 * first; otherwise the two branches do the same work. Each call replaces all the player
	 * listeners with new ones.
	 */
	public void playClip(String path, int pos)
	{
		this.selectedIndex = pos;
		if(videoView!=null && videoView.isPlaying())
		{
			videoView.stopPlayback();

			videoView.setVideoPath(path);
			videoView.setVisibility(View.GONE);
			videoView.start();
			playPauseButton.setBackgroundResource(R.drawable.thumb_trim_pause);
			videoView.setVisibility(View.VISIBLE);

			videoView.setOnPreparedListener(new OnPreparedListener()
			{

				/** Called when MediaPlayer is ready */
				@Override
				public void onPrepared(MediaPlayer mp)
				{
					// The real duration is known only once the player is prepared, so the max
					// label is refreshed here. Playback is then moved 300 ms into the clip.
					playerDuration = mp.getDuration();

					maxPosText.setText("" + timeFormatter.format(playerDuration));
					try {

						videoView.seekTo(300);
					}
					catch (Exception e)
					{
					}
					videoView.seekTo(300);
				}
			});
			videoView.setOnErrorListener(new OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					videoView.pause();
					videoView.stopPlayback();
					return true;
				}
			});
			// These labels are filled at once; before the player is prepared the values may be
			// zero until onPrepared updates them.
			long currentPos = videoView.getCurrentPosition();
			maxPosText.setText("" + timeFormatter.format(videoView.getDuration()));
			currentPosText.setText("" + timeFormatter.format(currentPos));
			playPauseButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (videoView.isPlaying())
					{

						playPauseButton
						.setBackgroundResource(R.drawable.thumb_trim_play);
						videoView.pause();

					}
					else
					{

						playPauseButton
						.setBackgroundResource(R.drawable.thumb_trim_pause);
						videoView.start();
					}
				}

			});
			videoOverlay.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {


					if (videoView.isPlaying()) {

						playPauseButton.setBackgroundResource(R.drawable.thumb_trim_play);
						videoView.pause();

					} else {

						playPauseButton.setBackgroundResource(R.drawable.thumb_trim_pause);
						videoView.start();
					}
				}
			});
			videoView.setOnCompletionListener(new OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{

					// At the last clip, playback stops and the icon shows play. Otherwise
					// selectedIndex moves on, the adapter redraws the highlight, and the next
					// clip's path is played.
					if(clips.size()-1==selectedIndex)
					{
						playPauseButton.setBackgroundResource(R.drawable.thumb_trim_play);

					}
					else {
						selectedIndex=selectedIndex+1;

						if (clipAdapter != null) {

							clipGrid.setAdapter(clipAdapter);

						} else {
							clipAdapter = new SegmentAdapter(GalleryActivityNew.this, clips, getResources().getInteger(R.integer.column_count));
							clipGrid.setAdapter(clipAdapter);
						}
						clipAdapter.notifyDataSetChanged();
						videoView.stopPlayback();
						videoView.setVideoPath(clips.get(selectedIndex).getName());

						videoView.setVisibility(View.GONE);
						videoView.start();
						playPauseButton.setBackgroundResource(R.drawable.thumb_trim_pause);
						videoView.setVisibility(View.VISIBLE);

					}
				}
			});
		}
		else
		{
			videoView.setVideoPath(path);
			videoView.setVisibility(View.GONE);
			videoView.start();
			playPauseButton.setBackgroundResource(R.drawable.thumb_trim_pause);
			videoView.setVisibility(View.VISIBLE);

			videoView.setOnPreparedListener(new OnPreparedListener()
			{

				/** Called when MediaPlayer is ready */
				@Override
				public void onPrepared(MediaPlayer mp)
				{
					playerDuration = mp.getDuration();

					maxPosText.setText("" + timeFormatter.format(playerDuration));
					try {

						videoView.seekTo(300);
					}
					catch (Exception e)
					{
					}
				}
			});
			videoView.setOnErrorListener(new OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					videoView.pause();
					videoView.stopPlayback();
					return true;
				}
			});
			long currentPos = videoView.getCurrentPosition();
			maxPosText.setText("" + timeFormatter.format(videoView.getDuration()));
			currentPosText.setText("" + timeFormatter.format(currentPos));
			playPauseButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (videoView.isPlaying())
					{

						playPauseButton
						.setBackgroundResource(R.drawable.thumb_trim_play);
						videoView.pause();

					}
					else
					{

						playPauseButton
						.setBackgroundResource(R.drawable.thumb_trim_pause);
						videoView.start();
					}
				}

			});
			videoOverlay.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (videoView.isPlaying()) {

						playPauseButton.setBackgroundResource(R.drawable.thumb_trim_play);
						videoView.pause();

					} else {

						playPauseButton.setBackgroundResource(R.drawable.thumb_trim_pause);
						videoView.start();
					}
				}
			});
			videoView.setOnCompletionListener(new OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{

					if(clips.size()-1==selectedIndex)
					{
						playPauseButton.setBackgroundResource(R.drawable.thumb_trim_play);

					}
					else {
						selectedIndex=selectedIndex+1;

						if (clipAdapter != null) {

							clipGrid.setAdapter(clipAdapter);

						} else {
							clipAdapter = new SegmentAdapter(GalleryActivityNew.this, clips, getResources().getInteger(R.integer.column_count));
							clipGrid.setAdapter(clipAdapter);
						}
						clipAdapter.notifyDataSetChanged();
						videoView.stopPlayback();
						videoView.setVideoPath(clips.get(selectedIndex).getName());

						videoView.setVisibility(View.GONE);
						videoView.start();
						playPauseButton.setBackgroundResource(R.drawable.thumb_trim_pause);

						videoView.setVisibility(View.VISIBLE);

					}
				}
			});

		}
		// Both branches end here, so each clip change starts another progress loop.
		startProgressUpdates();
	}

	/**
	 * The first tick runs 100 ms after this call. The field is replaced each time, so onPause
	 * removes callbacks only from the newest handler.
	 */
	public void startProgressUpdates()
	{
		progressHandler = null;
		progressHandler = new Handler();
		progressHandler.postDelayed(progressUpdater, 100);
	}

	// updating the seekBar and TextViews with current position
	Runnable progressUpdater = new Runnable()
	{
		@Override
		public void run()
		{
			// The bar's max is the duration in milliseconds, so its progress is also in
			// milliseconds. Nothing is updated while paused, but the loop keeps rescheduling
			// itself every 100 ms until onPause removes it.
			if (videoView.isPlaying())
			{
				seekBar.setMax(videoView.getDuration());
				seekBar.setProgress(videoView.getCurrentPosition());
				long currentPos = videoView.getCurrentPosition();
				maxPosText.setText("" + timeFormatter.format(videoView.getDuration()));
				currentPosText.setText("" + timeFormatter.format(currentPos));
			}

			progressHandler.postDelayed(this, 100);
		}
	};

	@Override
	public void onPrepared(MediaPlayer mp) {

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// Only user drags seek the player. The updater's setProgress calls arrive with fromUser
		// false, so they don't feed back into seekTo.
		if (fromUser)
		{
			this.seekBar.setMax(videoView.getDuration());
			videoView.seekTo(this.seekBar.getProgress());
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
	
   /**
    * 0 means the clip strip is at its base height, and 1 means it is 300 px taller.
    */
   int expandState = 0;
   /**
    * Duration in milliseconds of the latest recording, read in onActivityResult. It stays 0 when
    * the metadata can't be read, and then the clip is rejected.
    */
   long lastClipDuration=0;
}
