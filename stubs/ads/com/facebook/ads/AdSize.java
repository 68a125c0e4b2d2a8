// Stand-in for the Facebook Audience Network SDK, which can't be had here: no ad server is
// reachable, so every load answers "no fill".
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50,
    RECTANGLE_HEIGHT_250
}
