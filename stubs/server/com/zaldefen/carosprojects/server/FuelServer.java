/*
 * Answers the app's API and two AMap REST paths over HTTPS from in-memory state that start()
 * builds from seed.json. Each request is parsed outside the lock, then routed and answered as JSON
 * inside one lock, so no two routed requests run at once. Its AMap answers are built from the
 * seeded cities alone: no key is read and no real place or weather data is looked up, unlike
 * AMap's service, which requires a key.
 */
package com.zaldefen.carosprojects.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.zaldefen.carosprojects.server.FuelData.AppVersion;
import com.zaldefen.carosprojects.server.FuelData.City;
import com.zaldefen.carosprojects.server.FuelData.CouponTemplate;
import com.zaldefen.carosprojects.server.FuelData.LastOrder;
import com.zaldefen.carosprojects.server.FuelData.Machine;
import com.zaldefen.carosprojects.server.FuelData.OilNumber;
import com.zaldefen.carosprojects.server.FuelData.Order;
import com.zaldefen.carosprojects.server.FuelData.Recharge;
import com.zaldefen.carosprojects.server.FuelData.Seed;
import com.zaldefen.carosprojects.server.FuelData.SeedCoupon;
import com.zaldefen.carosprojects.server.FuelData.SeedOrder;
import com.zaldefen.carosprojects.server.FuelData.SeedRecharge;
import com.zaldefen.carosprojects.server.FuelData.SeedUser;
import com.zaldefen.carosprojects.server.FuelData.Station;
import com.zaldefen.carosprojects.server.FuelData.User;
import com.zaldefen.carosprojects.server.FuelData.UserCoupon;
import com.zaldefen.carosprojects.server.FuelData.WeChatUser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend server (tests and the start only): one in-memory HTTPS server on
 * 127.0.0.1:8877 answering every path the app calls, under every host name (stubs/hosts maps them
 * to 127.0.0.1), plus the two AMap REST paths (restapi.amap.com) the location/weather stand-ins
 * ask. Answers are {"code":..,"msg":"..","data":..}; app errors come back with HTTP 200 and a
 * non-200 code. Seed data: seed.json (classpath root, or stubs/server/seed.json).
 * Its stand-in for SMS: each verification code is printed on the console.
 * Its TLS key is the one key of the store that javax.net.ssl.trustStore names, so the clients in the
 * same JVM trust it; the build makes it with keytool for every host name in stubs/hosts.
 */
public class FuelServer {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 8877;
    /** Where uploaded and generated files are served from. */
    private static final String FILE_BASE = "https://www.fuelapp.example:8877/files/";
    private static final long CODE_VALID_MS = 5 * 60 * 1000L;
    private static final long ORDER_PAY_LIMIT_MS = 10 * 60 * 1000L;
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    private static final String STOP_KEY = "fuelserver.stop";
    private static FuelServer running;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Object lock = new Object();
    private HttpsServer server;
    private ExecutorService executor;
    private boolean stopped;
    private final long startTime = System.currentTimeMillis();

    private Seed seed;
    private final Map<String, User> usersByPhone = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, SmsCode> codesByMsgId = new HashMap<>();
    private final Map<String, String> lastCodeByPhone = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Recharge> recharges = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextUserId = 20001;
    private int nextCouponId = 1001;
    private int nextSeq = 1;

    private static class SmsCode {
        String phone;
        String code;
        long time;
        boolean used;
    }

    // ------------------------------------------------------------------ lifecycle

    /** Starts the server on 127.0.0.1:8877 with the seed data; returns the running one if any. */
    public static synchronized FuelServer start() {
        if (running != null) {
            return running;
        }
        // a copy loaded by another class loader (another Robolectric sandbox) may hold the port
        Object other = System.getProperties().get(STOP_KEY);
        if (other instanceof Runnable) {
            ((Runnable) other).run();
        }
        FuelServer s = new FuelServer();
        s.load(readSeed());
        try {
            s.server = HttpsServer.create(new InetSocketAddress(HOST, PORT), 50);
            s.server.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        } catch (Exception e) {
            throw new IllegalStateException("FuelServer: cannot bind " + HOST + ":" + PORT, e);
        }
        s.executor = Executors.newFixedThreadPool(4);
        s.server.setExecutor(s.executor);
        s.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                s.handle(exchange);
            }
        });
        s.server.start();
        running = s;
        System.getProperties().put(STOP_KEY, new Runnable() {
            @Override
            public void run() {
                s.stop();
            }
        });
        System.out.println("[FuelServer] listening on " + HOST + ":" + PORT);
        return s;
    }

    /** Stops this server; the next start() begins again from the seed data. */
    public void stop() {
        synchronized (FuelServer.class) {
            if (stopped) {
                return;
            }
            stopped = true;
            server.stop(0);
            executor.shutdownNow();
            if (running == this) {
                running = null;
                System.getProperties().remove(STOP_KEY);
            }
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    /** The server's TLS context: the key the clients trust, made by the build (pom.xml) for stubs/hosts. */
    private static SSLContext tlsContext() throws Exception {
        String store = System.getProperty("javax.net.ssl.trustStore");
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static Seed readSeed() {
        Gson g = new Gson();
        InputStream in = FuelServer.class.getResourceAsStream("/seed.json");
        try {
            if (in == null) {
                File f = new File("stubs/server/seed.json");
                if (!f.exists()) {
                    throw new IllegalStateException("FuelServer: seed.json not found on the classpath or in stubs/server");
                }
                in = new FileInputStream(f);
            }
            Reader r = new InputStreamReader(in, StandardCharsets.UTF_8);
            Seed s = g.fromJson(r, Seed.class);
            r.close();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("FuelServer: cannot read seed.json", e);
        }
    }

    private void load(Seed s) {
        seed = s;
        long now = System.currentTimeMillis();
        for (SeedUser su : s.users) {
            User u = new User();
            u.id = su.id;
            u.phone = su.phone;
            u.name = nz(su.name);
            u.sex = nz(su.sex);
            u.address = nz(su.address);
            u.level = nz(su.level);
            u.headImgUrl = nz(su.headImgUrl);
            u.invoiceHead = nz(su.invoiceHead);
            u.payTaxesNum = nz(su.payTaxesNum);
            u.usedOil = nz(su.usedOil);
            u.plateNumber = nz(su.plateNumber);
            u.wxUnionId = nz(su.wxUnionId);
            u.payPwd = nz(su.payPwd);
            u.integral = su.integral;
            u.topUpTotal = su.topUpTotal;
            u.givingDieselAmount = su.givingDieselAmount;
            u.givingGasolineAmount = su.givingGasolineAmount;
            u.carWashAmount = su.carWashAmount;
            u.disable = su.disable == null ? "0" : su.disable;
            for (SeedCoupon sc : su.coupons) {
                u.coupons.add(issueCoupon(template(sc.template), sc.id, now));
            }
            for (SeedOrder so : su.orders) {
                Order o = new Order();
                Station st = station(so.stationId);
                o.orderNumber = so.orderNumber;
                o.memberId = u.id;
                o.stationId = so.stationId;
                o.stationName = st == null ? "" : st.stationName;
                o.machineId = so.machineId;
                o.oilNum = so.oilNum;
                o.orderAmount = so.orderAmount;
                o.activityReduction = so.activityReduction;
                o.payAmount = so.orderAmount - so.activityReduction;
                o.payType = so.payType;
                o.orderSource = "1";
                o.payStatus = "1";
                o.orderStatus = "1";
                o.extractedCode = digits(6);
                o.orderCreateTime = now - so.daysAgo * DAY_MS;
                o.payTime = o.orderCreateTime + 60 * 1000L;
                orders.put(o.orderNumber, o);
            }
            for (SeedRecharge sr : su.recharges) {
                Recharge r = new Recharge();
                r.rechargeNumber = sr.rechargeNumber;
                r.memberId = u.id;
                r.amount = sr.amount;
                r.payType = sr.payType;
                r.payStatus = "1";
                r.orderCreateTime = now - sr.daysAgo * DAY_MS;
                r.payTime = r.orderCreateTime + 60 * 1000L;
                recharges.put(r.rechargeNumber, r);
            }
            usersByPhone.put(u.phone, u);
        }
    }

    // ------------------------------------------------------------------ test-only methods

    /** The last verification code sent to this phone, or null. */
    public String lastCode(String phone) {
        synchronized (lock) {
            return lastCodeByPhone.get(phone);
        }
    }

    /** The member with this phone, or null (its fields are live state). */
    public User user(String phone) {
        synchronized (lock) {
            return usersByPhone.get(phone);
        }
    }

    /** The fuel order with this number, or null. */
    public Order order(String orderNumber) {
        synchronized (lock) {
            return orders.get(orderNumber);
        }
    }

    /** The recharge order with this number, or null. */
    public Recharge recharge(String rechargeNumber) {
        synchronized (lock) {
            return recharges.get(rechargeNumber);
        }
    }

    /** Marks an unpaid fuel order paid, as Alipay's or WeChat's notice would; false if it cannot. */
    public boolean markOrderPaid(String orderNumber) {
        synchronized (lock) {
            Order o = orders.get(orderNumber);
            if (o == null || !"2".equals(o.orderStatus)) {
                return false;
            }
            completePayment(o, userById(o.memberId));
            return true;
        }
    }

    /** Marks an unpaid recharge paid (the balance grows by its amount); false if it cannot. */
    public boolean markRechargePaid(String rechargeNumber) {
        synchronized (lock) {
            Recharge r = recharges.get(rechargeNumber);
            if (r == null || "1".equals(r.payStatus)) {
                return false;
            }
            r.payStatus = "1";
            r.payTime = System.currentTimeMillis();
            User u = userById(r.memberId);
            if (u != null) {
                u.topUpTotal += r.amount;
            }
            return true;
        }
    }

    /** Changes the version getConfig announces (forcedUpdate "0" or "1"). */
    public void setAppVersion(String currentVersion, String forcedUpdate) {
        synchronized (lock) {
            seed.androidVersion.currentVersion = currentVersion;
            seed.androidVersion.forcedUpdate = forcedUpdate;
        }
    }

    // ------------------------------------------------------------------ HTTP

    private static class Req {
        String path;
        String method;
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        Map<String, String> fileNames = new HashMap<>();
        String jwt;

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }
    }

    /** A finished answer. */
    private static class Reply {
        int status = 200;
        String contentType = "application/json;charset=utf-8";
        byte[] body;
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = parse(ex);
            synchronized (lock) {
                reply = route(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(result(500, "服务器错误", null));
            reply.status = 500;
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream os = ex.getResponseBody();
        os.write(reply.body);
        os.close();
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath();
        req.jwt = ex.getRequestHeaders().getFirst("jwt");
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            parseMultipart(body, type, req);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String type, Req req) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).trim();
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int next = indexOf(body, delim, dataStart);
            if (next < 0) {
                break;
            }
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    req.files.put(name, data);
                    req.fileNames.put(name, fileName);
                } else {
                    req.params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int s = i + key.length() + 3;
        int e = headers.indexOf('"', s);
        return e < 0 ? null : headers.substring(s, e);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private Reply json(Object o) {
        Reply r = new Reply();
        r.body = gson.toJson(o).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private static Map<String, Object> result(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    private Reply ok(String msg, Object data) {
        return json(result(200, msg, data));
    }

    private Reply fail(int code, String msg) {
        return json(result(code, msg, null));
    }

    private Reply route(Req req) {
        String path = req.path;
        // AMap REST (restapi.amap.com)
        if (path.equals("/v3/geocode/regeo")) {
            return regeo(req);
        }
        if (path.equals("/v3/weather/weatherInfo")) {
            return weather(req);
        }
        if (path.startsWith("/files/")) {
            return file(path.substring("/files/".length()));
        }
        if (path.startsWith("/app/")) {
            return updateFile(path);
        }
        switch (path) {
            case "/message/getVerificationCode":
                return sendCode(req);
            case "/auth/codeLogin":
                return codeLogin(req);
            case "/auth/weixinLogin":
                return weixinLogin(req);
            case "/auth/bindPhone":
                return bindPhone(req);
            case "/index/config/getConfig":
                return getConfig(req);
            case "/index/list/getCityList":
                return getCityList();
            case "/index/list/getHomeContent":
                return getHomeContent(req);
            default:
                break;
        }
        if (!path.startsWith("/member/") && !path.startsWith("/access/")) {
            Reply r = fail(404, "接口不存在");
            r.status = 404;
            return r;
        }
        // member calls need a valid token
        User u = req.jwt == null ? null : tokens.get(req.jwt);
        if (u == null) {
            return fail(401, "请先登录");
        }
        if ("1".equals(u.disable)) {
            return fail(401, "账号已被禁用");
        }
        switch (path) {
            case "/member/operation/getMemberInfo":
                return ok("成功", memberInfo(u));
            case "/member/operation/validSMSCode":
                return validSMSCode(req, u);
            case "/member/operation/bindWeiXin":
                return bindWeiXin(req, u);
            case "/member/operation/unBindWeiXin":
                return unBindWeiXin(u);
            case "/member/operation/updateMemberName":
                return updateMemberName(req, u);
            case "/member/operation/updatePlateNumber":
                return updatePlateNumber(req, u);
            case "/member/operation/updateInvoiceHead":
                return updateInvoiceHead(req, u);
            case "/member/operation/updateMemberPhone":
                return updateMemberPhone(req, u);
            case "/member/operation/updateUsedOil":
                return updateUsedOil(req, u);
            case "/member/operation/setPayPassword":
                return setPayPassword(req, u);
            case "/member/operation/changePayPassword":
                return changePayPassword(req, u);
            case "/member/oss/uploadHeadFile":
                return uploadHeadFile(req, u);
            case "/member/oil/getOilNumList":
                return getOilNumList(req);
            case "/member/oil/getUsedOilNumList":
                return ok("成功", seed.oilNumbers);
            case "/member/order/createOrder":
                return createOrder(req, u);
            case "/member/order/cancelOrder":
                return cancelOrder(req, u);
            case "/member/order/getOrder":
                return getOrder(req, u);
            case "/member/order/balancePay":
                return balancePay(req, u);
            case "/member/order/getAlipayBodyInfo":
                return alipayBody(req, u);
            case "/member/order/getWeixinPayPrepayId":
                return weixinPrepay(req, u);
            case "/member/order/createRechargeOrder":
                return createRecharge(req, u);
            case "/member/order/getRechargeOrder":
                return getRecharge(req, u);
            case "/member/coupon/getCouponList":
                return getCouponList(req, u);
            case "/access/query/orders":
                return queryOrders(req, u);
            case "/access/query/records":
                return queryRecords(req, u);
            default:
                Reply r = fail(404, "接口不存在");
                r.status = 404;
                return r;
        }
    }

    // ------------------------------------------------------------------ codes and login

    private static boolean validPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    private Reply sendCode(Req req) {
        String phone = req.p("phone");
        if (!validPhone(phone)) {
            return fail(400, "手机号格式不正确");
        }
        SmsCode c = new SmsCode();
        c.phone = phone;
        c.code = digits(6);
        c.time = System.currentTimeMillis();
        String msgId = UUID.randomUUID().toString().replace("-", "");
        codesByMsgId.put(msgId, c);
        lastCodeByPhone.put(phone, c.code);
        System.out.println("[SMS] phone " + phone + " code " + c.code);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("msgId", msgId);
        return ok("验证码已发送", data);
    }

    /** Checks a code for this phone; returns an error reply, or null when it is right (then used). */
    private Reply checkCode(String msgId, String code, String phone) {
        SmsCode c = codesByMsgId.get(msgId);
        if (c == null) {
            return fail(404, "验证码错误");
        }
        if (c.used || !c.code.equals(code) || (phone != null && !c.phone.equals(phone))) {
            return fail(403, "验证码错误");
        }
        if (System.currentTimeMillis() - c.time > CODE_VALID_MS) {
            return fail(403, "验证码已过期");
        }
        c.used = true;
        return null;
    }

    private Reply codeLogin(Req req) {
        String phone = req.p("phone");
        Reply err = checkCode(req.p("msgId"), req.p("code"), phone);
        if (err != null) {
            return err;
        }
        User u = usersByPhone.get(phone);
        boolean created = false;
        if (u == null) {
            u = newUser(phone);
            created = true;
        }
        if ("1".equals(u.disable)) {
            return fail(403, "账号已被禁用");
        }
        return json(result(created ? 666 : 200, created ? "注册成功" : "登录成功", profile(u, newToken(u))));
    }

    private User newUser(String phone) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.phone = phone;
        long now = System.currentTimeMillis();
        for (Integer t : seed.newUserCoupons) {
            u.coupons.add(issueCoupon(template(t), nextCouponId++, now));
        }
        usersByPhone.put(phone, u);
        return u;
    }

    private String newToken(User u) {
        String t = "jwt-" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u);
        return t;
    }

    private User userByUnionId(String unionId) {
        for (User u : usersByPhone.values()) {
            if (unionId.equals(u.wxUnionId)) {
                return u;
            }
        }
        return null;
    }

    /** The WeChat identity behind a sign-in code: unionId = "union-" + code. */
    private WeChatUser weChatUser(String code) {
        String unionId = "union-" + code;
        for (WeChatUser w : seed.weChatUsers) {
            if (unionId.equals(w.unionId)) {
                return w;
            }
        }
        WeChatUser w = new WeChatUser();
        w.unionId = unionId;
        w.name = "微信用户" + (code.length() > 4 ? code.substring(code.length() - 4) : code);
        w.headImgUrl = FILE_BASE + "wx/" + code + ".png";
        w.sex = "1";
        return w;
    }

    private Reply weixinLogin(Req req) {
        String code = req.p("code");
        if (code.isEmpty()) {
            return fail(400, "微信授权失败");
        }
        WeChatUser w = weChatUser(code);
        User u = userByUnionId(w.unionId);
        if (u != null) {
            if ("1".equals(u.disable)) {
                return fail(403, "账号已被禁用");
            }
            return ok("登录成功", profile(u, newToken(u)));
        }
        // not bound yet: the WeChat identity, without a token, for binding a phone
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("jwt", "");
        data.put("name", w.name);
        data.put("headImgUrl", w.headImgUrl);
        data.put("sex", w.sex);
        data.put("wxUnionId", w.unionId);
        data.put("integral", 0);
        return ok("请绑定手机号", data);
    }

    private Reply bindPhone(Req req) {
        String phone = req.p("phone");
        String unionId = req.p("unionId");
        if (unionId.isEmpty()) {
            return fail(400, "微信授权失败");
        }
        Reply err = checkCode(req.p("msgId"), req.p("code"), phone);
        if (err != null) {
            return err;
        }
        User bound = userByUnionId(unionId);
        User u = usersByPhone.get(phone);
        if ((bound != null && bound != u) || (u != null && !u.wxUnionId.isEmpty() && !u.wxUnionId.equals(unionId))) {
            return fail(10086, "该手机号或微信已绑定其他账号，请用手机号登录");
        }
        boolean created = false;
        if (u == null) {
            u = newUser(phone);
            created = true;
        }
        if ("1".equals(u.disable)) {
            return fail(403, "账号已被禁用");
        }
        u.wxUnionId = unionId;
        if (u.name.isEmpty()) {
            u.name = req.p("name");
        }
        if (u.headImgUrl.isEmpty()) {
            u.headImgUrl = req.p("icon");
        }
        if (u.sex.isEmpty()) {
            u.sex = req.p("sex");
        }
        return json(result(created ? 666 : 200, "绑定成功", profile(u, newToken(u))));
    }

    private Reply validSMSCode(Req req, User u) {
        Reply err = checkCode(req.p("msgId"), req.p("code"), u.phone);
        if (err != null) {
            return err;
        }
        u.smsVerifiedUntil = System.currentTimeMillis() + CODE_VALID_MS;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("msgId", req.p("msgId"));
        return ok("验证成功", data);
    }

    private Reply bindWeiXin(Req req, User u) {
        String code = req.p("code");
        if (code.isEmpty()) {
            return fail(400, "微信授权失败");
        }
        WeChatUser w = weChatUser(code);
        User other = userByUnionId(w.unionId);
        if (other != null && other != u) {
            return fail(403, "该微信已绑定其他账号");
        }
        if (!u.wxUnionId.isEmpty() && !u.wxUnionId.equals(w.unionId)) {
            return fail(403, "已绑定其他微信，请先解绑");
        }
        u.wxUnionId = w.unionId;
        if (u.headImgUrl.isEmpty()) {
            u.headImgUrl = w.headImgUrl;
        }
        return ok("绑定成功", null);
    }

    private Reply unBindWeiXin(User u) {
        if (u.wxUnionId.isEmpty()) {
            return fail(403, "尚未绑定微信");
        }
        u.wxUnionId = "";
        return ok("解绑成功", null);
    }

    // ------------------------------------------------------------------ profile

    /** getMemberInfo's data (UserInfoBean). */
    private Map<String, Object> memberInfo(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("name", u.name);
        m.put("headImgUrl", u.headImgUrl);
        m.put("phone", u.phone);
        m.put("sex", u.sex);
        m.put("address", u.address);
        m.put("level", u.level);
        m.put("disable", u.disable);
        m.put("invoiceHead", u.invoiceHead);
        m.put("payTaxesNum", u.payTaxesNum);
        m.put("usedOil", u.usedOil);
        m.put("plateNumber", u.plateNumber);
        m.put("wxUnionId", u.wxUnionId);
        m.put("payPwd", u.payPwd);
        m.put("integral", u.integral);
        m.put("topUpTotal", String.valueOf(u.topUpTotal));
        m.put("givingDieselAmount", String.valueOf(u.givingDieselAmount));
        m.put("givingGasolineAmount", String.valueOf(u.givingGasolineAmount));
        m.put("carWashAmount", String.valueOf(u.carWashAmount));
        return m;
    }

    /** The login profile (PhoneLoginBean data, getConfig's userDTO): member info plus the token. */
    private Map<String, Object> profile(User u, String jwt) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("jwt", jwt);
        m.putAll(memberInfo(u));
        return m;
    }

    private Reply updateMemberName(Req req, User u) {
        String name = req.p("name");
        if (name.isEmpty()) {
            return fail(400, "昵称不能为空");
        }
        if (name.length() > 20) {
            return fail(400, "昵称不能超过20个字");
        }
        u.name = name;
        return ok("修改成功", null);
    }

    private Reply updatePlateNumber(Req req, User u) {
        String plate = req.p("plateNumber");
        if (plate.isEmpty()) {
            return fail(400, "车牌号不能为空");
        }
        u.plateNumber = plate;
        return ok("修改成功", null);
    }

    private Reply updateInvoiceHead(Req req, User u) {
        String head = req.p("invoiceHead");
        if (head.isEmpty()) {
            return fail(400, "发票抬头不能为空");
        }
        u.invoiceHead = head;
        u.payTaxesNum = req.p("payTaxesNum");
        return ok("保存成功", null);
    }

    private Reply updateMemberPhone(Req req, User u) {
        String phone = req.p("phone");
        if (!validPhone(phone)) {
            return fail(400, "手机号格式不正确");
        }
        Reply err = checkCode(req.p("msgId"), req.p("code"), phone);
        if (err != null) {
            return err;
        }
        User other = usersByPhone.get(phone);
        if (other != null && other != u) {
            return fail(403, "该手机号已被其他账号使用");
        }
        usersByPhone.remove(u.phone);
        u.phone = phone;
        usersByPhone.put(phone, u);
        return ok("修改成功", null);
    }

    private Reply updateUsedOil(Req req, User u) {
        String oil = req.p("usedOil");
        if (oil.isEmpty()) {
            return fail(400, "请选择常用油品");
        }
        boolean known = false;
        for (OilNumber n : seed.oilNumbers) {
            known |= n.oilNumber.equals(oil);
        }
        if (!known) {
            return fail(400, "没有该油品");
        }
        u.usedOil = oil;
        return ok("设置成功", null);
    }

    private Reply setPayPassword(Req req, User u) {
        String pwd = req.p("payPwd");
        if (pwd.isEmpty()) {
            return fail(400, "支付密码不能为空");
        }
        if (!u.payPwd.isEmpty() && System.currentTimeMillis() > u.smsVerifiedUntil) {
            return fail(403, "已设置支付密码，请先验证手机号");
        }
        u.payPwd = pwd;
        u.smsVerifiedUntil = 0;
        return ok("设置成功", null);
    }

    private Reply changePayPassword(Req req, User u) {
        String oldPwd = req.p("oldPwd");
        String newPwd = req.p("newPwd");
        if (u.payPwd.isEmpty()) {
            return fail(403, "请先设置支付密码");
        }
        if (!u.payPwd.equalsIgnoreCase(oldPwd)) {
            return fail(403, "原支付密码错误");
        }
        if (newPwd.isEmpty()) {
            return fail(400, "新密码不能为空");
        }
        u.payPwd = newPwd;
        return ok("修改成功", null);
    }

    private Reply uploadHeadFile(Req req, User u) {
        byte[] data = req.files.get("file");
        if (data == null || data.length == 0) {
            return fail(400, "请选择图片");
        }
        String name = req.fileNames.get("file");
        String ext = name != null && name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : ".jpg";
        String key = "head/" + u.id + "-" + System.currentTimeMillis() + ext;
        files.put(key, data);
        u.headImgUrl = FILE_BASE + key;
        return ok("上传成功", u.headImgUrl);
    }

    // ------------------------------------------------------------------ index

    private Reply getConfig(Req req) {
        AppVersion v = seed.androidVersion;
        Map<String, Object> version = new LinkedHashMap<>();
        version.put("currentVersion", v.currentVersion);
        version.put("updateContent", v.updateContent);
        version.put("updateUrl", v.updateUrl);
        version.put("forcedUpdate", v.forcedUpdate);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("androidVersion", version);
        User u = req.jwt == null ? null : tokens.get(req.jwt);
        if (u != null) {
            data.put("userDTO", profile(u, "1".equals(u.disable) ? "" : req.jwt));
        }
        return ok("成功", data);
    }

    private Reply getCityList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (City c : seed.cities) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("areaName", c.areaName);
            m.put("cityCode", c.cityCode);
            list.add(m);
        }
        return ok("成功", list);
    }

    private Reply getHomeContent(Req req) {
        String cityCode = req.p("cityCode");
        if (cityCode.isEmpty()) {
            return fail(400, "请先选择城市");
        }
        City city = cityByCode(cityCode);
        if (city == null) {
            return fail(404, "该城市暂未开通服务");
        }
        List<Map<String, Object>> stations = new ArrayList<>();
        for (Station s : seed.stations) {
            if (!cityCode.equals(s.cityCode)) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", s.id);
            m.put("stationName", s.stationName);
            m.put("address", s.address);
            m.put("lat", s.lat);
            m.put("lot", s.lot);
            m.put("oilPriceList", s.oilPriceList);
            m.put("stationServiceList", s.stationServiceList);
            stations.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("stationList", stations);
        data.put("lastOrderDTOList", stations.isEmpty() ? new ArrayList<Object>() : lastOrders(cityCode));
        data.put("bannerDTOList", seed.banners);
        return ok("成功", data);
    }

    /** Paid orders in the city, newest first, then the seeded lines; at most 10. */
    private List<Map<String, Object>> lastOrders(String cityCode) {
        long now = System.currentTimeMillis();
        List<Object[]> lines = new ArrayList<>();
        for (Order o : orders.values()) {
            Station s = station(o.stationId);
            User u = userById(o.memberId);
            if ("1".equals(o.payStatus) && s != null && cityCode.equals(s.cityCode) && u != null) {
                lines.add(new Object[]{o.payTime, maskPhone(u.phone), yuan(o.orderAmount)});
            }
        }
        for (LastOrder l : seed.lastOrders) {
            if (cityCode.equals(l.cityCode)) {
                lines.add(new Object[]{startTime - l.minutesAgo * 60 * 1000L, l.phone, l.orderAmount});
            }
        }
        Collections.sort(lines, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return Long.compare((Long) b[0], (Long) a[0]);
            }
        });
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object[] l : lines) {
            if (out.size() == 10) {
                break;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("phone", l[1]);
            m.put("time", ago(now - (Long) l[0]));
            m.put("orderAmount", l[2]);
            out.add(m);
        }
        return out;
    }

    // ------------------------------------------------------------------ oil

    private Reply getOilNumList(Req req) {
        Machine m = machine(req.p("oilMachineId"));
        if (m == null) {
            return fail(404, "油机不存在");
        }
        Station s = station(m.stationId);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String n : m.oilNums) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("stationName", s == null ? "" : s.stationName);
            e.put("oilMachineId", m.id);
            e.put("pnumber", n);
            list.add(e);
        }
        return ok("成功", list);
    }

    // ------------------------------------------------------------------ orders

    private Reply createOrder(Req req, User u) {
        int orderAmount = toInt(req.p("orderAmount"));
        if (orderAmount <= 0) {
            return fail(400, "请输入支付金额");
        }
        Machine m = machine(req.p("machineId"));
        if (m == null) {
            return fail(404, "油机不存在");
        }
        if (!String.valueOf(m.stationId).equals(req.p("stationId"))) {
            return fail(400, "二维码错误");
        }
        String oilNum = req.p("oilNum");
        if (!m.oilNums.contains(oilNum)) {
            return fail(400, "该油机没有此油品");
        }
        String payType = req.p("payType");
        if (!"1".equals(payType) && !"2".equals(payType) && !"3".equals(payType)) {
            return fail(400, "请选择支付方式");
        }
        int reduction = 0;
        int couponId = 0;
        String couponStr = req.p("couponId");
        if (!couponStr.isEmpty()) {
            UserCoupon c = userCoupon(u, toInt(couponStr));
            if (c == null || c.used) {
                return fail(400, "优惠券不可用");
            }
            if (System.currentTimeMillis() > c.endTime) {
                return fail(400, "优惠券已过期");
            }
            if ("0".equals(oilNum)) {
                return fail(400, "柴油油品不能使用优惠券！");
            }
            if (orderAmount < c.fullAmount) {
                return fail(400, "您的订单金额不符合优惠券的使用！");
            }
            if ("0".equals(c.currency)) {
                City city = cityByCode(station(m.stationId).cityCode);
                if (city == null || !city.areaName.equals(c.areaName)) {
                    return fail(400, "该优惠券不适用于此油站");
                }
            }
            reduction = c.reduction;
            couponId = c.id;
        }
        Order o = new Order();
        o.orderNumber = number("CY");
        o.memberId = u.id;
        o.stationId = m.stationId;
        o.stationName = station(m.stationId).stationName;
        o.machineId = m.id;
        o.oilNum = oilNum;
        o.orderAmount = orderAmount;
        o.activityReduction = reduction;
        o.payAmount = orderAmount - reduction;
        o.couponId = couponId;
        o.payType = payType;
        o.orderSource = req.p("orderSource").isEmpty() ? "1" : req.p("orderSource");
        o.invoiceStatus = "1".equals(req.p("invoiceStatus")) ? "1" : "0";
        o.orderCreateTime = System.currentTimeMillis();
        orders.put(o.orderNumber, o);
        return ok("下单成功", orderData(o, false));
    }

    /** CreateOrderBean / GetOrderBean data; the gift coupon only for getOrder. */
    private Map<String, Object> orderData(Order o, boolean withCoupon) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderNumber", o.orderNumber);
        m.put("memberId", toInt(o.memberId));
        m.put("stationId", String.valueOf(o.stationId));
        m.put("stationName", o.stationName);
        m.put("machineId", o.machineId);
        m.put("oilNum", o.oilNum);
        m.put("orderAmount", o.orderAmount);
        m.put("payAmount", o.payAmount);
        m.put("activityReduction", String.valueOf(o.activityReduction));
        m.put("payType", o.payType);
        m.put("orderSource", o.orderSource);
        m.put("payStatus", o.payStatus);
        m.put("orderStatus", o.orderStatus);
        m.put("invoiceStatus", o.invoiceStatus);
        m.put("drawBillStatus", o.drawBillStatus);
        m.put("extractedCode", o.extractedCode);
        m.put("orderCreateTime", o.orderCreateTime);
        if (withCoupon && o.giftCoupon != null) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("couponName", o.giftCoupon.couponName);
            c.put("startTime", o.giftCoupon.startTime);
            c.put("endTime", o.giftCoupon.endTime);
            c.put("fullAmount", String.valueOf(o.giftCoupon.fullAmount));
            c.put("reduction", String.valueOf(o.giftCoupon.reduction));
            m.put("couponDTO", c);
        }
        return m;
    }

    /** The member's own order, with unpaid ones past the time limit cancelled; null if none. */
    private Order ownOrder(String orderNumber, User u) {
        Order o = orders.get(orderNumber);
        if (o == null || !o.memberId.equals(u.id)) {
            return null;
        }
        expire(o);
        return o;
    }

    private void expire(Order o) {
        if ("2".equals(o.orderStatus) && System.currentTimeMillis() - o.orderCreateTime > ORDER_PAY_LIMIT_MS) {
            o.orderStatus = "3";
        }
    }

    /** An error reply when the order cannot be paid, else null. */
    private Reply payable(Order o) {
        if (o == null) {
            return fail(404, "订单不存在");
        }
        if ("1".equals(o.payStatus)) {
            return fail(403, "订单已支付");
        }
        if ("3".equals(o.orderStatus)) {
            return fail(403, "订单已取消或已超时");
        }
        return null;
    }

    private Reply cancelOrder(Req req, User u) {
        Order o = ownOrder(req.p("orderNumber"), u);
        if (o == null) {
            return fail(404, "订单不存在");
        }
        if ("1".equals(o.payStatus)) {
            return fail(403, "订单已支付，不能取消");
        }
        o.orderStatus = "3";
        return ok("订单已取消", null);
    }

    private Reply getOrder(Req req, User u) {
        Order o = ownOrder(req.p("orderNumber"), u);
        if (o == null) {
            return fail(404, "订单不存在");
        }
        return ok("成功", orderData(o, true));
    }

    private Reply balancePay(Req req, User u) {
        Order o = ownOrder(req.p("orderNumber"), u);
        Reply err = payable(o);
        if (err != null) {
            return err;
        }
        if (u.payPwd.isEmpty()) {
            return fail(403, "请先设置支付密码");
        }
        if (!u.payPwd.equalsIgnoreCase(req.p("payPwd"))) {
            return fail(403, "支付密码错误");
        }
        if (u.topUpTotal < o.payAmount) {
            return fail(403, "余额不足");
        }
        u.topUpTotal -= o.payAmount;
        o.payType = "3";
        completePayment(o, u);
        return ok("支付成功", null);
    }

    private void completePayment(Order o, User u) {
        long now = System.currentTimeMillis();
        o.payStatus = "1";
        o.orderStatus = "1";
        o.payTime = now;
        o.extractedCode = digits(6);
        if (u == null) {
            return;
        }
        if (o.couponId != 0) {
            UserCoupon c = userCoupon(u, o.couponId);
            if (c != null) {
                c.used = true;
            }
        }
        u.integral += o.payAmount;
        // the gift coupon comes with the member's first paid order
        boolean first = true;
        for (Order other : orders.values()) {
            first &= other == o || !other.memberId.equals(u.id) || !"1".equals(other.payStatus);
        }
        if (first && seed.payGiftCoupon != null && o.payAmount >= seed.payGiftCoupon.minPayAmount) {
            CouponTemplate t = template(seed.payGiftCoupon.template);
            if (t != null) {
                o.giftCoupon = issueCoupon(t, nextCouponId++, now);
                u.coupons.add(o.giftCoupon);
            }
        }
    }

    private Reply alipayBody(Req req, User u) {
        String number = req.p("orderNumber");
        int amount;
        Recharge r = recharges.get(number);
        boolean isRecharge = r != null && r.memberId.equals(u.id);
        if (isRecharge) {
            if ("1".equals(r.payStatus)) {
                return fail(403, "订单已支付");
            }
            r.payType = "1";
            amount = r.amount;
        } else {
            Order o = ownOrder(number, u);
            Reply err = payable(o);
            if (err != null) {
                return err;
            }
            o.payType = "1";
            amount = o.payAmount;
        }
        String body = "app_id=2018000000000000&method=alipay.trade.app.pay&charset=utf-8"
                + "&biz_content={\"out_trade_no\":\"" + number + "\",\"total_amount\":\"" + yuan2(amount)
                + "\",\"subject\":\"" + (isRecharge ? "余额充值" : "加油") + "\"}&sign=stand-in";
        return ok("成功", body);
    }

    private Reply weixinPrepay(Req req, User u) {
        String number = req.p("orderNumber");
        Recharge r = recharges.get(number);
        if (r != null && r.memberId.equals(u.id)) {
            if ("1".equals(r.payStatus)) {
                return fail(403, "订单已支付");
            }
            r.payType = "2";
        } else {
            Order o = ownOrder(number, u);
            Reply err = payable(o);
            if (err != null) {
                return err;
            }
            o.payType = "2";
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("appid", "wx0000000000000000");
        m.put("partnerid", "1500000000");
        m.put("prepayid", "wx" + digits(10) + number);
        m.put("packageValue", "Sign=WXPay");
        m.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        m.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        m.put("sign", "stand-in");
        return ok("成功", m);
    }

    private Reply createRecharge(Req req, User u) {
        int amount = toInt(req.p("amount"));
        if (amount <= 0) {
            return fail(400, "请输入充值金额");
        }
        String payType = req.p("payType");
        if (!"1".equals(payType) && !"2".equals(payType)) {
            return fail(400, "请选择支付方式");
        }
        Recharge r = new Recharge();
        r.rechargeNumber = number("CZ");
        r.memberId = u.id;
        r.amount = amount;
        r.payType = payType;
        r.orderCreateTime = System.currentTimeMillis();
        recharges.put(r.rechargeNumber, r);
        return ok("下单成功", rechargeData(r));
    }

    private Reply getRecharge(Req req, User u) {
        Recharge r = recharges.get(req.p("rechargeNumber"));
        if (r == null || !r.memberId.equals(u.id)) {
            return fail(404, "充值订单不存在");
        }
        return ok("成功", rechargeData(r));
    }

    private static Map<String, Object> rechargeData(Recharge r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rechargeNumber", r.rechargeNumber);
        m.put("amount", r.amount);
        m.put("payType", r.payType);
        m.put("payStatus", r.payStatus);
        m.put("orderCreateTime", r.orderCreateTime);
        return m;
    }

    // ------------------------------------------------------------------ lists

    private Reply getCouponList(Req req, User u) {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> all = new ArrayList<>();
        for (UserCoupon c : u.coupons) {
            if (c.used) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.id);
            m.put("couponName", c.couponName);
            m.put("areaName", c.areaName);
            m.put("currency", c.currency);
            m.put("disable", "0");
            m.put("startTime", date(c.startTime));
            m.put("endTime", date(c.endTime));
            m.put("fullAmount", c.fullAmount);
            m.put("reduction", c.reduction);
            m.put("timeOut", now > c.endTime);
            all.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", page(all, req));
        data.put("total", all.size());
        return ok("成功", data);
    }

    private Reply queryOrders(Req req, User u) {
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.memberId.equals(u.id)) {
                expire(o);
                if (!"3".equals(o.orderStatus)) {
                    mine.add(o);
                }
            }
        }
        Collections.sort(mine, new Comparator<Order>() {
            @Override
            public int compare(Order a, Order b) {
                return Long.compare(b.orderCreateTime, a.orderCreateTime);
            }
        });
        List<Map<String, Object>> all = new ArrayList<>();
        for (Order o : mine) {
            all.add(orderData(o, false));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orders", page(all, req));
        data.put("total", all.size());
        return ok("成功", data);
    }

    /**
     * Transaction records, newest first: type "1" fuel paid by balance, "2" recharge,
     * "3" fuel paid by Alipay, "4" fuel paid by WeChat.
     */
    private Reply queryRecords(Req req, User u) {
        List<Object[]> rows = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.memberId.equals(u.id) && "1".equals(o.payStatus)) {
                String type = "3".equals(o.payType) ? "1" : "1".equals(o.payType) ? "3" : "4";
                rows.add(new Object[]{o.payTime, o.oilNum + "#加油 " + o.stationName, o.payAmount, type});
            }
        }
        for (Recharge r : recharges.values()) {
            if (r.memberId.equals(u.id) && "1".equals(r.payStatus)) {
                rows.add(new Object[]{r.payTime, "余额充值", r.amount, "2"});
            }
        }
        Collections.sort(rows, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return Long.compare((Long) b[0], (Long) a[0]);
            }
        });
        List<Map<String, Object>> all = new ArrayList<>();
        for (Object[] r : rows) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", r[1]);
            m.put("type", r[3]);
            m.put("amount", r[2]);
            m.put("recordCreateTime", r[0]);
            all.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orders", req.params.containsKey("page") ? page(all, req) : all);
        data.put("total", all.size());
        return ok("成功", data);
    }

    /** One page (page from 1, pageSize default 10) of a list. */
    private static <T> List<T> page(List<T> all, Req req) {
        int page = Math.max(1, toInt(req.p("page")));
        int size = toInt(req.p("pageSize"));
        if (size <= 0) {
            size = 10;
        }
        int from = (page - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    // ------------------------------------------------------------------ AMap REST

    private Reply regeo(Req req) {
        String[] ll = req.p("location").split(",");
        if (ll.length != 2) {
            return amapError("INVALID_PARAMS");
        }
        double lon;
        double lat;
        try {
            lon = Double.parseDouble(ll[0].trim());
            lat = Double.parseDouble(ll[1].trim());
        } catch (NumberFormatException e) {
            return amapError("INVALID_PARAMS");
        }
        // AMap returns the address at the given point. Here the answer is always the seeded city
        // whose lat/lon lies closest by great-circle distance (Earth radius 6,371 km), so any
        // point gets one seeded city's names and codes.
        City best = null;
        double bestD = Double.MAX_VALUE;
        for (City c : seed.cities) {
            double d = distance(lat, lon, c.lat, c.lon);
            if (d < bestD) {
                bestD = d;
                best = c;
            }
        }
        Map<String, Object> comp = new LinkedHashMap<>();
        comp.put("province", best.province);
        comp.put("city", best.areaName);
        comp.put("citycode", best.cityCode);
        comp.put("adcode", best.adcode);
        comp.put("district", best.district);
        Map<String, Object> regeocode = new LinkedHashMap<>();
        String province = best.province.equals(best.areaName) ? "" : best.province;
        regeocode.put("formatted_address", province + best.areaName + best.district);
        regeocode.put("addressComponent", comp);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "1");
        m.put("info", "OK");
        m.put("infocode", "10000");
        m.put("regeocode", regeocode);
        return json(m);
    }

    private Reply weather(Req req) {
        String q = req.p("city");
        List<Map<String, Object>> lives = new ArrayList<>();
        for (City c : seed.cities) {
            // AMap's weather call looks a city up by adcode. This match also accepts a seeded city
            // code, the exact name, a name that starts with the query, or a query that starts with
            // the name. It stops at the first seeded city that fits, so lives holds at most one
            // entry.
            if (c.weather != null && !q.isEmpty() && (q.equals(c.adcode) || q.equals(c.cityCode)
                    || c.areaName.equals(q) || c.areaName.startsWith(q) || q.startsWith(c.areaName))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("province", c.province);
                m.put("city", c.areaName);
                m.put("adcode", c.adcode);
                m.put("weather", c.weather.weather);
                m.put("temperature", c.weather.temperature);
                m.put("winddirection", c.weather.winddirection);
                m.put("windpower", c.weather.windpower);
                m.put("humidity", c.weather.humidity);
                // reporttime is the moment of the request and the readings are the fixed seeded
                // ones, whereas AMap's reporttime is when its live data was published.
                m.put("reporttime", date(System.currentTimeMillis()));
                lives.add(m);
                break;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "1");
        m.put("count", String.valueOf(lives.size()));
        m.put("info", "OK");
        m.put("infocode", "10000");
        m.put("lives", lives);
        return json(m);
    }

    private Reply amapError(String info) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "0");
        m.put("info", info);
        m.put("infocode", "20000");
        return json(m);
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    // ------------------------------------------------------------------ files

    private Reply file(String key) {
        byte[] data = files.get(key);
        Reply r = new Reply();
        if (data == null && key.endsWith(".png")) {
            // banners, service icons and WeChat avatars: a plain generated picture
            data = FuelImages.png(key);
            files.put(key, data);
        }
        if (data == null) {
            r.status = 404;
            r.contentType = "text/plain;charset=utf-8";
            r.body = "not found".getBytes(StandardCharsets.UTF_8);
            return r;
        }
        r.contentType = key.endsWith(".png") ? "image/png" : "image/jpeg";
        r.body = data;
        return r;
    }

    /** The update package getConfig's updateUrl points at (a small placeholder file). */
    private Reply updateFile(String path) {
        Reply r = new Reply();
        if (!path.endsWith(".apk")) {
            r.status = 404;
            r.contentType = "text/plain;charset=utf-8";
            r.body = "not found".getBytes(StandardCharsets.UTF_8);
            return r;
        }
        r.contentType = "application/vnd.android.package-archive";
        r.body = ("carOS update package " + seed.androidVersion.currentVersion + "\n").getBytes(StandardCharsets.UTF_8);
        return r;
    }

    // ------------------------------------------------------------------ helpers

    private CouponTemplate template(int id) {
        for (CouponTemplate t : seed.couponTemplates) {
            if (t.id == id) {
                return t;
            }
        }
        throw new IllegalStateException("seed.json: no coupon template " + id);
    }

    private static UserCoupon issueCoupon(CouponTemplate t, int id, long now) {
        UserCoupon c = new UserCoupon();
        c.id = id;
        c.templateId = t.id;
        c.couponName = t.couponName;
        c.areaName = t.areaName == null ? "" : t.areaName;
        c.currency = t.currency;
        c.fullAmount = t.fullAmount;
        c.reduction = t.reduction;
        c.startTime = t.validDays < 0 ? now + (t.validDays - 30) * DAY_MS : now;
        c.endTime = now + t.validDays * DAY_MS;
        return c;
    }

    private static UserCoupon userCoupon(User u, int id) {
        for (UserCoupon c : u.coupons) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    private User userById(String id) {
        for (User u : usersByPhone.values()) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    private Station station(int id) {
        for (Station s : seed.stations) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    private Machine machine(String id) {
        for (Machine m : seed.machines) {
            if (String.valueOf(m.id).equals(id)) {
                return m;
            }
        }
        return null;
    }

    private City cityByCode(String code) {
        for (City c : seed.cities) {
            if (c.cityCode.equals(code)) {
                return c;
            }
        }
        return null;
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private String number(String prefix) {
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        return prefix + time + String.format(Locale.ROOT, "%04d", nextSeq++);
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(ms));
    }

    private static String maskPhone(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    /** Fen as yuan text without needless decimals: 20000 → "200", 12050 → "120.5". */
    private static String yuan(int fen) {
        if (fen % 100 == 0) {
            return String.valueOf(fen / 100);
        }
        String s = String.format(Locale.ROOT, "%.2f", fen / 100.0);
        return s.endsWith("0") ? s.substring(0, s.length() - 1) : s;
    }

    /** Fen as yuan with two decimals: 20000 → "200.00". */
    private static String yuan2(int fen) {
        return String.format(Locale.ROOT, "%.2f", fen / 100.0);
    }

    private static String ago(long ms) {
        long minutes = Math.max(1, ms / 60000);
        if (minutes < 60) {
            return minutes + "分钟";
        }
        if (minutes < 24 * 60) {
            return (minutes / 60) + "小时";
        }
        return (minutes / (24 * 60)) + "天";
    }
}
