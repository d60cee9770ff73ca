/*
 * Hosts the search screen: a ViewPager fed by SearchActivityAdapter shows the single search page,
 * and the support action bar is replaced by the search_bar custom layout. Once that bar is in
 * place, the title text is set to "Search" in a Montserrat font loaded from assets. Both the back
 * layout and the back image button close the activity with a slide animation.
 */
package loco.shopper.thailand.stage2_contents.search_contents.search_activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import loco.shopper.thailand.R;

public class SearchActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private SearchActivityAdapter searchActivityAdapter;
    private String actionBarTitle;
    private String montserratRegularFont = "fonts/Montserrat-Regular.otf";
    private Typeface montserratRegular;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        viewPager = (ViewPager) findViewById(R.id.pager_search);
        // The adapter adds and restores its page fragments through this activity's support
        // fragment manager.
        searchActivityAdapter = new SearchActivityAdapter(getSupportFragmentManager());
        viewPager.setAdapter(searchActivityAdapter);

        // setDisplayOptions replaces all display flags, so only the custom view shows and the
        // default title and home options are off. getSupportActionBar must return a bar here,
        // which needs a theme that provides one.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.search_bar);

        // Runs after setCustomView because the title and back views are found with findViewById,
        // which searches the whole window, including the custom bar set just above.
        setTitleActionBarAndBtns();
    }

    protected void setTitleActionBarAndBtns(){
        TextView actionBarTitleTextView = (TextView) findViewById(R.id.search_contents_content_action_bar_title);
        actionBarTitleTextView.setText("Search");
        // A new Typeface is created from the asset on each call and kept in the field.
        montserratRegular = Typeface.createFromAsset(getAssets(), montserratRegularFont);
        actionBarTitleTextView.setTypeface(montserratRegular);
        RelativeLayout backButtonLayout = (RelativeLayout) findViewById(R.id.group_contents_back_btn_layout);
        // The layout and the button inside it both lead to the same method, so a tap on either
        // area goes back.
        backButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectBackToStage2Contents();
            }
        });
        ImageButton backButton = (ImageButton) findViewById(R.id.group_contents_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectBackToStage2Contents();
            }
        });
    }

    protected void redirectBackToStage2Contents(){
        // overridePendingTransition has to come straight after finish for the left_in and
        // right_out animations to apply to this close.
        this.finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
