package com.ixbelia.megajackpot.trends.predictions.tips;

import static org.junit.Assert.assertEquals;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TicketsActivityTest {

    @Test
    public void failedTicketsRequestShowsConnectionErrorWithRetry() throws Exception {
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Phone.proxyTo(closed.getLocalPort());
        }

        TicketsActivity activity = Robolectric.setupActivity(TicketsActivity.class);

        Phone.idleUntil(() -> Phone.snackbar(activity) != null);
        assertEquals("Connection Error! | Retry", Phone.snackbar(activity));
    }
}
