// Stand-in for the shop's own back end (member, content, order, pay and image services), which
// cannot be had. It answers as an HTTP proxy on 127.0.0.1: the app keeps every URL's host as
// written, points http.proxyHost/http.proxyPort here, and each request line carries the absolute
// URL. Requests are routed by the last path segment whatever the host; state is kept in memory,
// the catalogue is seeded from seed.json beside this file.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {

    /** An API call: returns what goes into the envelope's "data" (JSONArray, JSONObject or null). */
    public interface Endpoint {
        Object handle(Request req) throws ApiError;
    }

    /** A plain response (an HTML page, or a body that a caller reads as text). */
    public static class Raw {
        final String contentType;
        final byte[] body;

        public Raw(String contentType, String body) {
            this(contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }

        public static Raw html(String title, String body) {
            return new Raw("text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body>" + body + "</body></html>");
        }
    }

    private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
    private HttpServer server;
    /** Prints each request (when started alone). */
    boolean verbose;
    /** Members, tokens, verification codes, uploads and the seed: what every area shares. */
    public final State state = new State();
    public final MessageApi message;
    public final MemberApi member;
    public final ShopApi shop;
    public final OrderApi order;
    public final OrderManageApi orderManage;
    public final TreasureApi treasure;
    public final MagazineApi magazine;

    public StubServer() {
        message = new MessageApi(this);
        member = new MemberApi(this);
        shop = new ShopApi(this);
        order = new OrderApi(this);
        orderManage = new OrderManageApi(this);
        treasure = new TreasureApi(this);
        magazine = new MagazineApi(this);
    }

    /** Routes requests whose last path segment is {@code segment} (e.g. "mem.get.token.php"). */
    public void route(String segment, Endpoint endpoint) {
        routes.put(segment, endpoint);
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        // stop(0) can leave a connection accepted in that instant unread and open; with a delay
        // the server serves or closes it first, and the delay passes on a thread of its own
        new Thread(new Runnable() {
            @Override
            public void run() {
                server.stop(1);
            }
        }).start();
    }

    private void serve(HttpExchange ex) throws IOException {
        Request req;
        try {
            req = Request.parse(ex);
            req.state = state;
            if (verbose) {
                System.out.println(req.method + " http://" + req.host + req.path);
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (req.files.containsKey("file") && req.params.containsKey("token") && req.params.containsKey("key")) {
            upload(ex, req);
            return;
        }
        Endpoint endpoint = routes.get(req.segment);
        if (endpoint == null) {
            if ("GET".equals(req.method) && state.isImageRequest(req)) {
                send(ex, 200, "image/png", image(req));
            } else {
                send(ex, 200, "application/json; charset=utf-8", envelope(404, "未知接口: " + req.segment, null));
            }
            return;
        }
        Object data;
        try {
            synchronized (state) {
                data = endpoint.handle(req);
            }
        } catch (ApiError e) {
            send(ex, 200, "application/json; charset=utf-8", envelope(e.code, e.getMessage(), null));
            return;
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8", envelope(500, e.toString(), null));
            return;
        }
        if (data instanceof Raw) {
            send(ex, 200, ((Raw) data).contentType, ((Raw) data).body);
        } else {
            send(ex, 200, "application/json; charset=utf-8", envelope(0, "", data));
        }
    }

    static byte[] envelope(int code, String msg, Object data) {
        JSONObject o = new JSONObject();
        try {
            o.put("erroCode", code);
            o.put("erroMsg", msg);
            o.put("data", data == null ? JSONObject.NULL : data);
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Upload as the storage service takes it (multipart: token, key, file): kept under the key. */
    private void upload(HttpExchange ex, Request req) throws IOException {
        String key = req.params.get("key");
        synchronized (state) {
            state.uploads.put(key, req.files.get("file"));
        }
        ex.getResponseHeaders().add("X-Reqid", "stub-" + System.nanoTime());
        send(ex, 200, "application/json", ("{\"hash\":\"" + Integer.toHexString(req.files.get("file").length)
                + "\",\"key\":\"" + key + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    /** Uploaded bytes by key, or a generated picture for a seeded one. */
    private byte[] image(Request req) throws IOException {
        synchronized (state) {
            byte[] uploaded = state.uploads.get(req.segment);
            if (uploaded != null) {
                return uploaded;
            }
        }
        int rgb = 0x404040 | (req.path.hashCode() & 0xbfbfbf);
        BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 40; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts the server alone: {@code StubServer [port]} (default 8080). */
    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer();
        s.verbose = true;
        int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on 127.0.0.1:" + port
                + " (start the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port + ")");
    }

    static JSONArray array(Object... items) {
        JSONArray a = new JSONArray();
        for (Object o : items) {
            a.put(o);
        }
        return a;
    }
}
