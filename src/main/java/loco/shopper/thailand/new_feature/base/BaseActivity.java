package loco.shopper.thailand.new_feature.base;

import android.content.Context;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base Activity use for extended {@link RxAppCompatActivity} and special setup for current Activity.
 */

public class BaseActivity extends RxAppCompatActivity
{
    /**
     * Wrapping the context before super lets Calligraphy apply custom fonts to every view this
     * activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
