/*
 * Supplies a RecyclerView with one card per OffersItem, showing only the item's image loaded
 * through Glide and passing taps to the listener given to setOnItemClickListener. The list is held
 * by reference, so the owner adds items to it and then calls notifyDataSetChanged. The listener
 * has to be set before the first tap, because the click handler made in onBindViewHolder calls it
 * directly.
 */
package hd.crush.downloader.offers;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import hd.crush.downloader.R;

import java.util.ArrayList;

class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.MyViewHolder> {

    /**
     * The empty initial list is replaced by the constructor's argument, which the caller keeps and
     * fills later.
     */
    private ArrayList<OffersItem> data = new ArrayList<>();
    private Context mContext;

    public OffersAdapter(Context mContext, ArrayList<OffersItem> albumList) {
        this.mContext = mContext;
        this.data = albumList;
    }

    private OnItemClickListener OnItemClickListener;

    interface OnItemClickListener {
        void onClick(View view, OffersItem item, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView offerImage;

        /**
         * Reuses the album_card layout but hides both of its card views, so only offerImage stays
         * visible.
         */
        public MyViewHolder(View view) {
            super(view);

            CardView cardView = view.findViewById(R.id.card_view1);
            cardView.setVisibility(View.GONE);
            cardView = view.findViewById(R.id.card_view2);
            cardView.setVisibility(View.GONE);
            offerImage = view.findViewById(R.id.offerImage);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // position is captured when the row is bound, so a click reports the index the row had at
        // its last bind.
        final OffersItem item = data.get(position);

        Glide.with(mContext).load(item.getImageUrl()).into(holder.offerImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnItemClickListener.onClick(v, item, position);
            }
        });
    }

    void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.OnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
