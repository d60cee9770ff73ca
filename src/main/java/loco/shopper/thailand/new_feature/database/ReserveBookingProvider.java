/*
 * Keeps an in-progress reservation (date, shop, offer, special request and guest count) in a
 * private SharedPreferences file, reached through one lazily created instance. Shop and Offer are
 * stored as JSON text built by GsonCreator; the other values are stored as strings. Each setter
 * writes with apply, so later reads in the same process see the new value at once while the disk
 * write finishes in the background. The application context from Contextor must be available
 * before any method runs, because every read and write opens the file through it.
 */
package loco.shopper.thailand.new_feature.database;

import android.content.Context;
import android.content.SharedPreferences;

import loco.shopper.thailand.new_feature.Contextor;
import loco.shopper.thailand.new_feature.data.Offer;
import loco.shopper.thailand.new_feature.data.Shop;
import loco.shopper.thailand.new_feature.util.GsonCreator;

public class ReserveBookingProvider implements PreferenceSaveable {

    private static final String PREF_RESERVE = "pref_reserve";
    private static final String KEY_DATE_OF_BOOKING = "DATE_OF_BOOKING";
    private static final String KEY_SHOP = "SHOP";
    private static final String KEY_OFFER = "OFFER";
    private static final String KEY_SPECIAL_REQUEST = "SPECIAL_REQUEST";
    private static final String KEY_GUEST = "GUEST";


    private static ReserveBookingProvider instance;

    /**
     * The object holds no fields, so all reservation state lives in the preferences file and
     * survives a new instance.
     */
    public static ReserveBookingProvider get() {
        if (instance == null) {
            instance = new ReserveBookingProvider();
        }
        return instance;
    }

    /**
     * Stores the date as zero-padded day and month plus the year's last two digits, slashes
     * between. For example, day 5 and month 3 become "05" and "03", and a four-digit year keeps
     * only its final two digits.
     */
    public void setDateBooking(int day, int month, int year) {
        String y = String.valueOf(year);
        String date = String.format("%02d", day)
                + "/" + String.format("%02d", month)
                + "/" + y.substring(2, y.length());

        sharedPreferenceWithEditor().putString(KEY_DATE_OF_BOOKING, date).apply();
    }

    public String getDateBooking() {
        // Returns an empty string until a date has been stored or after clear.
        return sharedPreference().getString(KEY_DATE_OF_BOOKING, "");
    }

    public void setOffer(Offer offer) {
        String offerJson = GsonCreator.create().toJson(offer);
        sharedPreferenceWithEditor().putString(KEY_OFFER, offerJson).apply();
    }

    public Offer getOffer() {
        String offerJson = sharedPreference().getString(KEY_OFFER, null);
        // Returns null when no offer has been stored, so callers must handle an absent offer.
        return offerJson != null ? GsonCreator.create().fromJson(offerJson, Offer.class) : null;
    }


    public void setShop(Shop shop) {
        String shopJson = GsonCreator.create().toJson(shop);
        sharedPreferenceWithEditor().putString(KEY_SHOP, shopJson).apply();
    }

    public Shop getShop() {
        String shopJson = sharedPreference().getString(KEY_SHOP, null);
        // Returns null when no shop has been stored, as getOffer does for offers.
        return shopJson != null ? GsonCreator.create().fromJson(shopJson, Shop.class) : null;
    }

    public void setSpecialRequest(String request) {
        sharedPreferenceWithEditor().putString(KEY_SPECIAL_REQUEST, request).apply();
    }

    public String getSpecialRequest() {
        return sharedPreference().getString(KEY_SPECIAL_REQUEST, "");
    }

    @Override
    public SharedPreferences sharedPreference() {
        // Looks up the pref_reserve file on every call rather than caching it, so it always goes
        // through the current Contextor context.
        return Contextor.getInstance().getContext().getSharedPreferences(PREF_RESERVE, Context.MODE_PRIVATE);
    }

    public void setGuest(String guest) {
        sharedPreferenceWithEditor().putString(KEY_GUEST, guest).apply();
    }

    public int getGuest() {
        String result = sharedPreference().getString(KEY_GUEST, null);
        // The guest count is stored as a string and parsed here, so 0 is returned when none is
        // set. A stored value that is not an integer makes parseInt throw NumberFormatException.
        return result != null ? Integer.parseInt(result) : 0;
    }


    @Override
    public SharedPreferences.Editor sharedPreferenceWithEditor() {
        return sharedPreference().edit();
    }

    @Override
    public void clear() {
        // Removes every key in the file, including the date, shop, offer, request and guest count.
        sharedPreferenceWithEditor().clear().apply();
    }
}
