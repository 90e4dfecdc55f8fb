/**
 * Stand-in for the app's backend and services: the center API ("CALL.API", ApiHttpClient's center
 * address), the pay service ("UnionPay", billing) and the FIR update service. A small in-memory
 * server on 127.0.0.1 that stores drivers, orders, feedback and gas bookings and answers as the
 * app expects: every parameter Base64-decoded as ApiHttpClient encodes it, JSON answers in the
 * envelope {"Code":1|0,"Message":...,"Data":[...]}.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class CenterServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String LINE = "1|成都-绵阳,2|绵阳-成都";

    private final HttpServer server;
    private final String mqtt;
    private final Random random = new Random();
    private final JsonArray stations;
    private final Map<String, JsonObject> drivers = new LinkedHashMap<>();   // by phone
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();    // by BUSINESSNO
    private final Map<String, String> orderDrivers = new HashMap<>();        // BUSINESSNO -> driver
    private final Map<String, JsonObject> gasOrders = new LinkedHashMap<>(); // by ListID
    private final List<String> feedbacks = new ArrayList<>();
    private int tradeQueries;
    private final Map<String, String> codes = new HashMap<>();              // last SMS code, by phone
    private final Set<String> paid = new HashSet<>();
    private int lastId = 1000;
    private int version;
    private String changelog = "";
    private String latestUrl = "";
    private boolean failUpdates;

    private CenterServer(String mqtt) throws IOException {
        this.mqtt = mqtt;
        InputStream in = CenterServer.class.getResourceAsStream("/gas_stations.json");
        stations = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray();
        in.close();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain", e.toString());
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    /** Starts on 127.0.0.1 at a free port; mqtt is the broker "host:port" the login answer gives. */
    public static CenterServer start(String mqtt) {
        try {
            return new CenterServer(mqtt);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String centerUrl() {
        return url() + "/CALL.API";
    }

    public String payUrl() {
        return url() + "/UnionPay/";
    }

    public String updateUrl() {
        return url() + "/fir/latest";
    }

    public void stop() {
        server.stop(0);
    }

    // ---- test side ----

    /** Stores an OrderInfo JSON object as an order of the driver, keyed by its BUSINESSNO. */
    public synchronized void addOrder(String driverId, String orderJson) {
        JsonObject order = JsonParser.parseString(orderJson).getAsJsonObject();
        String no = order.get("BUSINESSNO").getAsString();
        orders.put(no, order);
        orderDrivers.put(no, driverId);
    }

    public synchronized String order(String businessNo) {
        JsonObject order = orders.get(businessNo);
        return order == null ? null : order.toString();
    }

    public synchronized String driver(String phone) {
        JsonObject driver = drivers.get(phone);
        return driver == null ? null : driver.toString();
    }

    /** The back office gives the driver another line string. */
    public synchronized void setLine(String phone, String line) {
        drivers.get(phone).addProperty("Line", line);
    }

    /** How many trade queries (ride or gas payments) the pay service has answered. */
    public synchronized int tradeQueries() {
        return tradeQueries;
    }

    /** The last SMS code sent to the phone, as the driver reads it there. */
    public synchronized String code(String phone) {
        return codes.get(phone);
    }

    public synchronized List<String> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public synchronized String gasOrder(String listId) {
        JsonObject gas = gasOrders.get(listId);
        return gas == null ? null : gas.toString();
    }

    /** The station serves the driver's latest pending gas booking (state 4, 已加气); returns its ListID. */
    public synchronized String fillGas(String driverId, String number, String gasMoney, String payMoney) {
        JsonObject gas = null;
        for (JsonObject g : gasOrders.values()) {
            if (driverId.equals(text(g, "DriverID")) && "0".equals(text(g, "GasStatus"))) {
                gas = g;
            }
        }
        gas.addProperty("GasStatus", "4");
        gas.addProperty("GasStatusName", "已加气");
        gas.addProperty("GasNumber", number);
        gas.addProperty("GasMoney", gasMoney);
        gas.addProperty("PayMoney", payMoney);
        return text(gas, "ListID");
    }

    public synchronized void setLatestVersion(int version, String changelog, String updateUrl) {
        this.version = version;
        this.changelog = changelog;
        this.latestUrl = updateUrl;
    }

    public synchronized void failUpdates(boolean fail) {
        failUpdates = fail;
    }

    /** The only way an order (ride BusinessNo or gas ListID) becomes paid. */
    public synchronized void markPaid(String orderId) {
        String id = baseId(orderId);
        paid.add(id);
        JsonObject order = orders.get(id);
        if (order != null) {
            order.addProperty("PAYSTATE", "1");
            order.addProperty("PAYSTATENAME", "已支付");
            order.addProperty("PAYMODE", "2");
            order.addProperty("PAYMODENAME", "支付宝");
        }
        JsonObject gas = gasOrders.get(id);
        if (gas != null) {
            gas.addProperty("PayStatus", "1");
            gas.addProperty("PayStatusName", "已支付");
            gas.addProperty("PayMode", "1");
            gas.addProperty("PayModeName", "银联");
            gas.addProperty("PayTime", now());
        }
    }

    // ---- HTTP ----

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = fields(exchange.getRequestURI().getRawQuery(), "&", true);
        if (path.equals("/CALL.API/Agreement.html")) { // the agreement page the register screen links to
            send(exchange, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>用户协议</title></head>"
                    + "<body><h3>安易招车服务协议</h3><p>司机注册即同意遵守平台的服务规则。</p></body></html>");
        } else if (path.startsWith("/CALL.API/")) {
            Map<String, String> params = new HashMap<>();
            if ("POST".equals(exchange.getRequestMethod())) {
                JsonObject body = JsonParser.parseString(readBody(exchange)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                    // updateUserPhoto sends its "Url" as it is
                    String value = e.getValue().getAsString();
                    params.put(e.getKey(), "Url".equals(e.getKey()) ? value : decode(value));
                }
            } else {
                for (Map.Entry<String, String> e : query.entrySet()) {
                    params.put(e.getKey(), decode(e.getValue()));
                }
            }
            JsonObject answer = center(path.substring("/CALL.API".length()), params);
            if (answer == null) {
                send(exchange, 404, "text/plain", "not found");
            } else {
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer));
            }
        } else if (path.startsWith("/UnionPay/")) {
            pay(exchange, path.substring("/UnionPay/".length()), query);
        } else if (path.equals("/fir/latest")) {
            if (failUpdates) {
                send(exchange, 500, "text/plain", "update service unavailable");
            } else {
                JsonObject latest = new JsonObject();
                latest.addProperty("version", version);
                latest.addProperty("changelog", changelog);
                latest.addProperty("update_url", latestUrl);
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(latest));
            }
        } else {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    /** The center API: one endpoint, its decoded parameters; null for an unknown endpoint. */
    private JsonObject center(String endpoint, Map<String, String> p) {
        switch (endpoint) {
            case "/User/SMS": {
                boolean known = drivers.containsKey(p.get("Phone"));
                // MobileType 4 asks for a password reset code, the others for a register code
                if ("4".equals(p.get("MobileType")) && !known) {
                    return fail("该手机号未注册");
                }
                if (!"4".equals(p.get("MobileType")) && known) {
                    return fail("该手机号已注册");
                }
                JsonObject code = new JsonObject();
                code.addProperty("VerCode", String.valueOf(1000 + random.nextInt(9000)));
                codes.put(p.get("Phone"), code.get("VerCode").getAsString());
                return ok(code);
            }
            case "/Driver/Register": {
                if (drivers.containsKey(p.get("Phone"))) {
                    return fail("该手机号已注册");
                }
                lastId++;
                JsonObject d = new JsonObject();
                d.addProperty("DriverId", String.valueOf(lastId));
                d.addProperty("Suid", lastId);
                d.addProperty("Phone", p.get("Phone"));
                d.addProperty("Pwd", p.get("Pwd"));
                d.addProperty("Name", "");
                d.addProperty("Age", "");
                d.addProperty("URL", "");
                d.addProperty("UserState", "1");
                d.addProperty("Ver", p.get("Ver"));
                d.addProperty("VerState", "1");
                d.addProperty("Vname", p.get("Vname"));
                d.addProperty("Company", "");
                d.addProperty("cartype", "");
                d.addProperty("Remark", "");
                d.addProperty("Iscity", 1);
                d.addProperty("Line", LINE);
                d.addProperty("merid", "");
                d.addProperty("aliid", "");
                d.addProperty("Accountid", "");
                d.addProperty("Points", "5.0");
                drivers.put(p.get("Phone"), d);
                return ok(null);
            }
            case "/Driver/Login": {
                JsonObject d = drivers.get(p.get("Phone"));
                if (d == null || !d.get("Pwd").getAsString().equals(p.get("Pwd"))) {
                    return fail("用户名或密码错误");
                }
                d.addProperty("Ver", p.get("Ver"));
                return ok(userInfo(d));
            }
            case "/Driver/UpdateUser": {
                JsonObject d = driverById(p.get("DriverId"));
                if (d == null) {
                    return fail("用户不存在");
                }
                d.addProperty("Vname", p.get("Vname"));
                d.addProperty("cartype", p.get("CarType"));
                d.addProperty("Name", p.get("Name"));
                d.addProperty("Company", p.get("Company"));
                return ok(userInfo(d));
            }
            case "/Driver/UpdateCard": {
                JsonObject d = driverById(p.get("DriverId"));
                if (d == null) {
                    return fail("用户不存在");
                }
                d.addProperty("Accountid", p.get("Accountid"));
                return ok(null);
            }
            case "/Driver/Pwd": {
                // by driver id when logged in, by phone when the password was forgotten (id "0")
                JsonObject d = driverById(p.get("DriverId"));
                if (d == null) {
                    d = drivers.get(p.get("Phone"));
                }
                if (d == null) {
                    return fail("该手机号未注册");
                }
                d.addProperty("Pwd", p.get("Pwd"));
                return ok(null);
            }
            case "/Driver/FeedBack":
                feedbacks.add(p.get("Remark"));
                return ok(null);
            case "/Driver/OrderInfo": {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, JsonObject> e : orders.entrySet()) {
                    if (p.get("DriverId").equals(orderDrivers.get(e.getKey()))) {
                        list.add(e.getValue());
                    }
                }
                return answer(1, "成功", list);
            }
            case "/Driver/StartBuss":
                return setState(p.get("BusinessNo"), "5", "行程中", null);
            case "/Driver/EndBuss":
                return setState(p.get("BusinessNo"), "6", "已完成", p.get("BusinessPrice"));
            case "/Driver/CancelBuss":
                return setState(p.get("BussNo"), "4", "司机取消", null);
            case "/Driver/AssessBuss": {
                // the app sends the order's BUSINESSID
                for (JsonObject o : orders.values()) {
                    if (p.get("BussId").equals(text(o, "BUSINESSID"))) {
                        o.addProperty("DRIVERASSESS", p.get("Assess"));
                        o.addProperty("DRIVERREMARK", p.get("Remark"));
                        return ok(null);
                    }
                }
                return fail("订单不存在");
            }
            case "/Gas/GasStationList": {
                final double lon = Double.parseDouble(p.get("Lon"));
                final double lat = Double.parseDouble(p.get("Lat"));
                final Map<JsonObject, Double> km = new IdentityHashMap<>();
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : stations) {
                    JsonObject s = e.getAsJsonObject().deepCopy();
                    km.put(s, distance(lat, lon, Double.parseDouble(text(s, "GasLat")), Double.parseDouble(text(s, "GasLon"))));
                    s.addProperty("Distance", String.format(Locale.US, "%.1fkm", km.get(s)));
                    list.add(s);
                }
                Collections.sort(list, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Double.compare(km.get(a), km.get(b));
                    }
                });
                JsonArray data = new JsonArray();
                for (JsonObject s : list) {
                    data.add(s);
                }
                return answer(1, "成功", data);
            }
            case "/Gas/DriverAddGas": {
                JsonObject station = null;
                for (JsonElement e : stations) {
                    if (p.get("Gid").equals(text(e.getAsJsonObject(), "GasID"))) {
                        station = e.getAsJsonObject();
                    }
                }
                if (station == null) {
                    return fail("加气站不存在");
                }
                lastId++;
                JsonObject g = new JsonObject();
                g.addProperty("ListID", "GL" + lastId);
                g.addProperty("DriverID", p.get("DriverId"));
                g.addProperty("DriverName", p.get("DriverName"));
                g.addProperty("Phone", p.get("Phone"));
                g.addProperty("Vname", p.get("Vname"));
                g.addProperty("GasName", text(station, "GasName"));
                g.addProperty("GasTime", now());
                g.addProperty("GasStatus", "0");
                g.addProperty("GasStatusName", "已预约");
                g.addProperty("GasNumber", "");
                g.addProperty("GasMoney", "");
                g.addProperty("PayMoney", "");
                g.addProperty("PayMode", "");
                g.addProperty("PayModeName", "");
                g.addProperty("PayStatus", "0");
                g.addProperty("PayStatusName", "未支付");
                g.addProperty("PayTime", "");
                g.addProperty("CancleRemark", "");
                g.addProperty("ComplainImg", "");
                g.addProperty("ComplainRemark", "");
                gasOrders.put(text(g, "ListID"), g);
                return ok(null);
            }
            case "/Gas/DriverGasList": {
                JsonArray list = new JsonArray();
                for (JsonObject g : gasOrders.values()) {
                    if (p.get("DriverId").equals(text(g, "DriverID"))) {
                        list.add(g);
                    }
                }
                return answer(1, "成功", list);
            }
            case "/Gas/DriverCancleGas": {
                JsonObject g = gasOrders.get(p.get("ListId"));
                if (g == null) {
                    return fail("预约不存在");
                }
                if (!"0".equals(text(g, "GasStatus"))) {
                    return fail("该预约不能取消");
                }
                g.addProperty("GasStatus", "2");
                g.addProperty("GasStatusName", "已取消");
                g.addProperty("CancleRemark", p.get("Remark"));
                return ok(null);
            }
            default:
                return null;
        }
    }

    /** The pay service: payment url, trade queries, pay pages. */
    private void pay(HttpExchange exchange, String page, Map<String, String> query) throws IOException {
        if (page.equals("Handler/PayAli_ChengDu.ashx")) {
            Map<String, String> f = fields(decode(query.get("P")), "&", false);
            send(exchange, 200, "text/plain; charset=utf-8", url() + "/UnionPay/Pages/Pay.aspx?orderid="
                    + URLEncoder.encode(f.get("orderid"), "UTF-8") + "&price=" + URLEncoder.encode(f.get("price"), "UTF-8"));
        } else if (page.startsWith("Handler/QueryTrade") && page.endsWith(".ashx")) {
            Map<String, String> f = fields(decode(query.get("P")), "&", false);
            tradeQueries++;
            boolean done = paid.contains(baseId(f.get("orderId")));
            send(exchange, 200, "text/plain; charset=utf-8", done ? "1|已支付" : "0|未支付");
        } else if (page.equals("Pages/Pay.aspx") || page.equals("Pages/PayByGas.aspx")) {
            String orderId;
            String price;
            if (query.containsKey("P")) { // gas: Base64 params, amount in fen
                Map<String, String> f = fields(decode(query.get("P")), "&", false);
                orderId = f.get("orderId");
                price = String.format(Locale.US, "%.2f", Integer.parseInt(f.get("txnAmt")) / 100.0);
            } else {
                orderId = query.get("orderid");
                price = query.get("price");
            }
            send(exchange, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>支付</title></head>"
                    + "<body><p>订单号: " + orderId + "</p><p>金额: " + price + " 元</p></body></html>");
        } else {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    // ---- helpers ----

    private JsonObject setState(String businessNo, String state, String stateName, String price) {
        JsonObject o = orders.get(businessNo);
        if (o == null) {
            return fail("订单不存在");
        }
        String current = text(o, "BUSINESSSTATE");
        if ("3".equals(current) || "4".equals(current)) {
            return fail("订单已取消");
        }
        if ("6".equals(current)) {
            return fail("订单已完成");
        }
        o.addProperty("BUSINESSSTATE", state);
        o.addProperty("BUSINESSSTATENAME", stateName);
        if (price != null) {
            o.addProperty("BUSINESSPRICE", price);
            if (!paid.contains(businessNo)) {
                o.addProperty("PAYSTATE", "0");
                o.addProperty("PAYSTATENAME", "未支付");
            }
        }
        return ok(null);
    }

    private JsonObject driverById(String driverId) {
        for (JsonObject d : drivers.values()) {
            if (text(d, "DriverId").equals(driverId)) {
                return d;
            }
        }
        return null;
    }

    /** The UserInfo answer: the stored driver without its password, with the broker address. */
    private JsonObject userInfo(JsonObject driver) {
        JsonObject user = driver.deepCopy();
        user.remove("Pwd");
        user.addProperty("MQTT", mqtt);
        return user;
    }

    private static JsonObject ok(JsonObject first) {
        JsonArray data = new JsonArray();
        if (first != null) {
            data.add(first);
        }
        return answer(1, "成功", data);
    }

    private static JsonObject fail(String message) {
        return answer(0, message, new JsonArray());
    }

    private static JsonObject answer(int code, String message, JsonArray data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Code", code);
        answer.addProperty("Message", message);
        answer.add("Data", data);
        return answer;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The gas pay queries send the booking id with "_3" appended. */
    private static String baseId(String orderId) {
        return orderId.endsWith("_3") ? orderId.substring(0, orderId.length() - 2) : orderId;
    }

    /** Decodes ApiHttpClient's Base64 (URL-safe or plain, padding optional). */
    private static String decode(String value) {
        String s = value.replace("\n", "").replace("\r", "").replace(' ', '+').replace('-', '+').replace('_', '/');
        return new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
    }

    /** Splits "a=1&b=2"; url-decodes the values when asked. */
    private static Map<String, String> fields(String text, String separator, boolean urlDecode) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split(separator)) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            map.put(key, urlDecode ? URLDecoder.decode(value, "UTF-8") : value);
        }
        return map;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** Great-circle distance in km. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
