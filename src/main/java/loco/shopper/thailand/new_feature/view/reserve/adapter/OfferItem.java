/*
 * Wraps one Offer as a list item for the reserve offer list and works out the next date that falls
 * on the offer's weekday, set to midnight. The constructor tags the item with the adapter's offer
 * view type and computes that date once. The adapter compares the date with a selected day.
 * saveOfferDate copies the date's day, month and year into the shared booking provider.
 */
package loco.shopper.thailand.new_feature.view.reserve.adapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import loco.shopper.thailand.new_feature.base.BaseItem;
import loco.shopper.thailand.new_feature.data.Offer;
import loco.shopper.thailand.new_feature.database.ReserveBookingProvider;

public class OfferItem extends BaseItem {

    private Offer offer;
    private Calendar offerDate;

    public OfferItem(Offer offer) {
        super(ReserveOfferAdapter.TYPE_OFFER);
        this.offer = offer;
        // The date is derived here, so getOfferDate and the formatting and saving methods always
        // have a value after construction.
        generateDate(offer.getDay());
    }

    public Offer getOffer() {
        return offer;
    }

    public Calendar getOfferDate() {
        return offerDate;
    }

    public String getOfferDateWithFormat() {
        DateFormat dateFormat = new SimpleDateFormat("dd,MMM,yyyy");
        return dateFormat.format(offerDate.getTime());
    }

    public void saveOfferDate() {
        // Calendar.MONTH is zero-based, so one is added: March is held as 2 and passed as 3.
        ReserveBookingProvider.get().setDateBooking(
                offerDate.get(Calendar.DAY_OF_MONTH), offerDate.get(Calendar.MONTH)+1,
                offerDate.get(Calendar.YEAR));
    }

    private void generateDate(String day) {
        Calendar dateNow = Calendar.getInstance();
        Calendar offerDate = Calendar.getInstance();
        // Setting DAY_OF_WEEK moves within the current week. If today is Thursday and the day is
        // "Monday", the result is this week's Monday, which is before now, so one week is added.
        // For the same weekday as today, the date still carries the current time and is not before
        // dateNow, so today is kept.
        offerDate.set(Calendar.DAY_OF_WEEK, getDateOfWeek(day));
        if (offerDate.before(dateNow)){
            int nextWeekOfMonth = offerDate.get(Calendar.WEEK_OF_MONTH)+1;
            offerDate.set(Calendar.WEEK_OF_MONTH, nextWeekOfMonth);
        }
        // Clearing the time lets filterOffer match this date against a midnight-normalised
        // Calendar with equals.
        offerDate.set(Calendar.HOUR_OF_DAY, 0);
        offerDate.set(Calendar.MINUTE, 0);
        offerDate.set(Calendar.SECOND, 0);
        offerDate.set(Calendar.MILLISECOND, 0);
        this.offerDate = offerDate;
    }

    /**
     * Only the seven full English day names are mapped; any other string yields 0.
     */
    private int getDateOfWeek(String day) {
        switch (day) {
            case "Sunday": return Calendar.SUNDAY;
            case "Monday": return Calendar.MONDAY;
            case "Tuesday": return Calendar.TUESDAY;
            case "Wednesday": return Calendar.WEDNESDAY;
            case "Thursday": return Calendar.THURSDAY;
            case "Friday": return Calendar.FRIDAY;
            case "Saturday": return Calendar.SATURDAY;
            default: return 0;
        }
    }
}
