package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Stand-in for Twitter Kit's TwitterLoginButton: a click ends as on a device without the Twitter
 * app and without a Twitter session, so its Callback is told failure with a TwitterException.
 */
public class TwitterLoginButton extends Button
{
    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context)
    {
        this(context, null);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (callback != null)
                {
                    callback.failure(new TwitterException("Twitter sign-in is not available on this device"));
                }
            }
        });
    }

    public void setCallback(Callback<TwitterSession> callback)
    {
        this.callback = callback;
    }

    /**
     * No sign-in screen is ever started, so no result belongs to this button.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }
}
