/*
 * Supplies the pages of the search ViewPager. getCount reports one page, so the pager only asks
 * getItem for position 0, which returns a new SearchContent; any other position would return null.
 * As a FragmentStatePagerAdapter, it lets pages be destroyed and rebuilt from saved state.
 */
package loco.shopper.thailand.stage2_contents.search_contents.search_activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import loco.shopper.thailand.stage2_contents.search_contents.SearchContent;

public class SearchActivityAdapter extends FragmentStatePagerAdapter {
    public SearchActivityAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        SearchContent itemPage = null;
        switch (position){
            case 0: itemPage = new SearchContent();
                break;
        }
        return itemPage;
    }

    @Override
    public int getCount() {
        return 1;
    }
}
