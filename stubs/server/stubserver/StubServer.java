package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend, which is not available here. A small HTTP server on 127.0.0.1
 * that answers the app's requests from its seed data (stubs/server/seed.json) and its own state:
 * users and tokens, and what each user does. The JVM's proxy settings point the app's host at it.
 * Every reply is computed from the request; it prints what it receives on the console.
 */
public class StubServer {

    private static StubServer instance;

    private final HttpServer server;
    private JsonObject seed;
    /** mobile -> user object, as GETUSERINFO returns it, plus "password". */
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** token -> mobile */
    final Map<String, String> tokens = new HashMap<>();
    /** Paths of the requests received, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        reset();
    }

    /**
     * Starts the server once and points the JVM's HTTP proxy at it.
     */
    public static synchronized StubServer start() throws IOException {
        if (instance == null) {
            instance = new StubServer();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(instance.server.getAddress().getPort()));
        return instance;
    }

    /**
     * Back to the seed data: the seeded accounts only, no tokens, no history.
     */
    public synchronized void reset() throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        users.clear();
        tokens.clear();
        requests.clear();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject().deepCopy();
            user.addProperty("userid", user.get("mobile").getAsString());
            users.put(user.get("mobile").getAsString(), user);
        }
    }

    /** A refusal the app shows as a toast. */
    static class Refusal extends Exception {
        Refusal(String msg) {
            super(msg);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        try {
            if (path.startsWith("/pics/")) {
                System.out.println("[stub] GET " + path);
                send(exchange, "image/png", picture(path.substring(6)));
                return;
            }
            Map<String, String> params = form(exchange);
            System.out.println("[stub] " + exchange.getRequestMethod() + " " + path + " " + params);
            JsonObject reply = new JsonObject();
            String code = "200";
            String msg = "";
            try {
                synchronized (this) {
                    route(path, params, reply);
                }
            } catch (Refusal r) {
                code = "500";
                msg = r.getMessage();
                reply = new JsonObject();
            }
            JsonObject envelope = new JsonObject();
            envelope.addProperty("returnCode", code);
            envelope.addProperty("returnMsg", msg);
            reply.add("returnCode", envelope);
            String json = new Gson().toJson(reply);
            System.out.println("[stub]   -> " + json);
            send(exchange, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    private void route(String path, Map<String, String> p, JsonObject reply) throws Refusal {
        switch (path) {
            case "/app/user/login": {
                JsonObject user = users.get(p.get("mobile"));
                if (user == null || !user.get("password").getAsString().equals(p.get("password"))) {
                    throw new Refusal("手机号或密码错误");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, p.get("mobile"));
                reply.add("user", userJson(user, token));
                break;
            }
            case "/app/user/info":
                reply.add("user", userJson(user(p), p.get("userToken")));
                break;
            case "/app/bootpage": {
                JsonArray pics = new JsonArray();
                for (JsonElement name : seed.getAsJsonArray("bootPics")) {
                    JsonObject pic = new JsonObject();
                    pic.addProperty("pic", "http://app.sample-host.example/pics/" + name.getAsString() + ".png");
                    pics.add(pic);
                }
                reply.add("picList", pics);
                break;
            }
            default:
                throw new RuntimeException("no such path: " + path);
        }
    }

    /** The user of the request's token; an unknown token is an expired login. */
    JsonObject user(Map<String, String> p) throws Refusal {
        String mobile = tokens.get(p.get("userToken"));
        if (mobile == null) {
            throw new Refusal("用户登录已过期");
        }
        return users.get(mobile);
    }

    private static JsonObject userJson(JsonObject user, String token) {
        JsonObject json = user.deepCopy();
        json.remove("password");
        json.remove("mobile");
        json.addProperty("userToken", token);
        return json;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> params = new LinkedHashMap<>();
        String body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        params.remove("apiToken");
        params.remove("timestamp");
        return params;
    }

    /** A picture drawn for the name: a coloured panel with a circle, its colour from the name. */
    private static byte[] picture(String name) throws IOException {
        BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f)));
        g.fillRect(0, 0, 360, 640);
        g.setColor(Color.WHITE);
        g.fillOval(80, 220, 200, 200);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
