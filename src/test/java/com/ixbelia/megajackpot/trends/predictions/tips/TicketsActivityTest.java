/*
 * Drives the tickets screen under Robolectric. Before each test, a private copy of the sample data
 * is served by a fresh backend that the JVM's proxy settings point at, and after each test that
 * backend is stopped. Each test starts TicketsActivity and lets the main looper run through
 * Phone.idleUntil until the network and ad answers arrive. It then checks the rows as Phone.rows
 * joins their texts, the snackbar, the stored preferences or the intent the app started. Phone.set
 * rewrites the data file and takes effect at the next request, so edits made before setup shape
 * the first load, while later edits only show after a refresh or retry.
 */
package com.ixbelia.megajackpot.trends.predictions.tips;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import tipsbackend.TipsBackend;

@RunWith(RobolectricTestRunner.class)
public class TicketsActivityTest {

    /**
     * Rows as Phone.texts joins each ticket row's visible texts: title, date, sport and, where
     * shown, a description. An empty text still takes its place, which is why the third row has
     * two spaces between its first bars.
     */
    private static final List<String> TICKETS = Arrays.asList(
            "Saturday Mega Jackpot | 22, Dec | Football | Seventeen matches, all of them in Europe.",
            "Midweek Jackpot | 17, Dec | Football",
            "Basketball Specials |  | Basketball | Picks for the night games.");

    private Path data;
    private TipsBackend backend;
    /**
     * Read for the values the activity stores under app_id and show_bonuses.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void startBackend() throws Exception {
        // A temporary copy, so Phone.set in one test never changes the sample file the other tests
        // start from.
        data = Phone.data();
        // Also sets http.proxyHost and http.proxyPort, so the app's requests in this test reach
        // this backend.
        backend = Phone.backend(data);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void ticketsListShowsEachTicketThenTheFirstAdvert() throws Exception {
        TicketsActivity activity = Robolectric.setupActivity(TicketsActivity.class);

        List<String> expected = new ArrayList<>(TICKETS);
        // The advert row comes after the tickets, and its first text is empty, hence the leading
        // bar.
        expected.add(" | Live Scores | Every goal as it happens.");
        assertEquals(expected, Phone.rows(Phone.advertRowArrived(activity)));
    }

    @Test
    public void emptyTicketsListSaysSo() throws Exception {
        // Set before setup, because starting the activity makes the first tickets request.
        Phone.set(data, "tickets", "[]");

        TicketsActivity activity = Robolectric.setupActivity(TicketsActivity.class);

        Phone.idleUntil(() -> Phone.snackbar(activity) != null);
        assertEquals("No tickes at this hour!", Phone.snackbar(activity));
    }

    @Test
    public void failedTicketsRequestShowsConnectionErrorAndRetryFetchesAgain() throws Exception {
        // Binds a free loopback port and closes it when the block ends, so the proxy points at a
        // port nothing listens on and the first request fails.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Phone.proxyTo(closed.getLocalPort());
        }

        TicketsActivity activity = Robolectric.setupActivity(TicketsActivity.class);

        Phone.idleUntil(() -> Phone.snackbar(activity) != null);
        assertEquals("Connection Error! | Retry", Phone.snackbar(activity));
        // Points back at the working backend before the retry; otherwise the retry fails the same
        // way.
        Phone.proxyTo(backend.port());
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        // Three tickets plus the advert row.
        assertEquals(4, Phone.advertRowArrived(activity).getAdapter().getItemCount());
    }

    @Test
    public void pullToRefreshReplacesTheRows() throws Exception {
        TicketsActivity activity = Robolectric.setupActivity(TicketsActivity.class);
        final RecyclerView list = Phone.advertRowArrived(activity);
        // More rows than the screen holds, each with a description: reused rows must show theirs.
        JSONArray refreshed = new JSONArray();
        List<String> expected = new ArrayList<>();
        // Eight rows, with ids 11 to 18 and an empty d, which gives the empty second text in each
        // expected row.
        for (int i = 1; i <= 8; i++) {
            refreshed.put(new JSONObject().put("id", "1" + i).put("t", "Ticket " + i).put("st", "Football")
                    .put("de", "Description " + i).put("ig", "").put("d", "").put("ca", ""));
            expected.add("Ticket " + i + " |  | Football | Description " + i);
        }
        expected.add(" | Live Scores | Every goal as it happens.");
        Phone.set(data, "tickets", refreshed.toString());

        Phone.pullToRefresh((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout));

        // Two adverts requests mean the refresh's own load has run; without that count, the old
        // list's advert row would end the wait at once.
        Phone.idleUntil(() -> backend.requests().stream().filter(r -> r.contains("/public/adverts")).count() == 2
                && list.getAdapter().getItemViewType(list.getAdapter().getItemCount() - 1) == 2);
        assertEquals(expected, Phone.rows(list));
    }

    @Test
    public void advertRowRotatesOnTheMainThreadAndEachTimerEndsWithItsListOrTheScreen() throws Exception {
        // Threads alive before the activity exists, so the final wait only concerns timers started
        // after this point.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<TicketsActivity> controller = Robolectric.buildActivity(TicketsActivity.class);
        // Set before setup, so the activity runs with this short value from its first start.
        controller.get().GIANT_BOOST_ADVERTS_TIME = 100;
        controller.setup();
        final RecyclerView list = Phone.advertRowArrived(controller.get());
        final List<Thread> changedOn = new ArrayList<>();
        // Records the thread of each item-range change; the advert row changing its advert is
        // expected to cause one.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changedOn.add(Thread.currentThread());
            }
        });

        // Position 3 is the advert row after the three tickets; this waits until it shows an
        // advert other than the first.
        Phone.idleUntil(() -> " | Odds Compare | The best odds in one place.".equals(Phone.texts(Phone.row(list, 3))));
        assertEquals(Looper.getMainLooper().getThread(), changedOn.get(0));

        Phone.pullToRefresh((SwipeRefreshLayout) controller.get().findViewById(R.id.swipe_refresh_layout));
        Phone.idleUntil(() -> backend.requests().stream().filter(r -> r.contains("/public/adverts")).count() == 2
                && list.getAdapter().getItemViewType(list.getAdapter().getItemCount() - 1) == 2);
        // Runs the screen through its teardown, after a refresh has reloaded the list and its
        // advert row.
        controller.pause().stop().destroy();
        // Waits until no thread named Timer- (the default name of a java.util.Timer thread) is
        // left that was not alive at the start.
        Phone.idleUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> !before.contains(thread) && thread.getName().startsWith("Timer-")));
    }

    @Test
    public void refreshThatBringsNoAdvertKeepsItsLastTicket() throws Exception {
        ActivityController<TicketsActivity> controller = Robolectric.buildActivity(TicketsActivity.class);
        // A small value, so the 700 ms watch below lasts more than twice as long as it.
        controller.get().GIANT_BOOST_ADVERTS_TIME = 300;
        TicketsActivity activity = controller.setup().get();
        RecyclerView list = Phone.advertRowArrived(activity);
        // Changed after the first load, so only the refresh gets no adverts.
        Phone.set(data, "adverts", "[]");

        Phone.pullToRefresh((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout));
        Phone.idleUntil(() -> backend.requests().stream().filter(r -> r.contains("/public/adverts")).count() == 2);
        // Watches for 700 ms, stopping early as soon as the rows differ from TICKETS, for example
        // if an advert row comes back or a ticket is dropped.
        long end = System.currentTimeMillis() + 700;
        Phone.idleUntil(() -> System.currentTimeMillis() > end || !TICKETS.equals(Phone.rows(list)));

        assertEquals(TICKETS, Phone.rows(list));
    }

    @Test
    public void tappedAdvertRowOpensGoAdWithTheAppId() throws Exception {
        TicketsActivity activity = Robolectric.setupActivity(TicketsActivity.class);
        RecyclerView list = Phone.advertRowArrived(activity);

        // The last row is the advert row.
        Phone.row(list, list.getAdapter().getItemCount() - 1).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The address carries the advert's id and the app id that the activity stored in
        // preferences.
        assertEquals(Uri.parse("http://ads.example/public/go_ad?id=7&appId=" + prefs.getString("app_id", null)),
                intent.getData());
    }

    @Test
    public void bonusStateFromTheServerIsKeptAndShownAtTheNextStart() throws Exception {
        // Quoted, so the data file holds the JSON string "1" rather than a number.
        Phone.set(data, "bonus", "\"1\"");
        Robolectric.setupActivity(TicketsActivity.class);
        // The first start only has to store the server's answer; the visibility is checked on a
        // second start, which reads the stored value.
        Phone.idleUntil(() -> "true".equals(prefs.getString("show_bonuses", null)));
        assertEquals(View.VISIBLE, Robolectric.setupActivity(TicketsActivity.class)
                .findViewById(R.id.bonusesLinearLayout).getVisibility());

        Phone.set(data, "bonus", "\"0\"");
        Robolectric.setupActivity(TicketsActivity.class);
        Phone.idleUntil(() -> "false".equals(prefs.getString("show_bonuses", null)));
        assertEquals(View.GONE, Robolectric.setupActivity(TicketsActivity.class)
                .findViewById(R.id.bonusesLinearLayout).getVisibility());
    }

    @Test
    public void unlockVipTipsRateNowOpensThePlayStore() {
        TicketsActivity activity = Robolectric.setupActivity(TicketsActivity.class);

        activity.findViewById(R.id.unlockVipTips).performClick();
        // The rate-now button of the dialog that the tap opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.rateNowButton).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(Utils.PLAY_STORE_LINK), intent.getData());
    }

    @Test
    public void unlockMegaJackpotWithoutAnAdOffersTryAgain() throws Exception {
        TicketsActivity activity = Robolectric.setupActivity(TicketsActivity.class);

        activity.findViewById(R.id.unlockMegaJackpot).performClick();

        Phone.idleUntil(() -> Phone.snackbar(activity) != null);
        assertEquals("Mega Unlock Failed, Try Again Later! | Try Again", Phone.snackbar(activity));
    }

    @Test
    public void appIdIsMadeOnceKeptAndSentForTheBonusState() throws Exception {
        Robolectric.setupActivity(TicketsActivity.class);
        String appId = prefs.getString("app_id", null);
        // Throws if the stored id is not a UUID.
        UUID.fromString(appId);
        // The bonus-state request sends the id as sp_gsbs.
        Phone.idleUntil(() -> backend.requests().contains(
                "http://api.example/api/v0.1/index.php?sp_gsbs=" + appId + "&v=0.1"));

        // A second start must reuse the stored id instead of making a new one.
        Robolectric.setupActivity(TicketsActivity.class);

        assertEquals(appId, TicketsActivity.APP_ID);
        assertEquals(appId, prefs.getString("app_id", null));
    }
}
