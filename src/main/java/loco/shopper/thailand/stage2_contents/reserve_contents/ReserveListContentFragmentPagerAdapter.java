/*
 * Pager adapter supplying the three reservation pages in tab order: index 0 today, 1 planned and 2
 * history. As a FragmentStatePagerAdapter it calls getItem only when a page must be created, and
 * it may drop pages and later recreate them from saved state.
 */
package loco.shopper.thailand.stage2_contents.reserve_contents;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import loco.shopper.thailand.stage2_contents.reserve_contents.fragments.PlanReservationFragment;
import loco.shopper.thailand.stage2_contents.reserve_contents.fragments.ReservationHistoryFragment;
import loco.shopper.thailand.stage2_contents.reserve_contents.fragments.TodayReservationFragment;

public class ReserveListContentFragmentPagerAdapter extends FragmentStatePagerAdapter {
    public ReserveListContentFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch(position) {
            case 0:
                return new TodayReservationFragment();
            case 1:
                return new PlanReservationFragment();
            case 2:
                return new ReservationHistoryFragment();
            default:
                // Not reached in normal paging, because getCount limits positions to 0 through 2.
                return null;
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
