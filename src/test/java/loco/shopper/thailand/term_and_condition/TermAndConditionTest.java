/*
 * Checks that TermAndCondition.start, called from a plain host activity, yields an intent that
 * opens a screen showing the TERMS_AND_CONDITIONS text under a fixed title, and that the screen's
 * back button finishes it.
 */
package loco.shopper.thailand.term_and_condition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import loco.shopper.thailand.R;

/** Terms and conditions: opened by TermAndCondition.start (booking detail's link), shows the terms, goes back. */
@RunWith(RobolectricTestRunner.class)
public class TermAndConditionTest
{
    @Test
    public void showsTheTermsAndItsBackButtonCloses()
    {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TermAndCondition.start(host);
        // The started intent is captured from the host's shadow instead of being launched, then
        // used to build the terms screen.
        Intent intent = shadowOf(host).getNextStartedActivity();

        TermAndCondition terms = Robolectric.buildActivity(TermAndCondition.class, intent).setup().get();
        assertEquals(TermAndCondition.TERMS_AND_CONDITIONS,
                ((TextView) terms.findViewById(R.id.term_and_condition_description)).getText().toString());
        assertEquals("Terms & Conditions", ((TextView) terms.findViewById(R.id.term_and_condition_action_bar_title)).getText().toString());
        terms.findViewById(R.id.term_and_condition_action_bar_back_btn).performClick();
        // Back only finishes the screen; no result is checked because start does not ask for one.
        assertTrue(terms.isFinishing());
    }
}
