/*
 * Stand-in for the vendor's backend (user center, stat, ad, params/resources, pay order and pay sign servers), which
 * can't be had here. One small in-process server answers every host the code calls (stubs/host/hosts maps them to
 * 127.0.0.1): plain HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443 with the self-signed certificate in
 * stubs/host/stand-in.p12. Answers are computed from the request and the server's own state; the files it serves live
 * in stubs/host/data. Run it alone with `main` to try the app by hand.
 */
package com.brinovel.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Signature;
import java.util.Base64;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {
    /** One request as the server saw it. */
    public static class Request {
        public String method;
        public String host;
        public String path;
        /** Whether it came over HTTPS. */
        public boolean secure;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public byte[] body;

        public String param(String name) {
            return form.containsKey(name) ? form.get(name) : query.get(name);
        }
    }

    /** What an endpoint answers. */
    public static class Response {
        final int status;
        final String type;
        final byte[] body;

        Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    interface Endpoint {
        Response answer(Request request) throws Exception;
    }

    /** An endpoint for a signed-in user: the request's auth_token names the account. */
    interface AccountEndpoint {
        Response answer(Request request, Account account) throws Exception;
    }

    /** -410 when the request's token names no account. */
    static Endpoint signedIn(AccountEndpoint endpoint) {
        return request -> {
            Account account = session(request);
            return account == null ? status(-410, "token invalid") : endpoint.answer(request, account);
        };
    }

    public static final File DATA = new File(System.getProperty("user.dir"), "stubs/host/data");
    /** Where getResource finds its resource types, one folder each. */
    public static File resourceRoot = new File(DATA, "resource");

    private static final Map<String, Endpoint> endpoints = new HashMap<>();
    private static final List<Request> requests = new ArrayList<>();
    private static final Map<String, Response> faults = new HashMap<>();
    private static HttpServer http;
    private static HttpsServer https;

    static {
        on("api.vendor.example", "/TinmanCommonServices/V1/getParams", BackendServer::getParams);
        on("api.service-host.example", "/CommonServices/V1/getResource", BackendServer::getResource);
        on("api.service-host.example", "/CommonServices/V1/resource/", BackendServer::resourceZip);
        on("api.service-host.example", "/CommonServices/V1/setResourceDownloadLog", r -> ok(new JSONObject()));
        on("stat.vendor.example", "/rest/accessLog/addaccesslog", r -> ok(new JSONObject()));
        on("stat.vendor.example", "/rest/packageUseTime/addPackageUseTime", r -> ok(new JSONObject()));
        for (String host : new String[] {"www.vendor.example", "beta.vendor.example"}) {
            on(host, "/Rest/AdApiV2/ad_get_are_there", BackendServer::houseAdThere);
            on(host, "/Rest/AdApiV2/showad", r -> file("house_ad.html", "text/html; charset=utf-8"));
            on(host, "/download/", r -> file("download/" + name(r), "application/vnd.android.package-archive"));
        }
        on("ad.vendor.example", "/MutuallyPushApiV3/get_settings", BackendServer::portalSettings);
        on("ad.vendor.example", "/MutuallyPushApiV3/icon/", r -> file(name(r), "image/png"));
        for (String host : new String[] {"appcenter.vendor.example", "appcenter.beta.vendor.example"}) {
            on(host, "/rest/v1/Conf/app_init", r -> ok(new JSONObject().put("point_rule", BackendServer.POINT_RULE)));
            on(host, "/rest/v1/account/login", BackendServer::login);
            on(host, "/rest/v1/account/validate_auth_token", signedIn((r, a) -> ok(new JSONObject())));
            on(host, "/rest/v1/UserAction/check_in_info", signedIn(BackendServer::checkInInfo));
            on(host, "/rest/v1/query/account_exists", BackendServer::accountExists);
            on(host, "/rest/v1/account/reg_verify_message", BackendServer::regVerifyMessage);
            on(host, "/rest/v1/account/reg_phone", BackendServer::regPhone);
            on(host, "/rest/v1/account/reg_email", BackendServer::regEmail);
            on(host, "/rest/v1/account/reset_password_verify_message", BackendServer::resetVerifyMessage);
            on(host, "/rest/v1/account/validate_phone_verify_code", BackendServer::validatePhoneCode);
            on(host, "/rest/v1/account/reset_password_phone", BackendServer::resetPasswordPhone);
            on(host, "/rest/v1/account/change_password", signedIn(BackendServer::changePassword));
            on(host, "/rest/v1/user/update_baby_info", signedIn(BackendServer::saveBaby));
            on(host, "/rest/v1/user/add_new_baby", signedIn(BackendServer::saveBaby));
            on(host, "/rest/v1/user/update_baby_info_reward_items", signedIn(BackendServer::rewardItems));
            on(host, "/rest/v1/Resource/upload_header", signedIn(BackendServer::uploadHeader));
            on(host, "/rest/v1/UserAction/check_in", signedIn(BackendServer::checkIn));
            on(host, "/rest/v1/account/login_wechat", BackendServer::loginWechat);
            on(host, "/rest/v1/user/get_user_info", signedIn((r, a) -> ok(userData(a))));
            on(host, "/rest/v1/Resource/header/", BackendServer::header);
        }
        on("app-service.example", "/Rest/OperationAppStartViewV1/get_list", BackendServer::entryFrames);
        on("app-service.example", "/Rest/OperationAppStartViewV1/frames.zip", r -> new Response(200, "application/zip", zip(new File(DATA, "frames"))));
        on("api.paystore.example", "/jojosherlock/v1/user/unifiedTVOrder", BackendServer::unifiedTVOrder);
        on("api.paystore.example", "/jojosherlock/v1/user/queryOrder", BackendServer::queryOrder);
        on("api.pay-sign.example", "/jojosherlock/v1/system/getSignValue", BackendServer::getSignValue);
        on("api.paylib.example", "/jojosherlock/v1/user/unifiedOrder", BackendServer::unifiedOrder);
        on("api.paylib.example", "/jojosherlock/v1/user/queryOrder", BackendServer::queryOrder);
    }

    /** An order made by a pay order server; it starts unpaid. */
    static class Order {
        String no;
        String sku;
        String device;
        boolean paid;
    }

    private static final Map<String, Order> orders = new LinkedHashMap<>();

    /** A user-center account, with its baby and points. */
    static class Account {
        String name;
        String type;
        String password;
        String id;
        String token;
        JSONObject baby;
        int points;
        int exp;
        int continueDays;
        String lastCheckIn;
        boolean wechat;
        /** The baby fields that already earned their points. */
        final java.util.Set<String> rewarded = new java.util.HashSet<>();
    }

    /** How many points each action earns. */
    static final JSONObject POINT_RULE = new JSONObject(Map.of(
            "account", Map.of("reg", 50, "upgrade_one_level", 20),
            "update_account_info", Map.of("update_baby_header", 10, "update_baby_nickname", 10, "update_baby_birthday", 10, "update_baby_gender", 10),
            "appcenter_events", Map.of("check_in", 5)));
    static final int EXP_PER_LEVEL = 100;
    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final java.util.Set<String> usedWechatCodes = new java.util.HashSet<>();
    private static KeyPair signKey;

    static void on(String host, String path, Endpoint endpoint) {
        endpoints.put(host + path, endpoint);
    }

    public static synchronized void start() throws Exception {
        if (http != null) {
            return;
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : Arrays.asList(http, https)) {
            server.createContext("/", BackendServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "backend");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        }
        log("listening on 127.0.0.1:80 and 127.0.0.1:443");
    }

    /** Stops answering (the code then meets a server that is down) until start() is called again. */
    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            http = null;
            https = null;
        }
    }

    /** The next request whose path ends with pathEnd gets this HTTP status and body instead of its answer. */
    public static synchronized void fault(String pathEnd, int status, String body) {
        faults.put(pathEnd, new Response(status, "text/plain", body.getBytes(StandardCharsets.UTF_8)));
    }

    /** The last request whose path ends with pathEnd, or null. */
    public static synchronized Request last(String pathEnd) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.endsWith(pathEnd)) {
                return requests.get(i);
            }
        }
        return null;
    }

    /** How many requests had a path ending with pathEnd. */
    public static synchronized int count(String pathEnd) {
        int n = 0;
        for (Request request : requests) {
            if (request.path.endsWith(pathEnd)) {
                n++;
            }
        }
        return n;
    }

    /** For tests and tries: the password of an account is changed on the server. */
    public static synchronized void setPassword(String account, String password) throws Exception {
        accounts().get(account).password = md5(password.getBytes(StandardCharsets.UTF_8));
    }

    /** The last code sent to an account (what the SMS or the mail said), or null. */
    public static synchronized String codeSentTo(String account) {
        return codes.get(account);
    }

    /** The number of the last order made, or null. */
    public static synchronized String lastOrder() {
        String last = null;
        for (String no : orders.keySet()) {
            last = no;
        }
        return last;
    }

    /** For tests and tries: the order is paid (as the payer's bank would tell the pay server). */
    public static synchronized void payOrder(String no) {
        orders.get(no).paid = true;
        log("order " + no + " paid");
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    static void log(String message) {
        System.out.println("[backend] " + message);
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(DATA.getParentFile(), "stand-in.p12"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = read(exchange);
            log(request.method + " " + request.host + request.path + " " + request.query + " " + request.form);
            Endpoint endpoint = endpoints.get(request.host + request.path);
            if (endpoint == null) {
                // a folder endpoint answers every file under it
                endpoint = endpoints.get(request.host + request.path.substring(0, request.path.lastIndexOf('/') + 1));
            }
            synchronized (BackendServer.class) {
                requests.add(request);
                response = null;
                for (Map.Entry<String, Response> fault : faults.entrySet()) {
                    if (request.path.endsWith(fault.getKey())) {
                        response = faults.remove(fault.getKey());
                        break;
                    }
                }
            }
            if (response == null) {
                response = endpoint == null ? text(404, "no such endpoint") : endpoint.answer(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = text(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", response.type);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.secure = exchange instanceof HttpsExchange;
        request.method = exchange.getRequestMethod();
        String host = exchange.getRequestHeaders().getFirst("Host");
        request.host = host == null ? "" : host.replaceAll(":\\d+$", "");
        request.path = exchange.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        parse(exchange.getRequestURI().getRawQuery(), request.query);
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        try (InputStream in = exchange.getRequestBody()) {
            request.body = in.readAllBytes();
        }
        String type = request.headers.get("content-type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(request.body, StandardCharsets.UTF_8), request.form);
        }
        return request;
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static Response ok(JSONObject data) throws JSONException {
        return json(new JSONObject().put("status", 200).put("info", "success").put("data", data));
    }

    static Response status(int status, String info) throws JSONException {
        return json(new JSONObject().put("status", status).put("info", info));
    }

    static Response json(JSONObject body) {
        return new Response(200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Response text(int status, String body) {
        return new Response(status, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** getParams?paramsKey=K: the value kept for K in data/params.properties. */
    private static Response getParams(Request request) throws Exception {
        Properties params = new Properties();
        try (InputStream in = new FileInputStream(new File(DATA, "params.properties"))) {
            params.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        }
        String key = request.query.get("paramsKey");
        if (key == null || !params.containsKey(key)) {
            return status(40400, "no such param");
        }
        JSONObject pair = new JSONObject().put("paramsKey", key).put("paramsValue", params.getProperty(key));
        return ok(new JSONObject().put("paramsList", new JSONArray().put(pair)));
    }

    /** getResource?resourceTypeId=N: the folder N zipped, with the zip's md5 and where to fetch it. */
    private static Response getResource(Request request) throws Exception {
        String type = request.query.get("resourceTypeId");
        if (type == null || !type.matches("\\d+") || !new File(resourceRoot, type).isDirectory()) {
            return status(40400, "no such resource type");
        }
        JSONObject resource = new JSONObject()
                .put("id", Integer.parseInt(type))
                .put("title", "resource " + type)
                .put("customId", "res" + type)
                .put("md5", md5(zip(new File(resourceRoot, type))))
                .put("introduce", "the files of resource type " + type)
                .put("fileUrl", "http://api.service-host.example/CommonServices/V1/resource/" + type + ".zip");
        return json(new JSONObject().put("status", 200).put("info", "success").put("data", new JSONArray().put(resource)));
    }

    /** resource/N.zip: the folder N zipped. */
    private static Response resourceZip(Request request) throws Exception {
        String type = request.path.substring(request.path.lastIndexOf('/') + 1).replace(".zip", "");
        if (!type.matches("\\d+") || !new File(resourceRoot, type).isDirectory()) {
            return text(404, "no such resource");
        }
        return new Response(200, "application/zip", zip(new File(resourceRoot, type)));
    }

    static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            File[] files = folder.listFiles();
            Arrays.sort(files);
            for (File file : files) {
                ZipEntry entry = new ZipEntry(file.getName());
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String[] product(String sku) throws IOException {
        Properties products = new Properties();
        try (InputStream in = new FileInputStream(new File(DATA, "products.properties"))) {
            products.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        }
        String product = sku == null ? null : products.getProperty(sku);
        return product == null ? null : product.split(",");
    }

    /** A new unpaid order for the sku; null when the device already paid one (its status is 50701). */
    private static synchronized Order order(Request request) {
        String device = request.headers.get("tm_useragent_deviceuniqueidentifier");
        for (Order order : orders.values()) {
            if (order.paid && order.sku.equals(request.param("productSkuId")) && String.valueOf(device).equals(order.device)) {
                return null;
            }
        }
        Order order = new Order();
        order.no = "T" + System.currentTimeMillis() + orders.size();
        order.sku = request.param("productSkuId");
        order.device = String.valueOf(device);
        orders.put(order.no, order);
        log("order " + order.no + " for " + order.sku + " (unpaid)");
        return order;
    }

    /** unifiedTVOrder: an order for a channel's own pay (productSkuId, payTag). */
    private static Response unifiedTVOrder(Request request) throws Exception {
        String[] product = product(request.param("productSkuId"));
        if (product == null) {
            return status(50704, "no such product");
        }
        Order order = order(request);
        if (order == null) {
            return status(50701, "already paid");
        }
        return ok(new JSONObject().put("productName", product[0]).put("payPrice", Integer.parseInt(product[1])).put("orderNo", order.no));
    }

    /** unifiedOrder: an order paid by QR code (tradeType NATIVE) or in the WeChat or Alipay app (APP). */
    private static Response unifiedOrder(Request request) throws Exception {
        String[] product = product(request.param("productSkuId"));
        if (product == null) {
            return status(50704, "no such product");
        }
        Order order = order(request);
        if (order == null) {
            return status(50701, "already paid");
        }
        String payTag = request.param("payTag");
        JSONObject data = new JSONObject().put("orderNo", order.no);
        if ("NATIVE".equals(request.param("tradeType"))) {
            data.put("codeUrl", ("alipay".equals(payTag) ? "https://qr.alipay.example/" : "weixin://wxpay/bizpayurl?pr=") + order.no);
        } else if ("alipay".equals(payTag)) {
            data.put("subject", product[0]).put("price", String.format("%.2f", Integer.parseInt(product[1]) / 100.0))
                    .put("sign", sign("out_trade_no=" + order.no));
        } else {
            String nonce = Long.toHexString(System.nanoTime());
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            data.put("appid", "wxstandin").put("partnerid", "1000001").put("prepayid", "wx" + order.no)
                    .put("package", "Sign=WXPay").put("noncestr", nonce).put("timestamp", time)
                    .put("sign", sign("prepayid=wx" + order.no + "&noncestr=" + nonce + "&timestamp=" + time));
        }
        return ok(data);
    }

    /** queryOrder?orderNo=: whether the order is paid. */
    private static synchronized Response queryOrder(Request request) throws Exception {
        Order order = orders.get(request.query.get("orderNo"));
        if (order == null) {
            return status(50702, "no such order");
        }
        return ok(new JSONObject().put("isPay", order.paid ? 1 : 0));
    }

    /** getSignValue: signs signParams with the server's own key. */
    private static Response getSignValue(Request request) throws Exception {
        String params = request.param("signParams");
        if (params == null || params.isEmpty()) {
            return status(40000, "nothing to sign");
        }
        return ok(new JSONObject().put("sign", sign(params)));
    }

    private static synchronized String sign(String content) throws Exception {
        if (signKey == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            signKey = generator.generateKeyPair();
        }
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(signKey.getPrivate());
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    /** The last segment of the request's path. */
    static String name(Request request) {
        return request.path.substring(request.path.lastIndexOf('/') + 1);
    }

    /** A file of data/, or 404. */
    static Response file(String name, String type) throws IOException {
        File file = new File(DATA, name);
        if (name.contains("..") || !file.isFile()) {
            return text(404, "no such file");
        }
        return new Response(200, type, Files.readAllBytes(file.toPath()));
    }

    /** ad_get_are_there: a house ad runs while data/house_ad.html is there. */
    private static Response houseAdThere(Request request) throws Exception {
        boolean running = new File(DATA, "house_ad.html").isFile();
        return ok(new JSONObject().put("has_ad", running ? 1 : 0));
    }

    /** get_settings: the portal icon shows while data/portal_icon.png is there. */
    private static Response portalSettings(Request request) throws Exception {
        boolean show = new File(DATA, "portal_icon.png").isFile();
        JSONObject data = new JSONObject().put("is_show", show)
                .put("show_page_url", "http://mall.vendor.example/entry/app")
                .put("show_icon_list", new JSONArray().put("http://ad.vendor.example/MutuallyPushApiV3/icon/portal_icon.png"));
        return json(new JSONObject().put("status", "200").put("info", "success").put("data", data));
    }

    /** The accounts, seeded from data/accounts.properties the first time. */
    static synchronized Map<String, Account> accounts() throws Exception {
        if (accounts.isEmpty()) {
            Properties seed = new Properties();
            try (InputStream in = new FileInputStream(new File(DATA, "accounts.properties"))) {
                seed.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
            }
            for (String name : new java.util.TreeSet<>(seed.stringPropertyNames())) {
                String[] f = seed.getProperty(name).split(",");
                Account account = newAccount(name, f[0], md5(f[1].getBytes(StandardCharsets.UTF_8)));
                account.baby = new JSONObject().put("id", "b" + account.id).put("nickname", f[2]).put("birthday", f[3])
                        .put("gender", f[4]).put("header", "http://appcenter.vendor.example/rest/v1/Resource/header/baby_header_" + account.id + ".png");
                account.rewarded.addAll(Arrays.asList(BABY_FIELDS));
                account.points = 120;
                account.exp = 120;
            }
        }
        return accounts;
    }

    static Account newAccount(String name, String type, String password) {
        Account account = new Account();
        account.name = name;
        account.type = type;
        account.password = password;
        account.id = String.valueOf(10000 + accounts.size());
        accounts.put(name, account);
        log("account " + name + " (" + type + ")");
        return account;
    }

    /** The account whose token the request carries, or null. */
    static synchronized Account session(Request request) throws Exception {
        String token = request.param("auth_token");
        for (Account account : accounts().values()) {
            if (account.token != null && account.token.equals(token)) {
                return account;
            }
        }
        return null;
    }

    /** What login and get_user_info answer: token, user, binding, baby and points. */
    static JSONObject userData(Account account) throws JSONException {
        int level = account.exp / EXP_PER_LEVEL;
        int inLevel = account.exp % EXP_PER_LEVEL;
        return new JSONObject()
                .put("auth_info", new JSONObject().put("auth_token", account.token))
                .put("user_info", new JSONObject().put("id", account.id)
                        .put("email", "email".equals(account.type) ? account.name : JSONObject.NULL)
                        .put("phone", "phone".equals(account.type) ? account.name : JSONObject.NULL))
                .put("bind_info", new JSONObject().put("wechat", account.wechat ? 1 : 0))
                .put("baby_info", account.baby == null ? new JSONArray() : new JSONArray().put(account.baby))
                .put("credit_info", new JSONObject().put("user_exp", account.exp).put("user_point", account.points)
                        .put("user_level", level).put("total_exp_to_next_level", EXP_PER_LEVEL - inLevel)
                        .put("has_exp_in_current_level", inLevel));
    }

    /** Starts a session: a new token. */
    static synchronized JSONObject signIn(Account account) throws JSONException {
        account.token = java.util.UUID.randomUUID().toString().replace("-", "");
        log("signed in " + account.name);
        return userData(account);
    }

    /** account/login: 200 with the user's data; 40200/40201 no such phone/e-mail, 40202 wrong password. */
    private static Response login(Request request) throws Exception {
        Account account = accounts().get(request.param("account"));
        if (account == null) {
            return notRegistered(request);
        }
        if (!account.password.equals(request.param("password"))) {
            return status(40202, "用户密码错误");
        }
        return ok(signIn(account));
    }

    /** query/account_exists: 200 when the account is registered, else 40200 (phone) or 40201 (e-mail). */
    private static Response accountExists(Request request) throws Exception {
        return accounts().containsKey(request.param("account")) ? ok(new JSONObject()) : notRegistered(request);
    }

    /** 40201 for an e-mail address, 40200 for a phone. */
    static Response notRegistered(Request request) throws JSONException {
        return "email".equals(request.param("account_type")) ? status(40201, "Email尚未注册") : status(40200, "手机号码尚未注册");
    }

    /** Sends a 6-digit code to a phone (by SMS) or an e-mail address (by mail): the log is where a user reads it. */
    static synchronized String sendCode(String account) {
        String code = String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
        codes.put(account, code);
        log((account.contains("@") ? "mail to " : "SMS to ") + account + ": your verification code is " + code);
        return code;
    }

    /** Whether code is the last one sent to the account; a code is good once. */
    static synchronized boolean takeCode(String account, String code, boolean once) {
        boolean good = code != null && code.equals(codes.get(account));
        if (good && once) {
            codes.remove(account);
        }
        return good;
    }

    /** account/reg_verify_message: a code for registering a phone that is not registered yet. */
    private static Response regVerifyMessage(Request request) throws Exception {
        String phone = request.param("account");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return status(402, "参数信息错误");
        }
        if (accounts().containsKey(phone)) {
            return status(40100, "手机号码已经被注册");
        }
        sendCode(phone);
        return ok(new JSONObject());
    }

    /** account/reg_phone: registers the phone when the code is the one sent to it. */
    private static Response regPhone(Request request) throws Exception {
        String phone = request.param("account");
        synchronized (BackendServer.class) {
            if (accounts().containsKey(phone)) {
                return status(40100, "手机号码已经被注册");
            }
            if (!takeCode(phone, request.param("verify_code"), true)) {
                return status(40700, "手机注册验证码无效");
            }
            newAccount(phone, "phone", request.param("password"));
        }
        return ok(new JSONObject());
    }

    /** account/reg_email: registers the e-mail address. */
    private static Response regEmail(Request request) throws Exception {
        String email = request.param("account");
        synchronized (BackendServer.class) {
            if (accounts().containsKey(email)) {
                return status(40101, "Email已经被注册");
            }
            newAccount(email, "email", request.param("password"));
        }
        return ok(new JSONObject());
    }

    /** account/reset_password_verify_message: a code by SMS to any phone, or by mail to a registered e-mail address. */
    private static Response resetVerifyMessage(Request request) throws Exception {
        String account = request.param("account");
        if ("email".equals(request.param("account_type"))) {
            if (!accounts().containsKey(account)) {
                return status(40201, "Email尚未注册");
            }
        } else if (account == null || !account.matches("1\\d{10}")) {
            return status(402, "参数信息错误");
        }
        sendCode(account);
        return ok(new JSONObject());
    }

    /** account/validate_phone_verify_code: whether the code is the one sent to the registered phone. */
    private static Response validatePhoneCode(Request request) throws Exception {
        String phone = request.param("account");
        return accounts().containsKey(phone) && takeCode(phone, request.param("verify_code"), false)
                ? ok(new JSONObject()) : status(40701, "手机重置密码验证无效");
    }

    /** account/reset_password_phone: the new password, when the code is the one sent to the phone. */
    private static Response resetPasswordPhone(Request request) throws Exception {
        String phone = request.param("account");
        Account account = accounts().get(phone);
        if (account == null || !takeCode(phone, request.param("verify_code"), true)) {
            return status(40701, "手机重置密码验证无效");
        }
        account.password = request.param("new_password");
        return ok(new JSONObject());
    }

    /** account/change_password: the signed-in user's new password, when the old one is right. */
    private static Response changePassword(Request request, Account account) throws Exception {
        if (!account.password.equals(request.param("old_password"))) {
            return status(40801, "用户的密码不正确");
        }
        if (account.password.equals(request.param("new_password"))) {
            return status(40800, "新密码不能与旧密码相同");
        }
        account.password = request.param("new_password");
        return ok(new JSONObject());
    }

    /** UserAction/check_in_info: the days checked in in a row and whether today's check-in is still open. */
    private static Response checkInInfo(Request request, Account account) throws Exception {
        boolean allowed = !java.time.LocalDate.now().toString().equals(account.lastCheckIn);
        return ok(new JSONObject().put("continue_days", account.continueDays).put("allow_check_in", allowed));
    }

    /** get_list: the entry button's animation frames, while data/frames is there. */
    private static Response entryFrames(Request request) throws Exception {
        if (!new File(DATA, "frames").isDirectory()) {
            return ok(new JSONObject().put("resource_zip_url", ""));
        }
        return ok(new JSONObject().put("resource_zip_url", "http://app-service.example/Rest/OperationAppStartViewV1/frames.zip"));
    }

    static final String[] BABY_FIELDS = {"header", "nickname", "birthday", "gender"};

    /** Points go to the account once a field is first filled. */
    static void reward(Account account, String field) throws JSONException {
        if (account.rewarded.add(field)) {
            int points = POINT_RULE.getJSONObject("update_account_info").getInt("update_baby_" + field);
            account.points += points;
            account.exp += points;
        }
    }

    /** Resource/header/NAME: a seeded baby's header, or an uploaded one. */
    private static Response header(Request request) throws Exception {
        if (name(request).startsWith("baby_header")) {
            return file("baby_header.png", "image/png");
        }
        File uploaded = new File(DATA.getParentFile().getParentFile().getParentFile(), "target/uploads/" + name(request));
        return uploaded.isFile() && !name(request).contains("..")
                ? new Response(200, "image/png", Files.readAllBytes(uploaded.toPath())) : text(404, "no such header");
    }

    /** update_baby_info and add_new_baby: the fields sent (nickname, birthday, gender, header) go on the baby. */
    private static synchronized Response saveBaby(Request request, Account account) throws Exception {
        if (request.path.endsWith("update_baby_info")) {
            if (account.baby == null || !account.baby.getString("id").equals(request.param("baby_id"))) {
                return status(402, "no such baby");
            }
        } else if (account.baby == null) {
            account.baby = new JSONObject().put("id", "b" + account.id);
        }
        for (String field : BABY_FIELDS) {
            String value = request.param(field);
            if (value != null && !value.isEmpty()) {
                account.baby.put(field, value);
                reward(account, field);
            }
        }
        return ok(new JSONObject().put("baby_info", account.baby));
    }

    /** update_baby_info_reward_items: the baby fields that still earn points. */
    private static synchronized Response rewardItems(Request request, Account account) throws Exception {
        JSONArray items = new JSONArray();
        for (String field : BABY_FIELDS) {
            if (!account.rewarded.contains(field)) {
                items.put(field);
            }
        }
        return json(new JSONObject().put("status", 200).put("info", "success").put("data", items));
    }

    /** Resource/upload_header: stores the image sent as "resource" (multipart) and answers its address. */
    private static Response uploadHeader(Request request, Account account) throws Exception {
        byte[] image = part(request, "resource");
        if (image == null || image.length == 0) {
            return status(401, "参数信息不足");
        }
        File uploads = new File(DATA.getParentFile().getParentFile().getParentFile(), "target/uploads");
        uploads.mkdirs();
        String name = md5(image) + ".png";
        Files.write(new File(uploads, name).toPath(), image);
        return ok(new JSONObject().put("url", "http://appcenter.vendor.example/rest/v1/Resource/header/" + name));
    }

    /** The body of a multipart/form-data part, or null. */
    static byte[] part(Request request, String name) {
        String type = request.headers.get("content-type");
        if (type == null || !type.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        for (String section : body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = section.indexOf("\r\n\r\n");
            if (end > 0 && section.substring(0, end).contains("name=\"" + name + "\"")) {
                String content = section.substring(end + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    /** UserAction/check_in: today's check-in, once a day, for the points of the rule. */
    private static synchronized Response checkIn(Request request, Account account) throws Exception {
        String today = java.time.LocalDate.now().toString();
        if (today.equals(account.lastCheckIn)) {
            return status(40900, "already checked in today");
        }
        String yesterday = java.time.LocalDate.now().minusDays(1).toString();
        account.continueDays = yesterday.equals(account.lastCheckIn) ? account.continueDays + 1 : 1;
        account.lastCheckIn = today;
        int points = POINT_RULE.getJSONObject("appcenter_events").getInt("check_in");
        account.points += points;
        account.exp += points;
        return ok(new JSONObject().put("point", points).put("continue_days", account.continueDays));
    }

    /**
     * account/login_wechat: a one-time code from the WeChat stand-in (openid.nonce.signature, signed with the key the
     * two stand-ins share, as WeChat's server would vouch for it) logs in that WeChat user, who is created the first time.
     */
    private static synchronized Response loginWechat(Request request) throws Exception {
        String code = request.param("wechat_code");
        String[] parts = code == null ? new String[0] : code.split("\\.");
        if (parts.length != 3 || usedWechatCodes.contains(code)) {
            return status(40300, "微信授权无效");
        }
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
        mac.init(new javax.crypto.spec.SecretKeySpec("wechat-stand-in".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal((parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        if (!hex.toString().equals(parts[2])) {
            return status(40300, "微信授权无效");
        }
        usedWechatCodes.add(code);
        Account account = accounts().get("wechat:" + parts[0]);
        if (account == null) {
            account = newAccount("wechat:" + parts[0], "wechat", null);
            account.wechat = true;
        }
        return ok(signIn(account));
    }
}
