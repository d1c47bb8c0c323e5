// Stand-in for the app's cloud service, written for this project: a small HTTPS server
// that answers the calls of com.norlebex.api, keeping accounts, units, timers and sleep curves in memory.
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CloudServer {
    private static final String PREFIX = "/RiCLOUD_AC/v1/api/iOS/";
    private static final char[] PASSWORD = "cloudstub".toCharArray();
    private static final String TOKEN_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    // Account fields as register sends them; a seeded account has them all "".
    private static final String[] ACCOUNT_FIELDS = {"name", "surname", "email", "phone", "country",
            "country_code", "province", "city", "address", "owm_id", "postcode", "language", "ac_brand",
            "ac_model", "ac_code", "ac_serial_number", "process_personal_info", "push_msg_allow",
            "process_Art9_personel_info", "Privacy_Notice_consent", "type"};
    private static final String[] USER_KEYS = {"id", "userName", "name", "surname", "email", "phone",
            "country", "city", "address", "postcode"};
    private static final String[] FLAGS = {"monitor_allow", "push_msg_allow", "Privacy_Notice_consent",
            "process_Art9_personel_info", "process_personal_info"};
    private static final String[] DATA_INTS = {"on_off", "power", "work_mode", "fan_speed", "wind_dir_up_down",
            "wind_dir_left_right", "electrical_lock", "alarm", "follow_me", "health_enable"};
    private static final String[] TIMER_INTS = {"enable", "speed", "days", "time", "mode", "temp"};

    private final HttpsServer server;
    private final ExecutorService executor;
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>(); // by user name
    private final Map<String, String> tokens = new HashMap<>(); // token -> user name
    private final Map<String, Unit> units = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextAccountId = 1;

    private static class Unit {
        final JsonObject state = new JsonObject();
        final TreeMap<Integer, JsonObject> timers = new TreeMap<>();
        final TreeMap<Integer, JsonObject> curves = new TreeMap<>();
        String owner; // user name, null when free
    }

    private static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code) {
            super(text(code));
            this.code = code;
        }
    }

    private static String text(int code) {
        switch (code) {
            case 301: return "Wrong user name or password";
            case 302: return "Your session has expired, please sign in again";
            case 303: return "This user name is already taken";
            case 304: return "Unknown air conditioner ID";
            case 305: return "This air conditioner belongs to another account";
            case 306: return "This air conditioner is not in your list";
            case 307: return "The current password is wrong";
            case 409: return "Timer or sleep curve not found";
            case 202: return "This air conditioner is already in your list";
            default: return "Invalid request";
        }
    }

    private CloudServer(String... specs) throws Exception {
        for (String spec : specs) {
            String[] parts = spec.split(":", 3);
            Unit unit = new Unit();
            JsonObject s = unit.state;
            s.addProperty("id", parts[0]);
            s.addProperty("online", parts[1]);
            s.addProperty("protocalVer", parts.length > 2 ? parts[2] : "");
            for (String key : DATA_INTS) {
                s.addProperty(key, 0);
            }
            s.addProperty("room_temp", "24.5");
            s.addProperty("target_room_temp", "26.0");
            for (String key : new String[] {"name", "brand", "model", "code", "serial_number"}) {
                s.addProperty(key, "");
            }
            s.addProperty("firmware_version", "1.0.0");
            s.addProperty("time_zone", 0);
            s.addProperty("dst", 0);
            s.addProperty("dst_active", 0);
            s.addProperty("wifi_signal_strength", 80);
            units.put(parts[0], unit);
        }
        KeyStore store = KeyStore.getInstance(new File("target/cloud.jks"), PASSWORD);
        // The JDK's own TLS provider, whatever providers Robolectric puts first.
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(store, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), null, null);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "cloudstub");
            thread.setDaemon(true);
            return thread;
        });
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static CloudServer start(String... units) {
        try {
            return new CloudServer(units);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void addAccount(String username, String password, String... unitIds) {
        JsonObject account = newAccount(username, password);
        for (String id : unitIds) {
            units.get(id).owner = username;
        }
        accounts.put(username, account);
    }

    public synchronized JsonObject account(String username) {
        JsonObject account = accounts.get(username);
        return account == null ? null : account.deepCopy();
    }

    public synchronized JsonObject unit(String id) {
        Unit unit = units.get(id);
        if (unit == null) {
            return null;
        }
        JsonObject copy = unit.state.deepCopy();
        JsonArray timers = new JsonArray();
        for (JsonObject timer : unit.timers.values()) {
            timers.add(timer.deepCopy());
        }
        copy.add("timers", timers);
        JsonArray curves = new JsonArray();
        for (JsonObject curve : unit.curves.values()) {
            curves.add(curve.deepCopy());
        }
        copy.add("sleep_curves", curves);
        copy.add("owner", unit.owner == null ? JsonNull.INSTANCE : new JsonPrimitive(unit.owner));
        return copy;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        CloudServer server = start(args);
        System.out.println(server.url());
        new CountDownLatch(1).await();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject reply = new JsonObject();
        try {
            Map<String, String> p = new HashMap<>();
            String rest = exchange.getRequestURI().getRawPath();
            if (!rest.startsWith(PREFIX) || rest.indexOf('/', PREFIX.length()) < 0) {
                throw new Refusal(408);
            }
            rest = rest.substring(PREFIX.length());
            String group = rest.substring(0, rest.indexOf('/'));
            rest = rest.substring(group.length() + 1);
            int slash = rest.indexOf('/');
            String resource = slash < 0 ? rest : rest.substring(0, slash);
            String pairs = slash < 0 ? "" : rest.substring(slash + 1);
            // GET paths carry name/value pairs: user_id/5/token/abc, each value percent-encoded.
            if (!pairs.isEmpty()) {
                String[] parts = pairs.split("/", -1);
                if (parts.length % 2 != 0) {
                    throw new Refusal(408);
                }
                for (int i = 0; i < parts.length; i += 2) {
                    p.put(parts[i], URLDecoder.decode(parts[i + 1], StandardCharsets.UTF_8));
                }
            }
            parse(exchange.getRequestURI().getRawQuery(), p);
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            JsonElement message;
            synchronized (this) {
                message = dispatch(exchange.getRequestMethod() + " " + group + "/" + resource, p);
            }
            reply.addProperty("status", true);
            reply.add("message", message);
            reply.addProperty("error_code", 0);
        } catch (RuntimeException e) {
            // Malformed numbers or JSON in a parameter end here too, as 408.
            int code = e instanceof Refusal ? ((Refusal) e).code : 408;
            status = 400;
            reply.addProperty("status", false);
            reply.addProperty("message", text(code));
            reply.addProperty("error_code", code);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // Raw k=v&k=v, split on the first '=', not URL-decoded.
    private static void parse(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                p.put(pair, "");
            } else {
                p.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
    }

    private JsonElement dispatch(String call, Map<String, String> p) {
        switch (call) {
            case "GET users/login_new":
                return login(p);
            case "GET users/remove":
                return removeAccount(caller(p, "user_id"));
            case "POST users/register":
                return register(p);
            case "PUT users/password": {
                JsonObject account = checkPassword(p);
                account.addProperty("password", need(p, "new_password"));
                return ok();
            }
            case "PUT users/email": {
                JsonObject account = checkPassword(p);
                account.addProperty("email", need(p, "new_email"));
                return ok();
            }
            case "GET users/info":
                return userInfo(caller(p, "user_id"));
            case "PUT users/address":
                return store(caller(p, "user_id"), p, "address", "address");
            case "PUT users/city":
                return store(caller(p, "user_id"), p, "city", "city");
            case "PUT users/phone":
                return store(caller(p, "user_id"), p, "phone", "phone");
            case "PUT users/postcode":
                return store(caller(p, "user_id"), p, "postcode", "postcode");
            case "PUT users/ac_brand":
                return store(caller(p, "user_id"), p, "brand", "ac_brand");
            case "PUT users/ac_code":
                return store(caller(p, "user_id"), p, "code", "ac_code");
            case "PUT users/ac_model":
                return store(caller(p, "user_id"), p, "model", "ac_model");
            case "PUT users/ac_serial_number":
                return store(caller(p, "user_id"), p, "serial_number", "ac_serial_number");
            case "PUT users/": {
                JsonObject account = caller(p, "id");
                for (String key : new String[] {"phone", "country", "country_code", "province", "city", "address",
                        "postcode"}) {
                    account.addProperty(key, need(p, key));
                }
                return ok();
            }
            case "PUT users/bind_client_id":
                return store(caller(p, "id"), p, "client_id", "client_id");
            case "PUT users/location": {
                JsonObject account = caller(p, "user_id");
                for (String key : new String[] {"country", "country_code", "province", "city", "owm_id"}) {
                    account.addProperty(key, need(p, key));
                }
                account.addProperty("postcode", need(p, "zip"));
                return ok();
            }
            case "PUT users/ac_brand_new":
                return store(ownUnit(p).state, p, "brand", "brand");
            case "PUT users/ac_code_new":
                return store(ownUnit(p).state, p, "code", "code");
            case "PUT users/ac_model_new":
                return store(ownUnit(p).state, p, "model", "model");
            case "PUT users/ac_serial_number_new":
                return store(ownUnit(p).state, p, "serial_number", "serial_number");
            case "GET acs/list":
                return devices(caller(p, "user_id"));
            case "GET acs/data":
                return data(ownUnit(p).state);
            case "PUT acs/on_off":
                return storeInt(ownUnit(p), p, "on_off", "on_off");
            case "PUT acs/target_temp":
                ownUnit(p).state.addProperty("target_room_temp",
                        String.format(Locale.ROOT, "%.1f", Double.parseDouble(need(p, "temp"))));
                return ok();
            case "PUT acs/work_mode":
                return storeInt(ownUnit(p), p, "work_mode", "work_mode");
            case "PUT acs/fan_speed":
                return storeInt(ownUnit(p), p, "fan_speed", "fan_speed");
            case "PUT acs/health_enable":
                return storeInt(ownUnit(p), p, "enable", "health_enable");
            case "PUT acs/wind_up_down":
                return storeInt(ownUnit(p), p, "switch", "wind_dir_up_down");
            case "PUT acs/wind_left_right":
                return storeInt(ownUnit(p), p, "switch", "wind_dir_left_right");
            case "PUT acs/follow_me":
                return storeInt(ownUnit(p), p, "enable", "follow_me");
            case "PUT acs/ele_lock":
                return storeInt(ownUnit(p), p, "enable", "electrical_lock");
            case "PUT acs/bind":
                return bind(p);
            case "PUT acs/unbind":
                ownUnit(p).owner = null;
                return ok();
            case "GET acs/info_new":
                return info(ownUnit(p).state);
            case "PUT acs/name":
                return store(ownUnit(p).state, p, "name", "name");
            case "PUT acs/time_zone": {
                Unit unit = ownUnit(p);
                int zone = Integer.parseInt(need(p, "time_zone"));
                unit.state.addProperty("dst", Integer.parseInt(need(p, "auto_dst")));
                unit.state.addProperty("time_zone", zone);
                return ok();
            }
            case "GET acs/timers": {
                JsonArray timers = new JsonArray();
                for (JsonObject timer : ownUnit(p).timers.values()) {
                    timers.add(timer.deepCopy());
                }
                JsonObject message = new JsonObject();
                message.add("timers", timers);
                return message;
            }
            case "GET acs/sleep_curves": {
                JsonArray curves = new JsonArray();
                for (JsonObject curve : ownUnit(p).curves.values()) {
                    curves.add(curve.deepCopy());
                }
                return curves;
            }
            case "POST acs/timer":
            case "PUT acs/timer":
                return putTimer(p);
            case "DELETE acs/timer": {
                Unit unit = ownUnit(p);
                unit.timers.remove(existing(unit.timers, p).get("index").getAsInt());
                return ok();
            }
            case "PUT acs/timer_enable": {
                Unit unit = ownUnit(p);
                existing(unit.timers, p).addProperty("enable", Integer.parseInt(need(p, "enable")));
                return ok();
            }
            case "POST acs/sleep_curves":
                return putCurve(p);
            case "PUT acs/sleep_curves": {
                for (String key : new String[] {"name", "days", "sleep", "wakeup", "temp"}) {
                    if (p.containsKey(key)) {
                        return putCurve(p);
                    }
                }
                // Only index and enable: the enable switch of the list.
                Unit unit = ownUnit(p);
                existing(unit.curves, p).addProperty("enable", Integer.parseInt(need(p, "enable")));
                return ok();
            }
            case "PUT acs/delete_sleep_curves": {
                Unit unit = ownUnit(p);
                unit.curves.remove(existing(unit.curves, p).get("index").getAsInt());
                return ok();
            }
            default:
                throw new Refusal(408);
        }
    }

    private static JsonElement ok() {
        return new JsonPrimitive("ok");
    }

    private static String need(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null) {
            throw new Refusal(408);
        }
        return value;
    }

    private JsonObject newAccount(String username, String password) {
        JsonObject account = new JsonObject();
        account.addProperty("id", String.valueOf(nextAccountId++));
        account.addProperty("username", username);
        account.addProperty("password", password);
        for (String key : ACCOUNT_FIELDS) {
            account.addProperty(key, "");
        }
        account.addProperty("token", "");
        return account;
    }

    // The account whose id is p[idKey] and which the token was given to.
    private JsonObject caller(Map<String, String> p, String idKey) {
        String id = need(p, idKey);
        String username = tokens.get(need(p, "token"));
        JsonObject account = username == null ? null : accounts.get(username);
        if (account == null || !account.get("id").getAsString().equals(id)) {
            throw new Refusal(302);
        }
        return account;
    }

    private Unit ownUnit(Map<String, String> p) {
        String username = caller(p, "user_id").get("username").getAsString();
        Unit unit = units.get(need(p, "device_id"));
        if (unit == null) {
            throw new Refusal(304);
        }
        if (!username.equals(unit.owner)) {
            throw new Refusal(306);
        }
        return unit;
    }

    private static String field(JsonObject account, String key) {
        JsonElement value = account.get(key.equals("userName") ? "username" : key);
        return value == null ? "" : value.getAsString();
    }

    private static JsonElement store(JsonObject target, Map<String, String> p, String param, String key) {
        target.addProperty(key, need(p, param));
        return ok();
    }

    private static JsonElement storeInt(Unit unit, Map<String, String> p, String param, String key) {
        unit.state.addProperty(key, Integer.parseInt(need(p, param)));
        return ok();
    }

    private JsonElement login(Map<String, String> p) {
        String username = need(p, "username");
        String password = need(p, "password");
        JsonObject account = accounts.get(username);
        if (account == null || !account.get("password").getAsString().equals(password)) {
            throw new Refusal(301);
        }
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            token.append(TOKEN_CHARS.charAt(random.nextInt(TOKEN_CHARS.length())));
        }
        tokens.put(token.toString(), username);
        account.addProperty("token", token.toString());
        JsonObject user = new JsonObject();
        for (String key : USER_KEYS) {
            user.addProperty(key, field(account, key));
        }
        user.addProperty("token", token.toString());
        JsonObject message = new JsonObject();
        message.add("user", user);
        message.add("devices", devices(account));
        return message;
    }

    private JsonArray devices(JsonObject account) {
        String username = account.get("username").getAsString();
        JsonArray list = new JsonArray();
        for (Unit unit : units.values()) {
            if (username.equals(unit.owner)) {
                JsonObject device = new JsonObject();
                for (String key : new String[] {"id", "name", "online"}) {
                    device.add(key, unit.state.get(key));
                }
                list.add(device);
            }
        }
        return list;
    }

    private JsonElement register(Map<String, String> p) {
        String username = p.get("username");
        String password = p.get("password");
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            throw new Refusal(408);
        }
        if (accounts.containsKey(username)) {
            throw new Refusal(303);
        }
        JsonObject account = newAccount(username, password);
        for (Map.Entry<String, String> entry : p.entrySet()) {
            account.addProperty(entry.getKey(), entry.getValue());
        }
        accounts.put(username, account);
        return ok();
    }

    private JsonElement removeAccount(JsonObject account) {
        String username = account.get("username").getAsString();
        accounts.remove(username);
        tokens.values().removeIf(username::equals);
        for (Unit unit : units.values()) {
            if (username.equals(unit.owner)) {
                unit.owner = null;
            }
        }
        return ok();
    }

    private JsonObject checkPassword(Map<String, String> p) {
        JsonObject account = caller(p, "user_id");
        if (!account.get("password").getAsString().equals(need(p, "current_password"))) {
            throw new Refusal(307);
        }
        return account;
    }

    private JsonElement userInfo(JsonObject account) {
        JsonObject message = new JsonObject();
        for (String key : USER_KEYS) {
            message.addProperty(key, field(account, key));
        }
        for (String key : FLAGS) {
            message.addProperty(key, field(account, key).equals("1") ? "1" : "0");
        }
        return message;
    }

    private JsonElement bind(Map<String, String> p) {
        String username = caller(p, "user_id").get("username").getAsString();
        Unit unit = units.get(need(p, "device_id"));
        String name = need(p, "device_name");
        if (unit == null) {
            throw new Refusal(304);
        }
        if (username.equals(unit.owner)) {
            throw new Refusal(202);
        }
        if (unit.owner != null) {
            throw new Refusal(305);
        }
        unit.owner = username;
        unit.state.addProperty("name", name);
        return ok();
    }

    private static JsonElement data(JsonObject state) {
        JsonObject message = new JsonObject();
        JsonObject version = new JsonObject();
        version.add("protocalVer", state.get("protocalVer"));
        JsonArray versions = new JsonArray();
        versions.add(version);
        message.add("version_info", versions);
        for (String key : DATA_INTS) {
            message.add(key, state.get(key));
        }
        message.add("room_temp", state.get("room_temp"));
        message.add("target_room_temp", state.get("target_room_temp"));
        return message;
    }

    private static JsonElement info(JsonObject state) {
        JsonObject message = new JsonObject();
        for (String key : new String[] {"name", "brand", "model", "code", "serial_number", "firmware_version",
                "time_zone", "dst", "dst_active", "wifi_signal_strength"}) {
            message.add(key, state.get(key));
        }
        return message;
    }

    // A stored timer or curve by the index parameter, else 409.
    private static JsonObject existing(TreeMap<Integer, JsonObject> items, Map<String, String> p) {
        JsonObject item = items.get(Integer.parseInt(need(p, "index")));
        if (item == null) {
            throw new Refusal(409);
        }
        return item;
    }

    private static int index(Map<String, String> p, int count) {
        int index = Integer.parseInt(need(p, "index"));
        if (index < 0 || index >= count) {
            throw new Refusal(408);
        }
        return index;
    }

    private JsonElement putTimer(Map<String, String> p) {
        Unit unit = ownUnit(p);
        JsonObject timer = new JsonObject();
        int index = index(p, 6);
        timer.addProperty("index", index);
        for (String key : TIMER_INTS) {
            timer.addProperty(key, Integer.parseInt(need(p, key)));
        }
        timer.addProperty("name", need(p, "name"));
        unit.timers.put(index, timer);
        return ok();
    }

    // POST sends temp as a JSON array of strings, PUT as numbers; both are stored as numbers.
    private JsonElement putCurve(Map<String, String> p) {
        Unit unit = ownUnit(p);
        JsonObject curve = new JsonObject();
        int index = index(p, 10);
        curve.addProperty("index", index);
        curve.addProperty("enable", Integer.parseInt(need(p, "enable")));
        curve.addProperty("days", Integer.parseInt(need(p, "days")));
        curve.addProperty("sleep", Integer.parseInt(need(p, "sleep")));
        curve.addProperty("wake", Integer.parseInt(need(p, "wakeup")));
        curve.addProperty("name", need(p, "name"));
        JsonArray temp = new JsonArray();
        for (JsonElement value : JsonParser.parseString(need(p, "temp")).getAsJsonArray()) {
            temp.add(value.getAsDouble());
        }
        curve.add("temp", temp);
        unit.curves.put(index, curve);
        return ok();
    }
}
