package com.ixbelia.megajackpot.trends.predictions.tips;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.squareup.picasso.Picasso;

import java.util.List;

//This class extends the RecyclerView.Adapter class to implement the Adapter to populate our RecyclerView
public class TicketsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is held by reference, not copied. Whoever changes it must call a notify method on
     * this adapter afterwards.
     */
    private List<TicketsModel> ticketsModelList;

    private Context context;

    /**
     * View type codes. getItemViewType passes TicketsModel.getType() straight through, so model
     * types must use these values.
     */
    private final int TICKET_ITEM = 0;
    private final int FEED_ITEM = 1;
    private final int AD_ITEM = 2;

    //This is an adapter class for RecyclerView
    public TicketsAdapter(List<TicketsModel> ticketsModelList, Context context){
        this.ticketsModelList = ticketsModelList;
        this.context = context;
    }

    //This method will return Type of each item.
    @Override
    public int getItemViewType(int position) {
        // Runs on every type lookup RecyclerView makes, so it logs once per row laid out, not once
        // per item.
        Log.i(Utils.TAG, String.valueOf(ticketsModelList.get(position).getType()));
        // The model's type is the view type, so onCreateViewHolder gets 0, 1 or 2 for the known
        // kinds of row.
        return ticketsModelList.get(position).getType();
    }

    //This method returns our layout
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //Here I inflate ticket_list_item.xml for tickets, feed_list_item.xml for feeds
        //and giant_boost_ads_list.xml for ads
        switch (viewType) {
            // These case labels compile only because the fields are final with constant
            // initializers. Dropping final or computing their values breaks the switch.
            case TICKET_ITEM:
                View v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_list_item, parent, false);
                return new ViewHolderTicket(v0);
            case FEED_ITEM:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_list_item, parent, false);
                return new ViewHolderFeed(v1);
            // Ad rows reuse ViewHolderFeed, so giant_boost_ads_list must hold the same view ids as
            // feed_list_item. Its card_view must also be a CardView, or the cast in the holder
            // throws.
            case AD_ITEM:
                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.giant_boost_ads_list, parent, false);
                return new ViewHolderFeed(v2);
        }
        // Reached for any type other than 0, 1 or 2, returning no holder.
        return null;
    }

    //This method will inflate the list item to RecyclerView
    //In this method we bind our views to values
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // final so the click listeners below can capture it.
        final TicketsModel ticketsModel = ticketsModelList.get(position);
        //Here I check if the view holder is "ViewHolderTicket" and populate data accordingly
        if (ticketsModel.getType() == TICKET_ITEM){
            ViewHolderTicket viewHolderTicket = (ViewHolderTicket) holder;
            viewHolderTicket.title.setText(ticketsModel.getTitle());
            viewHolderTicket.date.setText(ticketsModel.getDate());
            viewHolderTicket.ticket_sport_type.setText(ticketsModel.getSport_type());
            // getDescription() must not be null here, since equals is called on it. An empty
            // description hides the text view.
            if (ticketsModel.getDescription().equals("")){
                viewHolderTicket.ticket_description.setVisibility(View.GONE);
            }else {
                // A reused row may have hidden it for an earlier ticket.
                viewHolderTicket.ticket_description.setVisibility(View.VISIBLE);
                viewHolderTicket.ticket_description.setText(ticketsModel.getDescription());
            }

            // A new listener replaces the old one on every bind, so a recycled row always opens
            // the item now bound to it.
            viewHolderTicket.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The interstitial is a static field on TicketsActivity shared by all rows. If
                    // it is loaded, opening TipsActivity waits until the ad is dismissed. If not,
                    // TipsActivity starts at once.
                    if (TicketsActivity.facebookinterstitialAd.isAdLoaded()) {
                        //Show the FacebookAds Interstitial
                        TicketsActivity.facebookinterstitialAd.show();

                        //Here we implement overrided methods of Facebook Interstitial to handle when the FacebookAd Interstitial when dismissed and interacted
                        TicketsActivity.facebookinterstitialAd.setAdListener(new InterstitialAdListener() {
                            //This method is triggered when the loaded ad is displayed fullscreen
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            //This method is triggered when the fullscreen interstitial ad is dismissed by user
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                //Let's prepare the interstitial ad for next launch
                                TicketsActivity.prepareFacebookInterstitialAd();

                                //Then we start TipsActivity after Interstitial has been removed
                                Intent intent = new Intent(context, TipsActivity.class);
                                // "title" and "id" are the extra keys TipsActivity reads. Both
                                // branches must use the same keys.
                                intent.putExtra("title", ticketsModel.getTitle());
                                // TipsActivity appends this id to TICKETS_TIPS_URL as is.
                                intent.putExtra("id", ticketsModel.getId());
                                // context must be an Activity; starting an activity from another
                                // kind of Context without FLAG_ACTIVITY_NEW_TASK fails.
                                context.startActivity(intent);
                            }

                            //This method is triggered when the AdError occurs
                            @Override
                            public void onError(Ad ad, AdError adError) {

                            }

                            //This method is triggered when Interstitial has been preloaded into memory or is already loaded
                            @Override
                            public void onAdLoaded(Ad ad) {

                            }

                            //This method is triggered when user interacts with Interstitial like clicking Interstitial
                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            //This method is triggered when FacebookAds report impression
                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        });

                    } else {
                        //If for any reason the Facebook Interstitial was not loaded, just Start TipsActivity
                        Intent intent = new Intent(context, TipsActivity.class);
                        // Same extras as the dismissed-ad path, so both routes open the same
                        // screen.
                        intent.putExtra("title", ticketsModel.getTitle());
                        intent.putExtra("id", ticketsModel.getId());
                        context.startActivity(intent);

                    }
                }
            });

            //Here I check if the view holder is "ViewHolderFeed" and populate data accordingly
        }else if (ticketsModel.getType() == FEED_ITEM){
            // The cast holds because type 1 is inflated as ViewHolderFeed.
            ViewHolderFeed viewHolderFeed = (ViewHolderFeed) holder;
            viewHolderFeed.created_at_text_view.setText(ticketsModel.getCreated_at());
            viewHolderFeed.title_text_view.setText(ticketsModel.getTitle());
            viewHolderFeed.description_text_view.setText(ticketsModel.getDescription());
        }else if (ticketsModel.getType() == AD_ITEM){
            // Binds the same text fields as a feed row, then adds the image and an external link.
            ViewHolderFeed viewHolderFeed = (ViewHolderFeed) holder;
            viewHolderFeed.created_at_text_view.setText(ticketsModel.getCreated_at());
            viewHolderFeed.title_text_view.setText(ticketsModel.getTitle());
            viewHolderFeed.description_text_view.setText(ticketsModel.getDescription());

            // Picasso loads asynchronously. getImage() is appended as a file name under a fixed
            // upload path.
            Picasso.with(context)
                    .load(TicketsActivity.GIANT_BOOST_ADS_IMAGE_URL + ticketsModel.getImage())
                    .into(viewHolderFeed.image_image_view);

            // Ad rows open their link in whatever app handles ACTION_VIEW, not inside this app.
            viewHolderFeed.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The id and APP_ID are concatenated without encoding, so both must already be
                    // URL-safe.
                    intent.setData(Uri.parse(TicketsActivity.GIANT_BOOST_ADS_SHOW_URL + "?id=" + ticketsModel.getId() + "&appId=" + TicketsActivity.APP_ID));
                    context.startActivity(intent);
                }
            });
        }
    }

    //This method gets the number of items in our ticketsModels list
    @Override
    public int getItemCount() {
        // Reads the shared list live, so the count changes as soon as the owner edits it.
        return ticketsModelList.size();
    }

    //This class is our ViewHolder
    //We need to implement RecyclerView.ViewHolder
    //We do that when we need to bind view in adapter
    public class ViewHolderTicket extends RecyclerView.ViewHolder {

        //These are the views in our ticket_list_item.xml layout
        public LinearLayout card_view;
        public TextView title;
        public TextView date;
        public TextView ticket_sport_type;
        public TextView ticket_description;

        //We pass the views to RecyclerView.ViewHolder

        public ViewHolderTicket(View view){
            super(view);

            // card_view is a LinearLayout here but a CardView in ViewHolderFeed. Each layout's
            // card_view must be the matching widget type, or the cast throws ClassCastException.
            card_view = view.findViewById(R.id.card_view);
            title = view.findViewById(R.id.title);
            date = view.findViewById(R.id.date);
            ticket_sport_type = view.findViewById(R.id.ticket_sport_type);
            ticket_description = view.findViewById(R.id.ticket_description);
        }
    }

    //This class is our ViewHolder
    //We need to implement RecyclerView.ViewHolder
    //We do that when we need to bind view in adapter
    public class ViewHolderFeed extends RecyclerView.ViewHolder {

        //These are the views in our feed_list_item.xml layout
        public CardView card_view;
        public TextView created_at_text_view;
        public TextView title_text_view;
        public TextView description_text_view;
        public ImageView image_image_view;

        //We pass the views to RecyclerView.ViewHolder

        public ViewHolderFeed(View view){
            super(view);

            card_view = view.findViewById(R.id.card_view);
            created_at_text_view = view.findViewById(R.id.created_at_text_view);
            title_text_view = view.findViewById(R.id.title_text_view);
            description_text_view = view.findViewById(R.id.description_text_view);
            image_image_view = view.findViewById(R.id.image_image_view);
        }
    }
}
