package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's Result: what a successful Twitter call hands to its Callback. The
 * stand-in calls never succeed by themselves; a test that plays a session hands one in.
 */
public class Result<T>
{
    public final T data;

    public Result(T data)
    {
        this.data = data;
    }
}
