/*
 * Shows a pull-to-refresh list of tickets fetched as JSON over Volley, with one rotating advert
 * row kept at the end, plus banner, interstitial and reward-video ads. onCreate wires the views
 * and posts the first getTickets call. Each ticket response fills the shared ticketsModels list,
 * then calls giantBoostAdverts, which appends the first advert and starts a Timer that swaps the
 * last row for the next advert every 45 seconds, on the UI thread, once the RecyclerView has laid
 * out. A pull to refresh clears the list and runs the same chain again. A single Snackbar is
 * reused for every message, and REWARD_VIDEO_SUCCESS carries the reward result from the video
 * callbacks to the close callback.
 */
package com.ixbelia.megajackpot.trends.predictions.tips;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several members are static, so prepareFacebookInterstitialAd and any other code reading them see
 * the values set by the most recent onCreate.
 */
public class TicketsActivity extends AppCompatActivity {

    LinearLayout bonusesLinearLayout;
    /**
     * Set in onCreate from shared preferences through GeneralFunctions, and sent as the appId
     * query parameter of the advert request.
     */
    public static String APP_ID;
    public static String ITEM_IMAGE = "http://tips.example/public/uploads/items_images/";
    public static String ITEM_IMAGE_THUMBNAIL = "http://tips.example/public/uploads/items_images/128/";
    public static String TICKETS_TIPS_URL = "http://tips.example/public/api_ticket_tips?id=";
    /**
     * Holds the application context, not the activity, so the static interstitial setup can use it
     * without keeping a reference to this screen.
     */
    static Context context;
    public static final String TICKETS_URL = "http://tips.example/public/api_tickets";
    public static final String GIANT_BOOST_ADS_SHOW_URL = "http://ads.example/public/go_ad";
    public static final String GIANT_BOOST_ADS_URL = "http://ads.example/public/adverts";
    public static final String GIANT_BOOST_ADS_IMAGE_URL = "http://ads.example/public/uploads/items_images/128/";
    private SwipeRefreshLayout swipe_refresh_layout;
    private LinearLayoutManager recycler_layout_manager;
    private RecyclerView recycler_view;
    private RecyclerView.Adapter adapter;
    /**
     * One Snackbar shows connection errors, empty results and unlock results; each use overwrites
     * its text and action, and any duration it doesn't set stays as the last use left it.
     */
    private Snackbar snackbar;
    View container;

    Button unlockVipTips, unlockMegaJackpot;
    /**
     * Default preferences and their editor are created once in onCreate; the editor is passed to
     * GeneralFunctions when the app id is read or created.
     */
    static SharedPreferences sharedPreference;
    static SharedPreferences.Editor editor;

    /**
     * Kept as a string and compared with "true", so any other stored value, or a missing key,
     * leaves the bonuses layout as the layout file defines it.
     */
    static String SHOW_BONUSES="false";


    /**
     * False while the list is scrolling and true after each layout pass; the advert timer only
     * swaps the advert row while this is true, so a tick that finds it false is skipped without
     * advancing the advert index.
     */
    private Boolean RECYCLER_READY = false;

    /**
     * The same list instance is handed to TicketsAdapter, so every add, set or clear here must be
     * followed by a notify call on the main thread.
     */
    private List<TicketsModel> ticketsModels = new ArrayList<>();
    /**
     * Only one rotation timer runs at a time: a new advert response cancels the previous one, and
     * onDestroy cancels the last.
     */
    private Timer giantBoostAdvertsTimer;

    /**
     * Period of the advert rotation in milliseconds, so a new advert appears every 45 seconds.
     */
    int GIANT_BOOST_ADVERTS_TIME = 45000;
    /**
     * Reset to 5 whenever an advert response arrives.
     */
    int LOAD_GIANT_BOOST_ADVERTS_RETRY_TIME = 5;
    public static final String TAG = "Message";


    //FACEBOOK ADS
    private com.facebook.ads.RewardedVideoAd rewardedVideoAd;
    /**
     * Public and static, so it is replaced each time prepareFacebookInterstitialAd runs and its
     * previous instance is dropped.
     */
    public static com.facebook.ads.InterstitialAd facebookinterstitialAd;
    private AdView facebookBannerAdView;
    private LinearLayout facebookBannerAdContainerLinearLayout;

    //ADMOB ADS
    public static com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Row types stored in each TicketsModel: ticket rows use 0 and advert rows use 2, and the
     * rotation checks the last row's type against AD_ITEM.
     */
    private final int TICKET_ITEM = 0;
    private final int AD_ITEM = 2;

    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Cleared when a reward video starts loading and set by the reward or completion callback; the
     * close callback reads it to choose between the unlocked message and the failure dialog.
     */
    Boolean REWARD_VIDEO_SUCCESS = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tickets);

        container = findViewById(android.R.id.content);

        // Must be set before InitFacebookAds, because prepareFacebookInterstitialAd builds the
        // interstitial from this static field.
        context = getApplicationContext();

        InitFacebookAds();


        // The editor has to exist before CreateGetAppId, which receives both the preferences and
        // the editor.
        sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sharedPreference.edit();

        APP_ID = GeneralFunctions.CreateGetAppId(sharedPreference, editor);

        // The "show_bonuses" value is read only if the key already exists; without it SHOW_BONUSES
        // keeps its default "false".
        GeneralFunctions.GetShowBonusState(getApplicationContext());
        if (sharedPreference.contains("show_bonuses")) {
            SHOW_BONUSES = sharedPreference.getString("show_bonuses", "false");
        }

        bonusesLinearLayout = findViewById(R.id.bonusesLinearLayout);
        // Only an exact "true" makes the bonuses row visible; nothing here hides it again.
        if (SHOW_BONUSES.equals("true")){
            bonusesLinearLayout.setVisibility(LinearLayout.VISIBLE);
        }

        unlockVipTips = findViewById(R.id.unlockVipTips);
        unlockVipTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is built from the content view's context so it can attach to this
                // activity's window.
                final Dialog rate_dialog = new Dialog(container.getContext());
                rate_dialog.setContentView(R.layout.rate_us_five_star);


                Button rateNow = rate_dialog.findViewById(R.id.rateNowButton);

                rateNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Opens the store page through an ACTION_VIEW intent with the link from
                        // Utils.
                        intent.setData(Uri.parse(Utils.PLAY_STORE_LINK));
                        startActivity(intent);
                    }
                });
                rate_dialog.show();


            }
        });

        unlockMegaJackpot = findViewById(R.id.unlockMegaJackpot);
        unlockMegaJackpot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts the AdMob reward flow; the unlock result is reported later from the close
                // callback.
                loadAdmobRewardVideo();

            }
        });

        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setHasFixedSize(true);

        recycler_layout_manager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(recycler_layout_manager);

        swipe_refresh_layout = findViewById(R.id.swipe_refresh_layout);

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recycler_view, int newState) {
                super.onScrollStateChanged(recycler_view, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll marks the list as not ready, which pauses advert swaps until the next
                // layout pass.
                RECYCLER_READY = false;
            }
        });

        recycler_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Fires after every layout pass of the view tree, which re-enables advert swaps
                // once scrolling has settled.
                RECYCLER_READY = true;
            }
        });


        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first means the reload starts from an empty list; the adapter is
                // notified before new rows arrive so it never shows stale positions.
                if (!ticketsModels.isEmpty()) {
                    ticketsModels.clear();
                    adapter.notifyDataSetChanged();
                }
                getTickets();
            }
        });

        // The action is null here, so until a later use sets one the Snackbar shows only its text.
        snackbar = Snackbar
                .make(container, "Connection Error!", Snackbar.LENGTH_INDEFINITE)
                .setAction("Action", null);

        // The adapter is given this activity and the shared list, so rows added by the Volley
        // callbacks appear once notified.
        adapter = new TicketsAdapter(ticketsModels, TicketsActivity.this);
        recycler_view.setAdapter(adapter);

        // Posting delays the first load until the refresh layout is attached, so setRefreshing can
        // show the spinner; the request itself is asynchronous, so the spinner starts before any
        // response.
        swipe_refresh_layout.post(new Runnable() {
            @Override
            public void run() {
                getTickets();
                swipe_refresh_layout.setRefreshing(true);
            }
        });
    }

    private void InitAdmobAds() {
        // The SDK is initialized before the banner is requested, and the interstitial is prepared
        // last, after the banner's listener is set.
        MobileAds.initialize(this, Utils.ADMOB_ADS_ID);
        com.google.android.gms.ads.AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.i(TAG, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.i(TAG, "onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.i(TAG, "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.i(TAG, "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
                Log.i(TAG, "onAdClosed");
            }
        });
        // Loads the AdMob interstitial into the static mInterstitialAd so other code can show it
        // later.
        PrepareInterstitialAd();
    }

    private void InitFacebookAds() {
        facebookBannerAdContainerLinearLayout = findViewById(R.id.facebookBannerAdContainerLinearLayout);

        // Instantiate an AdView view
        facebookBannerAdView = new AdView(this, Utils.FACEBOOK_ADS_BANNER, AdSize.BANNER_HEIGHT_50);

        // Add the ad view to your activity layout
        facebookBannerAdContainerLinearLayout.addView(facebookBannerAdView);

        // Set an ad listener
        facebookBannerAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.i(Utils.TAG, "Facebook Banner Ad" +adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                Log.i(Utils.TAG, "Facebook Banner AdAd Loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        // Request an ad
        facebookBannerAdView.loadAd();
        // The Facebook interstitial is prepared as soon as the banner request is sent.
        prepareFacebookInterstitialAd();
    }

    /**
     * Static, so it depends on the static context having been set in onCreate; it builds a new
     * interstitial, sets its listener, then starts loading it.
     */
    public static void prepareFacebookInterstitialAd() {
        // Instantiate the interstitial ad
        facebookinterstitialAd = new com.facebook.ads.InterstitialAd(context, Utils.FACEBOOK_ADS_INTERSTITIAL_ID);
        // Set the listeners
        facebookinterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.i(Utils.TAG, "Facebook Interstitial Ad Error: "+adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.i(Utils.TAG, "Facebook Interstitial Ad loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        facebookinterstitialAd.loadAd();
    }

    /**
     * Facebook reward flow: the flag is cleared first, the ad is shown from its loaded callback,
     * and the unlock message or failure dialog is chosen when the video closes.
     */
    private void loadFacebookRewardVideo() {
        REWARD_VIDEO_SUCCESS = false;
        rewardedVideoAd = new com.facebook.ads.RewardedVideoAd(this, "YOUR_PLACEMENT_ID");

        // Set the listener.
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Rewarded video ad failed to load
                Log.i(TAG, "Rewarded video ad failed to load: " + error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Rewarded video ad is loaded and ready to be displayed
                Log.i(TAG, "Rewarded video ad is loaded and ready to be displayed!");

                // Shows the video as soon as it is loaded, so a tap leads straight to playback
                // without a second step.
                if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
                    // Show Rewarded Video ad
                    rewardedVideoAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded video ad clicked
                Log.i(TAG, "Rewarded video ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded Video ad impression logged
                Log.i(TAG, "Rewarded video ad impression logged!");
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded Video View Complete - the video has been played to the end.
                Log.d(TAG, "Rewarded video completed!");
                // Here the unlock counts only when the video plays to the end.
                REWARD_VIDEO_SUCCESS = true;
            }

            @Override
            public void onRewardedVideoClosed() {
                // The Rewarded Video ad was closed
                Log.d(TAG, "Rewarded video ad closed!");
                // A completed video shows the unlocked message, whose action loads another video;
                // otherwise the failure dialog offers a reload.
                if (REWARD_VIDEO_SUCCESS) {
                    snackbar.setText("Mega Jackpot Unlocked!");
                    snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("Retry", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            swipe_refresh_layout.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadFacebookRewardVideo();
                                }
                            });
                        }
                    });
                    snackbar.show();
                } else {
                    final Dialog unlock_failed_dialog = new Dialog(container.getContext());
                    unlock_failed_dialog.setContentView(R.layout.mega_unlock_failed);


                    // The failure layout's button shares the rateNowButton id with the rating
                    // dialog, so it is looked up by that id.
                    Button tryAgain = unlock_failed_dialog.findViewById(R.id.rateNowButton);

                    tryAgain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadFacebookRewardVideo();
                            unlock_failed_dialog.dismiss();
                        }
                    });
                    unlock_failed_dialog.show();
                }

            }
        });

        // Initiate the request to load the ad.
        rewardedVideoAd.loadAd();
    }

    /**
     * AdMob reward flow: the flag is cleared, the listener is set on the shared rewarded-video
     * instance, and loading starts only after the listener is in place so no callback is missed.
     */
    private void loadAdmobRewardVideo() {
        REWARD_VIDEO_SUCCESS = false;
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(new com.google.android.gms.ads.reward.RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // The video plays as soon as it is ready; no separate show step follows the tap.
                mRewardedVideoAd.show();
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Log.i(TAG, "onRewardedVideoOpened");
            }

            @Override
            public void onRewardedVideoStarted() {
                Log.i(TAG, "onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // onRewarded runs before the close callback when the reward is earned, so the flag
                // decides which message appears here.
                if (REWARD_VIDEO_SUCCESS) {
                    snackbar.setText("Mega Jackpot Unlocked!");
                    snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("Retry", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            swipe_refresh_layout.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadAdmobRewardVideo();
                                }
                            });
                        }
                    });
                    snackbar.show();
                } else {
                    // Without the reward the user gets a dialog whose button starts a new load and
                    // dismisses the dialog.
                    final Dialog unlock_failed_dialog = new Dialog(container.getContext());
                    unlock_failed_dialog.setContentView(R.layout.mega_unlock_failed);


                    Button tryAgain = unlock_failed_dialog.findViewById(R.id.rateNowButton);

                    tryAgain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadAdmobRewardVideo();
                            unlock_failed_dialog.dismiss();
                        }
                    });
                    unlock_failed_dialog.show();
                }
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // AdMob grants the unlock here rather than on completion; onRewardedVideoCompleted
                // below does nothing.
                REWARD_VIDEO_SUCCESS = true;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                Log.i(TAG, "onRewardedVideoLeft App");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // A failed load gives an indefinite Snackbar whose action retries through a post
                // on the refresh layout.
                snackbar.setText("Mega Unlock Failed, Try Again Later!");
                snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("Try Again", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        swipe_refresh_layout.post(new Runnable() {
                            @Override
                            public void run() {
                                loadAdmobRewardVideo();
                            }
                        });
                    }
                });
                snackbar.show();
            }

            @Override
            public void onRewardedVideoCompleted() {
            }
        });
        // The request uses the reward unit id from Utils and an empty AdRequest.
        mRewardedVideoAd.loadAd(Utils.ADMOB_ADS_REWARD, new AdRequest.Builder().build());
    }

    /**
     * Volley delivers these callbacks on the main thread, so the list and adapter can be changed
     * directly; a successful response always leads on to the advert request, even when parsing
     * fails.
     */
    private void getTickets() {
        StringRequest request = new StringRequest(Request.Method.GET, TICKETS_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "TicketsActivity getTickets onResponse: " + response);
                        // The spinner stops on any response, before parsing, so a malformed body
                        // doesn't leave it spinning.
                        swipe_refresh_layout.setRefreshing(false);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // An empty array adds no rows and shows a short message, but the
                            // advert request below still runs and can add an advert row by itself.
                            if (jsonArray.length() == 0) {
                                snackbar.setText("No tickes at this hour!");
                                snackbar.setDuration(Snackbar.LENGTH_SHORT);
                                snackbar.show();
                            } else {

                                // A JSONException on any object ends the loop; rows already added
                                // stay in the list.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    String date="";
                                    // "d" holds Unix seconds as a string: for example "86400"
                                    // becomes 86,400,000 ms, which is 00:00 UTC on 2 January 1970
                                    // and, shifted to GMT-4, formats as "01, Jan".
                                    if(!jsonObject.getString("d").equals("")){
                                        long unixSeconds = Long.parseLong(jsonObject.getString("d"));
                                        Date date1 = new Date(unixSeconds*1000L); // *1000 is to convert seconds to milliseconds
                                        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd, MMM"); // the format of your date
                                        sdf.setTimeZone(TimeZone.getTimeZone("GMT-4")); // give a timezone reference for formatting
                                        date = (sdf.format(date1));
                                    }

                                    String time="";
                                    // "ca" is also Unix seconds, formatted as a 24-hour time in
                                    // GMT-4: "86400" gives "20:00". An empty string skips
                                    // formatting and leaves time empty.
                                    if(!jsonObject.getString("ca").equals("")){
                                        long unixSeconds = Long.parseLong(jsonObject.getString("ca"));
                                        Date date2 = new Date(unixSeconds*1000L); // *1000 is to convert seconds to milliseconds
                                        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("HH:mm"); // the format of your time
                                        sdf.setTimeZone(TimeZone.getTimeZone("GMT-4")); // give a timezone reference for formatting
                                        time = (sdf.format(date2));
                                    }


                                    // Ticket rows fill the sixth slot with an empty string and the
                                    // seventh with "ig"; advert rows use the same constructor with
                                    // the fields in other slots.
                                    TicketsModel ticketsModel = new TicketsModel(TICKET_ITEM, jsonObject.getString("id"),
                                            jsonObject.getString("t"), jsonObject.getString("st"),
                                            jsonObject.getString("de"), "", jsonObject.getString("ig"),
                                            time, date);
                                    ticketsModels.add(ticketsModel);
                                    // Each row is announced as inserted at the end, so the adapter
                                    // animates rows one at a time.
                                    adapter.notifyItemInserted(ticketsModels.size() - 1);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        giantBoostAdverts();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error path sets text and action but not duration, so the Snackbar
                        // keeps whatever length its last use set.
                        Log.i(TAG, "TicketsActivity getTickets VolleyError: " + error);
                        swipe_refresh_layout.setRefreshing(false);
                        snackbar.setText("Connection Error!");
                        snackbar.setAction("Retry", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                swipe_refresh_layout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        getTickets();
                                        swipe_refresh_layout.setRefreshing(true);
                                    }
                                });
                            }
                        });
                        snackbar.show();
                    }
                });
        // Both requests go through the queue from GeneralFunctions, built from the application
        // context.
        RequestQueue requestQueue = GeneralFunctions.GetRequestQueue(getApplicationContext());
        requestQueue.add(request);
    }

    /**
     * Fetches up to Utils.REQUESTS_ITEMS_LIMIT adverts for this app id, appends the first one as
     * the last list row, then rotates that row through all returned adverts on a Timer.
     */
    private void giantBoostAdverts() {
        StringRequest request = new StringRequest(Request.Method.GET, GIANT_BOOST_ADS_URL + "?limit="+Utils.REQUESTS_ITEMS_LIMIT+"&appId="+APP_ID,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "TicketsActivity giantBoostAdverts onResponse: " + response);

                        LOAD_GIANT_BOOST_ADVERTS_RETRY_TIME = 5;
                        try {
                            // The array is final so the timer task can keep reading it after this
                            // callback returns.
                            final JSONArray jsonArray = new JSONArray(response);

                            // An empty array makes getJSONObject(0) throw, so no advert row is
                            // added and no new timer starts, while any earlier timer keeps
                            // running.
                            TicketsModel ticketsModel = new TicketsModel(AD_ITEM, jsonArray.getJSONObject(0).getString("id"),
                                    jsonArray.getJSONObject(0).getString("title"), "",
                                    jsonArray.getJSONObject(0).getString("description"),
                                    jsonArray.getJSONObject(0).getString("image"),
                                    "",jsonArray.getJSONObject(0).getString("action"),"");
                            ticketsModels.add(ticketsModel);
                            // A full data-set change redraws every row, not just the appended
                            // advert.
                            adapter.notifyDataSetChanged();

                            // Rotates the advert shown in the last list item, in place of the last load's rotation
                            if (giantBoostAdvertsTimer != null) {
                                giantBoostAdvertsTimer.cancel();
                            }
                            giantBoostAdvertsTimer = new Timer();
                            // The first tick runs at once with index 0, replacing the row with the
                            // same first advert; with three adverts the row then shows 0, 1, 2, 0
                            // at 45-second steps, as long as the list is ready.
                            giantBoostAdvertsTimer.scheduleAtFixedRate(new TimerTask() {
                                                       int i = 0; // index of the advert to show next

                                                       @Override
                                                       public void run() {

                                                           if (i >= jsonArray.length()) i = 0; // i goes back to the beginning here from the end

                                                           // The task runs on the Timer's own thread, so it
                                                           // only reads RECYCLER_READY and the JSON here and
                                                           // leaves list changes to the main thread.
                                                           if(RECYCLER_READY) {
                                                               try {

                                                                   // Ticket-only slots are empty strings for advert
                                                                   // rows, and the action string sits in the slot that
                                                                   // holds the time for tickets.
                                                                   TicketsModel ticketsModel = new TicketsModel(AD_ITEM, jsonArray.getJSONObject(i).getString("id"),
                                                                           jsonArray.getJSONObject(i).getString("title"), "",
                                                                           jsonArray.getJSONObject(i).getString("description"),
                                                                           jsonArray.getJSONObject(i).getString("image"),
                                                                           "", jsonArray.getJSONObject(i).getString("action"), "");
                                                                   // The list and its adapter belong to the main thread
                                                                   runOnUiThread(new Runnable() {
                                                                       @Override
                                                                       public void run() {
                                                                           // Only the advert row rotates: a refresh leaves none until its adverts load
                                                                           if (!ticketsModels.isEmpty() && ticketsModels.get(ticketsModels.size() - 1).getType() == AD_ITEM) {
                                                                               ticketsModels.set(ticketsModels.size() - 1, ticketsModel);
                                                                               adapter.notifyItemChanged(ticketsModels.size() - 1);
                                                                           }
                                                                       }
                                                                   });


                                                                   // The index moves on only after a swap has been
                                                                   // posted, so skipped or failed ticks show the same
                                                                   // advert on the next try.
                                                                   i++;
                                                               } catch (JSONException e) {
                                                                   e.printStackTrace();
                                                               }
                                                           }
                                                       }

                                                   },
                                    0,GIANT_BOOST_ADVERTS_TIME);
                        } catch (JSONException e) {
                            // A parse failure leaves the previous rotation timer, if any, still
                            // running.
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Advert errors are only logged: no message is shown and no retry is
                        // scheduled.
                        Log.i(TAG, String.valueOf(error));
                    }
                });

        RequestQueue requestQueue = GeneralFunctions.GetRequestQueue(getApplicationContext());
        requestQueue.add(request);
    }

    /**
     * Uses the application context and the interstitial unit id from Utils; the ad is only loaded
     * here and shown elsewhere.
     */
    private void PrepareInterstitialAd() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(Utils.ADMOB_ADS_INTERSTITIAL_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        // The listener is attached after loadAd is called and only logs each event.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.i(Utils.TAG, "i onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.i(Utils.TAG, "i onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.i(Utils.TAG, "i onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.i(Utils.TAG, "i onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
                Log.i(Utils.TAG, "i onAdClosed");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Each ad object is destroyed only if it was created, so a partly set-up screen can still
        // be torn down.
        if (facebookBannerAdView != null){
            facebookBannerAdView.destroy();
        }
        if (facebookinterstitialAd != null){
            facebookinterstitialAd.destroy();
        }
        // Cancelling the timer stops further ticks from posting row changes to a destroyed
        // activity and its adapter.
        if (giantBoostAdvertsTimer != null){
            giantBoostAdvertsTimer.cancel();
        }
        super.onDestroy();
    }
}
