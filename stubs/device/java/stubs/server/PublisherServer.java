/*
 * Stand-in for the publisher's server and the AC brand server (servers that cannot be had here),
 * run on this machine by the tests and the start command. From the data it is given it serves the
 * house-ad list (POST to the native-data path), the update info for a package (POST with
 * package_name to the app-data path), a plain placeholder PNG for each image an ad names, the list
 * of extra AC brands with the address of their zip, and that zip of their encrypted remote files.
 * start() points the app's server URLs at it.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import callerid.ac.control.universal.tvs.remotecontroller.Utils.AdConfig;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.activity.PairedActivity;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.activity.RemoteDataHelper;
import callerid.ac.control.universal.tvs.remotecontroller.Utils.activity.SplashActivity;

public class PublisherServer {
    public static final String NATIVE_DATA = "/appdata/all_native_data.php";
    public static final String APP_DATA = "/appdata/all_app_data.php";
    public static final String AC_BRANDS = "/remoteapps/api/ACRemote";
    public static final String AC_ZIP = "/remoteapps/ac.zip";

    private final HttpServer server;
    private final JSONArray ads = new JSONArray();
    private final Map<String, JSONObject> updates = new HashMap<>();
    /** The extra AC brands it lists; with none, it answers an empty body. */
    public final List<String> acBrandNames = new ArrayList<>();
    /** The zip address the brand list gives: a path here (another than AC_ZIP is not found), a whole address, or none. */
    public String acZipPath = AC_ZIP;
    private final Map<String, byte[]> acFiles = new LinkedHashMap<>();
    /** Each request as "METHOD path form-fields", in the order it came. */
    public final List<String> requests = new ArrayList<>();

    private PublisherServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on a free port of this machine and points the app at it. */
    public static PublisherServer start() throws IOException {
        PublisherServer publisher = new PublisherServer();
        AdConfig.nativeDataUrl = publisher.url(NATIVE_DATA);
        AdConfig.appDataUrl = publisher.url(APP_DATA);
        AdConfig.acBrandsUrl = publisher.url(AC_BRANDS);
        return publisher;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Adds a house ad whose banner and icon are placeholders served here. */
    public PublisherServer ad(String packageName, String title) throws Exception {
        ads.put(new JSONObject().put("package_name", packageName)
                .put("app_link", "market://details?id=" + packageName)
                .put("native_banner", url("/img/" + packageName + "-banner.png"))
                .put("native_icon", url("/img/" + packageName + "-icon.png"))
                .put("native_title", title)
                .put("native_desc", "About " + title));
        return this;
    }

    /** What the app-data path answers for a package: update_app ("yes" forces an update), image, link. */
    public PublisherServer update(String packageName, String updateApp, String link) throws Exception {
        updates.put(packageName, new JSONObject().put("update_app", updateApp)
                .put("update_image", url("/img/update.png")).put("update_link", link));
        return this;
    }

    /** Lists an AC brand whose remotes (plain JSON) the zip holds as font/file, encrypted as the app reads them. */
    public PublisherServer acBrand(String name, String file, String remotesJson) throws Exception {
        acBrandNames.add(name);
        acFiles.put("font/" + file, PairedActivity.encryptAes(RemoteDataHelper.generateAesKey(SplashActivity.secretKey),
                remotesJson.getBytes("UTF-8")));
        return this;
    }

    /** Three brands the bundled list lacks, numbered after its 38, with remotes in the AC formats. */
    public PublisherServer sampleAcBrands() throws Exception {
        return acBrand("Blue Star", "fonts39.txt", bundled("fonts2.json"))
                .acBrand("Godrej", "fonts40.txt", bundled("fonts11.json"))
                .acBrand("Kelvinator", "fonts41.txt", bundled("fonts4.json"));
    }

    private static String bundled(String file) throws IOException {
        return new String(Files.readAllBytes(Paths.get("src/main/remotes/font", file)), "UTF-8");
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
        synchronized (requests) {
            requests.add(exchange.getRequestMethod() + " " + path + " " + form);
        }
        try {
            if (path.equals(NATIVE_DATA)) {
                send(exchange, "application/json", new JSONObject().put("data", ads).toString().getBytes("UTF-8"));
            } else if (path.equals(APP_DATA)) {
                JSONArray data = new JSONArray();
                if (updates.containsKey(form.get("package_name"))) {
                    data.put(updates.get(form.get("package_name")));
                }
                send(exchange, "application/json", new JSONObject().put("data", data).toString().getBytes("UTF-8"));
            } else if (path.equals(AC_BRANDS)) {
                send(exchange, "application/json", (acBrandNames.isEmpty() ? "" : new JSONObject().put("status", "success")
                        .put("url", acZipPath == null || acZipPath.startsWith("http") ? acZipPath : url(acZipPath)).put("data", new JSONArray(acBrandNames)).toString()).getBytes("UTF-8"));
            } else if (path.equals(AC_ZIP)) {
                ByteArrayOutputStream zip = new ByteArrayOutputStream();
                try (ZipOutputStream out = new ZipOutputStream(zip)) {
                    for (Map.Entry<String, byte[]> file : acFiles.entrySet()) {
                        out.putNextEntry(new ZipEntry(file.getKey()));
                        out.write(file.getValue());
                    }
                }
                send(exchange, "application/zip", zip.toByteArray());
            } else if (path.startsWith("/img/")) {
                send(exchange, "image/png", placeholder(path.hashCode()));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", "" + body.length);
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A solid square whose colour comes from the image's name, so that two images tell apart. */
    private static byte[] placeholder(int seed) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((seed & 0xff) / 255f, 0.6f, 0.8f);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
