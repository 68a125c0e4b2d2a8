/*
 * Checks the tips screen. A ticket tapped on the tickets screen starts TipsActivity with the
 * ticket's title and id, and that screen shows the tips the backend serves for that id. Each test
 * makes its own backend on the sample data and stops it afterwards. The second test first points
 * the proxy at a dead port, so the first request fails; only then does it start the backend and
 * tap Retry.
 */
package com.ixbelia.megajackpot.trends.predictions.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tipsbackend.TipsBackend;

@RunWith(RobolectricTestRunner.class)
public class TipsActivityTest {

    private TipsBackend backend;

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void tappedTicketOpensItsTipsAndPullToRefreshReloadsThem() throws Exception {
        backend = Phone.backend(Phone.SAMPLE);
        TicketsActivity tickets = Robolectric.setupActivity(TicketsActivity.class);
        // Row 0 is the first ticket; advertRowArrived waits until the whole list, advert row
        // included, is in.
        Phone.row(Phone.advertRowArrived(tickets), 0).performClick();

        Intent intent = shadowOf(tickets).getNextStartedActivity();
        assertEquals(TipsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Saturday Mega Jackpot", intent.getStringExtra("title"));
        assertEquals("1", intent.getStringExtra("id"));

        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class, intent).setup().get();
        ActionBar actionBar = tips.getSupportActionBar();
        assertEquals("Saturday Mega Jackpot", actionBar.getTitle());
        // The Up button is shown in the action bar.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        final RecyclerView list = tips.findViewById(R.id.recycler_view);
        // Tips arrive through Volley on the main looper, so the list starts out empty.
        Phone.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        // The rows the sample data gives for ticket id 1.
        assertEquals(Arrays.asList("Arsenal | Chelsea | 1", "Milan | Inter | X", "Porto | Benfica | 2"), Phone.rows(list));

        // Counted before the refresh; a refresh that made a new request queue, with its own
        // dispatcher threads, would change this number.
        long volleyThreads = volleyThreads();

        Phone.pullToRefresh((SwipeRefreshLayout) tips.findViewById(R.id.swipe_refresh_layout));

        // A second api_ticket_tips request means the refresh's own load has run.
        Phone.idleUntil(() -> backend.requests().stream().filter(r -> r.contains("api_ticket_tips")).count() == 2
                && list.getAdapter().getItemCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(volleyThreads, volleyThreads());
    }

    private static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    @Test
    public void failedTipsRequestShowsConnectionErrorAndRetryLoadsThem() throws Exception {
        // Nothing listens on the closed port, so the first tips request fails.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Phone.proxyTo(closed.getLocalPort());
        }
        Intent intent = new Intent().putExtra("title", "Midweek Jackpot").putExtra("id", "2");
        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class, intent).setup().get();
        Phone.idleUntil(() -> Phone.snackbar(tips) != null);
        assertEquals("Connection Error! | Retry", Phone.snackbar(tips));

        // Starting the backend points the proxy at it before Retry is tapped.
        backend = Phone.backend(Phone.SAMPLE);
        tips.findViewById(android.support.design.R.id.snackbar_action).performClick();

        final RecyclerView list = tips.findViewById(R.id.recycler_view);
        Phone.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        // The rows the sample data gives for ticket id 2.
        assertEquals(Arrays.asList("Ajax | PSV | 1X", "Celtic | Rangers | 1"), Phone.rows(list));
    }
}
