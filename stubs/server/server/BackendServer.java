/*
 * Stand-in for the app's backend, which cannot be had. Written from the app's callers only: it keeps
 * salespeople, images, orders, clients (with cars and policies) and messages in memory, starting from
 * seed.json beside it, and answers every esType the app sends from that state and the request.
 * It is reached as an HTTP proxy (http.proxyHost/http.proxyPort), so requests carry absolute URIs:
 * POSTs are dispatched on the esType query parameter whatever the path; GETs serve the images it
 * hands out (imgUrl, headUrl), uploaded avatars and its payment pages.
 * Dates in the seed may be written relative to the start: {today}, {today-3} (yyyy-MM-dd) and
 * {now+10} (yyyy-MM-dd HH:mm:ss, minutes from now).
 * Run: java -cp <classes>:gson.jar server.BackendServer [port, default 18087] [seed file]
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer implements HttpHandler {

    static final String APP_SECRET = "APP_SECRET_PLACEHOLDER";
    static final List<String> PENDING = Arrays.asList("1", "3", "5", "7", "8", "9", "11");
    /** What a user sends to get a session or without one: a stale userToken never refuses these. */
    static final List<String> SESSIONLESS = Arrays.asList("dynaimg", "userLogin", "userBind", "updatePwd");
    static final String[] PRODUCTS = {"", "交强险", "商业险", "交强险+商业险", "机动车驾驶人员意外伤害保险",
            "家庭财产保险", "个人账户资金安全保险", "交通工具意外伤害保险"};
    static final Map<String, String> STATUS = new HashMap<>();
    static {
        String[] s = {"0", "已取消", "1", "暂存", "3", "报价中", "5", "已报价", "7", "待核保", "8", "核保通过",
                "9", "待支付", "11", "核保退回", "13", "已支付", "17", "出单成功", "19", "出单失败", "21", "待配送", "23", "已完成"};
        for (int i = 0; i < s.length; i += 2) STATUS.put(s[i], s[i + 1]);
    }
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Pattern RELATIVE = Pattern.compile("\\{(today|now)([+-]\\d+)?\\}");
    static final Pattern DAY = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer http;
    private final JsonObject db;
    private final Map<String, String> tokens = new HashMap<>();   // telNo -> userToken issued at its last login
    private final Map<String, String> codes = new HashMap<>();    // telNo -> check code still valid
    private final Map<String, String> sent = new HashMap<>();     // telNo -> last check code sent
    private final Map<String, byte[]> files = new HashMap<>();    // path -> image bytes
    private final Map<String, String> payBack = new HashMap<>();  // proposalNo -> page the payment returns to
    private final Random random = new Random();
    private int seq;

    private BackendServer(int port, File seed) throws IOException {
        db = (JsonObject) relative(JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)));
        System.setProperty("java.awt.headless", "true");
        for (JsonElement e : db.getAsJsonArray("images")) picture(str(e, "imgUrl"), str(e, "imgType").equals("0") ? 360 : 720, 360);
        for (JsonElement e : db.getAsJsonArray("users")) picture(str(e, "headUrl"), 96, 96);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.start();
        System.out.println("[backend] listening on 127.0.0.1:" + port + " with seed " + seed);
    }

    /** Starts the stand-in in this process on the given port, from the given seed file. */
    public static BackendServer start(int port, File seed) throws IOException {
        return new BackendServer(port, seed);
    }

    /** Starts it from stubs/server/seed.json (relative to the working directory). */
    public static BackendServer start(int port) throws IOException {
        return start(port, new File("stubs/server/seed.json"));
    }

    public void stop() {
        http.stop(0);
    }

    /** The last check code sent to that phone, or null. */
    public synchronized String lastCode(String telNo) {
        return sent.get(telNo);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18087,
                new File(args.length > 1 ? args[1] : "stubs/server/seed.json"));
    }

    // ---------------------------------------------------------------- transport

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String base = "http://" + (uri.getAuthority() != null ? uri.getAuthority() : ex.getRequestHeaders().getFirst("Host"));
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] bytes;
                String type;
                synchronized (this) {
                    bytes = files.get(uri.getPath());
                    type = bytes == null ? null : bytes.length > 1 && (bytes[0] & 0xFF) == 0xFF ? "image/jpeg" : "image/png";
                    if (bytes == null && uri.getPath().startsWith("/pay/")) {
                        String page = payPage(uri.getPath().substring(5));
                        bytes = page == null ? null : page.getBytes(StandardCharsets.UTF_8);
                        type = "text/html;charset=UTF-8";
                    }
                }
                if (bytes == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, type, bytes);
                return;
            }
            String esType = param(uri.getRawQuery(), "esType");
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JsonObject answer;
            synchronized (this) {
                answer = answer(esType, raw, ex.getRequestHeaders(), base);
            }
            System.out.println("[backend] " + esType + " -> success " + answer.get("success") + ", " + str(answer, "msg"));
            send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String esType, String raw, Headers headers, String base) {
        String body;
        JsonObject req;
        try {
            body = new String(Base64.getMimeDecoder().decode(raw), StandardCharsets.UTF_8);
            req = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail("请求数据无法解析");
        }
        String refused = checkHeaders(esType, body, headers);
        if (refused != null) return fail(refused);
        JsonObject data = req.has("data") && req.get("data").isJsonObject() ? req.getAsJsonObject("data") : new JsonObject();
        String caller = first(str(req.get("phoneInfo"), "telNo"), headers.getFirst("userName"));
        switch (esType) {
            case "dynaimg": return images(data);
            case "userLogin": return login(data);
            case "userBind": return data.has("passwd") ? register(data) : sendCode(data);
            case "updatePwd": return updatePwd(data, caller);
            case "updateTelNo": return updateTelNo(data);
            case "selfInfoSearch": return selfInfo(data, caller);
            case "selfInfoSubmit": return selfInfoSubmit(data, caller);
            case "taskSearch": return taskSearch(data, caller);
            case "updateOrderStatus": return updateOrderStatus(data);
            case "payorder": return payOrder(data, base);
            case "getOrderDetail": return orderDetail(data);
            case "custMsgAlert": return custAlert(data, caller);
            case "custSearchList": return custSearch(data, caller);
            case "custDetailSearch": return custDetail(data, caller);
            case "custService": return custService(data, caller);
            case "achievementSearch": return achievement(data, caller);
            case "message": return messages(data, caller);
            default: return fail("未知的接口: " + esType);
        }
    }

    /** token = MD5(esType + timestamp + secret + userName + sorted JSON chars), upper case; userToken as issued, but for SESSIONLESS. */
    private String checkHeaders(String esType, String body, Headers h) {
        String token = h.getFirst("token");
        if (token == null) return null;
        String userName = nz(h.getFirst("userName"));
        char[] chars = body.toCharArray();
        Arrays.sort(chars);
        String sign = md5(esType + nz(h.getFirst("timestamp")) + APP_SECRET + userName + new String(chars).trim());
        if (!sign.equalsIgnoreCase(token)) return "签名校验失败";
        String issued = tokens.get(userName);
        if (!SESSIONLESS.contains(esType) && (issued == null || !issued.equals(h.getFirst("userToken")))) return "登录已失效，请重新登录";
        return null;
    }

    // ---------------------------------------------------------------- account

    private JsonObject images(JsonObject data) {
        String type = str(data, "imgType");
        JsonArray out = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("images"))
            if (!(type.equals("0") || type.equals("1")) || type.equals(str(e, "imgType"))) out.add(e.deepCopy());
        return ok("查询成功", out);
    }

    private JsonObject login(JsonObject data) {
        JsonObject u = user(str(data, "telNo"));
        if (u == null) return fail("该手机号未注册");
        if (!str(u, "passwd").equalsIgnoreCase(str(data, "passwd"))) return fail("密码错误");
        tokens.put(str(u, "telNo"), UUID.randomUUID().toString().replace("-", ""));
        return ok("登录成功", userView(u));
    }

    private JsonObject sendCode(JsonObject data) {
        String tel = str(data, "telNo");
        if (!tel.matches("1\\d{10}")) return fail("请填写正确的手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(tel, code);
        sent.put(tel, code);
        System.out.println("[backend] check code for " + tel + ": " + code);
        return ok("验证码已发送", null);
    }

    private boolean useCode(String tel, String code) {
        if (code.isEmpty() || !code.equals(codes.get(tel))) return false;
        codes.remove(tel);
        return true;
    }

    private JsonObject register(JsonObject data) {
        String tel = str(data, "telNo");
        if (user(tel) != null) return fail("该手机号已注册");
        if (str(data, "passwd").isEmpty()) return fail("请填写密码");
        if (!useCode(tel, str(data, "validaCode"))) return fail("验证码错误");
        JsonObject u = new JsonObject();
        u.addProperty("mgrId", String.format("U%03d", db.getAsJsonArray("users").size() + 1));
        u.addProperty("telNo", tel);
        u.addProperty("userName", tel);
        u.addProperty("myName", str(data, "realName"));
        u.addProperty("employeeId", str(data, "employeeId"));
        u.addProperty("passwd", str(data, "passwd"));
        u.addProperty("headUrl", "");
        u.addProperty("myInstroduction", "");
        db.getAsJsonArray("users").add(u);
        return ok("注册成功", null);
    }

    private JsonObject updatePwd(JsonObject data, String caller) {
        JsonObject u = user(first(str(data, "telNo"), caller));
        if (u == null) return fail("用户不存在");
        if (!str(u, "passwd").equalsIgnoreCase(str(data, "oldPwd"))) return fail("原密码错误");
        if (str(data, "newPwd").isEmpty()) return fail("请填写新密码");
        u.addProperty("passwd", str(data, "newPwd"));
        return ok("密码修改成功", null);
    }

    private JsonObject updateTelNo(JsonObject data) {
        String old = str(data, "telNoOld"), now = str(data, "telNoNew");
        JsonObject u = user(old);
        if (u == null) return fail("原手机号未注册");
        if (!now.matches("1\\d{10}")) return fail("新手机号输入有误");
        if (user(now) != null) return fail("新手机号已被使用");
        if (!useCode(old, str(data, "validaCode"))) return fail("验证码错误");
        u.addProperty("telNo", now);
        if (str(u, "userName").equals(old)) u.addProperty("userName", now);
        return ok("手机号修改成功", null);
    }

    private JsonObject selfInfo(JsonObject data, String caller) {
        JsonObject u = user(first(str(data, "telNo"), caller));
        return u == null ? fail("用户不存在") : ok("查询成功", userView(u));
    }

    private JsonObject selfInfoSubmit(JsonObject data, String caller) {
        JsonObject u = user(first(str(data, "telNo"), caller));
        if (u == null) return fail("用户不存在");
        for (String f : new String[]{"myName", "myInstroduction", "sex"})
            if (!str(data, f).isEmpty()) u.addProperty(f, str(data, f));
        String img = str(data, "headImgData");
        if (!img.isEmpty()) {
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(img.replace("%2B", "+"));
            } catch (IllegalArgumentException e) {
                return fail("头像数据有误");
            }
            String path = "/img/head_" + str(u, "mgrId") + "_" + (++seq) + ((bytes.length > 0 && (bytes[0] & 0xFF) == 0xFF) ? ".jpg" : ".png");
            files.put(path, bytes);
            u.addProperty("headUrl", path);
        }
        return ok("个人资料修改成功", userView(u));
    }

    /** The User as the app reads it: no password, the current userToken, counts from its clients. */
    private JsonObject userView(JsonObject u) {
        JsonObject v = u.deepCopy();
        v.remove("passwd");
        v.addProperty("userToken", nz(tokens.get(str(u, "telNo"))));
        List<JsonObject> mine = list("clients", c -> str(c, "owner").equals(str(u, "mgrId")));
        int policies = 0;
        for (JsonObject c : mine) for (JsonElement car : c.getAsJsonArray("cars")) policies += policyList(car.getAsJsonObject()).size();
        v.addProperty("custCount", String.valueOf(mine.size()));
        v.addProperty("policyCount", String.valueOf(policies));
        return v;
    }

    // ---------------------------------------------------------------- orders

    private JsonObject taskSearch(JsonObject data, String caller) {
        JsonObject u = user(first(str(data, "telNo"), caller));
        if (u == null) return fail("用户不存在");
        String status = str(data, "orderStatus"), holder = str(data, "policyHolder"), product = str(data, "productType");
        LocalDate from = day(str(data, "startDate")), to = day(str(data, "endDate"));
        List<JsonObject> found = list("orders", o -> {
            LocalDate created = day(str(o, "createDate"));
            return str(o, "owner").equals(str(u, "mgrId"))
                    && (!(status.isEmpty() || str(data, "dealtOrder").equals("1")) || PENDING.contains(str(o, "taskStatus")))
                    && (status.isEmpty() || status.equals(str(o, "taskStatus")))
                    && (holder.isEmpty() || str(o, "policyHolder").contains(holder) || str(o, "userName").contains(holder))
                    && (product.isEmpty() || product.equals(str(o, "productType")))
                    && (from == null || created != null && !created.isBefore(from))
                    && (to == null || created != null && !created.isAfter(to));
        });
        found.sort(Comparator.comparing((JsonObject o) -> str(o, "createDate")).reversed());
        int size = number(str(data, "pageSize"), 5), page = number(str(data, "currentPage"), 1);
        JsonArray out = new JsonArray();
        for (JsonObject o : page(found, page, size)) {
            JsonObject m = o.deepCopy();
            m.addProperty("records", String.valueOf(found.size()));
            m.addProperty("sumPages", String.valueOf((found.size() + size - 1) / size));
            m.addProperty("currentPage", String.valueOf(page));
            m.addProperty("pageSize", String.valueOf(size));
            out.add(m);
        }
        return ok("查询成功", out);
    }

    private JsonObject updateOrderStatus(JsonObject data) {
        JsonObject o = find("orders", "orderNo", str(data, "orderNo"));
        if (o == null) return fail("订单不存在");
        String status = str(data, "status");
        if (!STATUS.containsKey(status)) return fail("订单状态有误");
        if (status.equals("0") && !PENDING.contains(str(o, "taskStatus"))) return fail("该订单当前状态不可取消");
        o.addProperty("taskStatus", status);
        return ok(status.equals("0") ? "订单已取消" : "订单状态已更新", null);
    }

    private JsonObject payOrder(JsonObject data, String base) {
        JsonObject o = find("orders", "proposalNo", str(data, "proposalNo"));
        if (o == null) return fail("投保单不存在");
        if (!str(o, "taskStatus").equals("9")) return fail("该订单不是待支付状态");
        payBack.put(str(o, "proposalNo"), str(data, "url"));
        JsonObject pay = new JsonObject();
        pay.addProperty("payUrl", base + "/pay/" + str(o, "proposalNo"));
        pay.addProperty("state", str(o, "taskStatus"));
        return ok("获取支付地址成功", pay);
    }

    /** The payment stand-in's page: says what would be paid; the order stays unpaid. */
    private String payPage(String proposalNo) {
        JsonObject o = find("orders", "proposalNo", proposalNo);
        if (o == null) return null;
        String back = payBack.get(proposalNo);
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>支付</title></head><body>"
                + "<h3>订单支付</h3><p>订单号: " + html(str(o, "orderNo")) + "</p><p>投保单号: " + html(proposalNo)
                + "</p><p>投保人: " + html(str(o, "policyHolder")) + "</p><p>产品: " + html(product(str(o, "productType")))
                + "</p><p>金额: " + html(str(o, "sumPremium")) + " 元</p><p>状态: " + html(STATUS.getOrDefault(str(o, "taskStatus"), ""))
                + "</p><p>此为支付替身页面，订单保持未支付。</p>"
                + (back == null || back.isEmpty() ? "" : "<p><a href=\"" + html(back) + "\">返回订单</a></p>") + "</body></html>";
    }

    private JsonObject orderDetail(JsonObject data) {
        String task = str(data, "taskNo"), car = str(data, "carNo");
        List<JsonObject> found = list("orders", o -> !task.isEmpty() && (task.equals(str(o, "taskNo")) || task.equals(str(o, "orderNo")))
                && (car.isEmpty() || car.equals(str(o, "carNo"))));
        return found.isEmpty() ? fail("未找到该订单") : ok("查询成功", found.get(0).deepCopy());
    }

    // ---------------------------------------------------------------- clients

    private JsonObject custAlert(JsonObject data, String caller) {
        JsonObject u = user(first(str(data, "telNo"), caller));
        if (u == null) return fail("用户不存在");
        JsonArray out = new JsonArray();
        for (JsonObject c : list("clients", c -> str(c, "owner").equals(str(u, "mgrId"))
                && (str(c, "custStatus").equals("1") || str(c, "custStatus").equals("2")))) out.add(clientItem(c, null));
        return ok("查询成功", out);
    }

    private JsonObject custSearch(JsonObject data, String caller) {
        JsonObject u = user(first(str(data, "saleTelNo"), caller));
        if (u == null) return fail("用户不存在");
        String name = str(data, "realName"), tel = str(data, "telNo"), carNo = str(data, "carNo");
        boolean renewal = str(data, "renewal").equals("1"), birthday = str(data, "birthday").equals("1");
        List<JsonObject> found = list("clients", c -> str(c, "owner").equals(str(u, "mgrId"))
                && str(c, "realName").contains(name) && str(c, "telNo").contains(tel)
                && (carNo.isEmpty() || list(c.getAsJsonArray("cars"), car -> str(car, "licenseNo").contains(carNo)).size() > 0)
                && (!renewal || str(c, "custStatus").equals("1"))
                && (!birthday || str(c, "custStatus").equals("2")));
        JsonArray out = new JsonArray();
        for (JsonObject c : page(found, number(str(data, "currentPage"), 1), number(str(data, "pageSize"), 5)))
            out.add(clientItem(c, String.valueOf(found.size())));
        return ok("查询成功", out);
    }

    private JsonObject custDetail(JsonObject data, String caller) {
        JsonObject u = user(caller);
        JsonObject c = find("clients", "id", str(data, "id"));
        if (c == null || u != null && !str(c, "owner").equals(str(u, "mgrId"))) return fail("客户不存在");
        JsonObject cust = new JsonObject();
        cust.add("custInfo", clientItem(c, null));
        JsonArray cars = new JsonArray(), policies = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("cars")) {
            JsonObject car = e.getAsJsonObject().deepCopy();
            car.add("policyList", policyList(car));
            cars.add(car);
            policies.addAll(policyList(car));
        }
        cust.add("cars", cars);
        cust.add("policyList", policies);
        cust.addProperty("saleTelNo", u == null ? "" : str(u, "telNo"));
        return ok("查询成功", cust);
    }

    private JsonObject custService(JsonObject data, String caller) {
        JsonObject u = user(first(str(data, "saleTelNo"), caller));
        if (u == null) return fail("用户不存在");
        JsonObject info = data.has("custInfo") && data.get("custInfo").isJsonObject() ? data.getAsJsonObject("custInfo") : new JsonObject();
        JsonArray cars = data.has("cars") && data.get("cars").isJsonArray() ? data.getAsJsonArray("cars") : new JsonArray();
        String operate = str(data, "operate");
        JsonObject c = operate.equals("1") ? new JsonObject() : find("clients", "id", str(info, "id"));
        if (c == null || !operate.equals("1") && !str(c, "owner").equals(str(u, "mgrId"))) return fail("客户不存在");
        switch (operate) {
            case "3":
                db.getAsJsonArray("clients").remove(c);
                return ok("客户已删除", null);
            case "1":
                c.addProperty("id", "C" + (1000 + (++seq)));
                c.addProperty("owner", str(u, "mgrId"));
                c.addProperty("custStatus", "3");
                c.add("cars", new JsonArray());
                db.getAsJsonArray("clients").add(c);
                // fall through: the new client takes the form's fields and cars like a save
            case "2":
                for (String f : new String[]{"realName", "telNo", "address", "creditNo", "remark"}) c.addProperty(f, str(info, f));
                JsonArray kept = new JsonArray();
                for (JsonElement e : cars) {
                    JsonObject car = e.getAsJsonObject().deepCopy();
                    List<JsonObject> before = list(c.getAsJsonArray("cars"), old -> str(old, "licenseNo").equals(str(car, "licenseNo")));
                    car.add("policyList", before.isEmpty() ? new JsonArray() : policyList(before.get(0)));
                    car.addProperty("clientNo", str(c, "id"));
                    car.addProperty("creditNo", str(c, "creditNo"));
                    kept.add(car);
                }
                c.add("cars", kept);
                return ok(operate.equals("1") ? "客户添加成功" : "客户信息保存成功", null);
            default:
                return fail("未知操作: " + operate);
        }
    }

    private static JsonObject clientItem(JsonObject c, String records) {
        JsonObject item = new JsonObject();
        for (String f : new String[]{"id", "realName", "telNo", "address", "creditNo", "remark", "custStatus"}) item.addProperty(f, str(c, f));
        if (records != null) item.addProperty("records", records);
        return item;
    }

    private static JsonArray policyList(JsonObject car) {
        return car.has("policyList") && car.get("policyList").isJsonArray() ? car.getAsJsonArray("policyList").deepCopy() : new JsonArray();
    }

    // ---------------------------------------------------------------- performance, messages

    /** Policies written = orders issued (status 17); the period is the 7 or 30 days up to today, or the dates given. */
    private JsonObject achievement(JsonObject data, String caller) {
        JsonObject u = user(first(str(data, "telNo"), caller));
        if (u == null) return fail("用户不存在");
        LocalDate today = LocalDate.now(), from, to = today;
        switch (str(data, "searchMark")) {
            case "1": from = today.minusDays(6); break;
            case "2": from = today.minusDays(29); break;
            case "3": from = day(str(data, "startDate")); to = day(str(data, "endDate")); break;
            default: return fail("查询类型有误");
        }
        if (from != null && to != null && from.isAfter(to)) return fail("起期不能晚于止期");
        List<Object[]> period = totals(from, to), ever = totals(null, null);
        JsonObject grade = new JsonObject();
        JsonArray three = new JsonArray();
        Object[] me = null;
        for (Object[] row : period) {
            if (row[0] == u) me = row;
            if (three.size() < 3 && (int) row[1] > 0) {
                JsonObject q = new JsonObject();
                q.addProperty("name", str((JsonObject) row[0], "myName"));
                q.addProperty("money", plain((BigDecimal) row[2]));
                q.addProperty("sumSingCount", String.valueOf(row[1]));
                q.addProperty("currentCount", String.valueOf(rank(period, row)));
                three.add(q);
            }
        }
        for (Object[] row : ever) if (row[0] == u) grade.addProperty("historyCount", String.valueOf(rank(ever, row)));
        BigDecimal money = (BigDecimal) me[2];
        BigDecimal rate = db.has("rewardRate") ? db.get("rewardRate").getAsBigDecimal() : BigDecimal.ZERO;
        grade.addProperty("currentCount", String.valueOf(rank(period, me)));
        grade.addProperty("policyCount", String.valueOf(me[1]));
        grade.addProperty("priceCount", String.valueOf(me[1]));
        grade.addProperty("money", plain(money));
        grade.addProperty("rewardMoney", plain(money.multiply(rate).setScale(2, RoundingMode.HALF_UP)));
        JsonArray items = new JsonArray();
        for (JsonObject o : written(u, from, to)) {
            JsonObject a = new JsonObject();
            a.addProperty("policyNo", str(o, "policyNo"));
            a.addProperty("money", str(o, "sumPremium"));
            a.addProperty("productName", product(str(o, "productType")));
            a.addProperty("trandeDate", str(o, "createDate"));
            a.addProperty("remark", (str(o, "policyHolder") + " " + str(o, "carNo")).trim());
            items.add(a);
        }
        grade.add("list", items);
        grade.add("threeCount", three);
        return ok("查询成功", grade);
    }

    /** [salesperson, count, premium] for every salesperson, best first. */
    private List<Object[]> totals(LocalDate from, LocalDate to) {
        List<Object[]> rows = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray("users")) {
            BigDecimal sum = BigDecimal.ZERO;
            List<JsonObject> mine = written(e.getAsJsonObject(), from, to);
            for (JsonObject o : mine) sum = sum.add(new BigDecimal(first(str(o, "sumPremium"), "0")));
            rows.add(new Object[]{e, mine.size(), sum});
        }
        rows.sort(Comparator.comparing((Object[] r) -> (BigDecimal) r[2]).thenComparing(r -> (int) r[1]).reversed());
        return rows;
    }

    /** 1 + the number of salespeople ahead (more premium, or as much with more policies). */
    private static int rank(List<Object[]> rows, Object[] row) {
        int r = 1;
        for (Object[] o : rows) {
            int c = ((BigDecimal) o[2]).compareTo((BigDecimal) row[2]);
            if (c > 0 || c == 0 && (int) o[1] > (int) row[1]) r++;
        }
        return r;
    }

    private List<JsonObject> written(JsonObject u, LocalDate from, LocalDate to) {
        return list("orders", o -> {
            LocalDate d = day(str(o, "createDate"));
            return str(o, "owner").equals(str(u, "mgrId")) && str(o, "taskStatus").equals("17") && d != null
                    && (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
        });
    }

    private JsonObject messages(JsonObject data, String caller) {
        JsonObject u = user(caller);
        String type = str(data, "messageType");
        JsonArray out = new JsonArray();
        for (JsonObject m : list("messages", m -> str(m, "messageType").equals(type)
                && (str(m, "owner").isEmpty() || u != null && str(m, "owner").equals(str(u, "mgrId"))))) out.add(m.deepCopy());
        return ok("共" + out.size() + "条消息", out);
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject user(String telNo) {
        return telNo == null || telNo.isEmpty() ? null : find("users", "telNo", telNo);
    }

    private JsonObject find(String table, String field, String value) {
        List<JsonObject> found = list(table, o -> !value.isEmpty() && value.equals(str(o, field)));
        return found.isEmpty() ? null : found.get(0);
    }

    private List<JsonObject> list(String table, Predicate<JsonObject> test) {
        return list(db.getAsJsonArray(table), test);
    }

    private static List<JsonObject> list(JsonArray array, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) if (test.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (Math.max(page, 1) - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static JsonObject ok(String msg, JsonElement obj) {
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        r.addProperty("msg", msg);
        if (obj != null) r.add("obj", obj);
        return r;
    }

    private static JsonObject fail(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("success", false);
        r.addProperty("msg", msg);
        return r;
    }

    /** A string field of an object, "" when absent or null. */
    private static String str(JsonElement o, String field) {
        if (o == null || !o.isJsonObject()) return "";
        JsonElement v = o.getAsJsonObject().get(field);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    private static String first(String a, String b) {
        return a != null && !a.isEmpty() ? a : nz(b);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static int number(String s, int otherwise) {
        try {
            return Math.max(1, Integer.parseInt(s.trim()));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static LocalDate day(String s) {
        Matcher m = DAY.matcher(s);
        return m.find() ? LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))) : null;
    }

    private static String product(String type) {
        int i = number(type, 0);
        return i > 0 && i < PRODUCTS.length ? PRODUCTS[i] : "";
    }

    private static String plain(BigDecimal d) {
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String param(String query, String name) {
        for (String p : nz(query).split("&"))
            if (p.startsWith(name + "=")) return p.substring(name.length() + 1);
        return "";
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b & 0xFF));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small solid-colour PNG for a seed image path (colour from the path). */
    private void picture(String path, int w, int h) throws IOException {
        if (path.isEmpty() || files.containsKey(path)) return;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xFFFF) / 65535f, 0.5f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        files.put(path, out.toByteArray());
    }

    /** Replaces {today±n} and {now±n} in every string of the seed. */
    private static JsonElement relative(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet())) o.add(k, relative(o.get(k)));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, relative(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE.matcher(e.getAsString());
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                long n = m.group(2) == null ? 0 : Long.parseLong(m.group(2));
                m.appendReplacement(sb, m.group(1).equals("today") ? LocalDate.now().plusDays(n).toString()
                        : LocalDateTime.now().plusMinutes(n).format(TIME));
            }
            m.appendTail(sb);
            return new JsonPrimitive(sb.toString());
        }
        return e;
    }
}
