package standin.server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's servers (game URL, login verification and purchase delivery), which are
 * not rebuilt: one HTTPS server on 127.0.0.1 port 443, with a certificate for their three names
 * that this JVM trusts, answering from each request. stubs/server/hosts, given to the JVM as
 * -Djdk.net.hosts.file, points the names at this machine.
 */
public class GameServers {
    private static final String[] HOSTS = {
            "asia.game-platform.example", "h5sdk.asia.game-platform.example", "log.gamepay.example"};
    private static final String SALT = "SIGN_SALT_PLACEHOLDER";
    private static final char[] PASSWORD = "game-servers".toCharArray();

    private static HeldCertificate certificate;
    private static MockWebServer server;
    private static final Set<String> knownUids = new HashSet<>();

    /** Starts the server unless it runs; the certificate is trusted before any client is built. */
    public static synchronized void start() throws IOException, GeneralSecurityException {
        if (server != null) {
            return;
        }
        if (certificate == null) {
            trust();
        }
        server = new MockWebServer();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build()
                .sslSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(answer(request).toString());
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 443);
    }

    public static synchronized void stop() throws IOException {
        if (server != null) {
            server.shutdown();
            server = null;
        }
    }

    /** The latest request to a path starting with pathPrefix, of those since the last call. */
    public static RecordedRequest lastRequest(String pathPrefix) throws InterruptedException {
        RecordedRequest last = null;
        RecordedRequest request;
        while ((request = server.takeRequest(0, TimeUnit.MILLISECONDS)) != null) {
            if (request.getPath().startsWith(pathPrefix)) {
                last = request;
            }
        }
        return last;
    }

    private static void trust() throws IOException, GeneralSecurityException {
        HeldCertificate.Builder builder = new HeldCertificate.Builder();
        for (String host : HOSTS) {
            builder.addSubjectAlternativeName(host);
        }
        certificate = builder.build();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("game-servers", certificate.certificate());
        File file = File.createTempFile("game-servers", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, PASSWORD);
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private static JSONObject answer(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        try {
            if (path.equals("/api/mini_games.php")) {
                return gameUrl(url.queryParameter("game_code"), url.queryParameter("package_name"),
                        url.queryParameter("sign"));
            }
            Map<String, String> form = form(request.getBody().clone().readUtf8());
            if (path.matches("/api/v2/[^/]+1/login")) {
                return login(form.get("result"));
            }
            if (path.startsWith("/api/google_walet/")) {
                return delivery(form.get("data"));
            }
            return new JSONObject().put("code", "404").put("msg", "no such path: " + path);
        } catch (JSONException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject gameUrl(String gameCode, String packageName, String sign) throws JSONException {
        if (!md5(SALT + gameCode + packageName).equals(sign)) {
            return new JSONObject().put("ret", "1").put("msg", "sign error");
        }
        String gameUrl = "https://asia.game-platform.example/games/" + gameCode + "/?package_name=" + packageName;
        return new JSONObject().put("ret", "0").put("msg", new JSONObject().put("game_url", gameUrl).toString());
    }

    private static synchronized JSONObject login(String token) throws JSONException {
        if (token == null || token.isEmpty()) {
            return new JSONObject().put("code", "1001").put("msg", "login token missing");
        }
        String uid = "u" + md5(token).substring(0, 12);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject data = new JSONObject()
                .put("uid", uid)
                .put("timestamp", timestamp)
                .put("tokenid", md5(uid + timestamp))
                .put("uname", uid)
                .put("first_login", knownUids.add(uid) ? 1 : 0);
        return new JSONObject().put("code", "0").put("msg", "").put("data", data);
    }

    private static JSONObject delivery(String data) throws JSONException {
        try {
            JSONObject order = new JSONObject(new String(Base64.getDecoder().decode(data), "ISO-8859-1"));
            if (!order.optString("GoogleOrderID").isEmpty() && !order.optString("Receipt").isEmpty()) {
                return new JSONObject().put("result", "success");
            }
            return new JSONObject().put("result", "fail").put("msg", "GoogleOrderID or Receipt missing");
        } catch (IllegalArgumentException | NullPointerException | JSONException | UnsupportedEncodingException e) {
            return new JSONObject().put("result", "fail").put("msg", "data unreadable");
        }
    }

    private static Map<String, String> form(String body) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
