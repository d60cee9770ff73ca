package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the backend's database: every collection (shoppers, shops, offers, groups, contents, campaigns,
 * comments, promotion codes, reject reasons, bookings, reservations, notifications, payment customers) is a JSON
 * array in memory, started from seed.json; "{base}" in the seed becomes the server's own URL.
 */
class Store
{
    /** Keys of a shopper sent to the app (UserLoginInfo); the others (password, lifestyle, ...) stay here. */
    private static final String[] SHOPPER_KEYS = {"fullname", "username", "photoImage", "telephone", "coin",
            "favoriteGroupIds", "authenticationType", "allowAddGroup"};

    final String base;
    /** Images the app uploaded, served under /images/. */
    final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    private JsonObject data;

    Store(String base)
    {
        this.base = base;
        reset();
    }

    /** Back to the seed data: everything stored since is dropped. */
    void reset()
    {
        data = new JsonParser().parse(readSeed().replace("{base}", base)).getAsJsonObject();
        images.clear();
        lastIds.clear();
    }

    private static String readSeed()
    {
        try (InputStream in = Store.class.getResourceAsStream("seed.json") != null
                ? Store.class.getResourceAsStream("seed.json")
                : new FileInputStream("stubs/server/standin/server/seed.json"))
        {
            return new String(Server.readAll(in), StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("seed.json not found (class path or stubs/server/standin/server/)", e);
        }
    }

    JsonArray all(String collection)
    {
        if (!data.has(collection))
            data.add(collection, new JsonArray());
        return data.getAsJsonArray(collection);
    }

    /** First record whose field equals value (compared as text, so 3 and "3" and 3.0 match). */
    JsonObject find(String collection, String field, String value)
    {
        for (JsonElement e : all(collection))
            if (value != null && same(e.getAsJsonObject().get(field), value))
                return e.getAsJsonObject();
        return null;
    }

    JsonArray filter(String collection, String field, String value)
    {
        JsonArray out = new JsonArray();
        for (JsonElement e : all(collection))
            if (same(e.getAsJsonObject().get(field), value))
                out.add(e);
        return out;
    }

    JsonObject get(String collection, String field, String value, String what)
    {
        JsonObject o = find(collection, field, value);
        if (o == null)
            throw Server.fail(404, what + " not found: " + value);
        return o;
    }

    static boolean same(JsonElement e, String value)
    {
        if (e == null || e.isJsonNull() || value == null)
            return false;
        String s = e.getAsString();
        try
        {
            return s.equalsIgnoreCase(value) || Double.parseDouble(s) == Double.parseDouble(value);
        }
        catch (NumberFormatException notNumbers)
        {
            return false;
        }
    }

    /** Next id for a collection, above every id it holds. */
    int nextId(String collection)
    {
        int last = lastIds.containsKey(collection) ? lastIds.get(collection) : 0;
        for (JsonElement e : all(collection))
            if (e.getAsJsonObject().has("id"))
                last = Math.max(last, e.getAsJsonObject().get("id").getAsInt());
        lastIds.put(collection, last + 1);
        return last + 1;
    }

    JsonObject add(String collection, JsonObject record)
    {
        all(collection).add(record);
        return record;
    }

    JsonObject shopper(String email)
    {
        return get("shoppers", "username", email, "Shopper");
    }

    /** The shopper as the app's UserLoginInfo reads it. */
    static JsonObject publicShopper(JsonObject shopper)
    {
        JsonObject o = new JsonObject();
        for (String key : SHOPPER_KEYS)
            if (shopper.has(key))
                o.add(key, shopper.get(key));
        return o;
    }

    static String text(JsonObject o, String key)
    {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int number(JsonObject o, String key)
    {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsInt();
    }
}
