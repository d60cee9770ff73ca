package com.twitter.sdk.android.core.identity;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Stand-in for Twitter Kit's TwitterAuthClient: requestEmail answers with the e-mail of the
 * session's account, or fails when it has none, as Twitter does for an account without one.
 */
public class TwitterAuthClient
{
    public void requestEmail(TwitterSession session, Callback<String> callback)
    {
        String email = session.email;
        if (email == null)
            callback.failure(new TwitterException("This account has no e-mail address"));
        else
            callback.success(new Result<>(email));
    }
}
