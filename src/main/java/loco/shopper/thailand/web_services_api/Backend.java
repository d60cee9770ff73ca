package loco.shopper.thailand.web_services_api;

/**
 * The backend host every Retrofit base URL is built on, taken from the system property
 * "loco.backend" so runs and tests can point the app at another server.
 */
public class Backend
{
    public static final String HOST = System.getProperty("loco.backend", "https://api.shopper.example");
}
