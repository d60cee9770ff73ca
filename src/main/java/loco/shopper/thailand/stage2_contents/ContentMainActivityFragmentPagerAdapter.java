/*
 * Supplies a ViewPager with the fragments and tab titles of one of three menus, chosen by the
 * MainPagerType given at construction. getItem, getPageTitle and getCount each switch on that type
 * to a pair of arrays, one of fragments and one of titles, where index i of the title array names
 * index i of the fragment array. A position past an array's end gets a new blank Fragment or the
 * title "Unknown".
 */
package loco.shopper.thailand.stage2_contents;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import loco.shopper.thailand.fragments.ReservableContentsFragment;
import loco.shopper.thailand.fragments.ShopNearByFragment;
import loco.shopper.thailand.fragments.ShopsMapFragment;
import loco.shopper.thailand.new_feature.view.discover.DiscoverFragment;
import loco.shopper.thailand.stage2_contents.home_contents.HomeContent;
import loco.shopper.thailand.stage2_contents.reserve_contents.fragments.PlanReservationFragment;
import loco.shopper.thailand.stage2_contents.reserve_contents.fragments.ReservationHistoryFragment;
import loco.shopper.thailand.stage2_contents.reserve_contents.fragments.TodayReservationFragment;

/*
 * Class Description:
 * - This class manage Fragment Pagers.
 */
public class ContentMainActivityFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The constructor always overwrites this, so the HOME default only holds until then.
     */
    private MainPagerType adapterType = MainPagerType.HOME;
    private String[] homeTabsTitle = {"Feed", "Discover", "Offers"};
    private String[] nearByTabsTitle = {"Shop", "Map"};
    private String[] reserveTabsTitle ={"Today", "Upcoming", "History"};
    /**
     * Each adapter builds all eight fragments when it is created, though only the array matching
     * adapterType is ever read. getItem returns these same instances, not fresh ones.
     */
    private Fragment[] homeTabs = {new HomeContent(), new DiscoverFragment(), new ReservableContentsFragment()};
    private Fragment[] nearByTabs ={new ShopNearByFragment(), new ShopsMapFragment()};
    private Fragment[] reserveTabs = {new TodayReservationFragment(), new PlanReservationFragment(), new ReservationHistoryFragment()};
    public enum MainPagerType {HOME, NEAR_BY, RESERVE}
    /**
     * No setter changes the type afterwards, so showing another menu takes a new adapter.
     */
    public ContentMainActivityFragmentPagerAdapter(FragmentManager fm, MainPagerType type) {
        super(fm);
        this.adapterType = type;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragmentDependingOnMenuType(this.adapterType, position);
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return getMenuTitleDependingOnMenuType(this.adapterType, position);
    }
    @Override
    public int getCount() {
        // The count comes from the fragment arrays, not the title arrays, so the two must keep
        // equal lengths. Example: NEAR_BY gives 2 pages titled "Shop" and "Map".
        return getAmountOfTabsDependingOnMenuType(this.adapterType);
    }

    //Region-Private-Local Method
    private Fragment getFragmentDependingOnMenuType(MainPagerType type, Integer position) {
        Fragment fragment;
        // The int position is boxed to Integer here and unboxed again for the compare and index
        // below.
        switch (type) {
            case HOME:
                fragment = getFragmentForHomeMenuWithPosition(position);
                break;
            case NEAR_BY:
                fragment = getFragmentForNearByMenuWithPosition(position);
                break;
            case RESERVE:
                fragment = getFragmentForReserveMenuWithPosition(position);
                break;
            default:
                fragment = new Fragment();
                break;
        }
        return fragment;
    }
    private Fragment getFragmentForHomeMenuWithPosition(Integer position) {
        // Only the upper bound is checked. HOME position 3 yields a new empty Fragment, while a
        // negative position throws ArrayIndexOutOfBoundsException.
        if (position < homeTabs.length)
            return homeTabs[position];
        else
            return new Fragment();
    }
    private Fragment getFragmentForNearByMenuWithPosition(Integer position) {
        if (position < nearByTabs.length)
            return nearByTabs[position];
        else
            return new Fragment();
    }
    private Fragment getFragmentForReserveMenuWithPosition(Integer position) {
        if (position < reserveTabs.length)
            return reserveTabs[position];
        else
            return new Fragment();
    }
    private String getMenuTitleDependingOnMenuType(MainPagerType type, Integer position) {
        String title;
        switch (type) {
            case HOME:
                title = getMenuTitleForHomeMenuWithPosition(position);
                break;
            case NEAR_BY:
                title = getMenuTitleForNearByMenuWithPosition(position);
                break;
            case RESERVE:
                title = getMenuTitleForReserveMenuWithPosition(position);
                break;
            default:
                title = "Unknown";
                break;
        }
        return title;
    }
    private String getMenuTitleForHomeMenuWithPosition(Integer position) {
        // Same bound check as the fragment lookups: HOME position 1 gives "Discover", and position
        // 3 gives "Unknown".
        if (position < homeTabsTitle.length)
            return homeTabsTitle[position];
        else
            return "Unknown";
    }
    private String getMenuTitleForNearByMenuWithPosition(Integer position) {
        if (position < nearByTabsTitle.length)
            return nearByTabsTitle[position];
        else
            return "Unknown";
    }
    private String getMenuTitleForReserveMenuWithPosition(Integer position) {
        if (position < reserveTabsTitle.length)
            return reserveTabsTitle[position];
        else
            return "Unknown";
    }
    private int getAmountOfTabsDependingOnMenuType(MainPagerType type) {
        int tabs;
        switch (type) {
            case HOME:
                tabs = homeTabs.length;
                break;
            case NEAR_BY:
                tabs = nearByTabs.length;
                break;
            case RESERVE:
                tabs = reserveTabs.length;
                break;
            default:
                tabs = 0;
                break;
        }
        return tabs;
    }
    //EndRegion
}
