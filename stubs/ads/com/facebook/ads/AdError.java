// Stand-in for the Facebook Audience Network SDK, which can't be had here: no ad server is
// reachable, so every load answers "no fill".
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdError {

    static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    // Every load ends here: the listener hears "no fill" on the main looper, as from the SDK.
    static void answerNoFill(final Ad ad, final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(ad, NO_FILL);
                }
            }
        });
    }
}
