package standin.server;

import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.UUID;

import static standin.server.Store.number;
import static standin.server.Store.text;

/**
 * Stand-in for the Solvilix payment service (new_feature/SolvilixService, base /solvilix/api/) and for the card-token
 * call of co.solvilix.android.ui.CreditCardActivity (POST /solvilix/api/tokens, see /tmp/tools/API-token.md).
 * A billing service: it logs in, gives the public key, tokenises cards and keeps customers and their cards, but every
 * charge is declined (HTTP 402) unless a test sets testsOnlyAcceptCharges.
 */
public class Payments
{
    static final String BASE = "/solvilix/api/";
    public static final String PUBLIC_KEY = "pkey_standin_0001";

    /** Tests only: when true, charges succeed and book the offer. Never set outside test code. */
    public static volatile boolean testsOnlyAcceptCharges = false;

    static void register(Server s)
    {
        final Store st = s.store;
        s.route("POST", BASE + "auth/login", r ->
        {
            // The app signs in with the shopper's e-mail and full name.
            JsonObject shopper = st.find("shoppers", "username", r.arg("username"));
            if (shopper == null || !text(shopper, "fullname").equals(r.arg("password")))
                throw Server.fail(401, "Invalid username or password");
            JsonObject session = new JsonObject();
            session.addProperty("token", "tok_" + UUID.randomUUID());
            session.addProperty("refreshToken", "ref_" + UUID.randomUUID());
            session.addProperty("email", text(shopper, "username"));
            st.add("sessions", session);
            return session;
        });
        s.route("GET", BASE + "publickey", r ->
        {
            session(st, r, null);
            JsonObject o = new JsonObject();
            o.addProperty("result", PUBLIC_KEY);
            return o;
        });
        s.route("GET", BASE + "check/{email}", r ->
        {
            session(st, r, r.arg("email"));
            JsonObject customer = st.find("customers", "email", r.arg("email"));
            if (customer == null)
                throw Server.fail(404, "No card stored for " + r.arg("email"));
            JsonObject o = new JsonObject();
            o.add("card", customer);
            return o;
        });
        s.route("POST", BASE + "tokens", r -> token(st, r.json()));
        s.route("POST", BASE + "reserve/create/{email}/book/{offerId}", r ->
        {
            session(st, r, r.arg("email"));
            JsonObject token = st.find("cardTokens", "token", r.arg("token"));
            if (token == null || token.has("used"))
                throw Server.fail(400, "Unknown or used card token");
            token.addProperty("used", true);
            // The customer and its card are kept (so check/{email} finds them) before the charge is tried.
            JsonObject customer = st.find("customers", "email", r.arg("email"));
            if (customer == null)
                customer = st.add("customers", new JsonObject());
            customer.addProperty("cusId", "cust_" + UUID.randomUUID().toString().substring(0, 8));
            customer.addProperty("email", r.arg("email"));
            customer.add("data", token.get("card"));
            return charge(st, r, customer);
        });
        s.route("POST", BASE + "reserve/charge/{email}/book/{offerId}", r ->
        {
            session(st, r, r.arg("email"));
            JsonObject customer = st.find("customers", "cusId", r.arg("customer_id"));
            if (customer == null || !Store.same(customer.get("email"), r.arg("email")))
                throw Server.fail(400, "Unknown customer for " + r.arg("email"));
            return charge(st, r, customer);
        });
    }

    /** Checks the X-Authorization bearer token and, when given, that it belongs to that e-mail. */
    private static JsonObject session(Store st, Server.Req r, String email)
    {
        String auth = r.header("X-Authorization");
        JsonObject session = auth == null ? null : st.find("sessions", "token", auth.replaceFirst("^Bearer ", ""));
        if (session == null)
            throw Server.fail(401, "Not signed in");
        if (email != null && !Store.same(session.get("email"), email))
            throw Server.fail(403, "This token is not for " + email);
        return session;
    }

    private static Object charge(Store st, Server.Req r, JsonObject customer)
    {
        JsonObject offer = st.get("offers", "id", r.arg("offerId"), "Offer");
        int deposit = number(LocoApi.deposit(st.get("shops", "id", text(offer, "shop_id"), "Shop")), "amount");
        if (number(r.json(), "amount") != deposit)
            throw Server.fail(400, "The amount must be the shop's deposit: " + deposit);
        LocoApi.check(st, r.arg("email"), offer, r.json());
        if (!testsOnlyAcceptCharges)
            throw Server.fail(402, "Payment declined");
        return LocoApi.book(st, r.arg("email"), offer, r.json(), "chrg_" + UUID.randomUUID().toString().substring(0, 8)
                + "_" + text(customer, "cusId"));
    }

    /** Card-token call: {publicKey, number, name, expiryMonth, expiryYear, cvc} -> {"token": "tokn_..."}. */
    private static JsonObject token(Store st, JsonObject card)
    {
        if (!PUBLIC_KEY.equals(text(card, "publicKey")))
            throw Server.fail(401, "Unknown public key");
        String num = text(card, "number") == null ? "" : text(card, "number").replaceAll("[ -]", "");
        int month = number(card, "expiryMonth");
        int year = number(card, "expiryYear");
        year = year < 100 ? year + 2000 : year;
        Calendar now = Calendar.getInstance();
        if (!num.matches("\\d{12,19}"))
            throw Server.fail(400, "Card number is invalid");
        if (text(card, "name") == null || text(card, "name").trim().isEmpty())
            throw Server.fail(400, "Name on card is required");
        if (month < 1 || month > 12 || year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1)
            throw Server.fail(400, "Card has expired");
        if (text(card, "cvc") == null || !text(card, "cvc").matches("\\d{3,4}"))
            throw Server.fail(400, "Security code is invalid");
        JsonObject data = new JsonObject();
        data.addProperty("brand", num.startsWith("4") ? "Visa" : num.startsWith("5") ? "MasterCard"
                : num.startsWith("3") ? "JCB" : "Card");
        data.addProperty("last_digits", num.substring(num.length() - 4));
        data.addProperty("name", text(card, "name").trim());
        data.addProperty("expiration_month", month);
        data.addProperty("expiration_year", year);
        JsonObject o = new JsonObject();
        o.addProperty("token", "tokn_" + UUID.randomUUID().toString().replace("-", ""));
        o.add("card", data);
        st.add("cardTokens", o.deepCopy());
        return o;
    }
}
