/*
 * Tests the favourite-group screen opened from settings. Its list shows a "My styles" header, the
 * chosen groups, an "Available styles" divider and then the other groups. Helpers lay the ListView
 * out so its rows exist as child views. They then tap a row's add/remove option, or fake a drag
 * with a long press followed by a move event and a lift event at the middle of the target row. The
 * tests check the order after each edit. Saving must finish with RESULT_OK and write the chosen
 * ids, in order, to both the server and the device.
 */
package loco.shopper.thailand.favorite_group_management;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import loco.shopper.thailand.R;
import loco.shopper.thailand.StandIn;
import loco.shopper.thailand.favorite_group_management.model.FavoriteGroupObject;
import loco.shopper.thailand.reservation.CoinsTests;
import loco.shopper.thailand.stage2_contents.settings_content.SettingsContentHost;
import loco.shopper.thailand.stage2_contents.settings_content.SettingsContentTest;

/** Favourite groups ("styles"), from the settings page: chosen first, add/remove, drag to reorder, save. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteGroupManagementTest
{
    private FavoriteGroupManagement screen;
    private ListView list;

    @Before
    public void setUp() throws Exception
    {
        StandIn.reset();
        CoinsTests.signIn("0812345678");
        SettingsContentHost settings = Robolectric.buildActivity(SettingsContentHost.class).setup().get();
        screen = Robolectric.buildActivity(FavoriteGroupManagement.class,
                SettingsContentTest.open(settings, R.id.profile_grid_settings_layout)).setup().get();
        list = (ListView) screen.findViewById(R.id.favorite_group_management_list);
        // The adapter is set only once the groups have loaded, so nothing can be read before this
        // wait.
        StandIn.await(() -> list.getAdapter() != null);
    }

    /**
     * Reads titles from the adapter, so the two headers count as entries and their positions line
     * up with the rows.
     */
    private List<String> titles()
    {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            titles.add(((FavoriteGroupObject) list.getAdapter().getItem(i)).getTitle());
        return titles;
    }

    /**
     * A fixed, tall size lets the rows become child views. While the first visible position is
     * zero, getChildAt(i) is the row at adapter position i.
     */
    private void layOut()
    {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
    }

    /** Taps the add/remove option of the row with that title. */
    private void option(String title)
    {
        layOut();
        // Lays the list out again before each tap, because the previous edit may have reordered
        // the rows.
        list.getChildAt(titles().indexOf(title)).findViewById(R.id.favorite_group_management_group_option).performClick();
    }

    /** Long-presses the row with that title and moves the finger onto the row of another, then lifts it. */
    private void drag(String title, String onto)
    {
        layOut();
        list.getChildAt(titles().indexOf(title)).performLongClick();
        View target = list.getChildAt(titles().indexOf(onto));
        // Midpoint of the target row: for example, a top of 300 and a height of 100 give y = 350.
        float y = target.getTop() + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The move event and the lift event use the same y, so the dragged row is dropped onto the
        // target row's slot.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
    }

    @Test
    public void chosenGroupsComeFirstAndAddRemoveAndDragAreSavedOnServerAndDevice() throws Exception
    {
        // Groups that are already chosen come first, under My styles.
        assertEquals("[My styles, RESTAURANT, SPAS, Available styles, FITNESS, BARS]", titles().subList(0, 6).toString());
        // Position 1 is RESTAURANT, a chosen row, so its option offers Remove.
        TextView option = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.favorite_group_management_group_option);
        assertEquals("Remove", option.getText().toString());

        option("BARS");
        option("RESTAURANT");
        // Adding BARS puts it at the end of the chosen groups; removing RESTAURANT sends it to the
        // very end of the list.
        assertEquals("[My styles, SPAS, BARS, Available styles, FITNESS]", titles().subList(0, 5).toString());
        assertEquals("RESTAURANT", titles().get(titles().size() - 1));
        drag("BARS", "SPAS");
        drag("FITNESS", "Available styles");
        // Dropping FITNESS onto the divider puts it above the divider, which makes it a chosen
        // group.
        assertEquals("[My styles, BARS, SPAS, FITNESS, Available styles]", titles().subList(0, 5).toString());

        screen.findViewById(R.id.favorite_group_management_action_bar_save_btn).performClick();
        StandIn.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The server keeps the ids as one comma-separated string in the chosen order, and the
        // device keeps them as a double array in the same order.
        assertEquals("31,149,22", CoinsTests.onServer().getFavoriteGroupIds());
        assertArrayEquals(new double[]{31, 149, 22}, CoinsTests.stored().getFavoriteGroupIdsUseInApplication(), 0);
    }

    @Test
    public void aDroppedRowBelowTheAvailableDividerIsNoLongerChosen() throws Exception
    {
        // Dropping SPAS onto the divider puts it below the divider, so only RESTAURANT stays
        // chosen and a single id is saved.
        drag("SPAS", "Available styles");
        assertEquals("[My styles, RESTAURANT, Available styles, SPAS]", titles().subList(0, 4).toString());
        screen.findViewById(R.id.favorite_group_management_action_bar_save_btn).performClick();
        StandIn.await(screen::isFinishing);
        assertEquals("7", CoinsTests.onServer().getFavoriteGroupIds());
    }
}
