package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import static standin.server.Store.number;
import static standin.server.Store.text;

/**
 * Stand-in for the Loco API (new_feature/LocoService, base /loco/api/): shops, deposits, offers, contents of a
 * group, the shopper's notice e-mail and the deposit bookings (create, list, read, status update such as cancel).
 */
class LocoApi
{
    static final String BASE = "/loco/api/";
    static final String[] BOOKING_STATUSES = {"WAITING", "COMPLETE", "COMPLETED_PAYBACK", "REJECTED_PAYBACK",
            "CANCELED_PAYBACK", "NOSHOW_DEPOSIT_RETRIEVED"};
    /** Bookings can be canceled until this long before their time. */
    static final long CANCEL_BEFORE_MS = 3 * 60 * 60 * 1000L;

    static void register(Server s)
    {
        final Store st = s.store;
        s.route("GET", BASE + "shop/deposit", r -> deposit(st.get("shops", "id", r.arg("shopid"), "Shop")));
        s.route("GET", BASE + "shop/{shopId}", r -> st.get("shops", "id", r.arg("shopId"), "Shop"));
        s.route("GET", BASE + "offer/{shopId}", r ->
        {
            st.get("shops", "id", r.arg("shopId"), "Shop");
            JsonArray out = new JsonArray();
            for (JsonElement e : st.filter("offers", "shop_id", r.arg("shopId")))
                if (e.getAsJsonObject().get("active").getAsBoolean())
                    out.add(e);
            return out;
        });
        s.route("GET", BASE + "content/ingroup/{discoverId}", r -> ShopApi.homeContents(st, ShopApi.inGroups(st, r.arg("discoverId"))));
        s.route("GET", BASE + "shopper/{email}/email", r ->
        {
            JsonObject shopper = st.find("shoppers", "username", r.arg("email"));
            String notice = shopper != null && shopper.has("noticeEmail") ? text(shopper, "noticeEmail") : r.arg("email");
            return email(notice);
        });
        s.route("POST", BASE + "shopper/{email}/email", r ->
        {
            // The call names only the address chosen for booking notices; it is kept as a confirmed address.
            if (!r.arg("email").contains("@"))
                throw Server.fail(400, "Not an e-mail address: " + r.arg("email"));
            st.all("confirmedNoticeEmails").add(r.arg("email"));
            return email(r.arg("email"));
        });
        s.route("POST", BASE + "reserve/create/{email}/book/{offerId}", r ->
        {
            JsonObject offer = st.get("offers", "id", r.arg("offerId"), "Offer");
            if (number(deposit(st.get("shops", "id", text(offer, "shop_id"), "Shop")), "amount") > 0)
                throw Server.fail(402, "This shop takes a deposit: book through the payment service");
            return book(st, r.arg("email"), offer, r.json(), null);
        });
        s.route("POST", BASE + "reserve/update", r -> updateStatus(st, r.arg("id"), r.arg("status")));
        s.route("GET", BASE + "reserve/shopper/{email}/", r -> st.filter("bookings", "username", r.arg("email")));
        s.route("GET", BASE + "reserve", r -> st.get("bookings", "id", r.arg("id"), "Booking"));
    }

    static JsonObject deposit(JsonObject shop)
    {
        JsonObject o = new JsonObject();
        o.addProperty("shop_id", number(shop, "id"));
        o.addProperty("amount", number(shop, "deposit"));
        return o;
    }

    private static JsonObject email(String address)
    {
        JsonObject o = new JsonObject();
        o.addProperty("email", address);
        return o;
    }

    /**
     * Books an offer for a shopper: request keys as ReserveWithCardRequest ("guest", "time", "date" dd/MM/yy,
     * "special_request"). Checks the day, the date and the seats left, then takes the seats.
     */
    static JsonObject book(Store st, String email, JsonObject offer, JsonObject req, String chargeId)
    {
        check(st, email, offer, req);
        JsonObject shopper = st.shopper(email);
        JsonObject shop = st.get("shops", "id", text(offer, "shop_id"), "Shop");
        int guests = req.has("guest") ? number(req, "guest") : 1;
        offer.addProperty("guest", number(offer, "guest") - guests);
        JsonObject b = new JsonObject();
        b.addProperty("id", st.nextId("bookings"));
        b.addProperty("lastUpdate", System.currentTimeMillis());
        b.addProperty("numberOfPeople", guests);
        b.addProperty("charge_id", chargeId);
        b.addProperty("offer_id", number(offer, "id"));
        b.addProperty("specialRequest", req.has("special_request") ? text(req, "special_request") : "");
        b.addProperty("date", text(req, "date"));
        b.addProperty("amount", number(req, "amount"));
        b.addProperty("status", "WAITING");
        b.addProperty("username", text(shopper, "username"));
        b.addProperty("time", text(offer, "startTime"));
        b.addProperty("fullname", text(shopper, "fullname"));
        b.addProperty("userPhoto", text(shopper, "photoImage"));
        b.addProperty("shopId", number(shop, "id"));
        b.addProperty("shopName", text(shop, "name"));
        b.addProperty("specialDeal", text(offer, "special_deal"));
        return st.add("bookings", b);
    }

    /** Throws when the shopper, the offer's day, the date or the seats left don't allow the booking. */
    static void check(Store st, String email, JsonObject offer, JsonObject req)
    {
        st.shopper(email);
        int guests = req.has("guest") ? number(req, "guest") : 1;
        String date = text(req, "date");
        Date when = parse("dd/MM/yy HH:mm:ss", date + " " + text(offer, "startTime"));
        if (!offer.get("active").getAsBoolean())
            throw Server.fail(409, "This offer has ended");
        if (when == null || when.before(new Date()))
            throw Server.fail(400, "Pick a date to come: " + date);
        if (!new SimpleDateFormat("EEEE", Locale.US).format(when).equalsIgnoreCase(text(offer, "day")))
            throw Server.fail(400, "This offer is only on " + text(offer, "day"));
        if (guests < 1 || guests > number(offer, "guest"))
            throw Server.fail(409, "Not enough seats left for " + guests + " guests");
    }

    /** CANCELED (sent by the app) cancels a waiting booking before its deadline and pays the deposit back. */
    private static JsonObject updateStatus(Store st, String id, String status)
    {
        JsonObject b = st.get("bookings", "id", id, "Booking");
        if ("CANCELED".equals(status))
        {
            Date when = parse("dd/MM/yy HH:mm:ss", text(b, "date") + " " + text(b, "time"));
            if (!"WAITING".equals(text(b, "status")))
                throw Server.fail(409, "A booking that is " + text(b, "status") + " cannot be canceled");
            if (when == null || System.currentTimeMillis() > when.getTime() - CANCEL_BEFORE_MS)
                throw Server.fail(409, "Too late to cancel: bookings can be canceled up to 3 hours before");
            JsonObject offer = st.find("offers", "id", text(b, "offer_id"));
            if (offer != null)
                offer.addProperty("guest", number(offer, "guest") + number(b, "numberOfPeople"));
            status = "CANCELED_PAYBACK";
        }
        else if (!Arrays.asList(BOOKING_STATUSES).contains(status))
            throw Server.fail(400, "Unknown status: " + status);
        b.addProperty("status", status);
        b.addProperty("lastUpdate", System.currentTimeMillis());
        JsonObject o = new JsonObject();
        o.addProperty("result", "success");
        return o;
    }

    static Date parse(String pattern, String text)
    {
        try
        {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
            f.setLenient(false);
            return f.parse(text);
        }
        catch (ParseException | RuntimeException e)
        {
            return null;
        }
    }
}
