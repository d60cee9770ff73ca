/*
 * Builder ignores its Context; getIntent puts text and content URL, space-joined, into EXTRA_TEXT;
 * empty text gives just the URL.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for Google+'s PlusShare: the Builder makes an ACTION_SEND intent addressed to the
 * Google+ app, which is not installed, so nothing handles it.
 */
public final class PlusShare
{
    private PlusShare()
    {
    }

    public static class Builder
    {
        private final Intent intent = new Intent(Intent.ACTION_SEND);
        private CharSequence text = "";
        private Uri contentUrl;

        public Builder(Context context)
        {
            intent.setPackage("com.google.android.apps.plus");
        }

        public Builder setType(String mimeType)
        {
            intent.setType(mimeType);
            return this;
        }

        public Builder setText(CharSequence text)
        {
            this.text = text;
            return this;
        }

        public Builder setContentUrl(Uri uri)
        {
            contentUrl = uri;
            return this;
        }

        public Intent getIntent()
        {
            String shared = text.toString();
            if (contentUrl != null)
            {
                shared = (shared + " " + contentUrl).trim();
            }
            return new Intent(intent).putExtra(Intent.EXTRA_TEXT, shared);
        }
    }
}
