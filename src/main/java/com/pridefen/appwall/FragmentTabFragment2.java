/*
 * Shows one category's ads as a banner led by a single ad, with a grid below it. onCreateView
 * picks the store by category, builds the views, registers this fragment with both the store and
 * the title-ad model, asks both to refresh and then draws once. Each later change comes back
 * through onDataChanged, which redraws the grid and the banner. onDestroyView removes both
 * registrations, so updates reach the fragment only while its views exist.
 */
package com.pridefen.appwall;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.pridefen.ads.core.CTAdvanceNative;
import com.pridefen.appwall.view.AppwallResources;
import com.pridefen.appwall.view.AppwallViewFactory;
import com.pridefen.image.SketchImageView;

import mobi.quantum.mvc.model.DataModel;

/**
 * One appwall page: the banner with the title ad, then a grid of the category's ads. The category
 * is the KEY_AD_CATEGORY argument; the page redraws whenever its store or the title ad changes.
 */
public class FragmentTabFragment2 extends Fragment implements DataModel.Observer {
    private AppwallDataStore store;
    private View root;
    /**
     * The adapter is created with the fragment, before store is set, which is why getCount guards
     * against a null store.
     */
    private final GridAdapter adapter = new GridAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must hold the category, and the same value indexes TAB_TITLE for the
        // header.
        int category = getArguments().getInt("KEY_AD_CATEGORY");
        store = AppwallDataStore.getInstance(category);
        root = AppwallViewFactory.buildMainView(getActivity());
        ((TextView) root.findViewById(AppwallResources.headerTextId))
                .setText(ContextThemer.getString(AppwallActivity.TAB_TITLE[category]));
        ((GridView) root.findViewById(AppwallResources.gridViewId)).setAdapter(adapter);

        // Observers are added before the refreshes so that no change those refreshes report is
        // missed. The direct onDataChanged call then draws whatever is already loaded.
        store.addObserver(this);
        AppwallNativeModel.getInstance().addObserver(this);
        store.refresh();
        AppwallNativeModel.getInstance().refresh();
        onDataChanged();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Both registrations are removed here because onDataChanged reads root and would otherwise
        // touch views that are no longer shown.
        store.removeObserver(this);
        AppwallNativeModel.getInstance().removeObserver(this);
        super.onDestroyView();
    }

    @Override
    public void onDataChanged() {
        adapter.notifyDataSetChanged();
        // The wall's TOP ad leads the banner; the separately loaded title ad stands in without one.
        CTAdvanceNative ad = store.getTopAd() != null ? store.getTopAd() : AppwallNativeModel.getInstance().getAd();
        // The banner container is hidden when neither ad exists, and the return then leaves its
        // old contents untouched.
        root.findViewById(AppwallResources.containerId).setVisibility(ad == null ? View.GONE : View.VISIBLE);
        if (ad == null) return;
        ((SketchImageView) root.findViewById(AppwallResources.backgroundImageId)).displayImage(ad.getImageUrl());
        ((SketchImageView) root.findViewById(AppwallResources.thumbnailId)).displayImage(ad.getIconUrl());
        ((TextView) root.findViewById(AppwallResources.titleTextId)).setText(ad.getTitle());
        ((TextView) root.findViewById(AppwallResources.buttonId)).setText(ad.getButtonStr());
        // The click area is registered again on every change, so it follows whichever ad the
        // banner shows now.
        ad.registeADClickArea(root.findViewById(AppwallResources.bannerLayoutId));
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return store == null ? 0 : store.data.size();
        }

        @Override
        public CTAdvanceNative getItem(int position) {
            return store.data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled tile keeps its views and is rebound below, including a new click area, so
            // a reused tile takes the ad at its new position.
            View tile = convertView != null ? convertView : AppwallViewFactory.createItemView(getActivity());
            CTAdvanceNative ad = getItem(position);
            ((SketchImageView) tile.findViewById(AppwallResources.imageId)).displayImage(ad.getIconUrl());
            ((TextView) tile.findViewById(AppwallResources.titleId)).setText(ad.getTitle());
            ((TextView) tile.findViewById(AppwallResources.actionTextId)).setText(ad.getButtonStr());
            ad.registeADClickArea(tile);
            return tile;
        }
    }
}
