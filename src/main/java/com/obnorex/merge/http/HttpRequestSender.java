/*
 * Posts a request's JSON body to SdkInfo.serverUrl and returns true only for an HTTP 200 reply
 * that BaseResponse.parseResponse can parse. One session cookie lives in a static field shared by
 * all instances. The first Set-Cookie pair of a reply is stored and sent back as Cookie on later
 * requests until resetSession clears it. Instances differ only in the retry flag, which adds an
 * X-Retry header and a log marker.
 */
package com.obnorex.merge.http;

import com.obnorex.merge.http.action.BaseRequest;
import com.obnorex.merge.http.action.BaseResponse;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 把请求 POST 到后台，解析响应
 */
public final class HttpRequestSender {
    /**
     * Read and written only while holding the class lock.
     */
    private static String session;
    private final boolean retry;

    public HttpRequestSender(boolean retry) {
        this.retry = retry;
    }

    public static synchronized void resetSession() {
        session = null;
    }

    /**
     * @return 后台应答且响应能解析时为 true
     */
    public boolean send(BaseRequest request) {
        HttpURLConnection conn = null;
        try {
            String body = request.toJsonString();
            LogInfo.info("request " + request.getActionId() + (retry ? " (retry)" : "") + ":" + body);
            conn = (HttpURLConnection) new URL(SdkInfo.serverUrl).openConnection();
            conn.setRequestMethod("POST");
            // Both timeouts are 10 seconds. A timeout surfaces as an exception, and the method
            // returns false.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (retry) {
                conn.setRequestProperty("X-Retry", "1");
            }
            synchronized (HttpRequestSender.class) {
                if (session != null) {
                    conn.setRequestProperty("Cookie", session);
                }
            }
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();

            int status = conn.getResponseCode();
            // A non-200 status returns false before Set-Cookie is read, so the stored session is
            // kept.
            if (status != HttpURLConnection.HTTP_OK) {
                LogInfo.error("response " + request.getActionId() + " status:" + status);
                return false;
            }
            String cookie = conn.getHeaderField("Set-Cookie");
            if (cookie != null) {
                synchronized (HttpRequestSender.class) {
                    // Only the name=value part before the first semicolon is kept. For example,
                    // "sid=abc; Path=/" stores "sid=abc".
                    session = cookie.split(";")[0];
                }
            }
            String data = read(conn.getInputStream());
            LogInfo.info("response " + request.getActionId() + ":" + data);
            // A reply whose body parseResponse turns into null counts as a failure.
            return BaseResponse.parseResponse(data) != null;
        } catch (Exception e) {
            // Every error, whether in IO or in parsing, ends in a log line and false.
            LogInfo.error("send " + request.getActionId() + ":" + e);
            return false;
        } finally {
            if (conn != null) {
                // Runs on every path, including early returns and exceptions.
                conn.disconnect();
            }
        }
    }

    /**
     * Reads the whole stream into memory and decodes it as UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, len);
        }
        in.close();
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
