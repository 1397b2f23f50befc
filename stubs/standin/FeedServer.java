/*
 * Runs one in-process HTTP server on a free loopback port that answers from a data folder; only
 * the first start() creates it, and later calls only swap the folder and reset geoip.url, while
 * the https redirect keeps just the path and query (URL.getFile) and drops the requested host.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the servers the app reads, as one in-process HTTP server on this machine's loopback
 * address serving a data folder:
 * - /feeds/posts/default/-/LABEL/?alt=json wraps LABEL.html as a Blogger-style feed entry;
 * - /geoip answers geoip.json (start() sets the "geoip.url" setting to it);
 * - /allVideo/getOffersId.php answers the offers this player completed: none unless a test's own
 *   call to recordCompletedOffer records one;
 * - any other path is that file of the folder, with byte ranges.
 * start() also points every https URL at the same path on this server.
 */
public final class FeedServer {
    private static final Pattern FEED = Pattern.compile("/feeds/posts/default/-/([^/]+)/?");
    private static final Map<String, Set<String>> completedOffers = new HashMap<String, Set<String>>();
    private static HttpServer server;
    private static File root;
    private static String base;

    private FeedServer() {
    }

    /** Serves dataDir and gives this server's base URL. */
    public static synchronized String start(File dataDir) throws IOException {
        root = dataDir;
        if (server == null) {
            String host = InetAddress.getLoopbackAddress().getHostAddress();
            server = HttpServer.create(new InetSocketAddress(host, 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    try {
                        answer(exchange);
                    } finally {
                        exchange.close();
                    }
                }
            });
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            base = "http://" + host + ":" + server.getAddress().getPort();
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                @Override
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    return "https".equals(protocol) ? new URLStreamHandler() {
                        @Override
                        protected URLConnection openConnection(URL url) throws IOException {
                            return new URL(base + url.getFile()).openConnection();
                        }
                    } : null;
                }
            });
        }
        System.setProperty("geoip.url", base + "/geoip");
        return base;
    }

    public static synchronized void recordCompletedOffer(String userId, String offerId) {
        if (!completedOffers.containsKey(userId)) completedOffers.put(userId, new LinkedHashSet<String>());
        completedOffers.get(userId).add(offerId);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher feed = FEED.matcher(path);
        try {
            if (feed.matches()) {
                File page = new File(root, feed.group(1) + ".html");
                if (!page.isFile()) {
                    send(exchange, 404, new byte[0]);
                    return;
                }
                // A real Blogger feed entry carries many more fields; this one-entry feed holds
                // only content.$t with the page's raw text.
                JSONObject entry = new JSONObject().put("content", new JSONObject().put("$t", new String(read(page), "UTF-8")));
                JSONObject body = new JSONObject().put("feed", new JSONObject().put("entry", new JSONArray().put(entry)));
                send(exchange, 200, body.toString().getBytes("UTF-8"));
            } else if (path.equals("/geoip")) {
                sendFile(exchange, new File(root, "geoip.json"));
            } else if (path.endsWith("/allVideo/getOffersId.php")) {
                String user = query(exchange.getRequestURI().getRawQuery(), "user_id");
                JSONArray data = new JSONArray();
                synchronized (FeedServer.class) {
                    if (completedOffers.containsKey(user)) {
                        for (String id : completedOffers.get(user)) data.put(new JSONObject().put("offer_id", id));
                    }
                }
                send(exchange, 200, new JSONObject().put("data", data).toString().getBytes("UTF-8"));
            } else {
                sendFile(exchange, new File(root, path));
            }
        } catch (JSONException e) {
            send(exchange, 500, new byte[0]);
        }
    }

    private static String query(String query, String key) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(key + "=")) return pair.substring(key.length() + 1);
            }
        }
        return null;
    }

    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, new byte[0]);
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        // Only the single bytes=START-END or START- form is honoured; a suffix range such as
        // bytes=-500, or a list of ranges, gets the whole file with status 200, and no
        // Accept-Ranges header is ever sent.
        Matcher bytes = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        if (bytes == null || !bytes.matches()) {
            send(exchange, 200, read(file));
            return;
        }
        long start = Long.parseLong(bytes.group(1));
        long end = bytes.group(2).isEmpty() ? file.length() - 1 : Math.min(Long.parseLong(bytes.group(2)), file.length() - 1);
        byte[] part = new byte[(int) (end - start + 1)];
        RandomAccessFile in = new RandomAccessFile(file, "r");
        in.seek(start);
        in.readFully(part);
        in.close();
        exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + file.length());
        send(exchange, 206, part);
    }

    private static byte[] read(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int off = 0;
            for (int n; off < data.length && (n = in.read(data, off, data.length - off)) > 0; ) off += n;
        } finally {
            in.close();
        }
        return data;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
