/*
 * buildClient ignores the settings, options and both listeners it is given, unlike a working
 * Google client. The failure reaches the app only through the report callbacks that
 * GoogleApiClient hands to connect(), posted on the client's looper.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.plus.model.people.Person;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

/**
 * Stand-in for Google+'s Plus: API is a real play-services-base Api for GoogleApiClient, whose
 * client answers every connect() as a device where Google+ is not available does: the
 * connection fails with ConnectionResult.API_UNAVAILABLE (no resolution), reported on the
 * client's looper to its OnConnectionFailedListener. It never connects.
 */
public final class Plus
{
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Plus.API",
            new Api.AbstractClientBuilder<UnavailableClient, Api.ApiOptions.NoOptions>()
            {
                @Override
                public UnavailableClient buildClient(Context context, Looper looper, ClientSettings settings,
                                                     Api.ApiOptions.NoOptions options,
                                                     GoogleApiClient.ConnectionCallbacks callbacks,
                                                     GoogleApiClient.OnConnectionFailedListener listener)
                {
                    return new UnavailableClient(looper);
                }
            }, new Api.ClientKey<UnavailableClient>());

    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final Scope SCOPE_PLUS_PROFILE = new Scope("https://www.googleapis.com/auth/plus.me");

    /** The signed-in account's profile: none, as the client never connects. */
    public static final PeopleApi PeopleApi = new PeopleApi();

    /** The signed-in account: asking it without a connection fails, as Google's does. */
    public static final AccountApi AccountApi = new AccountApi();

    private Plus()
    {
    }

    public static final class PeopleApi
    {
        public Person getCurrentPerson(GoogleApiClient client)
        {
            return null;
        }
    }

    public static final class AccountApi
    {
        public String getAccountName(GoogleApiClient client)
        {
            // Past this check it returns null rather than an account name, since this client has
            // no account to read.
            if (!client.isConnected())
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            return null;
        }
    }

    private static final class UnavailableClient implements Api.Client
    {
        private final Handler handler;

        UnavailableClient(Looper looper)
        {
            handler = new Handler(looper);
        }

        @Override
        public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks callbacks)
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    callbacks.onReportServiceBinding(new ConnectionResult(ConnectionResult.API_UNAVAILABLE));
                }
            });
        }

        @Override
        public void disconnect()
        {
        }

        @Override
        public boolean isConnected()
        {
            return false;
        }

        @Override
        public boolean isConnecting()
        {
            return false;
        }

        @Override
        public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes)
        {
        }

        @Override
        public boolean requiresSignIn()
        {
            return false;
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks)
        {
            // Reports sign-out done at once, as no session exists to clear.
            callbacks.onSignOutComplete();
        }

        @Override
        public boolean requiresAccount()
        {
            return false;
        }

        @Override
        public boolean requiresGooglePlayServices()
        {
            return false;
        }

        @Override
        public boolean providesSignIn()
        {
            return false;
        }

        @Override
        public Intent getSignInIntent()
        {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args)
        {
        }

        @Override
        public IBinder getServiceBrokerBinder()
        {
            return null;
        }

        @Override
        public Feature[] getRequiredFeatures()
        {
            return new Feature[0];
        }

        @Override
        public String getEndpointPackageName()
        {
            return "com.google.android.gms";
        }

        @Override
        public int getMinApkVersion()
        {
            return 0;
        }

        @Override
        public Feature[] getAvailableFeatures()
        {
            return new Feature[0];
        }
    }
}
