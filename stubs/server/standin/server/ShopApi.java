package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;

import static standin.server.Store.number;
import static standin.server.Store.publicShopper;
import static standin.server.Store.text;

/**
 * Stand-in for the shopper API behind ServiceFactory (web_services_api.ServiceApi, base /api/): shoppers,
 * groups, contents, favourites, comments, campaigns, shops, coin reservations,
 * promotion codes, reject reasons and nearby notices; also the images and web pages its URLs point at.
 */
class ShopApi
{
    static final String BASE = "/api/";

    static void register(Server s)
    {
        final Store st = s.store;
        s.route("POST", BASE + "shopper/signin", r ->
        {
            JsonObject shopper = st.find("shoppers", "username", r.arg("username"));
            if (shopper == null || !shopper.has("password") || !text(shopper, "password").equals(r.arg("password")))
                throw error(401, "authenticationProcess", "FAIL", "message", "Email or password incorrect");
            return signedIn("authenticationProcess", "Signed in", shopper);
        });
        s.route("POST", BASE + "shopper/register", r ->
                register(st, r.json().has("registration") ? r.json().getAsJsonObject("registration") : r.json(), r, null));
        s.route("POST", BASE + "shopper/register/social", r -> register(st, r.json(), r, r.query.get("imageUrl")));
        s.route("GET", BASE + "shopper/{email}", r -> publicShopper(st.shopper(r.arg("email"))));
        s.route("POST", BASE + "shopper/{email}/lifestyle", r ->
        {
            JsonObject shopper = st.shopper(r.arg("email"));
            if (!"0".equals(r.arg("choice")) && !"1".equals(r.arg("choice")))
                throw Server.fail(400, "Choice must be 0 (Socialite) or 1 (Explorer)");
            shopper.addProperty("lifestyle", r.arg("choice"));
            return signedIn(null, "Lifestyle saved", shopper);
        });
        s.route("POST", BASE + "shopper/profile", r ->
        {
            JsonObject edit = r.json().has("profile") ? r.json().getAsJsonObject("profile") : r.json();
            JsonObject shopper = st.shopper(text(edit, "username"));
            if (text(edit, "fullname") == null || text(edit, "fullname").trim().isEmpty())
                throw Server.fail(400, "Full name is required");
            shopper.addProperty("fullname", text(edit, "fullname").trim());
            shopper.addProperty("telephone", text(edit, "telephone"));
            savePhoto(st, r, shopper);
            return publicShopper(shopper);
        });
        s.route("POST", BASE + "shopper/password", r ->
        {
            JsonObject shopper = st.find("shoppers", "username", r.arg("username"));
            if (shopper == null || !shopper.has("password") || !text(shopper, "password").equals(r.arg("oldPassword")))
                throw Server.fail(401, "Email or password incorrect");
            if (r.arg("newPassword") == null || r.arg("newPassword").isEmpty())
                throw Server.fail(400, "New password is required");
            shopper.addProperty("password", r.arg("newPassword"));
            return error(200, "message", "Success").res;
        });
        s.route("POST", BASE + "shopper/{email}/autoadd", r ->
        {
            st.shopper(r.arg("email")).addProperty("allowAddGroup", Boolean.parseBoolean(r.arg("status")));
            return true;
        });
        s.route("POST", BASE + "shopper/{email}/activity", r ->
        {
            JsonObject shopper = st.shopper(r.arg("email"));
            StringBuilder ids = new StringBuilder();
            for (String id : list(r.query.get("groupId")))
            {
                int groupId = st.get("groups", "id", id, "Group").get("id").getAsInt();
                if (!("," + ids + ",").contains("," + groupId + ","))
                    ids.append(ids.length() > 0 ? "," : "").append(groupId);
            }
            shopper.add("favoriteGroupIds", ids.length() > 0 ? new JsonPrimitive(ids.toString()) : null);
            return publicShopper(shopper);
        });
        s.route("POST", BASE + "shopper/{email}/coin", r ->
        {
            JsonObject shopper = st.shopper(r.arg("email"));
            String transaction = r.arg("transactionId");
            if (!st.all("coinPacks").contains(new JsonPrimitive(Integer.parseInt(r.arg("coin")))))
                throw Server.fail(400, "No coin pack of " + r.arg("coin"));
            if (transaction == null || transaction.isEmpty() || st.find("coinPurchases", "transactionId", transaction) != null)
                throw Server.fail(409, "This purchase was already credited");
            JsonObject purchase = new JsonObject();
            purchase.addProperty("transactionId", transaction);
            purchase.addProperty("email", r.arg("email"));
            purchase.addProperty("coin", Integer.parseInt(r.arg("coin")));
            st.add("coinPurchases", purchase);
            shopper.addProperty("coin", number(shopper, "coin") + Integer.parseInt(r.arg("coin")));
            return number(shopper, "coin");
        });
        s.route("GET", BASE + "shopper/{email}/favourite", r ->
        {
            JsonArray out = new JsonArray();
            for (JsonElement id : favourites(st.shopper(r.arg("email"))))
                out.add(st.get("contents", "id", id.getAsString(), "Content"));
            return wrap("favoriteContents", out);
        });
        s.route("POST", BASE + "shopper/{email}/favourite", r ->
        {
            JsonArray favourites = favourites(st.shopper(r.arg("email")));
            for (String id : list(r.arg("contentIds")))
                if (st.find("contents", "id", id) == null)
                    return false;
            for (String id : list(r.arg("contentIds")))
                if (!favourites.contains(new JsonPrimitive(id)))
                    favourites.add(id);
            return true;
        });
        s.route("DELETE", BASE + "shopper/{email}/favourite", r ->
        {
            JsonArray favourites = favourites(st.shopper(r.arg("email")));
            for (String id : list(r.arg("contentIds")))
                favourites.remove(new JsonPrimitive(id));
            return true;
        });
        s.route("GET", BASE + "activity", r ->
                "true".equals(r.arg("visible")) ? st.filter("groups", "visible", "true") : st.all("groups"));
        s.route("GET", BASE + "activity/suggest", r ->
        {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.all("suggestedActivities"))
                out.add(tile(st, e.getAsJsonObject().deepCopy(), text(e.getAsJsonObject(), "groupID")));
            return out;
        });
        s.route("GET", BASE + "activity/favourite", r ->
        {
            JsonArray out = new JsonArray();
            for (String id : list(r.query.get("groupId")))
            {
                JsonObject group = st.get("groups", "id", id, "Group");
                JsonObject tile = new JsonObject();
                tile.addProperty("activitySuggestionId", number(group, "id"));
                tile.addProperty("title", text(group, "title"));
                tile.addProperty("groupID", text(group, "id"));
                out.add(tile(st, tile, text(group, "id")));
            }
            return wrap("activities", out);
        });
        s.route("GET", BASE + "activity/search", r ->
        {
            JsonArray out = new JsonArray();
            String title = r.arg("title") == null ? "" : r.arg("title").toLowerCase(Locale.US);
            for (JsonElement e : st.filter("groups", "visible", "true"))
                if (text(e.getAsJsonObject(), "title").toLowerCase(Locale.US).contains(title))
                    out.add(e);
            return out;
        });
        s.route("GET", BASE + "activity/{activityId}/content", r -> wrap("groupContents", inGroups(st, r.arg("activityId"))));
        s.route("GET", BASE + "group/{groupId}/content", r -> homeContents(st, inGroups(st, r.arg("groupId"))));
        s.route("GET", BASE + "content/feature", r ->
                wrap("featureContents", inGroups(st, r.query.containsKey("groupId") ? r.query.get("groupId") : null)));
        s.route("GET", BASE + "content/{contentId}/comment", r -> comments(st, r.arg("contentId")));
        s.route("GET", BASE + "content/{contentId}/comment/count", r -> comments(st, r.arg("contentId")).size());
        s.route("POST", BASE + "content/{contentId}/comment", r ->
        {
            comments(st, r.arg("contentId"));
            st.shopper(r.arg("shopper"));
            if (r.arg("message") == null || r.arg("message").trim().isEmpty())
                throw Server.fail(400, "A comment needs a message");
            JsonObject c = new JsonObject();
            c.addProperty("contentId", r.arg("contentId"));
            c.addProperty("message", r.arg("message").trim());
            c.addProperty("shopper", r.arg("shopper"));
            c.addProperty("issue", new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(new Date()));
            return st.add("comments", c);
        });
        s.route("GET", BASE + "campaign", r ->
        {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.filter("campaigns", "archived", String.valueOf("true".equals(r.arg("archived")))))
                if (e.getAsJsonObject().get("hidden").getAsBoolean() == "true".equals(r.arg("hidden")))
                    out.add(e);
            return out;
        });
        s.route("GET", BASE + "shop", r ->
        {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.filter("shops", "archive", "false"))
                out.add(shopModel(e.getAsJsonObject()));
            return out;
        });
        s.route("GET", BASE + "shop/{shopId}", r -> shopModel(st.get("shops", "id", r.arg("shopId"), "Shop")));
        s.route("GET", BASE + "shop/{shopId}/content", r ->
        {
            st.get("shops", "id", r.arg("shopId"), "Shop");
            return st.filter("contents", "shopId", r.arg("shopId"));
        });
        s.route("GET", BASE + "reservation/suggest", r ->
        {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.filter("shops", "archive", "false"))
                for (JsonElement c : st.filter("contents", "shopId", text(e.getAsJsonObject(), "id")))
                    if (c.getAsJsonObject().get("reservable").getAsBoolean())
                    {
                        JsonObject o = new JsonObject();
                        o.addProperty("shopId", number(e.getAsJsonObject(), "id"));
                        o.addProperty("imageUrl", text(e.getAsJsonObject(), "shopImage"));
                        out.add(o);
                        break;
                    }
            return out;
        });
        s.route("POST", BASE + "reservation/reject-reasons", r -> wrap("reasons", st.all("rejectReasons")));
        s.route("POST", BASE + "reservation/create/{email}/shop/{shopId}", r -> Reservations.create(st, r));
        s.route("POST", BASE + "promotion/{code}/verify/{email}", r -> Reservations.verifyCode(st, r));
        s.route("GET", BASE + "reservation/{reservationId}", r ->
        {
            JsonObject o = new JsonObject();
            o.add("reservation", st.get("reservations", "id", r.arg("reservationId"), "Reservation"));
            return o;
        });
        s.route("POST", BASE + "reservation/{reservationId}/confirm", r -> Reservations.confirm(st, r.arg("reservationId")));
        s.route("POST", BASE + "reservation/{reservationId}/cancel", r -> Reservations.cancel(st, r.arg("reservationId")));
        s.route("POST", BASE + "notification/nearby", r -> Reservations.nearby(st, r.json()));
        s.route("GET", "/images/{name}", r -> image(st, r.arg("name")));
        s.route("GET", "/pages/{kind}/{id}", r -> page(st, r.arg("kind"), r.arg("id")));
    }

    static Server.Halt error(int code, String... keysAndValues)
    {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2)
            o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        return new Server.Halt(Server.reply(code, o));
    }

    private static JsonObject signedIn(String processKey, String message, JsonObject shopper)
    {
        JsonObject o = new JsonObject();
        if (processKey != null)
            o.addProperty(processKey, "SUCCESS");
        o.addProperty("message", message);
        o.add("shopperInformation", publicShopper(shopper));
        return o;
    }

    private static JsonObject register(Store st, JsonObject form, Server.Req r, String imageUrl)
    {
        String email = text(form, "username");
        String type = text(form, "authenticationType") == null ? "APPLICATION" : text(form, "authenticationType");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            throw error(400, "registrationProcess", "FAIL", "message", "A valid e-mail address is required");
        if (st.find("shoppers", "username", email) != null)
            throw error(409, "registrationProcess", "FAIL", "message", "This email has already registered");
        if (text(form, "fullname") == null || text(form, "fullname").trim().isEmpty())
            throw error(400, "registrationProcess", "FAIL", "message", "Full name is required");
        if ("APPLICATION".equals(type) && (text(form, "password") == null || text(form, "password").isEmpty()))
            throw error(400, "registrationProcess", "FAIL", "message", "A password is required");
        JsonObject shopper = new JsonObject();
        shopper.addProperty("fullname", text(form, "fullname").trim());
        shopper.addProperty("username", email);
        shopper.addProperty("photoImage", imageUrl == null ? "" : imageUrl);
        shopper.addProperty("telephone", text(form, "telephone") == null ? "" : text(form, "telephone"));
        shopper.addProperty("coin", 0);
        shopper.addProperty("authenticationType", type);
        shopper.addProperty("allowAddGroup", false);
        if ("APPLICATION".equals(type))
            shopper.addProperty("password", text(form, "password"));
        savePhoto(st, r, shopper);
        st.add("shoppers", shopper);
        return signedIn("registrationProcess", "Registered", shopper);
    }

    /** Keeps an uploaded image (the first file part) and points the shopper's photoImage at it. */
    private static void savePhoto(Store st, Server.Req r, JsonObject shopper)
    {
        for (byte[] bytes : r.files.values())
        {
            String name = "upload-" + (st.images.size() + 1) + (bytes.length > 0 && bytes[0] == (byte) 0x89 ? ".png" : ".jpg");
            st.images.put(name, bytes);
            shopper.addProperty("photoImage", st.base + "/images/" + name);
            return;
        }
    }

    private static JsonArray favourites(JsonObject shopper)
    {
        if (!shopper.has("favouriteContents"))
            shopper.add("favouriteContents", new JsonArray());
        return shopper.getAsJsonArray("favouriteContents");
    }

    /** "[42, 7]", "42,7" or "3.0,12.0" -> the ids as written, without brackets. */
    static String[] list(String text)
    {
        String inner = text == null ? "" : text.replaceAll("[\\[\\]\\s]", "");
        return inner.isEmpty() ? new String[0] : inner.split(",");
    }

    /** Contents in any of the comma-listed groups (all contents when groupIds is null). */
    static JsonArray inGroups(Store st, String groupIds)
    {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.all("contents"))
            for (JsonElement g : e.getAsJsonObject().getAsJsonArray("groups"))
                if (groupIds == null || anyOf(list(groupIds), g.getAsJsonObject().get("id")))
                {
                    out.add(e);
                    break;
                }
        return out;
    }

    private static boolean anyOf(String[] ids, JsonElement id)
    {
        for (String one : ids)
            if (Store.same(id, one))
                return true;
        return false;
    }

    static JsonObject homeContents(Store st, JsonArray contents)
    {
        return wrap("contentsInActivity", contents);
    }

    private static JsonObject wrap(String key, JsonArray items)
    {
        JsonObject o = new JsonObject();
        o.add(key, items);
        o.addProperty("message", "");
        return o;
    }

    private static JsonObject tile(Store st, JsonObject tile, String groupId)
    {
        JsonObject feature = new JsonObject();
        feature.addProperty("coverImage", st.base + "/images/group-" + groupId + ".png");
        feature.addProperty("gridImage", st.base + "/images/group-" + groupId + "-grid.png");
        tile.add("featureContent", feature);
        return tile;
    }

    private static JsonArray comments(Store st, String contentId)
    {
        st.get("contents", "id", contentId, "Content");
        return st.filter("comments", "contentId", contentId);
    }

    /** The shop as ShopModel reads it: the zip code under "addrZipCode". */
    private static JsonObject shopModel(JsonObject shop)
    {
        JsonObject o = shop.deepCopy();
        o.add("addrZipCode", shop.get("addrZip"));
        return o;
    }

    /** An uploaded image, or a small plain square whose colour comes from the name. */
    private static Server.Res image(Store st, String name) throws Exception
    {
        if (st.images.containsKey(name))
            return new Server.Res(200, st.images.get(name), name.endsWith(".png") ? "image/png" : "image/jpeg");
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 64; y++)
                img.setRGB(x, y, colour.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Server.Res(200, out.toByteArray(), "image/png");
    }

    /** The web page a content, campaign or shop URL points at. */
    private static Server.Res page(Store st, String kind, String id)
    {
        String collection = "content".equals(kind) ? "contents" : "campaign".equals(kind) ? "campaigns" : "shops";
        JsonObject o = st.get(collection, "id", id, "Page");
        String title = text(o, o.has("title") ? "title" : "name");
        String body = text(o, o.has("synopsis") ? "synopsis" : "description");
        String html = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + body
                + "</p></body></html>";
        return new Server.Res(200, html.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }
}
