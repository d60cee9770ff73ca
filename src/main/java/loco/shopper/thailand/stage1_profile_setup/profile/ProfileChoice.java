/*
 * Shows two lifestyle profiles side by side, each cycling through three images and descriptions
 * with a zoom, a pause and a fade, lets the user tick one, and sends that pick to the server.
 * onCreate fills the views with item 0 and then starts one loop per profile:
 * displayProfileNChoices animates the views and, when the image fade-out ends, calls
 * initiateTimerProfileNRendering, which advances that profile's counter and calls back in. Tapping
 * a touch area sets choiceChosen and animates the two check marks. Save shows the loading panel,
 * detaches every listener and starts SendProfileChoiceToServer. Its reply comes back through
 * profileChoiceProcedure, which either stores the returned login and opens the content screen or
 * restores the listeners for another try.
 */
package loco.shopper.thailand.stage1_profile_setup.profile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import loco.shopper.thailand.R;
import loco.shopper.thailand.sqlite_db.UserLoginInfo;
import loco.shopper.thailand.sqlite_db.UserLoginStatusSQLConnect;
import loco.shopper.thailand.stage1_profile_setup.profile.asyncTask.SendProfileChoiceToServer;
import loco.shopper.thailand.stage1_profile_setup.profile.model.ReturnProfileChoiceWebService;
import loco.shopper.thailand.stage2_contents.ContentMainActivity;

/**
 * Implements ProfileChoiceInterface so that the upload task, which is handed this activity as its
 * callback target, can call profileChoiceProcedure when the server replies.
 */
public class ProfileChoice extends AppCompatActivity implements ProfileChoiceInterface{
    /**
     * Title for the first profile. setProfileChoices replaces it before setInformationToTextView
     * reads it, so "Undefined" would only show if that call order in onCreate changed.
     */
    private String profileChoice1 = "Undefined";
    private String profileChoice1Description = "Undefined";
    private String profileChoice2 = "Undefined";
    private String profileChoice2Description = "Undefined";
    /**
     * Sent to the server as the string "0" or "1". It stays 0 if the user saves without tapping
     * either area, so the first profile is the default pick.
     */
    private int choiceChosen = 0; //0 for profile 1, 1 for profile 2

    /**
     * Asset path passed to Typeface.createFromAsset. A single typeface built from it is used by
     * all four text views, so the font file must exist under assets.
     */
    private String titleFonts = "fonts/RobotoSlab-Regular.ttf";
    private String textColor = "#FFFFFF";

    /**
     * One handler per loop. Both are created while the activity is being constructed on the main
     * thread, so the delayed runnables run there and may touch the views.
     */
    private final Handler profileChoice1Handler = new Handler();
    private final Handler profileChoice2Handler = new Handler();
    private Runnable timerRunnable;

    //timer content
    private float zoomScaleX = (float)1.125;
    private float zoomScaleY = (float)1.125;
    /**
     * Scale the image is snapped back to after each swap, so every zoom starts again from normal
     * size instead of growing further.
     */
    private float resetZoomScaleX = 1;
    private float resetZoomScaleY = 1;
    private float alphaDisappear = 0f;
    private float alphaReappear = 1f;
    /**
     * Timing of one cycle: zoom to 1.125 over delayRenderZoom (9 s), hold for stillTime (7 s),
     * fade out over disappearTimer (1 s), then swap and fade in over reappearTimer (3 s) while the
     * next zoom starts. A new image therefore arrives about every 9 + 7 + 1 = 17 s.
     */
    private int delayRenderZoom = (9*1000); //milli seconds (ms)
    private int stillTime = (7*1000);
    private int disappearTimer = (1000); //milli seconds (ms)
    private int reappearTimer = (3 * 1000); //milli seconds (ms)
    /**
     * Index of the next item to show. setInformationToTextView shows item 0 and moves this to 1,
     * so the first timed swap brings item 1 and the wrap-around then gives the order 1, 2, 0, 1,
     * 2, and so on.
     */
    private int counterPosition1 = 0; //start from position 0 in the images and descriptions
    private int counterPosition2 = 0;

    //social lifestyle text
    private String socialiteDes1 = "Find the coolest new places to hangout in Bangkok. Get updates on " +
            "where the trendiest hangout or nightlife spot in town are. Get the latest news on the flyest " +
            "upcoming events and parties.";
    private String socialiteDes2 = "Looking for the coolest new places in Bangkok to hang out? Want to know " +
            "where the cool crowds party? Ready for the chicest bars to drink in and lounges to chill at? " +
            "Do you, even remotely, consider yourself a hipster? Keep yourself constantly in the loop with this style.";
    private String socialiteDes3 = "Interested in new developments in the city that never sleeps? Wanna get dinner " +
            "at the swankiest places, dine at the coolest bars, and, uh huh, party at the club like a " +
            "rockstar? Get updates on the latest cool places to hang in the city of higher angels, be " +
            "the first to know about hip new places before the crowd. Pick this if you're looking for what's fresh and what's fashion.";
    /**
     * Descriptions for the first profile. Their order must match socialiteImages, and both arrays
     * must keep three entries, because the wrap-around tests against the literal 3.
     */
    private String[] socialiteText = {socialiteDes1, socialiteDes2, socialiteDes3};
    private int[] socialiteImages = {R.drawable.profile_social_image1, R.drawable.profile_social_image2, R.drawable.profile_social_image3};

    //explorer text
    private String explorerDes1 = "Discover interesting, new places in Bangkok. Explore the hidden little gems and " +
            "exciting new hot spots in Bangkok.";
    private String explorerDes2 = "Do you enjoy discovering quirky new places? Looking for culture and creativity? " +
            "Let us be your scout and help you find out the hidden little gems beyond Bangkok's clubs and party scenes. " +
            "For those who want to discover Bangkok's quirkiest, most unique, or mysterious places.";
    private String explorerDes3 = "Choose this if you find exploring interesting, new places in Bangkok exciting. " +
            "Join your fellow explorers in discovering the so-called City of Angels' quirkiest, most unique, or " +
            "mysterious joints with this option.";
    /**
     * Descriptions for the second profile. They must line up with explorerImages and hold three
     * entries, for the same wrap-around reason.
     */
    private String[] explorerText = {explorerDes1, explorerDes2, explorerDes3};
    private int[] explorerImages = {R.drawable.profile_explore_image1, R.drawable.profile_explore_image2, R.drawable.profile_explore_image3};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stage1_profile_choice);

        // Order matters: the titles must be set before setInformationToTextView reads them, and
        // that method must run before the timers start because it moves both counters from 0 to 1.
        setProfileChoices();
        setInformationToTextView();
        initiateTimerProfile1Rendering();
        initiateTimerProfile2Rendering();
        setListenerProfileChoice();
        setSaveBtnListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Nothing is inflated here, so the menu has no items to show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action. Any other id falls through to the
            // default handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the two titles that setInformationToTextView writes into the title views.
     */
    protected void setProfileChoices(){
        this.profileChoice1 = "Socialite";
        this.profileChoice1Description = "Now access amazing Pro-active resources at Lifestyle Social. We have a strong Lifestyle community where people from all walks of life participate";
        this.profileChoice2 = "Explorer";
        this.profileChoice2Description = "Welcome to the Sports Lifestyle Centre. The Sports Lifestyle Centre in Bukit Merah is the home of Sports Lifestyle Initiatives and Sportybots Asia";
    }

    protected void setInformationToTextView(){
        // One typeface instance is shared by all four text views.
        Typeface typeface = Typeface.createFromAsset(getAssets(), titleFonts);
        //set socialite title
        TextView profileChoice1TextView = (TextView) findViewById(R.id.profile_choice_1_text_view);
        profileChoice1TextView.setText(this.profileChoice1);
        profileChoice1TextView.setTypeface(typeface);
        profileChoice1TextView.setTextColor(Color.parseColor(this.textColor));
        profileChoice1TextView.setShadowLayer(10, 0, 0, Color.BLACK);
        //set socialite description
        TextView profileChoice1DescriptionTextView = (TextView) findViewById(R.id.profile_choice_1_description_text_view);
        // Both counters are still 0 at this point, so the screen opens on the first description
        // and image of each profile.
        profileChoice1DescriptionTextView.setText(this.socialiteText[this.counterPosition1]);
        profileChoice1DescriptionTextView.setTypeface(typeface);
        profileChoice1DescriptionTextView.setTextColor(Color.parseColor(this.textColor));
        profileChoice1DescriptionTextView.setShadowLayer(10, 0, 0, Color.BLACK);
        //set explorer title
        TextView profileChoice2TextView = (TextView) findViewById(R.id.profile_choice_2_text_view);
        profileChoice2TextView.setText(this.profileChoice2);
        profileChoice2TextView.setTypeface(typeface);
        profileChoice2TextView.setTextColor(Color.parseColor(this.textColor));
        profileChoice2TextView.setShadowLayer(10, 0, 0, Color.BLACK);
        //set explorer description
        TextView profileChoice2DescriptionTextView = (TextView) findViewById(R.id.profile_choice_2_description_text_view);
        profileChoice2DescriptionTextView.setText(this.explorerText[this.counterPosition2]);
        profileChoice2DescriptionTextView.setTypeface(typeface);
        profileChoice2DescriptionTextView.setTextColor(Color.parseColor(this.textColor));
        profileChoice2DescriptionTextView.setShadowLayer(10, 0, 0, Color.BLACK);
        //setting the drawables for both profiles
        ImageView profileChoice1ImageView = (ImageView) findViewById(R.id.profile_choice_1_image_view);
        profileChoice1ImageView.setImageResource(this.socialiteImages[this.counterPosition1]);
        ImageView profileChoice2ImageView = (ImageView) findViewById(R.id.profile_choice_2_image_view);
        profileChoice2ImageView.setImageResource(this.explorerImages[this.counterPosition2]);

        // Moves both counters past the item now on screen, so the first timed swap loads item 1
        // instead of repeating item 0.
        this.counterPosition1++;
        this.counterPosition2++;

        //setting the check image location
        ImageView profileChoice1Check = (ImageView) findViewById(R.id.profile_choice_1_check_image);
        // Anchors each check mark to the right of its title. addRule changes the existing params
        // object, and setting it back makes the layout apply the new rule.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) profileChoice1Check.getLayoutParams();
        layoutParams1.addRule(RelativeLayout.RIGHT_OF, R.id.profile_choice_1_text_view);
        profileChoice1Check.setLayoutParams(layoutParams1);

        ImageView profileChoice2Check = (ImageView) findViewById(R.id.profile_choice_2_check_image);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) profileChoice2Check.getLayoutParams();
        layoutParams2.addRule(RelativeLayout.RIGHT_OF, R.id.profile_choice_2_text_view);
        profileChoice2Check.setLayoutParams(layoutParams2);
    }

    /**
     * Starts the next animation cycle of the first profile with the item at counterPosition1, then
     * moves the counter on. At 3 it wraps to 0 first. onCreate calls it once, and every finished
     * image fade-out calls it again, so the loop keeps running while the activity lives. Example:
     * a counter of 2 shows item 2 and becomes 3; the next call resets it to 0, shows item 0 and
     * leaves 1.
     */
    protected void initiateTimerProfile1Rendering(){
        if(this.counterPosition1 < 3){
            displayProfile1Choices(this.counterPosition1);
            this.counterPosition1++;
        } else {
            this.counterPosition1 = 0;
            displayProfile1Choices(this.counterPosition1);
            this.counterPosition1++;
        }
    }

    /**
     * Same cycle for the second profile, using counterPosition2 and the explorer arrays.
     */
    protected void initiateTimerProfile2Rendering(){
        if(this.counterPosition2 < 3){
            displayProfile2Choices(this.counterPosition2);
            this.counterPosition2++;
        } else {
            this.counterPosition2 = 0;
            displayProfile2Choices(this.counterPosition2);
            this.counterPosition2++;
        }
    }

    /**
     * Runs one cycle for the first profile. It zooms the current image over delayRenderZoom, waits
     * stillTime on profileChoice1Handler, then fades the image, title and description to alpha 0
     * together. When the image fade ends, it loads item positionInArray, resets the scale, fades
     * the image back in and starts the next cycle. positionInArray is final because the nested
     * listeners read it after this method has returned.
     */
    protected void displayProfile1Choices(final int positionInArray){
        ImageView profileChoice1ImageView = (ImageView) findViewById(R.id.profile_choice_1_image_view);
        profileChoice1ImageView.animate()
                .scaleX(this.zoomScaleX)
                .scaleY(this.zoomScaleY)
                .setDuration(this.delayRenderZoom)
                .setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The still period is posted only once the zoom has ended, so the image sits
                // enlarged for stillTime before it fades.
                profileChoice1Handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ImageView profileChoice1ImageView = (ImageView) findViewById(R.id.profile_choice_1_image_view);
                        profileChoice1ImageView.animate()
                                .alpha(ProfileChoice.this.alphaDisappear)
                                .setDuration(ProfileChoice.this.disappearTimer)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        ImageView profileChoice1ImageView = (ImageView) findViewById(R.id.profile_choice_1_image_view);
                                        // The picture is swapped and the scale reset while alpha
                                        // is 0, so neither change is seen.
                                        profileChoice1ImageView.setImageResource(ProfileChoice.this.socialiteImages[positionInArray]);
                                        profileChoice1ImageView.setScaleX(ProfileChoice.this.resetZoomScaleX);
                                        profileChoice1ImageView.setScaleY(ProfileChoice.this.resetZoomScaleY);
                                        // Fades the new image back in and immediately starts the
                                        // next cycle, which begins a new zoom on this same view.
                                        profileChoice1ImageView.animate()
                                                .alpha(ProfileChoice.this.alphaReappear)
                                                .setDuration(ProfileChoice.this.reappearTimer);
                                        //recursive code
                                        initiateTimerProfile1Rendering();
                                    }
                                });
                        // The title text never changes; it only fades out and back in, so it dims
                        // in step with the image.
                        TextView profileChoice1Title = (TextView) findViewById(R.id.profile_choice_1_text_view);
                        profileChoice1Title.animate()
                                .alpha(ProfileChoice.this.alphaDisappear)
                                .setDuration(ProfileChoice.this.disappearTimer)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        TextView profileChoice1Title = (TextView) findViewById(R.id.profile_choice_1_text_view);
                                        profileChoice1Title.animate()
                                                .alpha(ProfileChoice.this.alphaReappear)
                                                .setDuration(ProfileChoice.this.reappearTimer);
                                    }
                                });
                        TextView profileChoice1Description = (TextView) findViewById(R.id.profile_choice_1_description_text_view);
                        profileChoice1Description.animate()
                                .alpha(ProfileChoice.this.alphaDisappear)
                                .setDuration(ProfileChoice.this.disappearTimer)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        TextView profileChoice1Description = (TextView) findViewById(R.id.profile_choice_1_description_text_view);
                                        // The text is swapped while it is invisible, using the
                                        // same index as the image so that picture and description
                                        // stay paired.
                                        profileChoice1Description.setText(ProfileChoice.this.socialiteText[positionInArray]);
                                        profileChoice1Description.animate()
                                                .alpha(ProfileChoice.this.alphaReappear)
                                                .setDuration(ProfileChoice.this.reappearTimer);
                                    }
                                });
                    }
                }, ProfileChoice.this.stillTime);
            }
        });
    }

    /**
     * Mirror of displayProfile1Choices for the second profile. It uses profileChoice2Handler and
     * the explorer arrays, and initiateTimerProfile2Rendering closes the loop.
     */
    protected void displayProfile2Choices(final int positionInArray){
        ImageView profileChoice2ImageView = (ImageView) findViewById(R.id.profile_choice_2_image_view);
        profileChoice2ImageView.animate()
                .scaleX(this.zoomScaleX)
                .scaleY(this.zoomScaleY)
                .setDuration(this.delayRenderZoom)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        profileChoice2Handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ImageView profileChoice2ImageView = (ImageView) findViewById(R.id.profile_choice_2_image_view);
                                profileChoice2ImageView.animate()
                                        .alpha(ProfileChoice.this.alphaDisappear)
                                        .setDuration(ProfileChoice.this.disappearTimer)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                ImageView profileChoice2ImageView = (ImageView) findViewById(R.id.profile_choice_2_image_view);
                                                profileChoice2ImageView.setImageResource(ProfileChoice.this.explorerImages[positionInArray]);
                                                profileChoice2ImageView.setScaleX(ProfileChoice.this.resetZoomScaleX);
                                                profileChoice2ImageView.setScaleY(ProfileChoice.this.resetZoomScaleY);
                                                profileChoice2ImageView.animate()
                                                        .alpha(ProfileChoice.this.alphaReappear)
                                                        .setDuration(ProfileChoice.this.reappearTimer);
                                                //recursive code
                                                initiateTimerProfile2Rendering();
                                            }
                                        });

                                TextView profileChoice2Title = (TextView) findViewById(R.id.profile_choice_2_text_view);
                                profileChoice2Title.animate()
                                        .alpha(ProfileChoice.this.alphaDisappear)
                                        .setDuration(ProfileChoice.this.disappearTimer)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                TextView profileChoice2Title = (TextView) findViewById(R.id.profile_choice_2_text_view);
                                                profileChoice2Title.animate()
                                                        .alpha(ProfileChoice.this.alphaReappear)
                                                        .setDuration(ProfileChoice.this.reappearTimer);
                                            }
                                        });

                                TextView profileChoice2Description = (TextView) findViewById(R.id.profile_choice_2_description_text_view);
                                profileChoice2Description.animate()
                                        .alpha(ProfileChoice.this.alphaDisappear)
                                        .setDuration(ProfileChoice.this.disappearTimer)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                TextView profileChoice2Description = (TextView) findViewById(R.id.profile_choice_2_description_text_view);
                                                profileChoice2Description.setText(ProfileChoice.this.explorerText[positionInArray]);
                                                profileChoice2Description.animate()
                                                        .alpha(ProfileChoice.this.alphaReappear)
                                                        .setDuration(ProfileChoice.this.reappearTimer);
                                            }
                                        });
                            }
                        }, ProfileChoice.this.stillTime);
                    }
                });
    }

    /**
     * Attaches the tap handlers for both touch areas. Each tap pops in the check mark of the
     * tapped profile, shrinks the other one away and records the choice. profileChoiceProcedure
     * calls this again after a failed save, because removeOnClickListener cleared the handlers.
     */
    protected void setListenerProfileChoice(){
        LinearLayout profileChoice1 = (LinearLayout) findViewById(R.id.profile_choice_1_touch_area);
        profileChoice1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped check starts at a quarter size and fades in over 50 ms. It then grows
                // to 1.25 and settles back at 1, giving a bounce.
                ImageView profileChoice1Check = (ImageView) findViewById(R.id.profile_choice_1_check_image);
                //variables setup
                profileChoice1Check.setScaleX((float) 0.25);
                profileChoice1Check.setScaleY((float) 0.25);
                profileChoice1Check.animate()
                        .alpha(1f)
                        .setDuration(50L)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                ImageView profileChoice1Check = (ImageView) findViewById(R.id.profile_choice_1_check_image);
                                profileChoice1Check.animate()
                                        .scaleX((float) 1.25)
                                        .scaleY((float) 1.25)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                ImageView profileChoice1Check = (ImageView) findViewById(R.id.profile_choice_1_check_image);
                                                profileChoice1Check.animate()
                                                        .scaleX(1)
                                                        .scaleY(1);
                                            }
                                        });
                            }
                        });

                // The other check grows to 1.25 and shrinks to 0 over 100 ms each, then fades to
                // alpha 0, so it disappears when the first profile is picked.
                ImageView profileChoice2Check = (ImageView) findViewById(R.id.profile_choice_2_check_image);
                profileChoice2Check.animate()
                        .scaleX((float) 1.25)
                        .scaleY((float) 1.25)
                        .setDuration(100L)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                ImageView profileChoice2Check = (ImageView) findViewById(R.id.profile_choice_2_check_image);
                                profileChoice2Check.animate()
                                        .scaleX(0)
                                        .scaleY(0)
                                        .setDuration(100L)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                ImageView profileChoice2Check = (ImageView) findViewById(R.id.profile_choice_2_check_image);
                                                profileChoice2Check.animate()
                                                        .alpha(0)
                                                        .setDuration(50L);
                                            }
                                        });
                            }
                        });
                //choice chosen
                ProfileChoice.this.choiceChosen = 0;
            }
        });

        // The second area does the reverse: it hides the first check, pops in the second, and sets
        // choiceChosen to 1.
        LinearLayout profileChoice2 = (LinearLayout) findViewById(R.id.profile_choice_2_touch_area);
        profileChoice2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView profileChoice1Check = (ImageView) findViewById(R.id.profile_choice_1_check_image);
                profileChoice1Check.animate()
                        .scaleX((float) 1.25)
                        .scaleY((float) 1.25)
                        .setDuration(100L)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                ImageView profileChoice1Check = (ImageView) findViewById(R.id.profile_choice_1_check_image);
                                profileChoice1Check.animate()
                                        .scaleX(0)
                                        .scaleY(0)
                                        .setDuration(100L)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                ImageView profileChoice1Check = (ImageView) findViewById(R.id.profile_choice_1_check_image);
                                                profileChoice1Check.animate()
                                                        .alpha(0)
                                                        .setDuration(50L);
                                            }
                                        });
                            }
                        });

                ImageView profileChoice2Check = (ImageView) findViewById(R.id.profile_choice_2_check_image);
                profileChoice2Check.setScaleX((float) 0.25);
                profileChoice2Check.setScaleY((float) 0.25);
                profileChoice2Check.animate()
                        .alpha(1f)
                        .setDuration(50L)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                ImageView profileChoice2Check = (ImageView) findViewById(R.id.profile_choice_2_check_image);
                                profileChoice2Check.animate()
                                        .scaleX((float) 1.25)
                                        .scaleY((float) 1.25)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                ImageView profileChoice2Check = (ImageView) findViewById(R.id.profile_choice_2_check_image);
                                                profileChoice2Check.animate()
                                                        .scaleX(1)
                                                        .scaleY(1);
                                            }
                                        });
                            }
                        });
                //choice chosen
                ProfileChoice.this.choiceChosen = 1;
            }
        });
    }

    /**
     * Sends the current choice when the save button is tapped, with the loading panel shown and
     * the listeners detached until the reply comes.
     */
    protected void setSaveBtnListener(){

        Button saveRegister = (Button) findViewById(R.id.profile_choice_save_btn);
        saveRegister.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The panel is shown and every listener removed before the request goes out.
                    // This way the choice cannot change and save cannot start a second request
                    // while the first is pending.
                    notifiedProgressBar();
                    removeOnClickListener();
                    //send lifestyle info to server
                    updateUserLifeStyleProcedure();
                }
            }
        );
    }

    /**
     * Reads the stored login rows and passes the first row's email, plus choiceChosen as a string,
     * to the upload task. The task reports back through profileChoiceProcedure on this activity.
     * The local table must hold at least one row; with an empty list, get(0) throws
     * IndexOutOfBoundsException.
     */
    protected void updateUserLifeStyleProcedure(){
        //get user login info from sql and store in the arrayList
        UserLoginStatusSQLConnect userLoginStatusSQLConnect = UserLoginStatusSQLConnect.getInstance(this);
        ArrayList<UserLoginInfo> userLoginInfoArrayList = userLoginStatusSQLConnect.getAllUserLoginStatus(userLoginStatusSQLConnect.getReadableDatabase());
        // The rows are already held in the list, so the database is closed before the network call
        // starts.
        userLoginStatusSQLConnect.close();

        SendProfileChoiceToServer sendProfileChoiceToServer = new SendProfileChoiceToServer(ProfileChoice.this);
        // The callback target is set before execute, so it is in place by the time the task
        // finishes.
        sendProfileChoiceToServer.profileChoiceInterface = ProfileChoice.this;
        sendProfileChoiceToServer.execute(new String[]{userLoginInfoArrayList.get(0).getEmail(), String.valueOf(ProfileChoice.this.choiceChosen)});
    }

    /**
     * Opens the content screen as the root of a new task. CLEAR_TASK removes this screen and
     * anything beneath it, so pressing back on the content screen does not return here.
     */
    protected void redirectToStage2Contents(){
        Intent redirectToStage2ContentsIntent = new Intent(ProfileChoice.this, ContentMainActivity.class);
        redirectToStage2ContentsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(redirectToStage2ContentsIntent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Clears the handlers for both profiles and for save. setListenerProfileChoice and
     * setSaveBtnListener must both be called to restore them.
     */
    protected void removeOnClickListener(){
        LinearLayout profileChoice1 = (LinearLayout) findViewById(R.id.profile_choice_1_touch_area);
        LinearLayout profileChoice2 = (LinearLayout) findViewById(R.id.profile_choice_2_touch_area);
        Button saveRegister = (Button) findViewById(R.id.profile_choice_save_btn);

        profileChoice1.setOnClickListener(null);
        profileChoice2.setOnClickListener(null);
        saveRegister.setOnClickListener(null);
    }

    /**
     * Fades the loading panel in over 150 ms; deleteNotifiedProgressBar reverses it.
     */
    protected void notifiedProgressBar(){
        RelativeLayout loadingPanel = (RelativeLayout) findViewById(R.id.profile_choice_loading_progress_loadingPanel);
        loadingPanel.animate().alpha(1).setDuration(150);
    }

    protected void deleteNotifiedProgressBar(){
        RelativeLayout loadingPanel = (RelativeLayout) findViewById(R.id.profile_choice_loading_progress_loadingPanel);
        loadingPanel.animate().alpha(0).setDuration(150);
    }

    @Override
    public void onBackPressed() {
        // Back leaves for the content screen without sending a choice, and super.onBackPressed
        // then finishes this activity.
        redirectToStage2Contents();
        super.onBackPressed();
    }

    /**
     * Handles the server reply. With the success code from resources, it empties the local login
     * table, refills it with the returned login info and opens the content screen. Any other code
     * hides the panel and reattaches the listeners, so the user can retry with the same
     * choiceChosen, and shows the code in a toast.
     */
    @Override
    public void profileChoiceProcedure(ReturnProfileChoiceWebService result, int responseCode){
        if(responseCode == getResources().getInteger(R.integer.register_response_code_success)){
            UserLoginInfo userLoginInfo = result.getUserLoginInfo();

            UserLoginStatusSQLConnect userLoginStatusSQLConnect = UserLoginStatusSQLConnect.getInstance(ProfileChoice.this);
            // Deleting before adding makes the returned login replace all earlier rows, since
            // updateUserLifeStyleProcedure only reads the first row.
            userLoginStatusSQLConnect.deleteAllUserLoginInfo(userLoginStatusSQLConnect.getWritableDatabase());
            userLoginStatusSQLConnect.addUserLoginInfo(userLoginStatusSQLConnect.getWritableDatabase(), userLoginInfo);
            userLoginStatusSQLConnect.close();

            redirectToStage2Contents();
        } else {
            deleteNotifiedProgressBar();
            setListenerProfileChoice();
            setSaveBtnListener();
            Toast.makeText(getApplicationContext(), "Unkown Error : " + responseCode, Toast.LENGTH_LONG).show();
        }
    }
}
