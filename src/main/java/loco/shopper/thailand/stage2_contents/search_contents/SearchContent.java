/*
 * Runs a two-stage search and shows the merged results as a list. Done or Enter in the field hands
 * the query to the presenter. The presenter calls back searchGroupTitlesFinished with the matching
 * groups, and each group then gets its own contents request. Every reply arrives at
 * searchContentInGroupFinished, which merges rows by content id and tag titles by title. The
 * counters amountOfGroups and amountOfGroupsLoaded are reset at the start of each round and show
 * when the last reply is in; for a non-empty group list, only then is the progress bar hidden and
 * the tag line and list shown. Tapping the tag line opens a tag picker whose chosen tag starts a
 * fresh search, and tapping a row opens the contents screen.
 */
package loco.shopper.thailand.stage2_contents.search_contents;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import loco.shopper.thailand.R;
import loco.shopper.thailand.search_tags.SelectSearchTag;
import loco.shopper.thailand.stage2_contents.search_contents.model.ContentsInGroups;
import loco.shopper.thailand.stage2_contents.search_contents.model.SearchContentsObject;
import loco.shopper.thailand.stage2_contents.search_contents.model.SearchGroups;
import loco.shopper.thailand.stage4_web_view.WebViewContents;

@SuppressWarnings("unchecked")
public class SearchContent extends RxFragment
        implements SearchContentInterface {

    private String robotoRegularFont = "fonts/RobotoSlab-Regular.ttf";
    private String robotoLightFont = "fonts/RobotoSlab-Light.ttf";
    private Typeface robotoRegular, robotoLight;
    private RelativeLayout initialLayout;
    private TextView searchErrorMessage1, searchErrorMessage2, tagList;
    private RelativeLayout tagListLayout;
    private RelativeLayout divider;
    private ListView searchListView;
    /**
     * Replaced by a new list at the start of each round rather than cleared.
     */
    private ArrayList<SearchContentsObject> contentObjectArrayList;
    private EditText searchEditText;
    private SearchContentPresenter presenter;
    private ProgressBar searchProgress;
    /**
     * True from the moment a query is sent until the last group reply or an empty group result;
     * while true, the editor ignores Done and Enter.
     */
    private boolean searchingInProgress = false;
    /**
     * amountOfGroups is the number of group replies the current round waits for, and
     * amountOfGroupsLoaded counts those received so far. Equality ends the round: three groups set
     * amountOfGroups to 3, and the list appears after the third reply.
     */
    private int amountOfGroups = 0;
    private int amountOfGroupsLoaded = 0;
    /**
     * Group titles in the order they were first seen, used for the tag line; tagsSet holds the
     * same titles for quick duplicate checks.
     */
    private ArrayList<String> tagsAdded;
    private Set<String> tagsSet;
    /**
     * Content ids already placed in contentObjectArrayList this round, so a content found under
     * several groups is listed once.
     */
    private Set<String> contentIdSet;
    /**
     * Request code for the tag picker, matched again in onActivityResult.
     */
    private int SELECT_SEARCH_TAG = 0;
    private SearchContentListAdapter searchContentListAdapter;
    /**
     * Comma-joined tag line, also sent to the tag picker as SEARCHED_TAGS.
     */
    private String tagsDiscovered;

    /**
     * Inflates the search screen, creates the presenter, loads the two fonts from assets and wires
     * the editor listener. The presenter's constructor reads getActivity(), so this must run while
     * the fragment is attached.
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        @SuppressLint("InflateParams") final View rootView = inflater.inflate(R.layout.stage2_search, container, false);

        presenter = new SearchContentPresenter(this);
        robotoRegular = Typeface.createFromAsset(getActivity().getAssets(), robotoRegularFont);
        robotoLight = Typeface.createFromAsset(getActivity().getAssets(), robotoLightFont);

        initialLayout = (RelativeLayout) rootView.findViewById(R.id.stage2_search_content_initial_screen);
        searchErrorMessage1 = (TextView) rootView.findViewById(R.id.stage2_search_content_search_message1);
        searchErrorMessage2 = (TextView) rootView.findViewById(R.id.stage2_search_content_search_message2);
        searchEditText = (EditText) rootView.findViewById(R.id.stage2_search_content_edit_text);
        searchProgress = (ProgressBar) rootView.findViewById(R.id.stage2_search_content_edit_text_search_progress);
        tagListLayout = (RelativeLayout) rootView.findViewById(R.id.stage2_search_content_tag_list_layout);
        tagList = (TextView) rootView.findViewById(R.id.stage2_search_content_tag_list);
        divider = (RelativeLayout) rootView.findViewById(R.id.stage2_search_content_divider);
        searchListView = (ListView) rootView.findViewById(R.id.stage2_search_content_list_view);

        searchEditText.setTypeface (robotoLight);
        tagList.setTypeface (robotoLight);
        searchErrorMessage1.setTypeface(robotoRegular);
        searchErrorMessage2.setTypeface(robotoLight);

        setSearchListener();

        return rootView;

    }

    /**
     * Starts a search on Done or on a hardware Enter (IME_NULL), but only when no round is running
     * and the field is not empty. Returning false for any other action leaves it to the default
     * handling.
     */
    protected void setSearchListener() {

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;
                if ((actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) && !searchingInProgress && searchEditText.length() > 0) {

                    searchGroupProcess(searchEditText.getText().toString());
                    handled = true;

                }
                return handled;

            }
        });

    }

    /**
     * Hides the keyboard and sets the running flag before the request goes out, so a second Enter
     * pressed while the reply is pending is ignored.
     */
    protected void searchGroupProcess(String queryString) {

        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        displaySearchInProgress();
        presenter.getActivitiesWithTitle(queryString);

    }

    /**
     * Sends one contents request per group and passes the group's title as the tag. Replies reach
     * searchContentInGroupFinished in whatever order they complete.
     */
    protected void searchContentsInGroups(SearchGroups[] searchGroups) {

        for(SearchGroups searchGroup : searchGroups) {
            final String activityId = String.valueOf(searchGroup.getId());
            presenter.getContentsFromActivity(activityId, searchGroup.getTitle());
        }

    }
    
    protected void displaySearchInProgress() {

        searchingInProgress = true;
        searchProgress.setVisibility(View.VISIBLE);

    }

    /**
     * Clears the flag so the editor accepts a new search. INVISIBLE keeps the bar's space in the
     * layout.
     */
    protected void hideSearchInProgress() {

        searchingInProgress = false;
        searchProgress.setVisibility(View.INVISIBLE);

    }

    /**
     * Joins tagsAdded with ", " between items; for example, [Food, Bags] gives "Food, Bags". It
     * then shows the tag line and divider and makes the tag line open the picker. It relies on
     * tagsAdded, which is set only when a round has at least one group.
     */
    protected void setTextDiscoveredTotal() {

        tagsDiscovered = "";

        for (int i = 0; i < tagsAdded.size(); i++) {
            if (i == 0) {
                tagsDiscovered += tagsAdded.get(i);
            } else {
                tagsDiscovered = tagsDiscovered + ", " + tagsAdded.get(i);
            }
        }

        tagListLayout.setVisibility(View.VISIBLE);
        tagList.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);

        tagList.setText(tagsDiscovered);
        tagList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectToSelectSearchTag();
            }
        });

    }

    /**
     * A new adapter is built over the merged list on each search. A tapped row is looked up in
     * the adapter that shows it, so a new search emptying contentObjectArrayList does not move it.
     */
    protected void displaySearchList() {

        searchContentListAdapter = new SearchContentListAdapter(getActivity(), contentObjectArrayList);
        searchListView.setVisibility(View.VISIBLE);
        searchListView.setAdapter(searchContentListAdapter);
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                redirectToStage4WebView((SearchContentsObject) parent.getItemAtPosition(position));
            }
        });

    }

    /**
     * Opens the tag picker with the current tag line; its answer comes back to onActivityResult
     * under SELECT_SEARCH_TAG.
     */
    protected void redirectToSelectSearchTag() {

        final Intent redirectToSelectSearchTagView = new Intent(getActivity(), SelectSearchTag.class);
        redirectToSelectSearchTagView.putExtra("SEARCHED_TAGS", tagsDiscovered);
        startActivityForResult(redirectToSelectSearchTagView, SELECT_SEARCH_TAG);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);

    }

    /**
     * Opens the contents screen with the row's fields as string extras. Appending "" turns each
     * value into a string, and a null value becomes the text "null".
     */
    protected void redirectToStage4WebView(SearchContentsObject searchContentsObject) {

        final Intent redirectToStage4WebView = new Intent(getActivity(),WebViewContents.class);
        redirectToStage4WebView.putExtra("ShopId", String.valueOf(searchContentsObject.getShopId()));
        redirectToStage4WebView.putExtra("ContentId", searchContentsObject.getContentId()+"");
        redirectToStage4WebView.putExtra("ContentPicUrl", searchContentsObject.getContentPicURL()+"");
        redirectToStage4WebView.putExtra("ContentTitle", searchContentsObject.getOriginalTitle()+"");
        redirectToStage4WebView.putExtra("ContentDescription", searchContentsObject.getDescription()+"");
        redirectToStage4WebView.putExtra("ShopWebURL", searchContentsObject.getWebUrl());
        startActivity(redirectToStage4WebView);
        getActivity().overridePendingTransition(R.anim.right_in,R.anim.left_out);

    }

    /**
     * Starts a new round by resetting the counters and the row list first, so this round's replies
     * count from zero. With at least one group, the tag and id sets are made new and one request
     * per group is sent. With null (the presenter's error case) or an empty array, the round ends
     * at once and the initial layout shows a not-found message.
     */
    @Override
    public void searchGroupTitlesFinished(SearchGroups[] searchGroups) {

        amountOfGroups = 0;
        amountOfGroupsLoaded = 0;
        contentObjectArrayList = new ArrayList<>();

        if (searchGroups != null && searchGroups.length > 0) {

            amountOfGroups = searchGroups.length;
            tagsAdded = new ArrayList<>();
            tagsSet =  new HashSet<>();
            contentIdSet = new HashSet<>();
            searchContentsInGroups(searchGroups);

        } else {

            hideSearchInProgress();
            initialLayout.setVisibility(View.VISIBLE);
            tagListLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            searchListView.setVisibility(View.GONE);
            searchErrorMessage2.setText("Couldn't find the type of tags you want.");

        }

    }

    /**
     * Merges one group's reply. Each content is added only if its id is new this round, and each
     * of its group titles joins the tag line only if not seen yet, in first-seen order. For
     * example, with ids 7 and 9 where 7 came in an earlier reply, only 9 is added.
     */
    @Override
    public void searchContentInGroupFinished(ContentsInGroups contentsInGroups, String tag) {

        for (int i=0;i<contentsInGroups.getGroupContents().length;i++) {

            // With the list still empty, the first content is added without a set lookup; later
            // ones go through the contentIdSet check.
            if(contentObjectArrayList.size() == 0) {

                contentIdSet.add (contentsInGroups.getGroupContents()[i].getContentId());
                contentObjectArrayList.add(contentsInGroups.getGroupContents()[i]);

            } else if (!contentIdSet.contains (contentsInGroups.getGroupContents()[i].getContentId())) {

                contentIdSet.add (contentsInGroups.getGroupContents()[i].getContentId());
                contentObjectArrayList.add(contentsInGroups.getGroupContents()[i]);

            }

            // Tag titles come from each content's own group list.
            for (int j=0;j<contentsInGroups.getGroupContents()[i].getGroupObject().length;j++) {

                if (tagsSet.size() == 0) {

                    tagsAdded.add(contentsInGroups.getGroupContents()[i].getGroupObject()[j].getTitle());
                    tagsSet.add (contentsInGroups.getGroupContents()[i].getGroupObject()[j].getTitle());

                } else if (!tagsSet.contains(contentsInGroups.getGroupContents()[i].getGroupObject()[j].getTitle())) {

                    tagsAdded.add(contentsInGroups.getGroupContents()[i].getGroupObject()[j].getTitle());
                    tagsSet.add (contentsInGroups.getGroupContents()[i].getGroupObject()[j].getTitle());

                }

            }

        }

        // Counted after merging, so the last reply's rows are in the list before it is shown.
        amountOfGroupsLoaded++;

        // Only the reply that brings the count up to amountOfGroups ends the round and builds the
        // tag line and list.
        if (amountOfGroupsLoaded == amountOfGroups) {

            hideSearchInProgress();
            initialLayout.setVisibility(View.GONE);
            setTextDiscoveredTotal();
            displaySearchList();

        }

    }

    /**
     * On RESULT_OK from the tag picker, the chosen tag is put in the field and a search starts
     * straight away. This path does not go through the searchingInProgress check that the editor
     * applies.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SELECT_SEARCH_TAG) {

            if (resultCode == Activity.RESULT_OK) {

                String tagChosen = data.getStringExtra("TAG_CHOSEN");
                searchEditText.setText(tagChosen);
                searchGroupProcess(searchEditText.getText().toString());

            }

        }

    }

}
