package com.ixbelia.megajackpot.trends.predictions.tips;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//This class extends AppCompatActivity to implement TipsActivity
public class TipsActivity extends AppCompatActivity {

    private LinearLayoutManager recycler_layout_manager;
    private RecyclerView recycler_view;
    private RecyclerView.Adapter adapter;
    /**
     * Created once and handed to TipsAdapter by reference. It is cleared and refilled in place,
     * never replaced, so the adapter keeps seeing it.
     */
    private List<TipsModel> tipsModels = new ArrayList<>();
    private AdView facebookBannerAdView;
    private LinearLayout facebookBannerAdContainerLinearLayout;
    private Snackbar snackbar;
    private SwipeRefreshLayout swipe_refresh_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);

        // The content root anchors the connection-error snackbar.
        View parentLayout = findViewById(android.R.id.content);

        //let's initialize Facebook BannerAd
        InitFacebookAds();

        //Here we initialize Google AdMob
        MobileAds.initialize(this, Utils.ADMOB_ADS_ID);

        // Extras set by TicketsAdapter. If "id" is missing, getStringExtra returns null, and
        // string concatenation turns that into the text "null" in the request URL.
        String title = getIntent().getStringExtra("title");
        // final so the refresh listener and posted runnables can capture it.
        final String id = getIntent().getStringExtra("id");

        //This is how we set the action bar title passed from TicketsActivity using an Intent
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getSupportActionBar() returns null unless the theme supplies an action bar.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);

        //This is the RecyclerView implementation
        //First we get reference to our widget by its ID
        recycler_view = findViewById(R.id.recycler_view);
        // Item changes don't resize the RecyclerView itself, which lets it skip a full relayout.
        recycler_view.setHasFixedSize(true);
        recycler_layout_manager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(recycler_layout_manager);

        //Initialize your SwipeRefreshLayout reference
        swipe_refresh_layout = findViewById(R.id.swipe_refresh_layout);

        //Then implement OnRefreshListener for when the list is being refreshed
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // onResponse only appends, so the list is cleared first to make a refresh replace
                // the rows. adapter is assigned further down in onCreate, but this runs only after
                // a swipe, by then it is set.
                if (! tipsModels.isEmpty()){
                    tipsModels.clear();
                    adapter.notifyDataSetChanged();
                }

                // The swipe turned the spinner on. Either response callback turns it off.
                getTicketsTips(id);
            }
        });

        //Declare and instantiate your snackbar object
        snackbar = Snackbar.make(parentLayout, "Connection Error!", Snackbar.LENGTH_INDEFINITE).setAction("Action", null);

        //Here we pass our list items to the adapter
        adapter = new TipsAdapter(tipsModels, this);

        //Then set the adapter to the RecyclerView
        recycler_view.setAdapter(adapter);

        //This is how we show Google AdMob BannerAd
        com.google.android.gms.ads.AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //Here we implement overrided methods of AdMob Ads on the AdMob Banner to handle when the AdMob Ad is loaded, fails to load, or is clicked
        mAdView.setAdListener(new AdListener() {

            //This method is triggered when Ad loads into memory
            @Override
            public void onAdLoaded() {
                Log.i(Utils.TAG, "onAdLoaded");
            }

            //This method is triggered when Ad fails to load into memory
            @Override
            public void onAdFailedToLoad(int error) {
                Log.i(Utils.TAG, "onAdFailedToLoad");
            }

            //This method is triggered when the user selects the Ad and a new Activity opens such as the Google Play Store
            @Override
            public void onAdOpened() {
                Log.i(Utils.TAG, "onAdOpened");
            }

            //This method is triggered when user exits the current Activity by clicking the Ad causing a new Activity to open such as the Google Play Store
            @Override
            public void onAdLeftApplication() {
                Log.i(Utils.TAG, "onAdLeftApplication");
            }

            //This method is triggered when the user returns to our activity after clicking on the ad
            @Override
            public void onAdClosed() {
                Log.i(Utils.TAG, "onAdClosed");
            }
        });

        //Lets show the spinner once the TipsActivity start
        //Before we load the Tips Api, lets the swipe_refresh_layout spin
        swipe_refresh_layout.post(new Runnable() {
            // Posted so it runs after the layout is attached. Volley delivers responses later on
            // the main thread, so the response cannot clear the spinner before setRefreshing(true)
            // below runs.
            @Override
            public void run() {
                getTicketsTips(id);
                //Lets show the spinner once the TipsActivity start
                swipe_refresh_layout.setRefreshing(true);
            }
        });
    }

    /**
     * Builds the banner in code. activity_tips must contain facebookBannerAdContainerLinearLayout.
     */
    private void InitFacebookAds(){
        //These are the lines required to implement Facebook Banner Ads
        facebookBannerAdContainerLinearLayout = findViewById(R.id.facebookBannerAdContainerLinearLayout);
        facebookBannerAdView = new com.facebook.ads.AdView(this, Utils.FACEBOOK_ADS_BANNER_MEDIUM_RECTANGLE, AdSize.RECTANGLE_HEIGHT_250);
        facebookBannerAdContainerLinearLayout.addView(facebookBannerAdView);

        //Here we implement overrided methods of Facebook Ads on Facebook Banner to handle when the Facebook Ad is loaded or fails to load
        facebookBannerAdView.setAdListener(new com.facebook.ads.AdListener() {
            //This method is triggered when the AdError occurs
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i(Utils.TAG, "Facebook Medium Rectangle Ad " + adError.getErrorMessage());
            }

            //This method is triggered when Banner has been preloaded into memory or is already loaded
            @Override
            public void onAdLoaded(Ad ad) {
                Log.i(Utils.TAG, "Facebook Banner AdAd Loaded");
            }

            //This method is triggered when user interacts with Banner by clicking Banner
            @Override
            public void onAdClicked(Ad ad) {

            }

            //This method is triggered when FacebookAds report impression
            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        //These are the lines required to load Facebook Banner Ads
        facebookBannerAdView.loadAd();
    }

    //Here we get the tips of the ticket as JSON Data
    private void getTicketsTips(final String id) {
        // Volley calls both listeners on the main thread, so they can touch views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, TicketsActivity.TICKETS_TIPS_URL + id,  new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(Utils.TAG, "TipsActivity getTicketsTips onResponse: " + response);

                // Stopped before parsing so that a parse failure still leaves the spinner off.
                swipe_refresh_layout.setRefreshing(false);

                try {

                    // The body must be a top-level JSON array. Anything else throws JSONException
                    // and nothing is added.
                    JSONArray ticketTipsJsonArray = new JSONArray(response);
                    // An empty array leaves the list empty and shows no message.
                    if (ticketTipsJsonArray.length() != 0){
                        //This is a loop to iterate all the tips in the JSONArray
                        for (int i = 0; i < ticketTipsJsonArray.length(); i++) {

                            //Here we get the JSON object from the JSON array
                            JSONObject jsonObject = ticketTipsJsonArray.getJSONObject(i);

                            //Then now get all the values from the JSON Object
                            String team_a = jsonObject.getString("ta");
                            String team_b = jsonObject.getString("tb");
                            // A missing "ta", "tb" or "p" key throws and ends the loop. Items
                            // already added stay in the list.
                            String prediction = jsonObject.getString("p");

                            //Then we pass the values to our Model Class
                            TipsModel tipsModel = new TipsModel( team_a, team_b, prediction);

                            //Then add that Model to our List
                            tipsModels.add(tipsModel);
                            //here we specify the item that has ben inserted so our adapter can picking from the list only the item that has been inserted instead of the whole list
                            adapter.notifyItemInserted(tipsModels.size() - 1);
                        }
                    }
                }catch (JSONException e){
                    // Parse errors are only printed. No snackbar is shown, so the list shows
                    // whatever was parsed before the error.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(Utils.TAG, "TipsActivity getTicketsTips VolleyError: " + error);
                swipe_refresh_layout.setRefreshing(false);
                // One snackbar is reused. setText and setAction overwrite whatever an earlier
                // failure set.
                snackbar.setText("Connection Error!");
                snackbar.setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Posted and then spun the same way as the first load in onCreate.
                        swipe_refresh_layout.post(new Runnable() {
                            @Override
                            public void run() {
                                getTicketsTips(id);
                                //Lets show the spinner while retrying
                                swipe_refresh_layout.setRefreshing(true);
                            }
                        });
                    }

                });
                // LENGTH_INDEFINITE keeps it on screen until Retry is pressed or it is dismissed.
                snackbar.show();
            }
        });

        //And here we add our stringRequest to our volley request queue
        RequestQueue requestQueue = GeneralFunctions.GetRequestQueue(getApplicationContext());
        // Every call shares the app's one queue on the application context, so the queue does not
        // hold the activity.
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        if (facebookBannerAdView != null){
            facebookBannerAdView.destroy();
        }
        ((com.google.android.gms.ads.AdView) findViewById(R.id.adView)).destroy();
        super.onDestroy();
    }
}
