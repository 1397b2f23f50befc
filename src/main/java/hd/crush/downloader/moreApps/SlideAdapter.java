/*
 * Pages through slides in a ViewPager, each shown as an ImageView loaded by Glide, and reports
 * taps to an optional listener.
 */
package hd.crush.downloader.moreApps;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * One page per slide, showing its image; a tap hands the slide to the click listener. The list is
 * filled in the background, so the page count follows it only when notifyDataSetChanged is
 * called on the main thread.
 */
public class SlideAdapter extends PagerAdapter {

    public interface OnSliderItemClickListener {
        void onSliderClick(View view, SliderItem item, int position);
    }

    private final Context context;
    private final List<SliderItem> items;
    private OnSliderItemClickListener listener;
    /**
     * count is a snapshot of items.size(). ViewPager throws if getCount changes without
     * notifyDataSetChanged, so the count only changes inside that call.
     */
    private int count;

    public SlideAdapter(Context context, List<SliderItem> items) {
        this.context = context;
        // The list is kept by reference, not copied, so items added by whoever fills it appear
        // after the next notifyDataSetChanged.
        this.items = items;
        count = items.size();
    }

    public void setOnSliderItemClickListener(OnSliderItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void notifyDataSetChanged() {
        count = items.size();
        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(items.get(position).getImageUrl()).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slide is read at tap time, and the tap is dropped when no listener is set.
                if (listener != null) listener.onSliderClick(v, items.get(position), position);
            }
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's object is its own ImageView, so identity is the test, and destroyItem
        // removes that same view.
        return view == object;
    }
}
