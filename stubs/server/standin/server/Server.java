package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend host (the shop API behind ServiceFactory, the Loco API under /loco/api/ and the
 * Solvilix payment API under /solvilix/api/): a loopback HTTP server with a tiny router over an in-memory Store.
 * Tests call start(0); runs use main (port from args, default 8080).
 */
public class Server
{
    /** A request as the handlers see it: path variables, query, JSON (or form / multipart fields) body, headers. */
    public static class Req
    {
        final String method;
        final Map<String, String> path = new HashMap<>();
        final Map<String, String> query = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        JsonElement body;
        final HttpExchange exchange;

        Req(HttpExchange exchange)
        {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
        }

        String header(String name)
        {
            return exchange.getRequestHeaders().getFirst(name);
        }

        JsonObject json()
        {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        /** A value from the path, then the query, then the body object. */
        String arg(String name)
        {
            if (path.containsKey(name))
                return path.get(name);
            if (query.containsKey(name))
                return query.get(name);
            JsonElement e = json().get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
    }

    /** A reply: HTTP code, then JSON or raw bytes. */
    public static class Res
    {
        final int code;
        final Object body;
        final String type;

        Res(int code, Object body, String type)
        {
            this.code = code;
            this.body = body;
            this.type = type;
        }
    }

    /** Thrown by handlers to answer at once with an error reply. */
    public static class Halt extends RuntimeException
    {
        final Res res;

        Halt(Res res)
        {
            super(null, null, false, false);
            this.res = res;
        }
    }

    public interface Handler
    {
        Object handle(Req r) throws Exception;
    }

    private static class Route
    {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler)
        {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
            StringBuffer sb = new StringBuffer();
            while (m.find())
            {
                names.add(m.group(1));
                m.appendReplacement(sb, "([^/]+)");
            }
            m.appendTail(sb);
            this.pattern = Pattern.compile(sb.toString().replaceAll("/$", "") + "/?");
        }
    }

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    final Store store;

    private Server(int port) throws IOException
    {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store(url());
        ShopApi.register(this);
        LocoApi.register(this);
        Payments.register(this);
        http.createContext("/", this::serve);
        http.start();
    }

    public static Server start(int port)
    {
        try
        {
            return new Server(port);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("Cannot start the stand-in server on port " + port, e);
        }
    }

    public int port()
    {
        return http.getAddress().getPort();
    }

    public String url()
    {
        return "http://127.0.0.1:" + port();
    }

    /** Drops everything stored since the start and reloads the seed data (the port stays). */
    public void reset()
    {
        store.reset();
    }

    public void stop()
    {
        http.stop(0);
    }

    /** What the stand-in holds of one kind (e.g. "bookings", "notifications"), for runs and tests to read. */
    public JsonArray records(String collection)
    {
        return store.all(collection);
    }

    void route(String method, String path, Handler handler)
    {
        routes.add(new Route(method, path, handler));
    }

    static Res reply(int code, Object body)
    {
        return new Res(code, body, "application/json; charset=utf-8");
    }

    static Halt fail(int code, String message)
    {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return new Halt(reply(code, o));
    }

    private void serve(HttpExchange ex) throws IOException
    {
        Res res;
        try
        {
            res = dispatch(ex);
        }
        catch (Halt h)
        {
            res = h.res;
        }
        catch (Exception e)
        {
            res = fail(400, "Bad request: " + e).res;
        }
        byte[] out = res.body instanceof byte[] ? (byte[]) res.body
                : String.valueOf(res.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody())
        {
            os.write(out);
        }
    }

    private Res dispatch(HttpExchange ex) throws Exception
    {
        String raw = ex.getRequestURI().getRawPath();
        boolean pathKnown = false;
        for (Route route : routes)
        {
            Matcher m = route.pattern.matcher(raw);
            if (!m.matches())
                continue;
            pathKnown = true;
            if (!route.method.equals(ex.getRequestMethod()))
                continue;
            Req r = new Req(ex);
            for (int i = 0; i < route.names.size(); i++)
                r.path.put(route.names.get(i), URLDecoder.decode(m.group(i + 1).replace("+", "%2B"), "UTF-8"));
            parseForm(ex.getRequestURI().getRawQuery(), r.query);
            readBody(r);
            Object result = route.handler.handle(r);
            return result instanceof Res ? (Res) result : reply(200, result);
        }
        throw fail(pathKnown ? 405 : 404, "No such call: " + ex.getRequestMethod() + " " + raw);
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException
    {
        if (raw == null || raw.isEmpty())
            return;
        for (String pair : raw.split("&"))
        {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            // A repeated key (groupId=3.0&groupId=12.0) keeps every value, comma-joined.
            into.put(key, into.containsKey(key) ? into.get(key) + "," + value : value);
        }
    }

    /** Reads a JSON, form-encoded or multipart body; form and text parts become a JSON object. */
    private static void readBody(Req r) throws IOException
    {
        byte[] bytes = readAll(r.exchange.getRequestBody());
        String type = r.header("Content-Type") == null ? "" : r.header("Content-Type");
        if (bytes.length == 0)
            return;
        if (type.startsWith("multipart/"))
        {
            JsonObject o = new JsonObject();
            String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            String all = new String(bytes, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote(boundary)))
            {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (split < 0 || !name.find())
                    continue;
                String content = part.substring(split + 4, part.length() - 2);
                String text = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                if (part.substring(0, split).contains("filename="))
                    r.files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
                else if (part.substring(0, split).contains("application/json"))
                    o.add(name.group(1), new JsonParser().parse(text));
                else
                    o.addProperty(name.group(1), text);
            }
            r.body = o;
        }
        else if (type.startsWith("application/x-www-form-urlencoded"))
        {
            Map<String, String> form = new HashMap<>();
            parseForm(new String(bytes, StandardCharsets.UTF_8), form);
            JsonObject o = new JsonObject();
            for (Map.Entry<String, String> e : form.entrySet())
                o.addProperty(e.getKey(), e.getValue());
            r.body = o;
        }
        else
        {
            r.body = new JsonParser().parse(new String(bytes, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args)
    {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in backend on " + server.url() + " (shop API, /loco/api/, /solvilix/api/); Ctrl-C stops it");
    }
}
