// Stand-in for the app's backend, ad admin service and socket.io server (none can be had here):
// HTTP on the JDK's HttpServer with Gson, socket.io on netty-socketio, both on 127.0.0.1, as
// shared API.md describes. Data lives in memory (Store), seeded from the files in stubs/data.
// Run alone: see README ("Stand-in server").
package standin;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

public class StandInServer {
    private final Gson gson = new Gson();
    private final Path data;
    public final Store store = new Store();
    private HttpServer http;
    private SocketIOServer socket;

    /** Connection -> profile id, for join and findMatch. */
    private final Map<UUID, Integer> profileOf = new HashMap<>();
    /** Connections waiting for a match, with their findMatch payload. */
    private final Map<SocketIOClient, Map<String, Object>> waiting = new LinkedHashMap<>();
    /** Connection -> its matched partner. */
    private final Map<UUID, SocketIOClient> partners = new HashMap<>();

    public StandInServer(Path data) {
        this.data = data;
    }

    /** The stubs/data folder, found from the working directory of a Maven run. */
    public static Path dataFolder() {
        return Paths.get("stubs", "data").toAbsolutePath();
    }

    public String httpAddress() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String socketAddress() {
        return "http://127.0.0.1:" + socket.getConfiguration().getPort();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(dataFolder());
        server.start();
        System.out.println("vcall.server=" + server.httpAddress());
        System.out.println("vcall.socket=" + server.socketAddress());
        Thread.currentThread().join();
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        try (ServerSocket free = new ServerSocket(0)) {
            config.setPort(free.getLocalPort());
        }
        socket = new SocketIOServer(config);
        listen();
        socket.start();
    }

    public void stop() {
        http.stop(0);
        socket.stop();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int code = 200;
        String type = "application/json";
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (path.startsWith("/admin/") && !path.endsWith(".php") || path.startsWith("/media/profile/")) {
                Path file = data.resolve(path.substring(1)).normalize();
                if (file.startsWith(data) && Files.isRegularFile(file)) {
                    body = Files.readAllBytes(file);
                    type = "image/png";
                } else {
                    body = "{}".getBytes(StandardCharsets.UTF_8);
                    code = 404;
                }
            } else {
                Object reply = answer(path, text);
                if (reply == null) {
                    code = 404;
                    reply = Store.reply(false, "No such call");
                }
                body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            code = 400;
            body = gson.toJson(Store.reply(false, "Bad request: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String path, String text) throws IOException {
        switch (path) {
            case "/api_ad_key_data.php": {
                Map<String, List<Object>> keys = gson.fromJson(read("adkeys.json"), new TypeToken<Map<String, List<Object>>>() {}.getType());
                List<Object> rows = keys.get(form(text).get("keyid"));
                return map("adkey_data", rows == null ? new ArrayList<>() : rows);
            }
            case "/admin/api_appdetail1.php":
                return map("appdetail_data", gson.fromJson(read("apps.json"), List.class));
            default:
                break;
        }
        JsonObject in = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        Function<String, Integer> num = key -> in.get(key).getAsInt();
        switch (path) {
            case "/user/Login": {
                Map<String, String> fields = new HashMap<>();
                for (Map.Entry<String, JsonElement> e : in.entrySet()) {
                    fields.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
                }
                return store.login(fields);
            }
            case "/user/GetProfileDetail":
                return store.profile(num.apply("profileid"));
            case "/follower/SendFriendRequest":
                return store.sendFriendRequest(num.apply("sprofileid"), num.apply("rprofileid"));
            case "/follower/GetFriends":
                return store.friends(num.apply("profileid"), num.apply("limit"), num.apply("offset"));
            case "/follower/VerifyFriendRequest":
                return store.verifyFriendRequest(num.apply("sprofileid"), num.apply("rprofileid"), num.apply("status"));
            case "/user/SendReport":
                return store.report(num.apply("whoreporter"), num.apply("towhomreporter"),
                        in.get("reason").getAsString(), in.get("reasondate").getAsString());
            case "/call/GetAllVideoCallHistory":
                return store.callHistory(num.apply("profileid"));
            case "/call/GetAllChatHistory":
                return store.chatRooms(num.apply("profileid"));
            case "/call/GetChatHistory":
                return store.chat(num.apply("profileid"), num.apply("friendprofileid"));
            default:
                return null;
        }
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8);
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static int id(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
    }

    private void listen() {
        socket.addEventListener("join", Map.class, (client, in, ack) -> {
            synchronized (this) {
                profileOf.put(client.getSessionId(), id(in.get("profileid")));
            }
            store.setStatus(id(in.get("profileid")), 1);
        });
        socket.addEventListener("sendMessage", Map.class, (client, in, ack) -> {
            int from = id(in.get("chatprofileid"));
            int to = id(in.get("chatrecieverprofileid"));
            Map<String, Object> message = store.addMessage(from, to, String.valueOf(in.get("chatmessage")));
            List<SocketIOClient> targets = new ArrayList<>();
            synchronized (this) {
                for (SocketIOClient each : socket.getAllClients()) {
                    Integer profile = profileOf.get(each.getSessionId());
                    if (profile != null && (profile == from || profile == to)) targets.add(each);
                }
            }
            for (SocketIOClient each : targets) each.sendEvent("newMessage", message);
        });
        socket.addEventListener("findMatch", Map.class, (client, in, ack) -> findMatch(client, in));
        for (String relayed : new String[]{"offer", "answer", "candidate"}) {
            socket.addEventListener(relayed, Map.class, (client, in, ack) -> {
                SocketIOClient partner;
                synchronized (this) {
                    partner = partners.get(client.getSessionId());
                }
                if (partner != null) partner.sendEvent(relayed, in);
            });
        }
        socket.addEventListener("leave", Map.class, (client, in, ack) -> leave(client));
        socket.addDisconnectListener(client -> {
            leave(client);
            Integer profile;
            synchronized (this) {
                waiting.remove(client);
                profile = profileOf.remove(client.getSessionId());
                if (profile != null && profileOf.containsValue(profile)) profile = null;
            }
            if (profile != null) store.setStatus(profile, 0);
        });
    }

    private void findMatch(SocketIOClient client, Map<String, Object> in) {
        int me = id(in.get("userName"));
        SocketIOClient other = null;
        Map<String, Object> otherIn = null;
        synchronized (this) {
            profileOf.put(client.getSessionId(), me);
            waiting.remove(client);
            for (Map.Entry<SocketIOClient, Map<String, Object>> each : waiting.entrySet()) {
                int them = id(each.getValue().get("userName"));
                if (them != me && !String.valueOf(them).equals(String.valueOf(in.get("lastUser")))
                        && !String.valueOf(me).equals(String.valueOf(each.getValue().get("lastUser")))) {
                    other = each.getKey();
                    otherIn = each.getValue();
                    break;
                }
            }
            if (other == null) {
                waiting.put(client, in);
                return;
            }
            waiting.remove(other);
            partners.put(client.getSessionId(), other);
            partners.put(other.getSessionId(), client);
        }
        int them = id(otherIn.get("userName"));
        store.recordMatch(me, them);
        store.setStatus(me, 2);
        store.setStatus(them, 2);
        other.sendEvent("matched", matched(me, in, true));
        client.sendEvent("matched", matched(them, otherIn, false));
    }

    /** What one side is told of the other: the other's id, nickname and gender. */
    private Map<String, Object> matched(int remote, Map<String, Object> remoteIn, boolean initiator) {
        Store.Profile p = store.find(remote);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("remoteUser", String.valueOf(remote));
        out.put("nickname", p == null ? String.valueOf(remote) : p.nickname);
        out.put("gender", p == null || p.gender == null ? remoteIn.get("gender") : p.gender);
        out.put("initiator", initiator);
        return out;
    }

    private void leave(SocketIOClient client) {
        SocketIOClient partner;
        Integer me, them = null;
        synchronized (this) {
            waiting.remove(client);
            partner = partners.remove(client.getSessionId());
            if (partner != null) {
                partners.remove(partner.getSessionId());
                them = profileOf.get(partner.getSessionId());
            }
            me = profileOf.get(client.getSessionId());
        }
        if (partner == null) return;
        partner.sendEvent("peerLeft", new HashMap<String, Object>());
        if (me != null) store.setStatus(me, 1);
        if (them != null) store.setStatus(them, 1);
    }
}
