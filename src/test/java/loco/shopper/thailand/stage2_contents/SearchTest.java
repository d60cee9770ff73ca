/*
 * Drives SearchActivity: a query typed into its box and sent with the done action loads matching
 * contents into the list, with their tags shown as one comma-joined text. Tapping that text opens
 * SelectSearchTag with the tags, and the chosen tag comes back as a result that fills the box and
 * searches again. The tests also cover a query with no match, an empty query, a content group
 * whose load fails, and a click on a row of the previous results while a new search is loading.
 */
package loco.shopper.thailand.stage2_contents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import loco.shopper.thailand.R;
import loco.shopper.thailand.StandIn;
import loco.shopper.thailand.search_tags.SelectSearchTag;
import loco.shopper.thailand.stage2_contents.search_contents.search_activity.SearchActivity;
import loco.shopper.thailand.stage4_web_view.WebViewContents;

/** Search: activities found by title, their contents listed and opened, tags picked, nothing found, empty query. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest
{
    private SearchActivity activity;
    private EditText box;

    @Before
    public void setUp() throws Exception
    {
        StandIn.reset();
        // The search box is looked up only after StandIn.await sees it in the layout, so setUp
        // fails rather than leaving box null.
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        StandIn.await(() -> activity.findViewById(R.id.stage2_search_content_edit_text) != null);
        box = (EditText) activity.findViewById(R.id.stage2_search_content_edit_text);
    }

    /**
     * The search starts from the editor's done action, not from the text change, so both steps are
     * needed.
     */
    private void search(String query)
    {
        box.setText(query);
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private View view(int id)
    {
        return activity.findViewById(id);
    }

    private String text(int id)
    {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void foundActivitiesListTheirContentsAndAChosenTagSearchesAgain() throws Exception
    {
        ListView list = (ListView) view(R.id.stage2_search_content_list_view);
        search("spa");
        StandIn.await(() -> list.getVisibility() == View.VISIBLE);
        // "spa" matches one content, whose tags read "SPAS, DATE NIGHT" and whose row opens
        // WebViewContents for content "2".
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("SPAS, DATE NIGHT", text(R.id.stage2_search_content_tag_list));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewContents.class.getName(), page.getComponent().getClassName());
        assertEquals("2", page.getStringExtra("ContentId"));

        // Tapping the tag text starts the tag picker with the same comma-joined tags; in the
        // picker, row 1 is "DATE NIGHT", the second of those tags.
        view(R.id.stage2_search_content_tag_list).performClick();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("SPAS, DATE NIGHT", pick.getStringExtra("SEARCHED_TAGS"));
        SelectSearchTag tags = Robolectric.buildActivity(SelectSearchTag.class, pick).setup().get();
        ListView tagList = (ListView) tags.findViewById(R.id.select_search_tag_list);
        tagList.performItemClick(tagList.getAdapter().getView(1, null, tagList), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
        Intent chosen = shadowOf(tags).getResultIntent();
        assertEquals("DATE NIGHT", chosen.getStringExtra("TAG_CHOSEN"));

        // The list is hidden first so that the later wait passes only once the search started by
        // the returned tag shows it again.
        list.setVisibility(View.GONE);
        // Delivers the picker's OK result to the search screen, which puts the chosen tag in the
        // box and searches with it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, chosen);
        assertEquals("DATE NIGHT", box.getText().toString());
        StandIn.await(() -> list.getVisibility() == View.VISIBLE);
        assertEquals("SPAS, DATE NIGHT", text(R.id.stage2_search_content_tag_list));
    }

    @Test
    public void nothingFoundShowsTheMessageAndAnEmptyQuerySendsNothing() throws Exception
    {
        // With no match, the progress view goes back to invisible, the message starts with
        // "Couldn't find" and the list is gone.
        search("zzz");
        StandIn.await(() -> view(R.id.stage2_search_content_edit_text_search_progress).getVisibility() == View.INVISIBLE
                && text(R.id.stage2_search_content_search_message2).startsWith("Couldn't find"));
        assertEquals(View.GONE, view(R.id.stage2_search_content_list_view).getVisibility());

        // An empty title starts no search, so the next one runs.
        search("");
        assertEquals(View.INVISIBLE, view(R.id.stage2_search_content_edit_text_search_progress).getVisibility());
        search("spa");
        StandIn.await(() -> view(R.id.stage2_search_content_list_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aGroupWhoseContentsFailToLoadStillEndsTheSearch() throws Exception
    {
        // Content 2 lost its groups on the server, so the SPAS group's contents request fails.
        StandIn.SERVER.records("contents").get(1).getAsJsonObject().remove("groups");
        search("spa");
        StandIn.await(() -> view(R.id.stage2_search_content_edit_text_search_progress).getVisibility() == View.INVISIBLE);
        // The search still ends, with the progress hidden and an empty list adapter, even though
        // one group's contents could not be loaded.
        assertEquals(0, ((ListView) view(R.id.stage2_search_content_list_view)).getAdapter().getCount());
    }

    @Test
    public void aRowOfEarlierResultsOpensItsContentWhileANewSearchIsLoading() throws Exception
    {
        ListView list = (ListView) view(R.id.stage2_search_content_list_view);
        search("spa");
        StandIn.await(() -> list.getVisibility() == View.VISIBLE);
        ListAdapter earlier = list.getAdapter();
        View row = earlier.getView(0, null, list);
        search("date");
        // Each check of this condition clicks the row kept from the "spa" results and asserts that
        // it opened content "2"; the wait ends only when the list has a new adapter from the
        // "date" search.
        StandIn.await(() ->
        {
            list.performItemClick(row, 0, 0);
            assertEquals("2", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("ContentId"));
            return list.getAdapter() != earlier;
        });
    }
}
