package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's TwitterSession: a signed-in Twitter user, with the e-mail its account
 * would give. The stand-in never signs anyone in, so only a test that plays a session makes one.
 */
public class TwitterSession
{
    private final String userName;
    /** The e-mail of the account, which the stand-in TwitterAuthClient gives out. */
    public final String email;

    public TwitterSession(String userName, String email)
    {
        this.userName = userName;
        this.email = email;
    }

    public String getUserName()
    {
        return userName;
    }
}
