package com.ixbelia.megajackpot.trends.predictions.tips;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

//This class extends the RecyclerView.Adapter class to implement the Adapter to populate our RecyclerView
public class TipsAdapter extends RecyclerView.Adapter<TipsAdapter.ViewHolder> {

    /**
     * Shared with TipsActivity.tipsModels. The activity notifies after each insert and after
     * clearing.
     */
    private List<TipsModel> tips_listItems;

    private Context context;

    //This is an adapter class for RecyclerView
    public TipsAdapter(List<TipsModel> listItems, Context context){
        this.tips_listItems = listItems;
        this.context = context;
    }

    //This method returns our layout
    @Override
    public TipsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //here we inflate the tip_list_item.xml layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tip_list_item, parent, false);

        return new TipsAdapter.ViewHolder(v);
    }

    //This method will inflate the list item to RecyclerView
    //In this method we bind our views to values
    @Override
    public void onBindViewHolder(TipsAdapter.ViewHolder holder, final int position) {

        // position is always below getItemCount(), so get() stays within the list.
        final TipsModel listItem = tips_listItems.get(position);
        holder.team_a.setText(listItem.getTeam_a());
        holder.team_b.setText(listItem.getTeam_b());
        holder.prediction.setText(listItem.getPrediction());
    }

    //This method gets the number of items in our tips_listItems list
    @Override
    public int getItemCount() {
        // Reads the shared list live, so appends in TipsActivity count as soon as they are
        // notified.
        return tips_listItems.size();
    }

    //This class is our ViewHolder
    //We need to implement RecyclerView.ViewHolder
    //We do that when we need to bind view in adapter
    public class ViewHolder extends RecyclerView.ViewHolder {

        //These are the views in our tip_list_item.xml layout
        public TextView team_a;
        public TextView team_b;
        public TextView prediction;

        //We pass the views to RecyclerView.ViewHolder

        public ViewHolder(View view){
            super(view);

            // tip_list_item must hold these ids. findViewById returns null otherwise, and setText
            // in onBindViewHolder would then throw.
            team_a = view.findViewById(R.id.team_a);
            team_b = view.findViewById(R.id.team_b);
            prediction = view.findViewById(R.id.prediction);
        }
    }
}
