package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.Date;

import static standin.server.Store.number;
import static standin.server.Store.publicShopper;
import static standin.server.Store.text;

/**
 * Stand-in for the shopper API's coin reservations (ServiceApi reservation/..., promotion/..., notification/nearby):
 * a reservation costs the shop's coins (less a REDUCE_PERCENT code), needs the shop open at that time, and gives
 * the coins back when canceled; ADD_COIN codes credit coins once per shopper, with or without a shop, while a
 * REDUCE_PERCENT code is verified only for a shop; nearby notices are kept per shop.
 */
class Reservations
{
    private static final String TIME = "dd/MM/yyyy HH:mm:ss";

    static JsonObject create(Store st, Server.Req r)
    {
        JsonObject shopper = st.find("shoppers", "username", r.arg("email"));
        JsonObject shop = st.find("shops", "id", r.arg("shopId"));
        JsonObject form = r.json();
        Date when = LocoApi.parse(TIME, text(form, "reserveTime"));
        String code = r.query.get("promotionCode");
        JsonObject promotion = code == null ? null : st.find("promotionCodes", "code", code);
        if (shopper == null || shop == null)
            throw refuse(404, shopper == null ? "Unknown shopper" : "Unknown shop");
        if (when == null)
            throw refuse(400, "Reserve time must be dd/MM/yyyy HH:mm:ss");
        if (when.before(new Date()))
            throw refuse(400, "This time has already passed");
        if (number(form, "numberOfPeople") < 1)
            throw refuse(400, "At least one person must come");
        if (!open(shop, when))
            throw refuse(409, "The shop is closed at that time");
        if (code != null && (promotion == null || !"REDUCE_PERCENT".equals(text(promotion, "redemption"))))
            throw refuse(404, "Unknown promotion code");
        int subTotal = number(shop, "coin");
        int discount = promotion == null ? 0 : number(promotion, "discountPercent");
        int cost = subTotal - subTotal * discount / 100;
        if (number(shopper, "coin") < cost)
            throw refuse(409, "Not enough coins: this reservation needs " + cost);
        shopper.addProperty("coin", number(shopper, "coin") - cost);
        JsonObject res = new JsonObject();
        res.addProperty("id", st.nextId("reservations"));
        res.addProperty("status", "REQUEST");
        res.addProperty("reasonId", 0);
        res.addProperty("waitingTime", 0);
        res.addProperty("reserveTime", text(form, "reserveTime"));
        res.addProperty("numberOfPeople", number(form, "numberOfPeople"));
        res.addProperty("subTotalCoin", subTotal);
        res.addProperty("discountPercent", discount);
        res.addProperty("coinPaid", cost);
        res.addProperty("specialRequest", text(form, "specialRequest") == null ? "" : text(form, "specialRequest"));
        res.addProperty("shopId", number(shop, "id"));
        res.addProperty("shopName", text(shop, "name"));
        res.addProperty("username", text(shopper, "username"));
        res.addProperty("fullname", text(shopper, "fullname"));
        res.addProperty("archived", false);
        st.add("reservations", res);
        JsonObject reply = res.deepCopy();
        reply.addProperty("totalCoin", number(shopper, "coin"));
        return reply;
    }

    /** Errors of a reservation carry "errorMessage" (ReturnReservationModel) and "message". */
    private static Server.Halt refuse(int code, String message)
    {
        return ShopApi.error(code, "errorMessage", message, "message", message);
    }

    /** Open on that weekday at that time, and not on an active vacation. */
    static boolean open(JsonObject shop, Date when)
    {
        String day = new java.text.SimpleDateFormat("EEE", java.util.Locale.US).format(when);
        String time = new java.text.SimpleDateFormat("HH:mm", java.util.Locale.US).format(when);
        for (JsonElement e : shop.getAsJsonArray("vacations"))
        {
            JsonObject v = e.getAsJsonObject();
            Date begin = LocoApi.parse("dd/MM/yyyy", text(v, "beginDate"));
            Date end = LocoApi.parse("dd/MM/yyyy", text(v, "endDate"));
            if (v.get("active").getAsBoolean() && begin != null && end != null && !when.before(begin)
                    && when.getTime() < end.getTime() + 24 * 60 * 60 * 1000L)
                return false;
        }
        for (JsonElement e : shop.getAsJsonArray("openTimes"))
        {
            JsonObject o = e.getAsJsonObject();
            if (o.getAsJsonArray("openDate").contains(new JsonPrimitive(day))
                    && time.compareTo(text(o, "openTime")) >= 0 && time.compareTo(text(o, "closeTime")) < 0)
                return true;
        }
        return false;
    }

    static JsonObject verifyCode(Store st, Server.Req r)
    {
        JsonObject shopper = st.shopper(r.arg("email"));
        if (r.query.get("shopId") != null)
            st.get("shops", "id", r.query.get("shopId"), "Shop");
        JsonObject code = st.find("promotionCodes", "code", r.arg("code"));
        if (code == null)
            throw Server.fail(404, "Unknown promotion code");
        JsonObject promotion = new JsonObject();
        promotion.addProperty("redemption", text(code, "redemption"));
        JsonObject o = new JsonObject();
        o.add("promotion", promotion);
        if ("ADD_COIN".equals(text(code, "redemption")))
        {
            if (!code.has("usedBy"))
                code.add("usedBy", new JsonArray());
            if (code.getAsJsonArray("usedBy").contains(new JsonPrimitive(text(shopper, "username"))))
                throw Server.fail(409, "This promotion code was already used");
            code.getAsJsonArray("usedBy").add(text(shopper, "username"));
            shopper.addProperty("coin", number(shopper, "coin") + number(code, "coin"));
            promotion.addProperty("coin", number(code, "coin"));
            o.add("shopperInformation", publicShopper(shopper));
        }
        else if (r.query.get("shopId") == null)
            throw Server.fail(400, "A discount code needs a shop");
        else
            promotion.addProperty("discountPercent", number(code, "discountPercent"));
        return o;
    }

    /** The shopper accepts the waiting time: the reservation becomes GUEST. */
    static JsonObject confirm(Store st, String id)
    {
        JsonObject res = st.get("reservations", "id", id, "Reservation");
        if (Arrays.asList("REJECTED", "CANCELED", "GUEST").contains(text(res, "status")))
            throw Server.fail(409, "A reservation that is " + text(res, "status") + " cannot be confirmed");
        res.addProperty("status", "GUEST");
        return res;
    }

    /** Cancels and gives the coins back. */
    static JsonObject cancel(Store st, String id)
    {
        JsonObject res = st.get("reservations", "id", id, "Reservation");
        if (Arrays.asList("REJECTED", "CANCELED").contains(text(res, "status")))
            throw Server.fail(409, "A reservation that is " + text(res, "status") + " cannot be canceled");
        JsonObject shopper = st.shopper(text(res, "username"));
        shopper.addProperty("coin", number(shopper, "coin") + number(res, "coinPaid"));
        res.addProperty("status", "CANCELED");
        return res;
    }

    /** Keeps a "customer nearby" notice for the shop named by the topic "/topics/shopid_N". */
    static JsonObject nearby(Store st, JsonObject push)
    {
        String to = text(push, "to") == null ? "" : text(push, "to");
        if (!to.matches("/topics/shopid_\\d+"))
            throw Server.fail(400, "Topic must be /topics/shopid_<id>");
        JsonObject shop = st.get("shops", "id", to.substring("/topics/shopid_".length()), "Shop");
        JsonObject data = push.has("data") ? push.getAsJsonObject("data") : new JsonObject();
        JsonObject notice = new JsonObject();
        notice.addProperty("id", st.nextId("notifications"));
        notice.addProperty("shopId", number(shop, "id"));
        notice.addProperty("reservationId", text(data, "reservationId"));
        notice.addProperty("shopperName", text(data, "shopper_name"));
        notice.addProperty("type", text(data, "type"));
        notice.addProperty("time", System.currentTimeMillis());
        return st.add("notifications", notice);
    }
}
