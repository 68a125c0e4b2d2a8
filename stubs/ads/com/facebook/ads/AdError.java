// Stand-in for the Facebook Audience Network SDK, which can't be had here: no ad server is
// reachable, so every load answers "no fill".
package com.facebook.ads;

public class AdError {

    static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
