/*
 * Loads every group through the presenter and builds one list of two dividers, with groups placed
 * between and after them; the shopper can reorder it by dragging before saving. dragPosition is
 * the state the long-click and touch listeners share: the long click sets it, the touch listener
 * acts only while it is 0 or more, and the release resets it to -1. The save button stays disabled
 * until the list exists and again while a save is in flight. The reply in
 * updateUserFavoriteGroupsComplete either stores the profile and leaves, or shows a toast and
 * stays.
 */
package loco.shopper.thailand.favorite_group_management;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;

import loco.shopper.thailand.R;
import loco.shopper.thailand.favorite_group_management.model.FavoriteGroupObject;
import loco.shopper.thailand.helper.UserHelper;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;

/**
 * The shopper's favourite groups ("styles"): the chosen ones under the "my" divider, in the
 * shopper's order, the others under the "available" divider. A row's option moves it between the
 * two; a long press drags it to another place. Save sends the chosen ids in list order to the
 * server, stores the returned shopper and answers RESULT_OK.
 */
public class FavoriteGroupManagement extends RxAppCompatActivity
{
    private FavoriteGroupManagementPresenter presenter;
    private FavoriteGroupManagementListAdapter adapter;
    private ListView groupListView;
    private Button saveBtn;
    /**
     * Position of the row being dragged, -1 when no drag is going on.
     */
    private int dragPosition = -1;
    private static final String montserratRegularFont = "fonts/Montserrat-Regular.otf";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_group_management);
        presenter = new FavoriteGroupManagementPresenter(this);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.favorite_group_management_action_bar);

        TextView actionBarTitle = (TextView) findViewById(R.id.favorite_group_management_action_bar_title);
        actionBarTitle.setText("My styles");
        actionBarTitle.setTypeface(Typeface.createFromAsset(getAssets(), montserratRegularFont));
        // One listener serves both the back layout and the button inside it, so a tap on either
        // leaves the same way as the system back key.
        View.OnClickListener backListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                redirectBack();
            }
        };
        ((RelativeLayout) findViewById(R.id.favorite_group_management_action_bar_back_btn_layout)).setOnClickListener(backListener);
        ((ImageButton) findViewById(R.id.favorite_group_management_action_bar_back_btn)).setOnClickListener(backListener);

        saveBtn = (Button) findViewById(R.id.favorite_group_management_action_bar_save_btn);
        // Kept off until onPullAllGroupsInformationSuccess builds the adapter, since
        // saveFavoriteGroups reads its list from that adapter.
        saveBtn.setEnabled(false);
        saveBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                saveFavoriteGroups();
            }
        });

        groupListView = (ListView) findViewById(R.id.favorite_group_management_list);
        initiateDragListeners();

        presenter.getAllActivities();
    }

    public void onPullAllGroupsInformationSuccess(FavoriteGroupObject[] groups, int responseCode)
    {
        // On failure no adapter is set and save stays disabled, so the screen shows no list.
        if (responseCode != 200)
        {
            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<FavoriteGroupObject> unChosenGroups = new ArrayList<>();
        Collections.addAll(unChosenGroups, groups);

        // The chosen divider must stay at index 0 and both dividers unchecked (GroupOptionListener).
        ArrayList<FavoriteGroupObject> list = new ArrayList<>();
        list.add(createDivider(getString(R.string.my_style_divider_en)));
        UserLoginInfo user = UserHelper.getProfileOnDevice(getApplicationContext());
        if (user != null && user.getFavoriteGroupIdsUseInApplication() != null)
        {
            // Chosen groups follow the stored id order, and each is moved out of unChosenGroups so
            // it appears once; stored ids with no matching group are skipped. For example, stored
            // ids 3, 1 and groups 1, 2, 3 give my-divider, 3, 1, available-divider, 2.
            for (double chosenId : user.getFavoriteGroupIdsUseInApplication())
            {
                for (int i = 0; i < unChosenGroups.size(); i++)
                {
                    if (unChosenGroups.get(i).getGroupId() == chosenId)
                    {
                        FavoriteGroupObject chosenGroup = unChosenGroups.remove(i);
                        chosenGroup.setCheckMarker(true);
                        list.add(chosenGroup);
                        break;
                    }
                }
            }
        }
        list.add(createDivider(getString(R.string.available_style_divider_en)));
        list.addAll(unChosenGroups);

        adapter = new FavoriteGroupManagementListAdapter(this, list);
        groupListView.setAdapter(adapter);
        saveBtn.setEnabled(true);
    }

    private FavoriteGroupObject createDivider(String title)
    {
        FavoriteGroupObject divider = new FavoriteGroupObject();
        divider.setTitle(title);
        divider.setCheckMarker(false);
        return divider;
    }

    /**
     * A long press on a group row lifts it; moving over another row swaps the two (never above the
     * first divider); lifting the finger drops it and marks it chosen or not by the divider above.
     */
    private void initiateDragListeners()
    {
        groupListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                String title = adapter.getItem(position).getTitle();
                // Dividers are recognised by title, so refusing here keeps them from being lifted;
                // returning false leaves the press to the list.
                if (title.equals(getString(R.string.my_style_divider_en)) || title.equals(getString(R.string.available_style_divider_en)))
                {
                    return false;
                }
                dragPosition = position;
                adapter.updateCurrentDragPosition(dragPosition);
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        groupListView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // With no drag active, the event goes back to the ListView for normal scrolling
                // and clicks.
                if (dragPosition < 0)
                {
                    return false;
                }
                switch (event.getActionMasked())
                {
                    case MotionEvent.ACTION_MOVE:
                        int overPosition = groupListView.pointToPosition((int) event.getX(), (int) event.getY());
                        // pointToPosition gives -1 off any row, and index 0 is the chosen divider,
                        // so the check for > 0 rules out both. A move swaps two rows rather than
                        // shifting the rows between them: dragging index 2 straight onto index 5
                        // exchanges those two and leaves 3 and 4 in place.
                        if (overPosition > 0 && overPosition != dragPosition)
                        {
                            Collections.swap(adapter.getFavoriteGroupObjectArrayList(), dragPosition, overPosition);
                            dragPosition = overPosition;
                            adapter.updateCurrentDragPosition(dragPosition);
                            adapter.notifyDataSetChanged();
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The row's chosen state is settled before dragPosition is cleared,
                        // because this call needs the final position.
                        adapter.checkWhichHeaderTheItemIn(dragPosition);
                        dragPosition = -1;
                        adapter.updateCurrentDragPosition(dragPosition);
                        adapter.notifyDataSetChanged();
                        return true;
                    default:
                        // Every other event is consumed while a drag is active, so the list does
                        // not scroll under the lifted row.
                        return true;
                }
            }
        });
    }

    protected void saveFavoriteGroups()
    {
        ArrayList<FavoriteGroupObject> list = adapter.getFavoriteGroupObjectArrayList();
        ArrayList<Double> chosenIds = new ArrayList<>();
        // Dividers are unchecked, so only groups are collected, in their current list order, which
        // is the order the server receives.
        for (FavoriteGroupObject group : list)
        {
            if (group.isCheckMarker())
            {
                chosenIds.add(group.getGroupId());
            }
        }
        double[] activityIds = new double[chosenIds.size()];
        for (int i = 0; i < activityIds.length; i++)
        {
            activityIds[i] = chosenIds.get(i);
        }
        // The button stays disabled until the presenter's reply reaches
        // updateUserFavoriteGroupsComplete, which turns it back on in both outcomes.
        saveBtn.setEnabled(false);
        presenter.updateFavouriteActivities(activityIds);
    }

    public void updateUserFavoriteGroupsComplete(UserLoginInfo userLoginInfo)
    {
        saveBtn.setEnabled(true);
        if (userLoginInfo == null)
        {
            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            return;
        }
        UserHelper.saveProfileOnDevice(userLoginInfo, getApplicationContext());
        setResult(RESULT_OK);
        redirectBack();
    }

    protected void redirectBack()
    {
        finish();
        // Called right after finish so the screen leaves with the left-in and right-out animation
        // instead of the default one.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onBackPressed()
    {
        // The default handling is skipped, so leaving by back never sets a result and the caller
        // gets the default RESULT_CANCELED.
        redirectBack();
    }
}
