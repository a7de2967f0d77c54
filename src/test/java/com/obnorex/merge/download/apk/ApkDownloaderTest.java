/*
 * Robolectric tests for ApkDownloader against a local HttpServer that serves a fixed byte array at
 * /game.apk. The handler counts fetches, opens the fetching latch on the first hit, then blocks on
 * release so a test can hold a download open. release starts at zero and never blocks unless a
 * test replaces it. The download runs on another thread and ends by starting an install intent on
 * the main looper, which awaitInstall polls for. Tests cover a fresh download, an MD5 mismatch,
 * reuse of an existing file, and a second call while one is running.
 */
package com.obnorex.merge.download.apk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.obnorex.merge.Backend;
import com.obnorex.merge.cache.AdPrefs;
import com.obnorex.merge.model.RecommendLog;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ApkDownloaderTest {
    /**
     * Any bytes will do; only their MD5, computed at run time, has to match.
     */
    private static final byte[] APK = "not really an apk, but bytes to download".getBytes(StandardCharsets.UTF_8);

    private Activity activity;
    private BackendServer backend;
    private HttpServer files;
    private final AtomicInteger fetches = new AtomicInteger();
    private final CountDownLatch fetching = new CountDownLatch(1);
    private CountDownLatch release = new CountDownLatch(0);

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        backend = Backend.start(activity);
        // Mounted storage lets the downloader use the public Download folder, which one test fills
        // in advance.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps each authority's roots; every test here has new data folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Port 0 lets the system pick a free port, and url() reads it back.
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/game.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                fetches.incrementAndGet();
                fetching.countDown();
                try {
                    // Waits at most 20 s, then answers anyway, so a forgotten latch cannot block
                    // the server thread for good.
                    release.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                exchange.sendResponseHeaders(200, APK.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(APK);
                }
            }
        });
        files.start();

        // Robolectric's package manager knows no installer, so one is registered for ACTION_VIEW
        // with the APK MIME type; without it the install intent would resolve to nothing.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType("application/vnd.android.package-archive");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(installer, filter);
    }

    @After
    public void tearDown() throws Exception {
        // Released before waiting, so a handler still blocked in release.await does not hold up
        // the executor.
        release.countDown();
        Backend.waitForTasks();
        files.stop(0);
        backend.stop();
    }

    private String url() {
        return "http://127.0.0.1:" + files.getAddress().getPort() + "/game.apk";
    }

    /** Runs the main looper until the downloader asks to install, or fails after 20 s. */
    private Intent awaitInstall() throws Exception {
        // 400 rounds of 50 ms make up the 20 s limit; each round idles the main looper, where the
        // install is started.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no install started");
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            // Two lowercase hex digits per byte, giving 32 characters for an MD5.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void freshDownloadIsCountedReportedAndInstalled() throws Exception {
        // 7 and 71 are the module and item ids that reappear in the RecommendLog and in the
        // report.
        new ApkDownloader().download(url(), md5(APK), 7, 71);
        Intent install = awaitInstall();

        // The file is expected in the cache dir under the URL's file name, and is exposed through
        // the provider's cache root.
        File apk = new File(activity.getCacheDir(), "game.apk");
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        assertEquals("content://com.minigame.lib_topon.qmfileProvider/cache/game.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        RecommendLog log = AdPrefs.getRecommendLogs(activity).get(0);
        assertEquals(7, log.moduleId);
        assertEquals(71, log.itemId);
        assertEquals(1, log.impressions);
        // The report goes through the executor, so it is awaited before reading the last 61002
        // request.
        Backend.waitForTasks();
        JSONObject reported = Backend.received(backend, 61002).getJSONObject("biz").getJSONArray("logs").getJSONObject(0);
        assertEquals(71, reported.getInt("itemId"));
        assertEquals(1, reported.getInt("impressions"));
    }

    @Test
    public void downloadThatDoesNotMatchItsMd5IsNotInstalled() throws Exception {
        // The bytes arrive but their MD5 differs, so no install may start.
        new ApkDownloader().download(url(), md5("other bytes".getBytes(StandardCharsets.UTF_8)), 7, 71);
        assertTrue(fetching.await(20, TimeUnit.SECONDS));
        Field busy = ApkDownloader.class.getDeclaredField("downloadingName");
        busy.setAccessible(true);
        // downloadingName names the running download and is "" when idle; it is polled for up to
        // 20 s until the failed download clears it.
        for (int i = 0; i < 400 && !"".equals(busy.get(null)); i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", busy.get(null));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fileWithTheSameMd5IsNotFetchedAgain() throws Exception {
        // With write permission granted and a matching file already in Download, that copy is
        // expected to be used.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "game.apk"))) {
            out.write(APK);
        }

        // The MD5 is passed in upper case, so the comparison must ignore case, and no fetch
        // reaches the server.
        new ApkDownloader().download(url(), md5(APK).toUpperCase(), 7, 72);
        Intent install = awaitInstall();

        assertEquals(0, fetches.get());
        assertEquals("content://com.minigame.lib_topon.qmfileProvider/download/game.apk", install.getData().toString());
    }

    @Test
    public void secondDownloadWhileOneRunsOnlyShowsAToast() throws Exception {
        // A latch of 1 keeps the first download blocked in the handler until the test counts it
        // down.
        release = new CountDownLatch(1);
        new ApkDownloader().download(url(), md5(APK), 7, 71);
        assertTrue(fetching.await(20, TimeUnit.SECONDS));

        new ApkDownloader().download(url(), md5(APK), 7, 73);
        // While the first download is busy, the second call only shows this toast and starts no
        // fetch, so fetches stays at 1.
        assertTrue(ShadowToast.showedToast("正在下载"));

        release.countDown();
        assertNotNull(awaitInstall());
        assertEquals(1, fetches.get());
    }
}
