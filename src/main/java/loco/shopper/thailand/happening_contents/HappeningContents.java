/*
 * Shows the campaign list as flippable pages and handles the screen's loading and back navigation.
 * onCreate prepares the font, custom action bar and flip view, wires the back controls, then fades
 * in the loading panel and asks the presenter to fetch campaigns. The presenter later calls
 * getAllCampaignFinished on the main thread with an array, or with null on error. A non-empty
 * array is copied into the list and handed to a new adapter on the flip view; otherwise the
 * spinner and label are hidden and a toast is shown.
 */
package loco.shopper.thailand.happening_contents;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;

import loco.shopper.thailand.R;
import loco.shopper.thailand.happening_contents.model.HappeningContentsModel;

import se.emilsjolander.flipview.FlipView;

public class HappeningContents extends RxAppCompatActivity {
    /*----------------------------------------------------------------------------------------------
     * INSTANTIATION  VARIABLES
     *----------------------------------------------------------------------------------------------*/
    FlipView happeningContentFlipView;
    /**
     * Replaced with a fresh adapter each time renderCampaignList runs, so the flip view always
     * shows the latest list.
     */
    HappeningContentsListAdapter happeningContentsListAdapter;
    /**
     * Stays null until getAllCampaignFinished receives a non-empty array; renderCampaignList must
     * only run after it is filled.
     */
    ArrayList<HappeningContentsModel> happeningContentsModelArrayList;

    /*----------------------------------------------------------------------------------------------
     * CONTEXT  VARIABLES
     *----------------------------------------------------------------------------------------------*/
    private HappeningContentsPresenter presenter;
    /*----------------------------------------------------------------------------------------------
     * FONT VARIABLES
     *----------------------------------------------------------------------------------------------*/
    private Typeface montserratRegular;
    /**
     * Path is relative to the app's assets folder; Typeface.createFromAsset throws if the file is
     * not there.
     */
    private String montserratRegularFont = "fonts/Montserrat-Regular.otf";

    /*-----------------------------------------------------------------------------------------*
    * METHOD THAT EXECUTES AUTOMATICALLY UPON START UP OF THE ACTIVITY                          *
    *------------------------------------------------------------------------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.happening_contents_structure);
        // Must be created before pullHappeningContentsFromServer runs at the end of onCreate,
        // which calls into it; its constructor also reads the services held by the application
        // object.
        presenter = new HappeningContentsPresenter(this);
        /**
         * CREATING THE FONT
         */
        montserratRegular = Typeface.createFromAsset(this.getAssets(), montserratRegularFont);

        //override the original actionbar
        getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        // getSupportActionBar returns null when the theme has no action bar, so these two calls
        // need an action bar theme on this activity.
        getSupportActionBar().setCustomView(R.layout.happening_contents_structure_action_bar);

        // Must be bound before the fetch starts, because renderCampaignList sets its adapter as
        // soon as data arrives.
        happeningContentFlipView = (FlipView) findViewById(R.id.happening_contents_flip_view);
        // Runs after montserratRegular is created above, since the title typeface is set from it.
        setTitleActionBarAndBtns();
        pullHappeningContentsFromServer();
    }

    /*-----------------------------------------------------------------------------------------*
     * SET TITLE / ACTION-BAR AND BUTTONS                                                       *
     *------------------------------------------------------------------------------------------*/
    protected void setTitleActionBarAndBtns()
    {
        TextView actionBarTitleTextView = (TextView) findViewById(R.id.happening_contents_content_action_bar_title);

        // Fixed text; the title does not depend on the loaded data.
        actionBarTitleTextView.setText("DEALS & OFFERS");
        actionBarTitleTextView.setTypeface(montserratRegular);


            /*-----------------------------------------------------------------------------------------*
    * ACTION - BAR BACK BUTTON                                                                 *
    *------------------------------------------------------------------------------------------*/
        RelativeLayout backButtonLayout = (RelativeLayout) findViewById(R.id.happening_contents_back_btn_layout);
        // Both the surrounding layout and the icon inside it run the same redirect, so a tap on
        // either one goes back.
        backButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                redirectBackToStage2Contents();
            }
        });
        ImageButton backButton = (ImageButton) findViewById(R.id.happening_contents_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                redirectBackToStage2Contents();
            }
        });
    }

    /*-----------------------------------------------------------------------------------------*
     * PULL HAPPENING CONTENTS FROM OUR API SERVER                                              *
     *------------------------------------------------------------------------------------------*/
    protected void pullHappeningContentsFromServer()
    {
        //Show the User That we are Loading the New Items
        notifiedProgressBar();
        // Returns at once; the result arrives later through getAllCampaignFinished, on success or
        // failure.
        presenter.getAllCampaigns();
    }

    /*-----------------------------------------------------------------------------------------*
     * FADE THE LOADING PANEL IN / OUT                                                          *
     *------------------------------------------------------------------------------------------*/
    protected void notifiedProgressBar()
    {
        RelativeLayout loadingPanel = (RelativeLayout) findViewById(R.id.happening_content_loading_progress_loadingPanel);
        // Only alpha is animated over 150 ms; the panel's visibility is never changed, so at alpha
        // 0 it still takes up its place in the layout.
        loadingPanel.animate().alpha(1).setDuration(150);
    }

    protected void deleteNotifiedProgressBar()
    {
        RelativeLayout loadingPanel = (RelativeLayout) findViewById(R.id.happening_content_loading_progress_loadingPanel);
        // Same 150 ms fade, down to fully transparent.
        loadingPanel.animate().alpha(0).setDuration(150);
    }
    /*-----------------------------------------------------------------------------------------*
     * RENDER THE CAMPAIGN LIST                                                                 *
     *------------------------------------------------------------------------------------------*/
    protected void renderCampaignList()
    {
        // Fades the panel out first, then shows the data.
        deleteNotifiedProgressBar();
        //Render All The Campaigns
        happeningContentsListAdapter = new HappeningContentsListAdapter(this,
                 HappeningContents.this, happeningContentsModelArrayList);
        // Setting a new adapter replaces any pages the flip view showed before.
        happeningContentFlipView.setAdapter(happeningContentsListAdapter);

    }


    /*-----------------------------------------------------------------------------------------*
      * REDIRECTS BACK TO THE LAST ACTIVITY                                                   *
      *------------------------------------------------------------------------------------------*/
    protected void redirectBackToStage2Contents()
    {
        // overridePendingTransition is called right after finish so the slide animation is used
        // for this exit.
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /*-----------------------------------------------------------------------------------------*
     * GET HAPPENING CONTENTS  FROM SERVER (ALL CAMPAIGN)                                       *
     *------------------------------------------------------------------------------------------*/
    public void getAllCampaignFinished(HappeningContentsModel[] happeningContentsModels)
    {
        //Check if there are Entries of Campaigns from the Server
        if (happeningContentsModels != null && happeningContentsModels.length > 0)
        {
            //Process Start
            happeningContentsModelArrayList = new ArrayList<>();
            //INJECT MODELS INTO OUR ARRAYLIST
            for (HappeningContentsModel happeningContentsModel : happeningContentsModels)
            {
                // Copied in array order, so a page's position equals its index in the server
                // array; the adapter indexes this list by position.
                happeningContentsModelArrayList.add(happeningContentsModel);
            }
            /*-----------------------------------------------------------------------------------------*
            * RENDER ALL THE CAMPAIGNS INTO OUR LISTVIEW                                                 *
            *------------------------------------------------------------------------------------------*/
            renderCampaignList();
        }
        else
        {
            // Handles both an empty array and the null the presenter passes on error. Only the
            // progress indicator and label are hidden; the panel's alpha is not changed here.
            TextView loading = (TextView) findViewById(R.id.happening_content_loading_progress_label);
            ProgressBar loadingIndicator = (ProgressBar) findViewById(R.id.happening_content_loading_progress_indicator);
            loadingIndicator.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
            Toast.makeText(HappeningContents.this, "No Campaigns", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // super.onBackPressed already finishes the activity; the redirect then calls finish again
        // and applies the slide-out transition.
        redirectBackToStage2Contents();
    }



}
