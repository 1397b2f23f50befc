package com.mobvista.msdk.appwall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobvista.msdk.base.entity.CampaignEx;
import com.mobvista.msdk.widget.SingleClickListener;

import java.util.List;

/** Stand-in for Mobvista's wall list adapter: one row per campaign from the start index on. */
public class AppWallAdapter extends BaseAdapter {
    public interface OnItemClickListener {
        void onItemClick(int position, CampaignEx ad);
    }

    private final Context context;
    private final List<CampaignEx> campaigns;
    private final int start;
    private OnItemClickListener listener;
    private int buttonBackground;

    public AppWallAdapter(Context context, List<CampaignEx> campaigns, int start) {
        this.context = context;
        this.campaigns = campaigns;
        this.start = start;
    }

    public void setButtonBackground(int buttonBackground) {
        this.buttonBackground = buttonBackground;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return Math.max(0, campaigns.size() - start);
    }

    @Override
    public CampaignEx getItem(int position) {
        return campaigns.get(start + position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        final CampaignEx ad = getItem(position);
        row.setText(ad.getAppName());
        if (buttonBackground != 0) row.setBackgroundResource(buttonBackground);
        row.setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick() {
                if (listener != null) listener.onItemClick(position, ad);
            }
        });
        return row;
    }
}
