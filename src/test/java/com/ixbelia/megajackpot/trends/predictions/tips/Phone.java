package com.ixbelia.megajackpot.trends.predictions.tips;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import tipsbackend.TipsBackend;

// For the tests and the start: the stand-in backend, reached through the JVM's proxy settings, and
// what the screen shows.
final class Phone {

    static final Path SAMPLE = Paths.get("stubs/backend/sample.json");

    static TipsBackend backend(Path dataFile) throws IOException {
        TipsBackend backend = new TipsBackend(dataFile);
        proxyTo(backend.port());
        return backend;
    }

    // A copy of the sample data, for a test to change.
    static Path data() throws IOException {
        Path file = Files.createTempFile("tips", ".json");
        file.toFile().deleteOnExit();
        return Files.copy(SAMPLE, file, StandardCopyOption.REPLACE_EXISTING);
    }

    // Sets the key to the JSON value; the backend answers from it at the next request.
    static void set(Path dataFile, String key, String value) throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        data.put(key, new JSONTokener(value).nextValue());
        Files.write(dataFile, data.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    // Volley and the ad stand-ins answer on the main looper: runs it until the condition holds.
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    // Waits for the advert row, the last one to arrive on the tickets screen.
    static RecyclerView advertRowArrived(Activity activity) throws InterruptedException {
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        idleUntil(() -> list.getAdapter().getItemCount() > 0
                && list.getAdapter().getItemViewType(list.getAdapter().getItemCount() - 1) == 2);
        return list;
    }

    // What a swipe down ends in: the layout's refresh listener is called.
    static void pullToRefresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    // Each row's shown texts, joined by " | ", in order.
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(texts(row(list, i)));
        }
        return rows;
    }

    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                texts.add(text);
            }
        }
        return String.join(" | ", texts);
    }

    // The snackbar's text and shown action, or null while none shows.
    static String snackbar(Activity activity) {
        View snackbar = activity.findViewById(android.support.design.R.id.snackbar_text);
        return snackbar == null ? null : texts((View) snackbar.getParent());
    }
}
