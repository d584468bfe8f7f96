package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend, which is not available here. A small HTTP server on 127.0.0.1
 * that answers the app's requests from its seed data (stubs/server/seed.json) and its own state:
 * users and tokens, and what each user does. The JVM's proxy settings point the app's host at it.
 * Every reply is computed from the request; it prints what it receives on the console.
 */
public class StubServer {

    private static final String HOST = "http://app.sample-host.example";
    private static StubServer instance;

    /** A user's account and what the user has done. */
    static class Account {
        JsonObject user;
        String password;
        final List<JsonObject> favorites = new ArrayList<>();
        final List<JsonObject> orders = new ArrayList<>();
        /** Subscription id -> the newest pubdate seen when its results were last opened. */
        final Map<String, String> seenUpTo = new HashMap<>();
        final Set<Integer> read = new HashSet<>();
        boolean messagesListed;
        JsonArray coupons = new JsonArray();
        final List<JsonObject> payOrders = new ArrayList<>();
    }

    private final HttpServer server;
    private JsonObject seed;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final List<String> feedbacks = new ArrayList<>();
    private int nextId;
    /** The version the update check compares with. */
    public String currentVersion;
    /** Paths of the requests received, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** The parameters of the last request to each path. */
    public final Map<String, Map<String, String>> lastParams = new ConcurrentHashMap<>();
    /** The last reply to each path. */
    private final Map<String, JsonObject> lastReplies = new ConcurrentHashMap<>();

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
        accounts.clear();
        tokens.clear();
        smsCodes.clear();
        feedbacks.clear();
        requests.clear();
        lastParams.clear();
        lastReplies.clear();
        nextId = 1;
        currentVersion = seed.get("currentVersion").getAsString();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject().deepCopy();
            Account account = new Account();
            account.password = user.remove("password").getAsString();
            account.coupons = user.remove("coupons").getAsJsonArray();
            user.addProperty("userid", user.get("mobile").getAsString());
            account.user = user;
            accounts.put(user.get("mobile").getAsString(), account);
        }
    }

    /** A refusal the app shows as a toast. */
    static class Refusal extends Exception {
        Refusal(String msg) {
            super(msg);
        }
    }

    /** The last reply to the path, or null. */
    public JsonObject lastReply(String path) {
        return lastReplies.get(path);
    }

    /** The code the SMS gateway sent to the number, as a user reads it. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            Map<String, String> params = form(exchange);
            lastParams.put(path, params);
            requests.add(path);
            if (path.startsWith("/pics/")) {
                System.out.println("[stub] GET " + path);
                send(exchange, "image/png", picture(path.substring(6)));
                return;
            }
            System.out.println("[stub] " + exchange.getRequestMethod() + " " + path + " " + params);
            if (path.startsWith("/pages/")) {
                String html;
                synchronized (this) {
                    html = page(path.substring(7), params);
                }
                send(exchange, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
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
            lastReplies.put(path, reply);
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
            case "/app/user/getcode": {
                String mobile = mobile(p);
                String code = String.format("%06d", new Random().nextInt(1000000));
                smsCodes.put(mobile, code);
                System.out.println("[stub] SMS to " + mobile + ": 验证码 " + code);
                break;
            }
            case "/app/user/register": {
                String mobile = mobile(p);
                if (accounts.containsKey(mobile)) {
                    throw new Refusal("该手机号已注册");
                }
                if (p.get("code") == null || !p.get("code").equals(smsCodes.get(mobile))) {
                    throw new Refusal("验证码错误");
                }
                smsCodes.remove(mobile);
                Account account = new Account();
                account.password = p.get("password");
                account.user = new JsonObject();
                for (String field : new String[]{"name", "company", "website", "product", "tel", "fax", "title",
                        "email", "group", "groupWebCode", "serviceStart", "serviceEnd"}) {
                    account.user.addProperty(field, "");
                }
                account.user.addProperty("mobile", mobile);
                account.user.addProperty("userid", mobile);
                account.user.addProperty("groupWeb", "www");
                account.user.addProperty("pushstatus", 1);
                account.coupons = seed.getAsJsonArray("newUserCoupons").deepCopy();
                for (JsonElement coupon : account.coupons) {
                    coupon.getAsJsonObject().addProperty("id", String.valueOf(500 + nextId++));
                }
                accounts.put(mobile, account);
                reply.add("user", userJson(account, newToken(mobile)));
                break;
            }
            case "/app/user/login": {
                Account account = accounts.get(p.get("mobile"));
                if (account == null || !account.password.equals(p.get("password"))) {
                    throw new Refusal("手机号或密码错误");
                }
                reply.add("user", userJson(account, newToken(p.get("mobile"))));
                break;
            }
            case "/app/user/logout":
                account(p);
                tokens.remove(p.get("userToken"));
                break;
            case "/app/user/modifypwd": {
                Account account = account(p);
                if (!account.password.equals(p.get("oldPassword"))) {
                    throw new Refusal("原密码错误");
                }
                account.password = p.get("newPassword");
                break;
            }
            case "/app/user/info":
                reply.add("user", userJson(account(p), p.get("userToken")));
                break;
            case "/app/user/change": {
                Account account = account(p);
                String company = account.user.get("company").getAsString();
                if (p.containsKey("company") && !company.isEmpty() && !company.equals(p.get("company"))) {
                    throw new Refusal("企业名称已绑定，不可修改");
                }
                // Only the profile fields that the app's screens send are stored.
                for (String field : Arrays.asList("company", "name", "recommender", "website", "product", "tel", "fax")) {
                    if (p.containsKey(field)) {
                        account.user.addProperty(field, p.get(field));
                    }
                }
                break;
            }
            case "/app/user/pushstatus":
                account(p).user.addProperty("pushstatus", Integer.parseInt(p.get("status")));
                break;
            case "/app/bootpage": {
                JsonArray pics = new JsonArray();
                for (JsonElement name : seed.getAsJsonArray("bootPics")) {
                    JsonObject pic = new JsonObject();
                    pic.addProperty("pic", HOST + "/pics/" + name.getAsString() + ".png");
                    pics.add(pic);
                }
                reply.add("picList", pics);
                break;
            }
            case "/app/info/hotkeywords":
                reply.add("keywords", seed.get("hotKeywords"));
                break;
            case "/app/info/search": {
                Account account = optionalAccount(p);
                page(reply, search(p.get("keywords"), p.get("province"), p.get("datasource"), p.get("field")),
                        account, p.get("currentPage"));
                break;
            }
            case "/app/info/orderlist": {
                Account account = account(p);
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject order : account.orders) {
                    if (p.get("orderid") == null || p.get("orderid").isEmpty() || p.get("orderid").equals(str(order, "id"))) {
                        for (JsonObject project : matches(order)) {
                            if (!found.contains(project)) {
                                found.add(project);
                            }
                        }
                        account.seenUpTo.put(str(order, "id"), newestPubdate());
                    }
                }
                found.sort((a, b) -> str(b, "pubdate").compareTo(str(a, "pubdate")));
                page(reply, found, account, p.get("currentPage"));
                break;
            }
            case "/app/info/permission":
                reply.addProperty("hasPermission", covers(account(p), p.get("channel")));
                break;
            case "/app/info/share": {
                JsonObject project = project(p.get("infoId"));
                reply.addProperty("title", str(project, "title"));
                reply.addProperty("content", str(project, "text"));
                reply.addProperty("url", HOST + "/pages/notice/" + str(project, "id"));
                break;
            }
            case "/app/project/content": {
                Account account = optionalAccount(p);
                JsonObject project = project(p.get("infoId"));
                JsonObject detail = project.deepCopy();
                for (String field : new String[]{"companies", "follows", "text", "provinceCode"}) {
                    detail.remove(field);
                }
                detail.addProperty("channelName", channelName(str(project, "channel")));
                detail.addProperty("provinceName", provinceName(str(project, "provinceCode")));
                detail.addProperty("province", str(project, "provinceCode"));
                detail.addProperty("url", HOST + "/pages/notice/" + str(project, "id"));
                detail.addProperty("hasPermission", covers(account, str(project, "channel")));
                reply.add("project", detail);
                if (account != null) {
                    account.read.add(project.get("id").getAsInt());
                }
                break;
            }
            case "/app/project/contact": {
                JsonObject project = project(p.get("projectId"));
                boolean member = covers(optionalAccount(p), str(project, "channel"));
                JsonArray companies = project.has("companies") ? project.getAsJsonArray("companies").deepCopy() : new JsonArray();
                for (JsonElement company : companies) {
                    for (JsonElement linkman : company.getAsJsonObject().getAsJsonArray("linkmanList")) {
                        for (String field : new String[]{"tel", "mobile", "email"}) {
                            if (!member) {
                                linkman.getAsJsonObject().addProperty(field, "");
                            }
                        }
                    }
                }
                reply.add("companyList", companies);
                break;
            }
            case "/app/project/follow": {
                JsonObject project = project(p.get("projectId"));
                JsonArray follows = new JsonArray();
                if (project.has("follows") && covers(optionalAccount(p), str(project, "channel"))) {
                    JsonArray seeded = project.getAsJsonArray("follows");
                    for (int i = seeded.size() - 1; i >= 0; i--) {
                        JsonObject follow = seeded.get(i).getAsJsonObject().deepCopy();
                        follow.addProperty("id", i + 1);
                        follow.addProperty("projectId", project.get("id").getAsInt());
                        follows.add(follow);
                    }
                }
                reply.add("followList", follows);
                break;
            }
            case "/app/order/list": {
                Account account = account(p);
                reply.addProperty("max", seed.get("maxOrders").getAsInt());
                JsonArray list = new JsonArray();
                for (JsonObject order : account.orders) {
                    list.add(order);
                }
                reply.add("orderList", list);
                break;
            }
            case "/app/order/newnum": {
                Account account = account(p);
                JsonArray counts = new JsonArray();
                for (JsonObject order : account.orders) {
                    String seen = account.seenUpTo.get(str(order, "id"));
                    int num = 0;
                    for (JsonObject project : matches(order)) {
                        if (seen == null || str(project, "pubdate").compareTo(seen) > 0) {
                            num++;
                        }
                    }
                    JsonObject count = new JsonObject();
                    count.addProperty("orderid", str(order, "id"));
                    count.addProperty("num", num);
                    counts.add(count);
                }
                reply.add("orderNewNum", counts);
                break;
            }
            case "/app/order/add": {
                Account account = account(p);
                if (account.orders.size() >= seed.get("maxOrders").getAsInt()) {
                    throw new Refusal("超出最大项目定制条数");
                }
                JsonObject order = new JsonObject();
                order.addProperty("id", String.valueOf(nextId++));
                account.orders.add(fillOrder(order, p));
                break;
            }
            case "/app/order/modify":
                fillOrder(order(account(p), p.get("orderid")), p);
                break;
            case "/app/order/delete": {
                Account account = account(p);
                account.orders.remove(order(account, p.get("orderid")));
                break;
            }
            case "/app/collect/list": {
                Account account = account(p);
                List<JsonObject> favorites = new ArrayList<>(account.favorites);
                Collections.reverse(favorites);
                JsonArray rows = new JsonArray();
                for (JsonObject favorite : pageOf(favorites, p.get("currentPage"))) {
                    JsonObject row = favorite.deepCopy();
                    row.addProperty("read", account.read.contains(row.get("infoId").getAsInt()) ? 1 : 0);
                    rows.add(row);
                }
                reply.add("infoList", rows);
                break;
            }
            case "/app/collect/add": {
                Account account = account(p);
                JsonObject project = project(p.get("infoId"));
                // Collecting a project that is already a favourite is a plain success and stores no copy.
                if (account.favorites.stream().anyMatch(favorite -> favorite.get("infoId").getAsInt() == project.get("id").getAsInt())) {
                    break;
                }
                JsonObject favorite = new JsonObject();
                favorite.addProperty("id", nextId++);
                favorite.addProperty("infoId", project.get("id").getAsInt());
                favorite.addProperty("title", p.get("title"));
                favorite.addProperty("pubdate", p.get("pubdate"));
                favorite.addProperty("url", HOST + "/pages/notice/" + str(project, "id"));
                favorite.addProperty("provinceCode", str(project, "provinceCode"));
                favorite.addProperty("provinceName", p.get("provinceName"));
                favorite.addProperty("channel", p.get("channel"));
                favorite.addProperty("channelName", channelName(p.get("channel")));
                account.favorites.add(favorite);
                break;
            }
            case "/app/collect/delete": {
                Account account = account(p);
                List<String> ids = Arrays.asList(p.get("id").split(";"));
                account.favorites.removeIf(favorite -> ids.contains(str(favorite, "id")));
                break;
            }
            case "/app/feedback":
                feedbacks.add(p.get("content"));
                System.out.println("[stub] feedback from " + p.get("mobile") + ": " + p.get("content"));
                break;
            case "/app/update":
                if (newer(currentVersion, p.get("version"))) {
                    reply.addProperty("status", 1);
                    reply.addProperty("url", HOST + "/pages/download");
                } else {
                    reply.addProperty("status", 0);
                }
                break;
            case "/app/sample":
                reply.addProperty("url", HOST + "/pages/sample/" + p.get("channel"));
                break;
            case "/app/recommend":
                for (Map.Entry<String, JsonElement> field : seed.getAsJsonObject("recommend").entrySet()) {
                    reply.add(field.getKey(), field.getValue());
                }
                break;
            case "/app/member/grouplist": {
                Account account = account(p);
                JsonArray plans = new JsonArray();
                for (JsonElement e : seed.getAsJsonObject("plans").getAsJsonArray(p.get("type"))) {
                    JsonObject plan = e.getAsJsonObject().deepCopy();
                    plan.addProperty("canPay", plan.get("level").getAsInt() >= level(account));
                    plan.remove("level");
                    plan.remove("channels");
                    plans.add(plan);
                }
                reply.add("groupList", plans);
                reply.add("couponList", account.coupons);
                break;
            }
            case "/app/member/servicelist": {
                account(p);
                JsonObject services = seed.getAsJsonObject("services");
                reply.add("bid", serviceList(services.getAsJsonArray("bid")));
                reply.add("db", serviceList(services.getAsJsonArray("db")));
                JsonArray project = services.getAsJsonObject("project").getAsJsonArray(p.get("groupId"));
                reply.add("project", serviceList(project == null ? new JsonArray() : project));
                break;
            }
            case "/app/member/preorder":
                preorder(account(p), p, reply);
                break;
            case "/app/coupon/num": {
                Account account = account(p);
                reply.addProperty("unUsed", String.valueOf(coupons(account, "0").size()));
                reply.addProperty("expired", String.valueOf(coupons(account, "-1").size()));
                reply.addProperty("used", String.valueOf(coupons(account, "1").size()));
                break;
            }
            case "/app/coupon/mylist":
                reply.add("couponList", coupons(account(p), p.get("status")));
                break;
            case "/app/coupon/list":
                reply.add("couponList", seed.get("claimableCoupons"));
                break;
            case "/app/coupon/rule":
                reply.addProperty("url", HOST + "/pages/rule_coupon");
                break;
            case "/app/code/rule":
                reply.addProperty("url", HOST + "/pages/rule_code");
                break;
            case "/app/code/status":
                account(p);
                reply.addProperty("status", "0");
                break;
            case "/app/code/mine":
                account(p);
                reply.add("codeList", new JsonArray());
                break;
            case "/app/code/activate":
                account(p);
                throw new Refusal("激活码无效");
            case "/app/msg/newnum": {
                Account account = account(p);
                reply.addProperty("newnum", account.messagesListed ? "0" : String.valueOf(seed.getAsJsonArray("messages").size()));
                break;
            }
            case "/app/msg/list": {
                Account account = account(p);
                account.messagesListed = true;
                reply.add("msgList", seed.get("messages"));
                break;
            }
            default:
                throw new RuntimeException("no such path: " + path);
        }
    }

    /** An order for the plan, to be paid; the coupon, if any, must fit the plan. */
    private void preorder(Account account, Map<String, String> p, JsonObject reply) throws Refusal {
        JsonObject plan = null;
        for (JsonElement e : seed.getAsJsonObject("plans").getAsJsonArray("app")) {
            if (str(e.getAsJsonObject(), "groupId").equals(p.get("groupId"))) {
                plan = e.getAsJsonObject();
            }
        }
        if (plan == null) {
            throw new Refusal("套餐不存在");
        }
        BigDecimal amount = new BigDecimal(str(plan, "price"));
        String couponId = p.get("couponid");
        if (couponId != null && !couponId.isEmpty() && !couponId.equals("null")) {
            JsonObject coupon = null;
            for (JsonElement e : coupons(account, "0")) {
                if (str(e.getAsJsonObject(), "id").equals(couponId)) {
                    coupon = e.getAsJsonObject();
                }
            }
            String fits = seed.getAsJsonObject("couponTypes").get(str(plan, "groupId")).getAsString();
            if (coupon == null || !(str(coupon, "type").equals("all") || str(coupon, "type").equals(fits))) {
                throw new Refusal("该优惠券不可用于此套餐");
            }
            amount = amount.subtract(new BigDecimal(str(coupon, "money")));
        }
        String payType = p.get("payType");
        if (!"alipay".equals(payType) && !"wx".equals(payType)) {
            throw new Refusal("请选择支付方式");
        }
        String orderNo = "BC" + (100000 + nextId++);
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", orderNo);
        order.addProperty("groupId", str(plan, "groupId"));
        order.addProperty("amount", amount.toPlainString());
        order.addProperty("couponid", couponId);
        order.addProperty("paid", false);
        account.payOrders.add(order);
        JsonObject payout = new JsonObject();
        if ("alipay".equals(payType)) {
            payout.addProperty("seller", "pay@sample-host.example");
            payout.addProperty("partner", "2088000000000000");
            payout.addProperty("productName", str(plan, "groupName"));
            payout.addProperty("productDescription", str(plan, "groupName") + "（" + str(plan, "unit") + "）");
            payout.addProperty("amount", amount.toPlainString());
            payout.addProperty("notifyURL", HOST + "/app/member/notify");
            payout.addProperty("signedString", "out_trade_no=\"" + orderNo + "\"&total_fee=\"" + amount.toPlainString() + "\"");
        } else {
            payout.addProperty("appid", "YOUR_WX_APP_ID");
            payout.addProperty("partnerId", "1900000000");
            payout.addProperty("prepayId", "wx" + orderNo);
            payout.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            payout.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            payout.addProperty("sign", Integer.toHexString(orderNo.hashCode()));
            payout.addProperty("package", "Sign=WXPay");
        }
        reply.add("payout", payout);
    }

    /** The user of the request's token; an unknown token is an expired login. */
    Account account(Map<String, String> p) throws Refusal {
        String mobile = tokens.get(p.get("userToken"));
        if (mobile == null) {
            throw new Refusal("用户登录已过期");
        }
        return accounts.get(mobile);
    }

    /** The user of the request's token, or null without one. */
    private Account optionalAccount(Map<String, String> p) throws Refusal {
        String token = p.get("userToken");
        return token == null || token.isEmpty() ? null : account(p);
    }

    private String newToken(String mobile) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, mobile);
        return token;
    }

    private static String mobile(Map<String, String> p) throws Refusal {
        String mobile = p.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new Refusal("手机号格式不正确");
        }
        return mobile;
    }

    private static JsonObject userJson(Account account, String token) {
        JsonObject json = account.user.deepCopy();
        json.remove("mobile");
        json.addProperty("userToken", token);
        return json;
    }

    /** The level of the user's membership: 0 for none. */
    private int level(Account account) {
        for (Map.Entry<String, JsonElement> plans : seed.getAsJsonObject("plans").entrySet()) {
            for (JsonElement plan : plans.getValue().getAsJsonArray()) {
                if (str(plan.getAsJsonObject(), "groupName").equals(str(account.user, "group"))) {
                    return plan.getAsJsonObject().get("level").getAsInt();
                }
            }
        }
        return 0;
    }

    /** Free channels are open to every logged-in user, the others to a membership covering them. */
    private boolean covers(Account account, String channel) {
        if (account == null) {
            return false;
        }
        if (seed.getAsJsonArray("freeChannels").contains(new JsonPrimitive(channel))) {
            return true;
        }
        for (Map.Entry<String, JsonElement> plans : seed.getAsJsonObject("plans").entrySet()) {
            for (JsonElement plan : plans.getValue().getAsJsonArray()) {
                JsonObject p = plan.getAsJsonObject();
                if (str(p, "groupName").equals(str(account.user, "group"))
                        && p.getAsJsonArray("channels").contains(new JsonPrimitive(channel))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The seed projects matching the criteria, newest first: keywords in the title ("title"), the
     * notice text ("file") or either; ";"-joined province and channel codes, empty for all.
     */
    private List<JsonObject> search(String keywords, String province, String datasource, String field) {
        List<String> provinces = codes(province);
        List<String> channels = codes(datasource);
        String key = keywords == null ? "" : keywords.trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("projects")) {
            JsonObject project = e.getAsJsonObject();
            boolean inTitle = str(project, "title").contains(key);
            boolean inText = str(project, "text").contains(key);
            boolean keyMatches = "title".equals(field) ? inTitle : "file".equals(field) ? inText : inTitle || inText;
            if (keyMatches && (provinces.isEmpty() || provinces.contains(str(project, "provinceCode")))
                    && (channels.isEmpty() || channels.contains(str(project, "channel")))) {
                found.add(project);
            }
        }
        found.sort((a, b) -> str(b, "pubdate").compareTo(str(a, "pubdate")));
        return found;
    }

    private List<JsonObject> matches(JsonObject order) {
        return search(str(order, "keywords"), str(order, "province"), str(order, "datasource"), str(order, "field"));
    }

    private String newestPubdate() {
        String newest = "";
        for (JsonElement e : seed.getAsJsonArray("projects")) {
            String pubdate = str(e.getAsJsonObject(), "pubdate");
            newest = pubdate.compareTo(newest) > 0 ? pubdate : newest;
        }
        return newest;
    }

    private static List<String> codes(String joined) {
        List<String> codes = new ArrayList<>();
        if (joined != null) {
            for (String code : joined.split(";")) {
                if (!code.trim().isEmpty()) {
                    codes.add(code.trim());
                }
            }
        }
        return codes;
    }

    /** One page of the projects as ProjectManager reads them, with the total. */
    private void page(JsonObject reply, List<JsonObject> projects, Account account, String currentPage) {
        JsonArray rows = new JsonArray();
        for (JsonObject project : pageOf(projects, currentPage)) {
            JsonObject row = new JsonObject();
            row.addProperty("id", str(project, "id"));
            row.addProperty("title", str(project, "title"));
            row.addProperty("channel", str(project, "channel"));
            row.addProperty("channelName", channelName(str(project, "channel")));
            row.addProperty("provinceCode", str(project, "provinceCode"));
            row.addProperty("provinceName", provinceName(str(project, "provinceCode")));
            row.addProperty("pubdate", str(project, "pubdate"));
            row.addProperty("read", account != null && account.read.contains(project.get("id").getAsInt()) ? 1 : 0);
            row.addProperty("url", HOST + "/pages/notice/" + str(project, "id"));
            row.addProperty("bidfile", str(project, "bidfile"));
            rows.add(row);
        }
        reply.add("infoList", rows);
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalRecord", String.valueOf(projects.size()));
        pageInfo.addProperty("currentPage", currentPage);
        reply.add("pageInfo", pageInfo);
    }

    private <T> List<T> pageOf(List<T> all, String currentPage) {
        int size = seed.get("pageSize").getAsInt();
        int page = currentPage == null || currentPage.isEmpty() ? 1 : Integer.parseInt(currentPage);
        int from = Math.min((page - 1) * size, all.size());
        return all.subList(from, Math.min(from + size, all.size()));
    }

    private JsonObject project(String id) throws Refusal {
        for (JsonElement e : seed.getAsJsonArray("projects")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Refusal("项目不存在");
    }

    private static JsonObject order(Account account, String id) throws Refusal {
        for (JsonObject order : account.orders) {
            if (str(order, "id").equals(id)) {
                return order;
            }
        }
        throw new Refusal("定制不存在");
    }

    /** A subscription's criteria from the request, with their display names. */
    private JsonObject fillOrder(JsonObject order, Map<String, String> p) {
        String field = p.get("field") == null || p.get("field").isEmpty() ? "all" : p.get("field");
        order.addProperty("keywords", p.get("keywords"));
        order.addProperty("field", field);
        order.addProperty("fieldName", field.equals("title") ? "标题" : field.equals("file") ? "正文" : "全文");
        order.addProperty("province", p.get("province") == null ? "" : p.get("province"));
        order.addProperty("datasource", p.get("datasource") == null ? "" : p.get("datasource"));
        List<String> names = new ArrayList<>();
        for (String code : codes(p.get("province"))) {
            // A region's own code (such as 10) is covered by its provinces' names.
            if (!provinceName(code).isEmpty()) {
                names.add(provinceName(code));
            }
        }
        order.addProperty("provinceName", String.join(",", names));
        names.clear();
        for (String code : codes(p.get("datasource"))) {
            names.add(channelName(code));
        }
        order.addProperty("datasourceName", String.join(",", names));
        return order;
    }

    private JsonArray coupons(Account account, String status) {
        JsonArray found = new JsonArray();
        for (JsonElement coupon : account.coupons) {
            if (str(coupon.getAsJsonObject(), "status").equals(status)) {
                found.add(coupon);
            }
        }
        return found;
    }

    private static JsonArray serviceList(JsonArray names) {
        JsonArray list = new JsonArray();
        for (JsonElement name : names) {
            JsonObject service = new JsonObject();
            service.add("serviceName", name);
            list.add(service);
        }
        return list;
    }

    private String channelName(String channel) {
        JsonElement name = seed.getAsJsonObject("channels").get(channel);
        return name == null ? "" : name.getAsString();
    }

    private String provinceName(String code) {
        JsonElement name = seed.getAsJsonObject("provinces").get(code);
        return name == null ? "" : name.getAsString();
    }

    private static String str(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** Whether version a is newer than b, comparing their numbers one by one. */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = (b == null ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int m = i < x.length ? Integer.parseInt(x[i]) : 0;
            int n = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (m != n) {
                return m > n;
            }
        }
        return false;
    }

    /** A page the app shows in a web view: a notice, a sample, help, a rule or a message. */
    private String page(String name, Map<String, String> p) {
        String title;
        String body;
        if (name.startsWith("notice/")) {
            JsonObject project;
            try {
                project = project(name.substring(7));
                Account account = optionalAccount(p);
                if (account != null) {
                    account.read.add(project.get("id").getAsInt());
                }
            } catch (Refusal r) {
                return html("", r.getMessage());
            }
            title = str(project, "title");
            body = provinceName(str(project, "provinceCode")) + " " + channelName(str(project, "channel"))
                    + " " + str(project, "pubdate") + "<p>" + str(project, "text");
        } else if (name.startsWith("sample/")) {
            String channel = name.substring(7);
            JsonElement text = seed.getAsJsonObject("pages").get(channel);
            title = text != null ? "" : channelName(channel) + "样本";
            body = text != null ? text.getAsString() : "这是一条" + channelName(channel) + "信息的样本。";
        } else if (name.startsWith("msg/")) {
            JsonObject message = seed.getAsJsonArray("messages").get(Integer.parseInt(name.substring(4))).getAsJsonObject();
            title = str(message, "subject");
            body = str(message, "content");
        } else {
            title = "";
            body = str(seed.getAsJsonObject("pages"), name);
        }
        return html(title, body);
    }

    private static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + body + "</body></html>";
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
