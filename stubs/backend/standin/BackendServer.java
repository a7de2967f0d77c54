/*
 * Stand-in for the game's backend server, which is not rebuilt here. It listens on 127.0.0.1,
 * reads back each request the way the SDK builds it (checks the sign, decrypts an encrypted
 * biz with its RSA private key or the shared AES key), prints it, and answers each actionId
 * with the response body that its data file gives for it. A response whose biz holds "data"
 * gets that data encrypted the way the SDK decrypts it.
 *
 * Start:  java -cp <org.json on the classpath> stubs/backend/standin/BackendServer.java DATA_FILE PORT
 * The data file is a JSON object: {"<request actionId>": <response body>, ...}
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public final class BackendServer {
    /** Pairs with the public key in the SDK's CryptoKeyUtil. */
    private static final String PRIVATE_KEY = "MIIBtwIBADANBgkqhkiG9w0BAQEFAASCAaEwggGdAgEAAlcA4KztA63yyb+qKHEvDqJ4S7m0dQNP6VtpHfyQBJ5b+UdqaZOQnaG9gMigw3DszK88ZL/T2ZJV/mjvv3OYNK8JbgpcsKw75abhr1STKqrVeJ03RHm3xu8CAwEAAQJWAeRNiJrl259dXO17DR9UGPsi0wYTSFk93NlGvdXhhgtSZjouXQ1tbZCtky5YA+heSIa0SaWYrP5Jak+5QgyGIjxuZh7POOCoADeruRJ6BSQenEgO150CLAD3ApdS7tk3ynqmg8mTYaoFLV2y1yNZch0x4+BSU8xEhVRthdMvuPmVAgi7AiwA6No9150nfNWjA8twJ431+cofsBur7VD/oGFKH1apxIq/Vo0jATVtdCehXQIrOoSMoQMgxszbPbOe/6F1jABxYDsDjt8v92/K5vYfQGRt2fyISZgC2MBAnQIsANVX0D2TAbEA1IEPjkzPZsVcibgDQn0HL480VINuFdG8Bh845Q+gcg5wmQkCKz9aafQ+XxcpUsGyTXi9vMN6Y8OPiAjncAGEWtJ+N4/9RKDcUvzEJ1kCP8g=";
    /** The SDK's KeyUtil and BaseRequest share these with the backend. */
    private static final String SHARED_AES_KEY = "YOUR_AES_KEY_128";
    private static final String SIGN_SALT = "YOUR_SIGN_SALT";

    private final HttpServer server;
    private final JSONObject answers;
    /** Each request as read back: actionId, retry, session, biz (decrypted). */
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();

    public BackendServer(String dataFile, int port) throws Exception {
        answers = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer(args[0], Integer.parseInt(args[1]));
        System.out.println("backend stand-in on http://127.0.0.1:" + server.port() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = new JSONObject(read(exchange.getRequestBody()));
            String actionId = String.valueOf(request.optInt("actionId"));
            JSONObject seen = new JSONObject();
            seen.put("actionId", request.optInt("actionId"));
            seen.put("retry", exchange.getRequestHeaders().getFirst("X-Retry") != null);
            seen.put("session", String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
            String biz = readBiz(request);
            seen.put("biz", biz == null ? JSONObject.NULL : new JSONObject(biz));
            received.add(seen);
            System.out.println("backend stand-in got " + seen);

            if (biz == null) {
                answer(exchange, 403, "{\"code\":403,\"msg\":\"bad sign or data\"}");
            } else if (!answers.has(actionId)) {
                answer(exchange, 404, "{\"code\":404,\"msg\":\"no answer for " + actionId + "\"}");
            } else {
                JSONObject response = new JSONObject(answers.get(actionId).toString());
                JSONObject responseBiz = response.optJSONObject("biz");
                if (responseBiz != null && responseBiz.has("data")) {
                    responseBiz.put("data", encrypt(responseBiz.get("data").toString()));
                }
                if (exchange.getRequestHeaders().getFirst("Cookie") == null) {
                    exchange.getResponseHeaders().add("Set-Cookie", "session=" + UUID.randomUUID() + "; Path=/");
                }
                answer(exchange, 200, response.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer(exchange, 400, "{\"code\":400,\"msg\":\"" + e + "\"}");
        }
    }

    /** The request's biz as plain JSON text, or null when its sign or data do not check. */
    private static String readBiz(JSONObject request) throws Exception {
        JSONObject biz = request.optJSONObject("biz");
        if (biz == null) {
            return "{}";
        }
        if (request.has("sign")) {
            return md5(biz.toString() + SIGN_SALT).equals(request.getString("sign")) ? biz.toString() : null;
        }
        if (biz.has("noncestr")) {
            String data = biz.getString("data");
            return md5(data + biz.getString("noncestr")).equals(biz.getString("sign")) ? aes(Cipher.DECRYPT_MODE, SHARED_AES_KEY, data) : null;
        }
        if (biz.has("data")) {
            String data = biz.getString("data");
            // the RSA-encrypted key comes first: 86 bytes as Base64 (116 characters) or as hex (172)
            boolean base64 = data.charAt(115) == '=';
            int keyLength = base64 ? 116 : 172;
            byte[] encryptedKey = base64 ? Base64.getDecoder().decode(data.substring(0, keyLength)) : hex(data.substring(0, keyLength));
            String key = new String(rsa(Cipher.DECRYPT_MODE, encryptedKey), StandardCharsets.UTF_8);
            return aes(Cipher.DECRYPT_MODE, key, data.substring(keyLength));
        }
        return biz.toString();
    }

    /** A fresh AES key, encrypted with the private key as 172 hex characters, then the text under it. */
    private static String encrypt(String text) throws Exception {
        byte[] keyBytes = new byte[8];
        new SecureRandom().nextBytes(keyBytes);
        String key = toHex(keyBytes);
        return toHex(rsa(Cipher.ENCRYPT_MODE, key.getBytes(StandardCharsets.UTF_8))) + aes(Cipher.ENCRYPT_MODE, key, text);
    }

    private static byte[] rsa(int mode, byte[] input) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        return cipher.doFinal(input);
    }

    private static String aes(int mode, String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static String md5(String text) throws Exception {
        return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
