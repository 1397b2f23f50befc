/*
 * Binds a list of AppsItem entries to RecyclerView rows inflated from album_card, loads each
 * thumbnail with Glide and passes row taps to a listener the caller sets. The row layout holds
 * several card variants. The view holder reads the adapter's type field to hide the unused cards
 * and to choose which title and thumbnail views to fill. The constructor keeps the caller's list
 * itself, so the owner can add to that list and call notifyDataSetChanged to show the new rows.
 * setOnItemClickListener must be called before any row is tapped, because the click handler calls
 * the listener directly.
 */
package hd.crush.downloader.moreApps;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import hd.crush.downloader.R;

import java.util.ArrayList;

class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.MyViewHolder> {
    /**
     * Picks the card variant. A value of 1 shows the card holding title2 and thumbnail2, and any
     * other value shows the card holding title and thumbnail. card_view3 is hidden in both cases.
     */
    private int type;
    private Context mContext;
    private ArrayList<AppsItem> data = new ArrayList<>();
    private OnItemClickListener OnItemClickListener;

    public AppsAdapter(Context mContext, ArrayList<AppsItem> albumList, int type) {
        this.mContext = mContext;
        this.data = albumList;
        this.type = type;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final AppsItem item = data.get(position);

        holder.title.setText(item.getTitle());
        Glide.with(mContext).load(item.getImageUrl()).into(holder.thumbnail);

        // A new listener is attached on every bind, so a recycled row reports the item and
        // position it was most recently bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnItemClickListener.onClick(v, item, position);
            }
        });

    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        OnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, count;
        public ImageView thumbnail, overflow;

        public MyViewHolder(View view) {
            super(view);

            // The holder is an inner class and reads the outer adapter's type, so every row of one
            // adapter gets the same variant.
            switch (type) {
                case 1:
                    CardView cardView = (CardView) view.findViewById(R.id.card_view1);
                    cardView.setVisibility(View.GONE);
                    CardView cardView3 = (CardView) view.findViewById(R.id.card_view3);
                    cardView3.setVisibility(View.GONE);

                    title = (TextView) view.findViewById(R.id.title2);
                    thumbnail = (ImageView) view.findViewById(R.id.thumbnail2);
                    break;
                default:
                    CardView cardView2 = (CardView) view.findViewById(R.id.card_view2);
                    cardView2.setVisibility(View.GONE);
                    CardView cardView4 = (CardView) view.findViewById(R.id.card_view3);
                    cardView4.setVisibility(View.GONE);

                    title = (TextView) view.findViewById(R.id.title);
                    thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                    break;
            }

        }
    }

    /**
     * Click listener interface
     */
    public interface OnItemClickListener {
        void onClick(View view, AppsItem item, int position);
    }

}
