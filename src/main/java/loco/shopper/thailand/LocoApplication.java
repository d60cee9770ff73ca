package loco.shopper.thailand;

import android.app.Application;

import com.facebook.FacebookSdk;

import loco.shopper.thailand.new_feature.Contextor;
import loco.shopper.thailand.web_services_api.ServiceFactory;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The app's Application: owns the one ServiceFactory and sets up the context holder, the
 * Facebook SDK and the default font once per process.
 */
public class LocoApplication extends Application
{
    private ServiceFactory services;

    @Override
    public void onCreate()
    {
        super.onCreate();
        Contextor.getInstance().init(this);
        // The share buttons need the SDK before any screen initialises it; offset 1 is the one
        // SocialSettings passes, so its own call stays valid.
        FacebookSdk.sdkInitialize(this, 1);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Montserrat-Regular.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    public ServiceFactory getServices()
    {
        if (services == null)
            services = new ServiceFactory();

        return services;
    }
}
