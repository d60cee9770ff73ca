package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

/**
 * Stand-in for Twitter Kit's Twitter kit, handed to Fabric.with; it only holds the app's
 * consumer key and secret.
 */
public class Twitter
{
    private final TwitterAuthConfig authConfig;

    public Twitter(TwitterAuthConfig authConfig)
    {
        this.authConfig = authConfig;
    }
}
