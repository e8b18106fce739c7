/*
 * Stand-in for the two outside services the photo screens use, which can't be had here:
 * the Unsplash API (search/photos, the download-location ping, the image files) and the
 * Papago NMT translation API. A small HTTP server on this machine over PhotoCatalogue.
 * Start: new PhotoApiServer(port).start(), or java photoapi.PhotoApiServer [port] (default 8765);
 * the app finds it through Configure.getPhotoApiUrl() (system property photo.api.url).
 */
package photoapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class PhotoApiServer {

    private final PhotoCatalogue mCatalogue = new PhotoCatalogue();
    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final List<String> mRequests = new ArrayList<>();
    private final Map<String, Integer> mDownloads = new ConcurrentHashMap<>();

    /** Binds the loopback address; port 0 takes a free port. */
    public PhotoApiServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "photo-api");
            thread.setDaemon(true);
            return thread;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/search/photos", this::searchPhotos);
        mServer.createContext("/photos/", this::photo);
        mServer.createContext("/images/", this::image);
        mServer.createContext("/v1/papago/n2mt", this::translate);
    }

    public PhotoApiServer start() {
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** The requests served so far, as "METHOD path?query" (a POST with its form), oldest first. */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(mRequests);
    }

    /** How many download pings a photo got. */
    public int getDownloads(String photoId) {
        Integer count = mDownloads.get(photoId);
        return count == null ? 0 : count;
    }

    public static void main(String[] args) throws Exception {
        PhotoApiServer server = new PhotoApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765).start();
        System.out.println("Photo API stand-in on http://localhost:" + server.getPort()
                + " (run the app with -Dphoto.api.url=http://localhost:" + server.getPort() + ")");
        Thread.currentThread().join();
    }

    // GET search/photos?query&page&per_page: one page of the matches
    private void searchPhotos(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange);
        // Matching needs every query word among a photo's topic and orientation keywords, where
        // Unsplash ranks results by relevance.
        List<PhotoCatalogue.Photo> found = mCatalogue.search(params.get("query"));
        int perPage = Math.max(1, Math.min(30, number(params.get("per_page"), 10)));
        int page = Math.max(1, number(params.get("page"), 1));
        // The answer holds only results, without the total and total_pages counts Unsplash's
        // search gives, and no Authorization header is checked, where Unsplash requires a
        // Client-ID access key.
        StringBuilder json = new StringBuilder("{\"results\":[");
        for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) {
            json.append(i > (page - 1) * perPage ? "," : "").append(photoJson(base(exchange), found.get(i)));
        }
        send(exchange, 200, "application/json", json.append("]}").toString());
    }

    // GET photos/<id>/download: the download-location ping
    private void photo(HttpExchange exchange) throws IOException {
        query(exchange);
        String[] parts = exchange.getRequestURI().getPath().split("/");
        PhotoCatalogue.Photo photo = parts.length == 4 && "download".equals(parts[3]) ? mCatalogue.find(parts[2]) : null;
        if (photo == null) {
            send(exchange, 404, "application/json", "{\"errors\":[\"Couldn't find Photo\"]}");
            return;
        }
        mDownloads.merge(photo.id, 1, Integer::sum);
        send(exchange, 200, "application/json", "{\"url\":\"" + base(exchange) + "/images/" + photo.id + "\"}");
    }

    // GET images/<id>[?w=width]: a plain JPEG of the photo's colour, at its size or scaled to w
    private void image(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange);
        PhotoCatalogue.Photo photo = mCatalogue.find(exchange.getRequestURI().getPath().substring("/images/".length()));
        if (photo == null) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        int width = Math.max(1, Math.min(photo.width, number(params.get("w"), photo.width)));
        int height = Math.max(1, Math.round((float) photo.height * width / photo.width));
        // Unlike Unsplash, which serves the real photograph, this gives a JPEG of one flat colour
        // that is never wider than the photo's own width.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(photo.color));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        send(exchange, 200, "image/jpeg", out.toByteArray());
    }

    // POST v1/papago/n2mt with text: its Korean words in English, in Papago's answer shape
    private void translate(HttpExchange exchange) throws IOException {
        Map<String, String> form;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            log(exchange, body.toString("UTF-8"));
            // Papago also takes source and target languages and requires client id and secret
            // headers; here those are ignored, only glossary words are swapped, and the result
            // carries no srcLangType or tarLangType.
            form = parse(body.toString("UTF-8"));
        }
        send(exchange, 200, "application/json", "{\"message\":{\"result\":{\"translatedText\":"
                + quote(mCatalogue.translate(form.get("text"))) + "}}}");
    }

    private String photoJson(String base, PhotoCatalogue.Photo p) {
        String image = base + "/images/" + p.id;
        String user = base + "/@" + p.username;
        // Only a few of Unsplash's photo fields are given, updated_at always repeats created_at,
        // and every link points back at this server rather than at Unsplash's hosts.
        return "{\"id\":" + quote(p.id) + ",\"created_at\":" + quote(p.createdAt) + ",\"updated_at\":" + quote(p.createdAt)
                + ",\"width\":" + p.width + ",\"height\":" + p.height + ",\"likes\":" + p.likes
                + ",\"urls\":{\"regular\":" + quote(image + "?w=1080")
                + ",\"small\":" + quote(image + "?w=400") + ",\"thumb\":" + quote(image + "?w=200") + "}"
                + ",\"links\":{\"download_location\":" + quote(base + "/photos/" + p.id + "/download") + "}"
                + ",\"user\":{\"name\":" + quote(p.author) + ",\"links\":{\"html\":" + quote(user) + "}}}";
    }

    private Map<String, String> query(HttpExchange exchange) {
        String raw = exchange.getRequestURI().getRawQuery();
        log(exchange, raw);
        return parse(raw);
    }

    private synchronized void log(HttpExchange exchange, String query) {
        mRequests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + (query == null ? "" : "?" + query));
    }

    private static Map<String, String> parse(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        try {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return params;
    }

    private static int number(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String base(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host");
    }

    private static String quote(String value) {
        return value == null ? "null" : "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        send(exchange, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
