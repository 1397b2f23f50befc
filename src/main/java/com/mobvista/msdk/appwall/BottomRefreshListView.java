package com.mobvista.msdk.appwall;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * List that asks for more when it is scrolled to its end: the bottom view shows while the next
 * page loads, and finishLoading hides it again. It asks once for each length of the list.
 */
public class BottomRefreshListView extends ListView {

    public interface OnScrollBottomListener {
        void onScrollBottom();
    }

    private View bottomView;
    private OnScrollBottomListener listener;
    private boolean loading;
    private int askedAtCount = -1;

    public BottomRefreshListView(Context context) {
        super(context);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Asks once per list length: askedAtCount blocks a repeat while the same rows sit
                // at the end, and totalItemCount > 0 keeps an empty list from asking.
                if (listener != null && !loading && totalItemCount > 0 && totalItemCount != askedAtCount
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // Set before calling the listener, so a scroll during the callback cannot ask
                    // again; only finishLoading clears it.
                    loading = true;
                    askedAtCount = totalItemCount;
                    if (bottomView != null) bottomView.setVisibility(VISIBLE);
                    listener.onScrollBottom();
                }
            }
        });
    }

    public void setBottomView(View bottomView) {
        this.bottomView = bottomView;
        // Starts hidden; it shows only while a page loads.
        bottomView.setVisibility(GONE);
        addFooterView(bottomView);
    }

    public void setOnScroolBottomListener(OnScrollBottomListener listener) {
        this.listener = listener;
    }

    public void finishLoading() {
        loading = false;
        if (bottomView != null) bottomView.setVisibility(GONE);
    }
}
