/*
 * Shows a full-screen screen with one "Animation" tab over a ViewPager whose single page is a
 * VideoListFragment. Tab and pager follow each other: selecting a tab moves the pager and asks the
 * list to rescan, and swiping a page selects its tab. The activity publishes itself in a static
 * field between onCreate and onDestroy so the grid adapter and the fragment can use it as their
 * Context, and refreshGallery lets other code trigger a rescan.
 */
package movie.videoter.video.animation.fragmentexamplenew;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import movie.videoter.video.animation.AppConfig;
import movie.videoter.video.animation.R;

public class ActivityOutputFragmentNew  extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;
    ViewPager viewPager;
    OutputPagerAdapter pagerAdapter;
    /**
     * Null before onCreate and after onDestroy, so anything reading it, such as sharing or the
     * delete dialog, needs the activity alive.
     */
    public static ActivityOutputFragmentNew instance;


    /**
     * Posts to the fragment's handler, whose handleMessage calls loadVideos to rebuild the grid
     * from disk.
     */
    public static void refreshGallery() {
        VideoListFragment.refreshHandler.sendEmptyMessage(0);
    }

    public void actFinish(View view) {
        finish();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
        refreshGallery();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView( R.layout.activity_my_created);

        getResources().getInteger( R.integer.column_count_outputlist);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Set before the pager adapter is attached, so the fragment's onCreateView can already use
        // it.
        instance = this;


        AppConfig.getInstance(this);

        TabLayout tabLayout = this.tabLayout;
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText("Animation");
        tabLayout.addTab(tab);

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        // A page count of 1 matches the single tab added above; every position gets a new
        // VideoListFragment.
        pagerAdapter = new OutputPagerAdapter(getSupportFragmentManager(), 1);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setBackgroundColor(Color.parseColor("#FFFFFF"));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // getTabAt returns null for a position without a tab, so the page count must not
                // exceed the tab count.
                tabLayout.getTabAt(position).select();
            }
        });


        tabLayout.setOnTabSelectedListener(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }
}
