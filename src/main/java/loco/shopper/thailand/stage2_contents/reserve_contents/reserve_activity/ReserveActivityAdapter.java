/*
 * Supplies the pager's pages as fragments. Position 0 builds a new ReserveListContent, and the
 * count is fixed at one, so the pager never requests any other position.
 */
package loco.shopper.thailand.stage2_contents.reserve_contents.reserve_activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import loco.shopper.thailand.stage2_contents.reserve_contents.ReserveListContent;

/**
 * Retrieve booking list content pages
 * Page adapter
 */
public class ReserveActivityAdapter extends FragmentStatePagerAdapter {

    public ReserveActivityAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment rtnFragment = null;
        // Any position other than 0 would yield null. The fixed count of one keeps the pager from
        // asking for it.
        switch (position){
            case 0:
                rtnFragment = new ReserveListContent();
                break;
        }

        return rtnFragment;
    }

    @Override
    public int getCount() {
        return 1;
    }
}
