/*
 * Shows a fixed terms-and-conditions text under a custom action bar that has a back button and
 * custom fonts. onCreate loads both typefaces, swaps in the custom action bar and finds the views.
 * Only then does it call the two setup methods, which read those fields, so that order must hold.
 * Every way back out goes through redirectBack, which finishes the screen with a slide animation.
 */
package loco.shopper.thailand.term_and_condition;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import loco.shopper.thailand.R;

public class TermAndCondition extends AppCompatActivity{

    /**
     * Paths are relative to the app's assets folder; createFromAsset throws if the file is not
     * found there.
     */
    private String montserratRegularFont = "fonts/Montserrat-Regular.otf";
    private String robotoRegularFont = "fonts/RobotoSlab-Regular.ttf";
    private Typeface montserrat;
    private Typeface robotoRegular;
    private ImageButton backBtn;
    private RelativeLayout backBtnLayout;
    private TextView actionBarTitle;
    private TextView termAndConditionDescription;
    /**
     * The body text is shown as is; each "\n\n" makes a blank line between paragraphs in the
     * TextView.
     */
    public static final String TERMS_AND_CONDITIONS = "By downloading or using the LOCO app (\"the App\"), these terms will automatically apply to you - you should make sure therefore that you read them carefully before using the App.\n\nWe are offering you this App to use for your own personal use with cost, but you should be aware that you cannot send it on to anyone else, and you're not allowed to copy, or modify the App, any part of the App, or our trademarks in any way.\n\nYou're not allowed to attempt to extract the source code of the App, and you also shouldn't try to translate the App into other languages, or make derivative versions. The App itself, and all the trade marks, copyright, database rights and other intellectual property rights related to it, still belong to the " +
            "App.\n\nAt the bottom of these terms and conditions you will be able to find links to our website where we set out our Privacy Policy, Acceptable Use of the app, and the general Terms and Conditions for all Users, which will be relevant if you use the App to  reserve any tables in Participating Restaurants or any Services provided on the App in the future.\n\nThe App is committed to ensuring that the App is as useful and efficient as possible. For that reason, we reserve the right to make changes to the App or to charge for its services, at any time and for any reason. We will never charge you for the App or its services without making it very clear to you exactly what you're paying for.\n\nYou should be aware that there are certain things that the App will not take responsibility for. Certain functions of the app will all require the App to have an active internet connection. The connection can be Wi-Fi, or provided by your mobile network provider, but the App cannot take responsibility for the App not working at full functionality if you don't have access to Wi-Fi, and you don't have any of your data allowance left.\n\nIf you're using the app outside of an area with Wi-Fi, you should remember that your terms of agreement with your mobile network provider will still apply. As a result, you may be charged by your mobile provider for the cost of data for the duration of the connection while accessing the App, or other third party charges.\n\nIn using the App, you're accepting responsibility for any such charges, including roaming data charges if you use the App outside of your home territory (i.e. region or country) without turning off data roaming. If you are not the bill payer for the device on which you're using the App, please be aware that we assume that you have received permission from the bill payer for using the App.\n\nAlong the same lines,  The  App cannot always take responsibility for the way you use the app. Lastly, with respect to the App's responsibility for your use of the App, when you're using the mobile host function of the App, it's important to bear in mind that although we endeavor to ensure that it is updated and correct at all times, we do rely on third parties to provide information to us so that we can make it available to you.At some point we may wish to update the App.\n\nThe App is currently available on Android  platform and iOS platform - the requirements for both systems (and for any additional systems we decide to extend the availability of the App to) may change, and you'll need to download the updates if you want to keep using the App.\n\nThe App does not promise that it will always update the App so that it is relevant to you and/or works with the iOS/ Android version that you have installed on your device. However, you promise to always accept updates to the application when offered to you, We may also wish to stop providing the App, and may terminate use of it at any time without giving notice of termination to you. Unless we tell you otherwise, upon any termination, (a) the rights and licenses granted to you in these terms will end; (b) you must stop using the App, and (if needed) delete it from your device.";

    /**
     * Lets a caller open this screen from its own activity context without building the Intent
     * itself.
     */
    public static void start(Activity activity) {

        Intent intent = new Intent(activity, TermAndCondition.class);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.term_and_condition_layout);

        // Both typefaces are built once per onCreate and reused by the setup methods.
        montserrat = Typeface.createFromAsset(this.getAssets(), montserratRegularFont);
        robotoRegular = Typeface.createFromAsset(this.getAssets(), robotoRegularFont);

        // With only DISPLAY_SHOW_CUSTOM set, the default title is hidden and the custom view is
        // shown; this needs a theme that gives an action bar.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.term_and_condition_action_bar);

        // The back button and title live in the custom action bar layout, which sits in the
        // window's view tree, so the activity's findViewById still finds them.
        backBtnLayout = (RelativeLayout) findViewById(R.id.term_and_condition_back_btn_layout);

        backBtn = (ImageButton) findViewById(R.id.term_and_condition_action_bar_back_btn);
        actionBarTitle = (TextView) findViewById(R.id.term_and_condition_action_bar_title);

        termAndConditionDescription = (TextView) findViewById(R.id.term_and_condition_description);


        // These must run after the fields above are set, since they call methods on those views
        // and fonts.
        initiateActionBarListener();
        initiateTermsAndConditionsDescription();

    }


    protected void initiateActionBarListener() {

        // The layout and the button both go back, so a tap anywhere on the wider area works.
        backBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectBack();
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectBack();
            }
        });

        actionBarTitle.setTypeface(montserrat);
        // The title text is set in code rather than taken from the layout.
        actionBarTitle.setText("Terms & Conditions");
    }

    protected void initiateTermsAndConditionsDescription() {

        termAndConditionDescription.setTypeface(robotoRegular);
        // The text is set after the font, and both use the constant and the font loaded in
        // onCreate.
        termAndConditionDescription.setText(TERMS_AND_CONDITIONS);

    }

    protected void redirectBack() {
        // overridePendingTransition has to follow finish so the left-in and right-out animation
        // replaces the default exit animation.
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. The call to redirectBack that
        // follows adds the custom exit animation, and finish being called twice does nothing
        // extra.
        super.onBackPressed();
        redirectBack();
    }

}
