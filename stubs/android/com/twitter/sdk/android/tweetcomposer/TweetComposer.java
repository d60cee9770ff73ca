package com.twitter.sdk.android.tweetcomposer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

/**
 * Stand-in for Twitter Kit's TweetComposer: Builder.show() sends an ACTION_SEND intent addressed
 * to the Twitter app, which is not installed, so nothing handles it and nothing opens.
 */
public final class TweetComposer
{
    private TweetComposer()
    {
    }

    public static class Builder
    {
        private final Context context;
        private URL url;
        private Uri image;

        public Builder(Context context)
        {
            this.context = context;
        }

        public Builder url(URL url)
        {
            this.url = url;
            return this;
        }

        public Builder image(Uri image)
        {
            this.image = image;
            return this;
        }

        public void show()
        {
            Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.twitter.android")
                    .setType(image != null ? "image/*" : "text/plain")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (url != null)
            {
                intent.putExtra(Intent.EXTRA_TEXT, url.toString());
            }
            if (image != null)
            {
                intent.putExtra(Intent.EXTRA_STREAM, image);
            }
            try
            {
                context.startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                // No Twitter app: the tweet is not composed
            }
        }
    }
}
