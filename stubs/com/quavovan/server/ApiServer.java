package com.quavovan.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import fi.iki.elonen.NanoHTTPD;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

/**
 * Stands in for the app's API server: NanoHTTPD on loopback with the app's endpoints, a Moquette
 * MQTT broker for room events and pushes, file upload and download, state in a {@link Store}.
 * <p>
 * Every answer is {"status": 0, "message": "", "data": ...}, or {"status": &lt;0, "message": ...}
 * for an {@link ApiError}. Paths match with or without a leading slash.
 * Run on its own: {@code java com.quavovan.server.ApiServer [port] [brokerPort]} (or the
 * properties apiserver.port, apiserver.brokerPort; default 8080 and 1883).
 */
public class ApiServer extends NanoHTTPD {

    public static final String HOST = "127.0.0.1";
    public static final String MQ_GROUP_ID = "GID_douhua";
    public static final String MQ_ROOM_TOPIC = "live";

    private static final String INTERNAL_CLIENT = "apiserver";

    private final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private final Map<Class<?>, Routes> groups = new HashMap<>();
    private final Map<Long, List<JSONObject>> pushes = new HashMap<>();
    private final int requestedBrokerPort;
    private final File uploadDir;
    private Server broker;
    private int brokerPort;

    public ApiServer(int port, int brokerPort) {
        super(HOST, port);
        this.requestedBrokerPort = brokerPort;
        try {
            uploadDir = Files.createTempDirectory("apiserver-files").toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        post("upload", this::upload);
        get("files/{name}", this::download);
        group(new AccountRoutes(this));
        group(new UserRoutes(this));
        group(new PostRoutes(this));
        group(new ConfigRoutes(this));
        group(new LiveRoutes(this));
        group(new WalletRoutes(this));
        group(new TaskRoutes(this));
        group(new MessageRoutes(this));
    }

    /** Free ports for both the HTTP server and the broker. */
    public ApiServer() {
        this(0, 0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("apiserver.port", 8080);
        int brokerPort = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("apiserver.brokerPort", 1883);
        ApiServer server = new ApiServer(port, brokerPort);
        server.start();
        CountDownLatch stopped = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            server.stop();
            stopped.countDown();
        }));
        stopped.await();
    }

    /** Starts the broker, then the HTTP server (daemon threads). */
    @Override
    public void start() throws IOException {
        brokerPort = requestedBrokerPort > 0 ? requestedBrokerPort : freePort();
        Properties props = new Properties();
        props.setProperty("host", HOST);
        props.setProperty("port", String.valueOf(brokerPort));
        props.setProperty("websocket_port", "disabled");
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        props.setProperty("netty.mqtt.message_size", String.valueOf(1 << 20));
        props.setProperty("data_path", uploadDir.getAbsolutePath());
        broker = new Server();
        broker.startServer(new MemoryConfig(props));
        super.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        log("API on " + baseUrl() + ", MQTT on tcp://" + HOST + ":" + brokerPort);
    }

    @Override
    public void stop() {
        super.stop();
        if (broker != null) {
            broker.stopServer();
            broker = null;
        }
    }

    public Store store() {
        return store;
    }

    /** The base URL for the app's api_base_url setting, ending with "/". */
    public String baseUrl() {
        return "http://" + HOST + ":" + getListeningPort() + "/";
    }

    public int getBrokerPort() {
        return brokerPort;
    }

    public String brokerUri() {
        return "tcp://" + HOST + ":" + brokerPort;
    }

    public static void log(String text) {
        System.out.println("[ApiServer] " + text);
    }

    // ---- routing ----

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.parts = split(path);
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || parts.length != path.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{") && parts[i].endsWith("}")) {
                    params.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                } else if (!parts[i].equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    private static String[] split(String path) {
        String p = path.replaceAll("^/+|/+$", "");
        return p.isEmpty() ? new String[0] : p.split("/+");
    }

    /** Adds a route; method GET or POST, path like "post/{postId}/like" with or without a leading "/". */
    public void route(String method, String path, Handler handler) {
        // A literal path ("post/unlockPrices") wins over a pattern of the same shape ("post/{postId}").
        routes.add(path.contains("{") ? routes.size() : 0, new Route(method, path, handler));
    }

    public void get(String path, Handler handler) {
        route("GET", path, handler);
    }

    public void post(String path, Handler handler) {
        route("POST", path, handler);
    }

    private void group(Routes group) {
        groups.put(group.getClass(), group);
        group.register();
    }

    /** A registered route group, for tests and for groups that call each other. */
    public <T extends Routes> T group(Class<T> type) {
        return type.cast(groups.get(type));
    }

    @Override
    public Response serve(IHTTPSession session) {
        Map<String, String> files = new HashMap<>();
        String method = session.getMethod().name();
        try {
            if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT) {
                session.parseBody(files);
            }
            String[] path = split(session.getUri());
            for (Route route : routes) {
                Map<String, String> pathParams = route.match(method, path);
                if (pathParams != null) {
                    Req req = new Req(method, session.getUri(), new HashMap<>(session.getParms()), pathParams,
                            files, store);
                    Object data;
                    synchronized (store) {
                        data = route.handler.handle(req);
                    }
                    return data instanceof Response ? (Response) data : answer(0, "", data);
                }
            }
            log("no route: " + method + " " + session.getUri());
            return answer(ApiError.NOT_FOUND, "接口不存在", null);
        } catch (ApiError e) {
            return answer(e.status, e.getMessage(), null);
        } catch (Exception e) {
            log("error in " + method + " " + session.getUri() + ": " + e);
            e.printStackTrace();
            return answer(-500, "服务器错误", null);
        }
    }

    private static Response answer(int status, String message, Object data) {
        JSONObject body = Json.obj("status", status, "message", message);
        if (data != null) {
            body.put("data", data);
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8",
                JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect));
    }

    // ---- files ----

    /** Stores the multipart part "file"; the data is the file's URL. */
    private Object upload(Req req) throws IOException {
        File tmp = req.file("file");
        if (tmp == null) {
            throw ApiError.badParam("file");
        }
        String original = req.opt("file", "");
        int dot = original.lastIndexOf('.');
        String ext = dot >= 0 && original.length() - dot <= 6 ? original.substring(dot) : "";
        String name = UUID.randomUUID().toString().replace("-", "") + ext;
        Files.copy(tmp.toPath(), new File(uploadDir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        log("stored upload " + name + " (" + tmp.length() + " bytes)");
        return fileUrl(name);
    }

    public String fileUrl(String name) {
        return baseUrl() + "files/" + name;
    }

    /** An upload, or a file that comes with the seed (the folder files/ beside seed.json). */
    private Object download(Req req) throws IOException {
        String name = req.pathStr("name");
        File file = new File(uploadDir, name);
        InputStream seedFile = file.isFile() ? null : ApiServer.class.getResourceAsStream("files/" + name);
        if (name.contains("..") || !file.isFile() && seedFile == null) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found");
        }
        String mime = Files.probeContentType(file.toPath());
        mime = mime != null ? mime : "application/octet-stream";
        return file.isFile() ? newFixedLengthResponse(Response.Status.OK, mime, new FileInputStream(file), file.length())
                : newChunkedResponse(Response.Status.OK, mime, seedFile);
    }

    // ---- MQTT: pushes and room events ----

    private void publish(String topic, String payload, MqttQoS qos) {
        if (broker == null) {
            return;
        }
        broker.internalPublish(MqttMessageBuilders.publish()
                .topicName(topic)
                .retained(false)
                .qos(qos)
                .payload(Unpooled.copiedBuffer(payload.getBytes(StandardCharsets.UTF_8)))
                .build(), INTERNAL_CLIENT);
    }

    /**
     * Pushes a cloud message to a user: {"type": type, "data": data} on topic push/&lt;uid&gt;
     * (types as in the app's CloudMessageHandler). Kept in {@link #pushesTo(long)} too.
     */
    public void push(long uid, int type, Object data) {
        JSONObject msg = Json.obj("type", type, "data", data);
        synchronized (pushes) {
            pushes.computeIfAbsent(uid, k -> new ArrayList<>()).add(msg);
        }
        publish("push/" + uid, JSON.toJSONString(msg, SerializerFeature.DisableCircularReferenceDetect), MqttQoS.AT_LEAST_ONCE);
    }

    /** The cloud messages pushed to a user so far. */
    public List<JSONObject> pushesTo(long uid) {
        synchronized (pushes) {
            return new ArrayList<>(pushes.getOrDefault(uid, Collections.emptyList()));
        }
    }

    /** The MqConfigEntity of a room: this broker, group id, topic "live", subTopic the room id. */
    public JSONObject mqConfig(long roomId) {
        return Json.obj("groupId", MQ_GROUP_ID, "host", HOST, "port", brokerPort, "topic", MQ_ROOM_TOPIC,
                "subTopic", String.valueOf(roomId));
    }

    /** The topic the app subscribes for a room, as MqttManager.getLiveTopic builds it. */
    public static String roomTopic(long roomId) {
        return MQ_ROOM_TOPIC + "/" + roomId + "/";
    }

    /** One room event as LiveMqttCallback reads it: {baseType: 1, subType, msg}. */
    public static JSONObject roomEvent(int subType, Object msg) {
        return Json.obj("baseType", 1, "subType", subType, "msg", msg);
    }

    /** Publishes events to a room topic: Base64 of the JSON array. */
    public void publishRoomEvents(String roomTopic, List<JSONObject> events) {
        String json = JSON.toJSONString(new JSONArray(new ArrayList<>(events)), SerializerFeature.DisableCircularReferenceDetect);
        publish(roomTopic, Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)), MqttQoS.AT_MOST_ONCE);
    }

    /** Publishes one event (baseType 1) to room roomId. */
    public void publishRoomEvent(long roomId, int subType, Object msg) {
        publishRoomEvents(roomTopic(roomId), Collections.singletonList(roomEvent(subType, msg)));
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName(HOST))) {
            return socket.getLocalPort();
        }
    }
}
