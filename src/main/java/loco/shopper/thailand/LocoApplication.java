package loco.shopper.thailand;

import android.app.Application;

import loco.shopper.thailand.new_feature.Contextor;
import loco.shopper.thailand.web_services_api.ServiceFactory;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The app's Application: owns the one ServiceFactory and sets up the context holder and the
 * default font once per process.
 */
public class LocoApplication extends Application
{
    private ServiceFactory services;

    @Override
    public void onCreate()
    {
        super.onCreate();
        Contextor.getInstance().init(this);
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
