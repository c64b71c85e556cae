package com.sysaria.sdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's backend server (not part of the SDK): a plain HTTP server on 127.0.0.1
 * that answers the settings' common-config URL (path /sdk/commConfig) and every endpoint of
 * HttpUrlConstants, from what it keeps in memory: registered accounts and passwords, session
 * tokens, SMS codes (it "sends" them by printing them; a test reads them with lastCode), bound
 * phones, orders and their payment, and each device's online minutes. A refused request gets a
 * non-zero code and a message. The common config gives base URLs that point back at this server:
 * /api (accounts, server config), /pay, /report and /h5 (plain pages).
 * start(port) starts it (the settings use 18640); stop() ends it.
 */
public class BackendServer {
    private static final String BASE = "/api";
    private static final String PAY = "/pay";
    private static final String BOSS = "/report";
    private static final String H5 = "/h5";

    private HttpServer server;
    private String root;
    private final Map<String, Account> accounts = new HashMap<>();
    /** Phone → the last code sent to it and not used yet. */
    private final Map<String, String> codes = new HashMap<>();
    /** Order id → product id. */
    private final Map<String, String> orders = new HashMap<>();
    private final Set<String> paidOrders = new HashSet<>();
    /** Device guid → minutes reported online. */
    private final Map<String, Integer> onlineMinutes = new HashMap<>();
    private final Map<String, JSONObject> lastRequests = new HashMap<>();
    private final Random random = new Random();
    private List<String> alertContents = new ArrayList<>();
    private int reportOnlineInterval;
    private int onlineLimit;
    private int lastId = 100000;

    private static class Account {
        String name;
        String password;
        String uid;
        String phone = "";
        String token;
    }

    public BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        root = "http://127.0.0.1:" + port;
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String type = "application/json";
                String reply;
                if (path.startsWith(H5 + "/")) {
                    type = "text/html";
                    reply = page(path);
                } else {
                    reply = answer(path, new String(exchange.getRequestBody().readAllBytes(),
                            StandardCharsets.UTF_8));
                }
                byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers an account as the register endpoint does; returns its uid. */
    public synchronized String addAccount(String name, String password) {
        Account account = new Account();
        account.name = name;
        account.password = password;
        account.uid = String.valueOf(++lastId);
        accounts.put(name, account);
        return account.uid;
    }

    /** The last unused SMS code sent to this phone, or to the phone bound to this account name. */
    public synchronized String lastCode(String phoneOrAccount) {
        Account account = accounts.get(phoneOrAccount);
        return codes.get(account != null ? account.phone : phoneOrAccount);
    }

    /** Notices the server config gives (alert_content); none by default. */
    public synchronized void setAlertContents(String... notices) {
        alertContents = Arrays.asList(notices);
    }

    /** report_online_interval of the server config, in minutes; 0 (the default) leaves it out. */
    public synchronized void setReportOnlineInterval(int minutes) {
        reportOnlineInterval = minutes;
    }

    /**
     * Online minutes a device may play. Each online report counts one report interval (10 minutes
     * when none is set) and is answered with is_popup 0 and the minutes left, or is_popup 1 once
     * none are left. 0 (the default) means no limit: the report is refused.
     */
    public synchronized void setOnlineLimit(int minutes) {
        onlineLimit = minutes;
    }

    public synchronized boolean isPaid(String orderId) {
        return paidOrders.contains(orderId);
    }

    /** The last JSON body posted to this path (e.g. "/report/role"), or null. */
    public synchronized JSONObject lastRequest(String path) {
        return lastRequests.get(path);
    }

    private synchronized String answer(String path, String body) {
        try {
            return answer(path, body.isEmpty() ? new JSONObject() : new JSONObject(body)).toString();
        } catch (JSONException e) {
            return "{\"code\":400,\"message\":\"bad request\"}";
        }
    }

    private JSONObject answer(String path, JSONObject in) throws JSONException {
        lastRequests.put(path, in);
        switch (path) {
            case "/sdk/commConfig":
                return ok().put("base_url", base64(root + BASE)).put("pay_url", base64(root + PAY))
                        .put("boss_url", base64(root + BOSS)).put("h5_url", base64(root + H5));
            case BASE + "/server/config":
                return serverConfig(in);
            case BASE + "/account/register":
                return register(in);
            case BASE + "/account/login":
                return login(in);
            case BASE + "/account/channelLogin":
                return channelLogin(in);
            case BASE + "/account/info":
                return accountInfo(in);
            case BASE + "/password/change":
                return changePassword(in);
            case BASE + "/password/resetCode":
                return resetCode(in);
            case BASE + "/password/reset":
                return resetPassword(in);
            case BASE + "/phone/bindCode":
                return bindCode(in);
            case BASE + "/phone/bind":
                return bindPhone(in);
            case BASE + "/phone/unbindCode":
                return unbindCode(in);
            case BASE + "/phone/unbind":
                return unbindPhone(in);
            case BOSS + "/init":
            case BOSS + "/install":
            case BOSS + "/role":
                return ok();
            case BOSS + "/online":
                return onlineTime(in);
            case PAY + "/config":
                return payConfig(in);
            case PAY + "/order/create":
                return createOrder(in);
            case PAY + "/order/record":
                return orders.containsKey(in.optString("orderId")) ? ok() : refuse(12, "订单不存在");
            case PAY + "/notify":
                return payNotify(in);
            default:
                return refuse(404, "unknown path " + path);
        }
    }

    private JSONObject serverConfig(JSONObject in) throws JSONException {
        JSONObject reply = ok().put("game_id", in.optString("gameId"))
                .put("package_id", in.optString("packageId"))
                .put("game_link", root + H5 + "/game")
                .put("privacy_url", root + H5 + "/privacy")
                .put("service_url", root + H5 + "/service")
                .put("kefu_url", root + H5 + "/service")
                .put("alert_content", new JSONArray(alertContents));
        if (reportOnlineInterval > 0) {
            reply.put("report_online_interval", String.valueOf(reportOnlineInterval));
        }
        return reply;
    }

    private JSONObject register(JSONObject in) throws JSONException {
        String name = in.optString("account");
        String password = in.optString("password");
        if (name.isEmpty() || password.isEmpty()) {
            return refuse(1, "账号或密码为空");
        }
        if (accounts.containsKey(name)) {
            return refuse(2, "账号已存在");
        }
        return ok().put("LOGIN_ACCOUNT", addAccount(name, password));
    }

    private JSONObject login(JSONObject in) throws JSONException {
        Account account = accounts.get(in.optString("username"));
        if (account == null) {
            return refuse(3, "账号不存在");
        }
        if (!in.optString("password").equals(account.password)) {
            return refuse(4, "密码错误");
        }
        return loginReply(account);
    }

    /** A channel account is made on its first login (IS_REGISTER 1); it has no password. */
    private JSONObject channelLogin(JSONObject in) throws JSONException {
        String uid = in.optString("uid");
        String ext = in.optString("ext");
        if (uid.isEmpty()) {
            return refuse(5, "渠道账号为空");
        }
        String channel = ext.isEmpty() ? in.optString("channel") : ext;
        String name = channel + "_" + uid;
        boolean isNew = !accounts.containsKey(name);
        if (isNew) {
            addAccount(name, null);
        }
        return loginReply(accounts.get(name)).put("IS_REGISTER", isNew ? 1 : 0)
                .put("CORE_LOGIN_ACCOUNT", name).put("CHANNEL_ID", channel)
                .put("CHANNEL_EXT", ext).put("ext", ext);
    }

    private JSONObject loginReply(Account account) throws JSONException {
        account.token = UUID.randomUUID().toString();
        return ok().put("LOGIN_ACCOUNT", account.uid).put("SESSION_ID", account.token)
                .put("PHONE", account.phone).put("NICK_NAME", account.name);
    }

    private JSONObject accountInfo(JSONObject in) throws JSONException {
        Account account = byUid(in.optString("uid"));
        if (account == null) {
            return refuse(3, "账号不存在");
        }
        return ok().put("LOGIN_ACCOUNT", account.uid).put("PHONE", account.phone).put("NICK_NAME", account.name);
    }

    private JSONObject changePassword(JSONObject in) throws JSONException {
        Account account = byUid(in.optString("uid"));
        if (account == null) {
            return refuse(3, "账号不存在");
        }
        if (!in.optString("oldPassword").equals(account.password)) {
            return refuse(4, "原密码错误");
        }
        if (in.optString("newPassword").isEmpty()) {
            return refuse(1, "新密码为空");
        }
        account.password = in.optString("newPassword");
        return ok();
    }

    private JSONObject resetCode(JSONObject in) throws JSONException {
        Account account = accounts.get(in.optString("account"));
        if (account == null) {
            return refuse(3, "账号不存在");
        }
        if (account.phone.isEmpty()) {
            return refuse(6, "该账号未绑定手机，请联系客服");
        }
        sendCode(account.phone);
        return ok();
    }

    private JSONObject resetPassword(JSONObject in) throws JSONException {
        Account account = accounts.get(in.optString("account"));
        if (account == null) {
            return refuse(3, "账号不存在");
        }
        if (in.optString("password").isEmpty()) {
            return refuse(1, "新密码为空");
        }
        if (!takeCode(account.phone, in.optString("code"))) {
            return refuse(7, "验证码错误");
        }
        account.password = in.optString("password");
        return ok();
    }

    private JSONObject bindCode(JSONObject in) throws JSONException {
        if (session(in) == null) {
            return refuse(8, "登录已失效");
        }
        if (in.optString("phone").isEmpty()) {
            return refuse(1, "手机号为空");
        }
        sendCode(in.optString("phone"));
        return ok();
    }

    private JSONObject bindPhone(JSONObject in) throws JSONException {
        Account account = session(in);
        if (account == null) {
            return refuse(8, "登录已失效");
        }
        if (!takeCode(in.optString("phone"), in.optString("code"))) {
            return refuse(7, "验证码错误");
        }
        account.phone = in.optString("phone");
        return ok().put("PHONE", account.phone);
    }

    private JSONObject unbindCode(JSONObject in) throws JSONException {
        Account account = session(in);
        if (account == null) {
            return refuse(8, "登录已失效");
        }
        if (account.phone.isEmpty()) {
            return refuse(6, "未绑定手机");
        }
        sendCode(account.phone);
        return ok();
    }

    private JSONObject unbindPhone(JSONObject in) throws JSONException {
        Account account = session(in);
        if (account == null) {
            return refuse(8, "登录已失效");
        }
        if (account.phone.isEmpty() || !takeCode(account.phone, in.optString("code"))) {
            return refuse(7, "验证码错误");
        }
        account.phone = "";
        return ok();
    }

    private JSONObject onlineTime(JSONObject in) throws JSONException {
        if (onlineLimit <= 0) {
            return refuse(9, "未设置在线时长限制");
        }
        String guid = in.optString("guid");
        Integer played = onlineMinutes.get(guid);
        int minutes = (played == null ? 0 : played) + (reportOnlineInterval > 0 ? reportOnlineInterval : 10);
        onlineMinutes.put(guid, minutes);
        int surplus = Math.max(0, onlineLimit - minutes);
        JSONObject reply = ok().put("is_popup", surplus > 0 ? 0 : 1).put("duration", String.valueOf(minutes))
                .put("surplus", String.valueOf(surplus));
        return surplus > 0 ? reply : reply.put("title", "防沉迷提示").put("msg", "今日在线时间已用完，请下线休息");
    }

    private JSONObject payConfig(JSONObject in) throws JSONException {
        if (byUid(in.optString("uid")) == null) {
            return refuse(3, "账号不存在");
        }
        return ok().put("package_id", in.optString("packageId")).put("is_szpay", false).put("is_pay_h5", 0);
    }

    /** The reply's data is the order as the pay plug-ins read it. */
    private JSONObject createOrder(JSONObject in) throws JSONException {
        if (byUid(in.optString("uid")) == null) {
            return refuse(3, "账号不存在");
        }
        if (in.optDouble("price", 0) <= 0) {
            return refuse(10, "金额错误");
        }
        String productId = in.optString("itemId");
        if (productId.isEmpty()) {
            return refuse(11, "商品不存在");
        }
        String orderId = "SZ" + (++lastId);
        orders.put(orderId, productId);
        JSONObject sign = new JSONObject().put("product_id", productId).put("notify_url", root + PAY + "/notify");
        return ok().put("data", new JSONObject().put("order_id", orderId).put("amount", in.optString("price"))
                .put("game_coin", in.optDouble("coin", 0)).put("sign_resource", sign));
    }

    private JSONObject payNotify(JSONObject in) throws JSONException {
        String orderId = in.optString("orderId");
        if (!orders.containsKey(orderId)) {
            return refuse(12, "订单不存在");
        }
        if (!orders.get(orderId).equals(in.optString("productId"))) {
            return refuse(13, "商品与订单不符");
        }
        paidOrders.add(orderId);
        return ok();
    }

    private String page(String path) {
        String links = path.equals(H5 + "/service")
                ? "<p><a href=\"szsdk://copy?qq=10001\">QQ 10001</a></p>"
                + "<p><a href=\"mqqwpa://im/chat?chat_type=wpa&uin=10001\">QQ chat</a></p>"
                + "<p><a href=\"tel:4000000000\">400-000-0000</a></p>" : "";
        return "<html><body><h3>" + path.substring(H5.length() + 1) + "</h3>" + links + "</body></html>";
    }

    private Account byUid(String uid) {
        for (Account account : accounts.values()) {
            if (account.uid.equals(uid)) {
                return account;
            }
        }
        return null;
    }

    /** The account whose uid and session token the request gives, or null. */
    private Account session(JSONObject in) {
        Account account = byUid(in.optString("uid"));
        return account != null && in.optString("token").equals(account.token) ? account : null;
    }

    private void sendCode(String phone) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("BackendServer: SMS code " + code + " sent to " + phone);
    }

    /** True when the code is the one last sent to the phone; it is used up then. */
    private boolean takeCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("code", 0).put("message", "ok");
    }

    private static JSONObject refuse(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }
}
