/*
 * Supplies ViewPager pages: the count is fixed at construction, each position gets a fresh
 * VideoListFragment, and titles are one-based, so position 0 reads "OBJECT 1".
 */
package movie.videoter.video.animation.fragmentexamplenew;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class OutputPagerAdapter extends FragmentPagerAdapter {
    int pageCount;

    @Override
    public  CharSequence getPageTitle(int position) {
        return "OBJECT " + (position + 1);
    }

    public OutputPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
}

    @Override
    public Fragment getItem(int position) {
        return new VideoListFragment();
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }
}
