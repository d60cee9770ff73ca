/*
 * A TwitterLoginButton subclass that adds no behaviour of its own; both constructors pass straight
 * to the parent, and the two-argument one lets layouts inflate it with XML attributes.
 */
package loco.shopper.thailand.stage1_profile_setup.sign_in.customTwitterBtn;

import android.content.Context;
import android.util.AttributeSet;

import com.twitter.sdk.android.core.identity.TwitterLoginButton;

/**
 * The Twitter login button of the sign-in screen (stage1_sign_in layout).
 */
public class LocoTwitterSignInButton extends TwitterLoginButton
{
    public LocoTwitterSignInButton(Context context)
    {
        super(context);
    }

    public LocoTwitterSignInButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
