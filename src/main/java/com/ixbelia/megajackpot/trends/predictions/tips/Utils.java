package com.ixbelia.megajackpot.trends.predictions.tips;

public class Utils {

    public static String SERVER_ADDRESS = "http://api.example/api/";
    public static String LAPTOP_ADDRESS = "http://192.168.1.133/Platinum/FlexLoans/api/";
    public static String ADDRESS = "v0.1/index.php";
    /**
     * URL_API is computed once when the class loads. Reassigning BASE_ADDRESS later does not
     * change URL_API.
     */
    public static String BASE_ADDRESS = SERVER_ADDRESS;
    public static String URL_API = BASE_ADDRESS + ADDRESS;


    //Put your version name here
    public static String APP_VERSION = "0.1";

    //Put your Google Play Store Link here
    public static String PLAY_STORE_LINK = "https://play.google.com/store/apps/details?id=com.ixbelia.megajackpot.trends.predictions.tips";

    //Put your Google Play Store Short Link here
    public static String PLAY_STORE_SHORT_LINK = "http://tiny.cc/fxloans";

    public static int LAST_REQUEST_ITEM_ID = 0;
    public static int REQUESTS_ITEMS_LIMIT = 10;

    //Put your Google AdMOb Ad Unit ids here
    static String ADMOB_ADS_ID = "";
    static String ADMOB_ADS_BANNER = "";
    static String ADMOB_ADS_INTERSTITIAL_ID = "";

    static String ADMOB_ADS_REWARD = "YOUR_ADMOB_REWARD_AD_UNIT_ID";

    //Put your Facebook Ads Placement ids here
    static String FACEBOOK_ADS_BANNER = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
    static String FACEBOOK_ADS_BANNER_MEDIUM_RECTANGLE = "YOUR_FACEBOOK_MEDIUM_RECTANGLE_PLACEMENT_ID";
    static String FACEBOOK_ADS_INTERSTITIAL_ID = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";

    /**
     * Same text as TicketsActivity.TAG, so all of this app's lines share one filter tag.
     */
    static String TAG = "Message";
}
