package loco.shopper.thailand.stage2_contents.reserve_contents;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.trello.rxlifecycle2.components.support.RxFragment;

import loco.shopper.thailand.stage2_contents.reserve_contents.fragments.PlanReservationFragment;
import loco.shopper.thailand.stage2_contents.reserve_contents.fragments.ReservationHistoryFragment;
import loco.shopper.thailand.stage2_contents.reserve_contents.fragments.TodayReservationFragment;

/**
 * Pages are 0 today, 1 plan and 2 history. getCount must stay in step with the cases in getItem.
 */
public class ReserveListContentFragmentPagerAdapter extends FragmentStatePagerAdapter {
    public ReserveListContentFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        RxFragment fragment = null;
        switch(position) {
            case 0:
                fragment = new TodayReservationFragment();
                return fragment;
            case 1:
                fragment = new PlanReservationFragment();
                return fragment;
            case 2:
                fragment = new ReservationHistoryFragment();
                return fragment;
            default:
                return fragment = null;
        }
    }

    @Override
    public int getCount() {
        // Three pages, so the pager only asks for positions 0 to 2.
        return 3;
    }
}
