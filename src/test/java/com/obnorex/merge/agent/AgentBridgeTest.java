/*
 * Robolectric tests that drive AgentBridge and its cache adapters through the ad SDK classes on
 * the test classpath. Each test loads a supplier config by handing a config answer straight to
 * BaseResponse.parseResponse and then calls AgentBridge. It then steps the paused main looper:
 * idle runs whatever is due now, and play advances the clock so a shown ad can finish and close.
 * Assertions cover the order of game callbacks, the per-source counters that AdPrefs stores, and
 * the reports the local BackendServer received. The tests expect unit ids starting with "nofill_"
 * to get no fill.
 */
package com.obnorex.merge.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATSDK;
import com.minigame.lib_topon.R;
import com.obnorex.merge.Backend;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.topon.CacheTopOnHalfUtil;
import com.obnorex.merge.agent.topon.CacheTopOnUtil;
import com.obnorex.merge.agent.topon.activityt.SplashActivity;
import com.obnorex.merge.bean.AdSource;
import com.obnorex.merge.cache.AdPrefs;
import com.obnorex.merge.http.action.AdLogRequest;
import com.obnorex.merge.http.action.BaseResponse;
import com.obnorex.merge.manager.AdEventReporter;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.model.AdSourceOperate;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AgentBridgeTest {
    private Activity activity;
    private BackendServer server;
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        // A fresh activity per test; Backend.start passes it to SdkInfo.init, pointing the SDK at
        // a local BackendServer on a free port.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = Backend.start(activity);
    }

    @After
    public void tearDown() throws Exception {
        // Reports still queued on the executor, such as the one sent after an interstitial closes,
        // must finish before the server stops, or they would reach a closed port.
        Backend.waitForTasks();
        server.stop();
    }

    /** Loads a config whose units are "supplier:unitType:unitId:priority"; each adSid is "s_" + unitId. */
    private static void load(String... units) throws Exception {
        JSONArray suppliers = new JSONArray();
        // Both supplier types always get an entry, with an empty units array when no spec names
        // them.
        for (String supplier : new String[]{"topOn", "topOnHalf"}) {
            JSONArray list = new JSONArray();
            for (String unit : units) {
                String[] part = unit.split(":");
                if (part[0].equals(supplier)) {
                    // For example, "topOn:Interstitial:inter:1" becomes {unitType Interstitial,
                    // unitId inter, adSid s_inter, priority 1} in the topOn list; every spec needs
                    // four colon-separated parts and a numeric priority.
                    list.put(new JSONObject().put("unitType", part[1]).put("unitId", part[2]).put("adSid", "s_" + part[2]).put("priority", Integer.parseInt(part[3])));
                }
            }
            suppliers.put(new JSONObject().put("type", supplier).put("appid", "a").put("appKey", "k").put("units", list));
        }
        // Wrapped as a code-200 answer with actionId 20001, the shape the config request receives,
        // so parsing loads the sources that AdEventReporter then holds.
        BaseResponse.parseResponse(new JSONObject().put("actionId", 20001).put("code", 200).put("biz", new JSONObject().put("suppliers", suppliers)).toString());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void play() {
        // Advances the paused looper clock by ATSDK.PLAY_MILLIS, which lets delayed playback
        // events such as video end and close fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ATSDK.PLAY_MILLIS));
    }

    private View adView() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Ad views are expected on top of the activity content, so the newest child is taken.
        return content.getChildAt(content.getChildCount() - 1);
    }

    private AdSourceOperate operate(String adSid) {
        // Matches the saved counters by sourceName; null means no counter was ever stored for that
        // adSid.
        for (AdSourceOperate operate : AdPrefs.getAdSourceOperates(activity)) {
            if (operate.sourceName.equals(adSid)) {
                return operate;
            }
        }
        return null;
    }

    @Test
    public void interstitialShowsClicksClosesAndCachesAgain() throws Exception {
        load("topOn:Interstitial:inter:1");
        // cacheAd only starts loading; the fill is delivered on the main looper, so idle must run
        // before the adapter is looked up.
        AgentBridge.cacheAd();
        idle();
        CacheAdUtil adapter = AgentBridge.getAdapter("Interstitial");
        assertTrue(adapter instanceof CacheTopOnUtil);

        adapter.showInterstitial("level_end", new InterstitialCallback() {
            public void onAdShow() { events.add("show"); }
            public void onAdClicked() { events.add("click"); }
            public void onAdClosed() { events.add("close"); }
            public void onFail(String code) { events.add("fail"); }
        });
        idle();
        // Clicking the shown view produces the click event; play then runs the ad to its end so
        // that close follows.
        adView().performClick();
        play();

        assertEquals(Arrays.asList("show", "click", "close"), events);
        assertEquals(1, AdPrefs.getInterstitialTimes(activity));
        assertEquals(10f, AdPrefs.getInterstitialTotalEcpm(activity), 0.001f);
        // Closing starts a new cache; idle lets it run so that an Interstitial adapter is
        // available again.
        idle();
        assertNotNull(AgentBridge.getAdapter("Interstitial"));
        // The report sent after the close runs on the executor, so it is awaited before reading
        // the last 93006 request.
        Backend.waitForTasks();
        JSONObject stats = Backend.received(server, 93006).getJSONObject("biz");
        assertEquals(1, stats.getInt("plaqueShowNum"));
        assertEquals(10.0, stats.getDouble("plaqueEcpm"), 0.001);
    }

    @Test
    public void rewardVideoReportsRewardWithPositionAndCountsClicks() throws Exception {
        load("topOn:RVideo:video:1");
        AgentBridge.cacheAd();
        idle();

        AgentBridge.getAdapter("RVideo").showRewardVideo("double_coins", new RewardVideoCallback() {
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onVideoComplete() { events.add("complete"); }
            public void onReward(String position, String rewardName, int rewardAmount) { events.add("reward:" + position); }
            public void onAdClose() { events.add("close"); }
            public void onFail(String code) { events.add("fail"); }
        });
        idle();
        adView().performClick();
        play();

        // The reward is expected before video complete, and it carries the position that was given
        // to showRewardVideo.
        assertEquals(Arrays.asList("show", "click", "reward:double_coins", "complete", "close"), events);
        assertEquals(1, AdPrefs.getRewardVideoTimes(activity));
        assertEquals(10f, AdPrefs.getRewardVideoTotalEcpm(activity), 0.001f);
        // A click on a rewarded video is also counted in the shared click total.
        assertEquals(1, AdPrefs.getAdsClickValue(activity));
    }

    @Test
    public void noFillFallsBackToTheNextSourceByPriority() throws Exception {
        // Lower priority numbers go first: nofill_inter (1) is tried and fails, then half_inter
        // (2) fills; half_video only adds a rewarded unit.
        load("topOnHalf:Interstitial:half_inter:2", "topOn:Interstitial:nofill_inter:1", "topOnHalf:RVideo:half_video:1");
        AgentBridge.cacheAd();
        idle();

        assertTrue(AgentBridge.getAdapter("Interstitial") instanceof CacheTopOnHalfUtil);
        // The failing source still counts its request, but no fill.
        assertEquals(1, operate("s_nofill_inter").requestTimes);
        assertEquals(0, operate("s_nofill_inter").fillTimes);
        assertEquals(1, operate("s_half_inter").fillTimes);
    }

    @Test
    public void whenEverySourceFailsTheNextCacheStartsAgainFromTheBest() throws Exception {
        load("topOn:RVideo:nofill_a:1", "topOnHalf:RVideo:nofill_b:2");
        AgentBridge.cacheAd();
        idle();
        // One round asks every source once before giving up.
        assertEquals(1, operate("s_nofill_a").requestTimes);
        assertEquals(1, operate("s_nofill_b").requestTimes);

        // A second round starts again from priority 1 rather than skipping sources that failed
        // before, so each request count reaches 2.
        AgentBridge.cacheAd();
        idle();
        assertEquals(2, operate("s_nofill_a").requestTimes);
        assertEquals(2, operate("s_nofill_b").requestTimes);
    }

    @Test
    public void bannerFallsBackInItsContainerAndIsDestroyed() throws Exception {
        load("topOn:Banner:nofill_banner:1", "topOnHalf:Banner:half_banner:2");
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);

        // Priority 1 gets no fill, so the banner has to come from half_banner, shown in the same
        // container.
        AgentBridge.showBanner("bottom", parent);
        idle();

        FrameLayout container = (FrameLayout) parent.getChildAt(0);
        // showBanner adds exactly one container to the parent, and that container holds the single
        // banner view.
        assertEquals(1, parent.getChildCount());
        assertEquals(1, container.getChildCount());
        ATBannerView banner = (ATBannerView) container.getChildAt(0);
        // Clicking the banner's inner view counts both the show and the click for the source that
        // filled.
        banner.getChildAt(0).performClick();
        assertEquals(1, operate("s_half_banner").showTimes);
        assertEquals(1, operate("s_half_banner").clickTimes);

        AgentBridge.getAdapter("Banner").destroyBanner();
        // destroyBanner empties the container but leaves the container itself in the parent.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void splashActivityShowsCountsAndFinishes() throws Exception {
        load("topOn:Splash:splash:1");
        // Only one source is loaded, so index 0 is the splash unit; its adapter is called directly
        // with the JSON the splash path reads.
        AdSource source = AdEventReporter.getInstance().adSources.get(0);
        source.adapter.showSplash(new JSONObject().put("codeId", source.unitId).put("positionName", "open").put("adSid", source.adSid));
        // A splash ad is shown by starting SplashActivity, not inside the calling activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the captured intent so that SplashActivity gets the same extras.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        idle();
        ViewGroup content = splash.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        play();

        // After playback the splash activity finishes itself, having counted request, fill, show
        // and click once each.
        assertTrue(splash.isFinishing());
        AdSourceOperate operate = operate("s_splash");
        assertEquals(1, operate.requestTimes);
        assertEquals(1, operate.fillTimes);
        assertEquals(1, operate.showTimes);
        assertEquals(1, operate.clickTimes);

        // The same intent, pointed at a no-fill unit through pos_id, must make the activity finish
        // at once.
        intent.putExtra("pos_id", "nofill_splash");
        SplashActivity noFill = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        idle();
        assertTrue(noFill.isFinishing());
    }

    private MessageCallback messageCallback() {
        return new MessageCallback() {
            public void onAdShow() { events.add("show"); }
            public void onAdClicked() { events.add("click"); }
            public void onAdClosed() { events.add("close"); }
        };
    }

    @Test
    public void messageAdRendersClicksAndIsDisliked() throws Exception {
        load("topOn:Msg:msg:1");
        AgentBridge.cacheAd();
        idle();
        FrameLayout container = new FrameLayout(activity);

        AgentBridge.getAdapter("Msg").showMessageAd(new JSONObject().put("positionName", "home").put("x", 0).put("y", 0), container, messageCallback());
        idle();
        View ad = container.getChildAt(0);
        TextView title = ad.findViewById(R.id.native_ad_title);
        // The title is expected to be "Ad " plus the unit id, here msg.
        assertEquals("Ad msg", title.getText().toString());
        assertEquals("Install", ((TextView) ad.findViewById(R.id.native_ad_install_btn)).getText().toString());
        title.performClick();
        // The dislike icon closes the ad and removes its view from the container.
        ad.findViewById(R.id.topon_dislike_icon).performClick();

        assertEquals(Arrays.asList("show", "click", "close"), events);
        assertEquals(0, container.getChildCount());
        idle();
        assertNotNull(AgentBridge.getAdapter("Msg"));
    }

    @Test
    public void halfMessageAdFillsTheBottomStrip() throws Exception {
        load("topOnHalf:Msg:half_msg:1");
        AgentBridge.cacheAd();
        idle();
        FrameLayout container = new FrameLayout(activity);

        // There is no idle before the view is read, because the half message ad is expected to be
        // added during the call itself.
        AgentBridge.getAdapter("Msg").showMessageAd(new JSONObject().put("positionName", "home"), container, messageCallback());

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getChildAt(0).getLayoutParams();
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, params.width);
        // topMargin places the view 150 dp above the real screen bottom; at density 2.0, 150 * 2 +
        // 0.5 = 300.5, which truncates to 300 px.
        assertEquals(CacheTopOnHalfUtil.getScreenHeightReal(activity) - (int) (150 * density + 0.5f), params.topMargin);
        assertEquals("Ad half_msg", ((TextView) container.getChildAt(0).findViewById(R.id.native_ad_title)).getText().toString());
    }

    @Test
    public void countsReachTheAdLogRequest() throws Exception {
        // Counters are fed in directly, with no ad shown. s_inter gets one request, one fill,
        // shows at two positions and one click at level_end; s_video gets only a request.
        AdOperateManager manager = AdOperateManager.getInstance();
        manager.countRequest("s_inter");
        manager.countFill("s_inter");
        manager.countShow("level_end", "s_inter");
        manager.countShow("home", "s_inter");
        manager.countClick("level_end", "s_inter");
        manager.countRequest("s_video");

        AdLogRequest request = new AdLogRequest();
        // The request's lists come from AdPrefs, where the manager is expected to have stored its
        // counts.
        request.adLogs = AdPrefs.getAdSourceOperates(activity);
        request.posLogs = AdPrefs.getAdPositionOperates(activity);
        Backend.send(request);

        // In the request, requestTimes, fillTimes, showTimes and clickTimes appear as reqs,
        // matcheds, impressions and clicks.
        JSONObject biz = Backend.received(server, 20002).getJSONObject("biz");
        JSONObject unit = biz.getJSONArray("unitLogs").getJSONObject(0);
        assertEquals("s_inter", unit.getString("adSid"));
        assertEquals(1, unit.getInt("reqs"));
        assertEquals(1, unit.getInt("matcheds"));
        assertEquals(2, unit.getInt("impressions"));
        assertEquals(1, unit.getInt("clicks"));
        assertEquals(2, biz.getJSONArray("unitLogs").length());
        JSONArray positions = biz.getJSONArray("posLogs");
        // Position logs are split by position name: level_end has one show and one click, and home
        // has one show and no clicks.
        assertEquals(2, positions.length());
        assertEquals("level_end", positions.getJSONObject(0).getString("name"));
        assertEquals(1, positions.getJSONObject(0).getInt("impressions"));
        assertEquals(1, positions.getJSONObject(0).getInt("clicks"));
        assertEquals(0, positions.getJSONObject(1).getInt("clicks"));
    }
}
