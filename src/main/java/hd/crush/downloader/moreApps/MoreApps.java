/*
 * A full-screen activity that shows an auto-advancing image slider, a list of app entries, and
 * native ad rows stacked into appsLayout. Both lists are the shared lists in checkData. When the
 * app list is empty on create, GetMoreApps downloads a JSON feed, parses HTML tables inside it
 * with Jsoup, and keeps the rows whose country cell matches checkData.countryCode or is ALL. It
 * then appends those rows and notifies both adapters. Ads come either from loadYeahmobiNative,
 * which goes on to loadMobvistaAds after success or failure, or from loadMobvistaAds directly, and
 * both loaders add rows to the same layout and count them in adsCount. onDestroy clears the shared
 * lists.
 */
package hd.crush.downloader.moreApps;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridefen.ads.callback.MultiAdsEventListener;
import com.pridefen.ads.core.CTAdvanceNative;
import com.pridefen.ads.core.CTNative;
import com.pridefen.ads.core.CTService;
import com.pridefen.ads.enums.CTImageRatioType;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.NativeListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import hd.crush.downloader.R;
import hd.crush.downloader.WebBrowser;
import hd.crush.downloader.checkData;
import hd.crush.downloader.utils.AdsUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MoreApps extends AppCompatActivity {

    ProgressBar loader;
    ViewPager mViewPager;
    SlideAdapter slideAdapter;
    AppsAdapter appsAdapter;
    Timer swipeTimer;
    /**
     * Becomes true only after initPagerTimer has created swipeTimer, so the cancel calls never run
     * on a timer that was never created.
     */
    boolean timerRunning = false;
    /**
     * Counts the ad rows added so far by both loaders. loadMobvistaAds hides appsLayout only while
     * this is zero, so rows added by the first loader stay visible while the second one loads.
     */
    int adsCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.more_apps);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // appsLayout stays hidden until one of the ad listeners adds rows and sets it visible.
        if (checkData.checkInternet()) {
            if (checkData.yeahmobiNative) {
                loadYeahmobiNative();
            } else {
                loadMobvistaAds();
            }
        }


        LinearLayout appsLayout = (LinearLayout) findViewById(R.id.appsLayout);
        appsLayout.setVisibility(View.GONE);

        // Fixed at 1, so the list always uses a LinearLayoutManager and the adapter's
        // single-column card variant. A value above 1 would give a grid with that many columns.
        final int type = 1;

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_viewApps);

        RecyclerView.LayoutManager mLayoutManager;
        if (type == 1) {
            mLayoutManager = new LinearLayoutManager(this);
        } else {
            mLayoutManager = new GridLayoutManager(this, type);
        }

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter receives the shared list itself, so items that GetMoreApps adds later appear
        // once it calls notifyDataSetChanged.
        appsAdapter = new AppsAdapter(this, checkData.appsItems, type);
        recyclerView.setAdapter(appsAdapter);

        mViewPager = (ViewPager) findViewById(R.id.pager);

        slideAdapter = new SlideAdapter(this, checkData.sliderItems);
        mViewPager.setAdapter(slideAdapter);

        appsAdapter.setOnItemClickListener(new AppsAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, AppsItem item, int position) {

                // An offer type of "no" opens the URL in whichever external app handles
                // ACTION_VIEW, and a missing handler is silently ignored. Any other offer type
                // opens the in-app WebBrowser and passes the URL and type as extras.
                if (item.getOfferType().equals("no")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getAppUrl())));
                    } catch (ActivityNotFoundException anfe) {
                    }
                } else {
                    Intent i = new Intent(MoreApps.this, WebBrowser.class);
                    i.putExtra("OfferUrl", item.getAppUrl());
                    i.putExtra("OfferType", item.getOfferType());
                    startActivity(i);
                }
            }
        });

        slideAdapter.setOnSliderItemClickListener(new SlideAdapter.OnSliderItemClickListener() {
            @Override
            public void onSliderClick(View view, SliderItem item, int position) {

                // Slider taps follow the same rule as list taps, using the slide's link URL.
                if (item.getOfferType().equals("no")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLinkUrl())));
                    } catch (ActivityNotFoundException anfe) {
                    }
                } else {
                    Intent i = new Intent(MoreApps.this, WebBrowser.class);
                    i.putExtra("OfferUrl", item.getLinkUrl());
                    i.putExtra("OfferType", item.getOfferType());
                    startActivity(i);
                }
            }
        });

        // Auto-advance starts only with at least two slides, because with a single slide there is
        // no other page to move to.
        if (checkData.sliderItems.size() > 1) {
            initPagerTimer();
        }

        // The feed is fetched only when the shared app list is empty. A non-empty list is shown as
        // it is, with no request.
        if (checkData.appsItems.size() <= 0) {

            // The spinner is a 100 dp square centred over the content. It stays hidden until
            // GetMoreApps.onPreExecute shows it.
            loader = new ProgressBar(MoreApps.this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dpToPx(100), dpToPx(100), Gravity.CENTER);

            addContentView(loader, layoutParams);

            loader.setVisibility(View.GONE);

            if (checkData.checkInternet()) {
                new GetMoreApps().execute();
            } else {
                Snackbar.make(findViewById(R.id.main_content),
                        "No internet connection", Snackbar.LENGTH_LONG).show();
            }
        }


    }

    /**
     * Converts density-independent pixels to whole screen pixels using the display density. At a
     * density of 2.0, dpToPx(100) returns 200, and dpToPx(0) is always 0.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * After a 4 second delay, and every 4 seconds after that, moves the pager one page forward and
     * wraps from the last slide back to the first. With three slides the pages go 0, 1, 2, 0. The
     * timer thread only posts this work through runOnUiThread, because ViewPager must be changed
     * on the main thread.
     */
    private void initPagerTimer() {
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mViewPager.getCurrentItem() == checkData.sliderItems.size() - 1) {
                            mViewPager.setCurrentItem(0, true);
                        } else {
                            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                        }
                    }
                });
            }
        }, 4000, 4000);
        timerRunning = true;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();


        // The timer is stopped on back press, and in onDestroy, if it was started.
        if (timerRunning) {
            swipeTimer.cancel();
        }
    }

    /**
     * Requests 5 native ads with a 1:1 image ratio for the unit id in the yeahmobiNative string
     * resource. On success, each ad becomes a banner row followed by a spacer in appsLayout, and
     * the row root is registered as the ad's click area. After success, and also on failure,
     * loadMobvistaAds runs so that its rows are appended below.
     */
    public void loadYeahmobiNative() {
        final LinearLayout parent = (LinearLayout) findViewById(R.id.appsLayout);
        parent.setVisibility(View.GONE);

        CTService.getMultiNativeAds(5, getString(R.string.yeahmobiNative), this, CTImageRatioType.RATIO_1_TO_1, new MultiAdsEventListener() {
            @Override
            public void onMultiNativeAdsSuccessful(List<CTAdvanceNative> res) {
                showYeahmobiAds(res);
            }

            protected void showYeahmobiAds(List<CTAdvanceNative> nativeAds) {

                parent.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                rl.addRule(RelativeLayout.CENTER_HORIZONTAL);

                // Each spacer is full width with zero height, a layout weight of 48 and a 10 dp
                // bottom margin. Every spacer in the loop shares this single params object.
                LinearLayout.LayoutParams lineParameters = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        dpToPx(0),
                        48
                );
                lineParameters.bottomMargin = dpToPx(10);

                for (CTAdvanceNative nativeAd : nativeAds) {
                    View line = new View(MoreApps.this);
                    line.setLayoutParams(lineParameters);

                    View view = LayoutInflater.from(MoreApps.this).inflate(R.layout.mobvista_banner, null);
                    RelativeLayout mRl_Root = (RelativeLayout) view.findViewById(R.id.mobvista_banner_rl_root);
                    mRl_Root.setBackgroundColor(Color.WHITE);
                    ImageView mIvIcon = (ImageView) view.findViewById(R.id.mobvista_banner_iv_icon);
                    TextView mTvAppName = (TextView) view.findViewById(R.id.mobvista_banner_tv_title);
                    TextView mTvCta = (TextView) view.findViewById(R.id.mobvista_banner_tv_cta);
                    TextView mTvAppDesc = (TextView) view.findViewById(R.id.mobvista_banner_tv_app_desc);

                    // The icon is set only when the ad has a non-empty icon URL; otherwise the
                    // layout's own image stays.
                    if (!TextUtils.isEmpty(nativeAd.getIconUrl())) {
                        nativeAd.setIconImage(mIvIcon);
                    }
                    mTvAppName.setText("" + nativeAd.getTitle());
                    mTvAppDesc.setText("" + nativeAd.getDesc());
                    mTvCta.setText(nativeAd.getButtonStr());

                    nativeAd.registeADClickArea(mRl_Root);

                    parent.addView(view);
                    parent.addView(line);

                    // Counting each row here lets the following loadMobvistaAds call see adsCount
                    // above zero and leave the layout visible.
                    adsCount++;
                }

                loadMobvistaAds();
            }

            @Override
            public void onAdviewGotAdFail(CTNative result) {
                Log.e("json", "onAdviewGotAdFail MoreApps");
                loadMobvistaAds();
            }

        });
    }

    @Override
    protected void onDestroy() {

        // Clearing the shared lists means the next onCreate finds them empty and fetches the feed
        // again.
        checkData.appsItems.clear();
        checkData.sliderItems.clear();
        if (timerRunning) {
            swipeTimer.cancel();
        }

        super.onDestroy();
    }

    /**
     * Does nothing unless checkData.consentGranted is true. It builds a native handler for the
     * banner id in the mobvistaBannerId string resource. When ads load, it adds one banner row and
     * one spacer per campaign and registers each row root with the handler together with its
     * campaign.
     */
    public void loadMobvistaAds() {
        if (checkData.consentGranted) {
            final LinearLayout parent = (LinearLayout) findViewById(R.id.appsLayout);

            // Hides the layout only if no rows exist yet, as when this runs straight from
            // onCreate. After loadYeahmobiNative has added 5 rows, adsCount is 5 and those rows
            // stay visible while this load runs.
            if (adsCount <= 0) {
                parent.setVisibility(View.GONE);
            }

            Map<String, Object> properties = MvNativeHandler.getNativeProperties(getString(R.string.mobvistaBannerId));

            final MvNativeHandler nativeHandle = new MvNativeHandler(properties, this);
            nativeHandle.addTemplate(new NativeListener.Template(3, 5));

            nativeHandle.setAdListener(new NativeListener.NativeAdListener() {

                @Override
                public void onLoggingImpression(int adsourceType) {
                }

                @Override
                public void onAdLoadError(String message) {
                    Log.e("json", "onAdLoadError MoreApps");
                }

                @Override
                public void onAdLoaded(List<Campaign> campaigns, int template) {
                    fillBannerLayout(campaigns, nativeHandle);
                }

                @Override
                public void onAdFramesLoaded(List<Frame> list) {
                }

                @Override
                public void onAdClick(Campaign campaign) {
                }

                protected void fillBannerLayout(List<Campaign> mvBannerCampaigns, MvNativeHandler nativeHandle) {

                    parent.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    rl.addRule(RelativeLayout.CENTER_HORIZONTAL);

                    LinearLayout.LayoutParams lineParameters = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            dpToPx(0),
                            48
                    );
                    lineParameters.bottomMargin = dpToPx(10);

                    for (Campaign campaign : mvBannerCampaigns) {
                        View line = new View(MoreApps.this);
                        line.setLayoutParams(lineParameters);
                        View view = LayoutInflater.from(MoreApps.this).inflate(R.layout.mobvista_banner, null);
                        RelativeLayout mRl_Root = (RelativeLayout) view.findViewById(R.id.mobvista_banner_rl_root);
                        mRl_Root.setBackgroundColor(Color.WHITE);
                        ImageView mIvIcon = (ImageView) view.findViewById(R.id.mobvista_banner_iv_icon);
                        TextView mTvAppName = (TextView) view.findViewById(R.id.mobvista_banner_tv_title);
                        TextView mTvCta = (TextView) view.findViewById(R.id.mobvista_banner_tv_cta);
                        TextView mTvAppDesc = (TextView) view.findViewById(R.id.mobvista_banner_tv_app_desc);

                        if (!TextUtils.isEmpty(campaign.getIconUrl())) {
                            // The icon is fetched from its URL through the ImageLoader singleton,
                            // and only when a URL is present.
                            ImageLoader.getInstance().displayImage(campaign.getIconUrl(), mIvIcon);
                        }
                        mTvAppName.setText("" + campaign.getAppName());
                        mTvAppDesc.setText("" + campaign.getAppDesc());
                        mTvCta.setText(campaign.getAdCall());

                        parent.addView(view);
                        parent.addView(line);

                        adsCount++;

                        nativeHandle.registerView(mRl_Root, campaign);

                        //pre-load mobvista native ads
                        AdsUtils.preloadMobvistaNative();
                    }
                }
            });

            // Starts the request. Rows appear only through onAdLoaded, and a load error is only
            // logged.
            nativeHandle.load();
        }
    }

    /**
     * Downloads the feed at more_apps_link on a background thread and pulls the HTML from the
     * content of the feed's first entry. It builds app and slide items filtered by country, and
     * onPostExecute then publishes them.
     */
    private class GetMoreApps extends AsyncTask<Void, Void, Void> {
        // Filled off the main thread and handed to the shared lists in onPostExecute.
        ArrayList<AppsItem> apps = new ArrayList<>();
        ArrayList<SliderItem> slides = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // loader is created in onCreate before this task is started, so it is set by the time
            // this runs.
            loader.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // getJSON returns null for any status other than 200 or 201, and that case is only
            // logged.
            String jsonStr = getJSON(getString(R.string.more_apps_link));

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Walks feed, then the entry array, then its first element, then content, and
                    // reads the "$t" string. That string holds the HTML that Jsoup parses next.
                    String jsonString = jsonObj
                            .getJSONObject("feed")
                            .getJSONArray("entry")
                            .getJSONObject(0)
                            .getJSONObject("content")
                            .getString("$t");

                    Document document = Jsoup.parse(jsonString);

                    // Read Apps
                    Element table = document.select("table#Apps").first();
                    // The five class lists are read as parallel columns, so index i in each one
                    // belongs to the same app. Each list must have at least appName.size()
                    // entries; otherwise an IndexOutOfBoundsException ends parsing in the catch
                    // below.
                    Elements appName = table.getElementsByClass("appName");
                    Elements appImage = table.getElementsByClass("appImage");
                    Elements appUrl = table.getElementsByClass("appUrl");
                    Elements code = table.getElementsByClass("countryCode");
                    Elements type = table.getElementsByClass("offerType");

                    int appCount = appName.size();

                    for (int i = 0; i < appCount; i++) {
                        String image = appImage.get(i).select("img[src]").attr("src");

                        // An app is kept when its country cell contains checkData.countryCode or
                        // is exactly ALL. With countryCode "US", the cells "US,GB" and "ALL" are
                        // kept and "GB" is dropped. The else-if adds a row at most once.
                        if (code.get(i).text().contains(checkData.countryCode)) {
                            apps.add(new AppsItem(image, appName.get(i).text(), appUrl.get(i).text(), code.get(i).text(), type.get(i).text()));
                        } else if (code.get(i).text().equals("ALL")) {
                            apps.add(new AppsItem(image, appName.get(i).text(), appUrl.get(i).text(), code.get(i).text(), type.get(i).text()));
                        }
                    }

                    // Read Slider
                    Element table2 = document.select("table#Banner").first();
                    Elements slideImages = table2.getElementsByClass("slideImage");
                    Elements slideUrl = table2.getElementsByClass("slideLink");
                    Elements slideCode = table2.getElementsByClass("slideCode");
                    Elements type2 = table2.getElementsByClass("offerType");

                    // Slides follow the same parallel-column and country rule, applied to the
                    // Banner table's classes.
                    int slideCount = slideImages.size();
                    for (int k = 0; k < slideCount; k++) {
                        String imageUrl = slideImages.get(k).select("img[src]").attr("src");

                        if (slideCode.get(k).text().contains(checkData.countryCode)) {
                            slides.add(new SliderItem(imageUrl, slideUrl.get(k).text(), slideCode.get(k).text(), type2.get(k).text()));
                        } else if (slideCode.get(k).text().equals("ALL")) {
                            slides.add(new SliderItem(imageUrl, slideUrl.get(k).text(), slideCode.get(k).text(), type2.get(k).text()));
                        }

                    }

                } catch (JSONException | NullPointerException | IndexOutOfBoundsException e) {
                    // A missing table (first() returning null), a short column or malformed JSON
                    // stops parsing here. Items added before the failure stay in apps and slides
                    // and are still published.
                    Log.e("Json", "Json parsing error: " + e.getMessage());
                }
            } else {
                Log.e("Json", "Couldn't get json from server.");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // onPostExecute runs on the main thread, so appending to the shared lists here happens
            // on the same thread where the adapters read them. The two notify calls then redraw
            // both views.
            loader.setVisibility(View.GONE);
            super.onPostExecute(result);
            checkData.appsItems.addAll(apps);
            checkData.sliderItems.addAll(slides);
            slideAdapter.notifyDataSetChanged();
            appsAdapter.notifyDataSetChanged();

            // Starts auto-advance once the fetch has supplied at least two slides.
            if (checkData.sliderItems.size() > 1) {
                initPagerTimer();
            }
        }

        /**
         * Opens a connection with the default GET method. It returns the body, with a newline
         * after each line, when the status is 200 or 201, and null for any other status. If
         * anything throws, it returns the exception's text. The connection is disconnected in
         * every case, and any error from disconnect is ignored.
         */
        private String getJSON(String url) {

            HttpURLConnection connection = null;

            try {
                URL urlObj = new URL(url);
                connection = (HttpURLConnection) urlObj.openConnection();
                connection.connect();
                int status = connection.getResponseCode();

                switch (status) {
                    case 200:
                    case 201:
                        BufferedReader br = new BufferedReader(new InputStreamReader(
                                connection.getInputStream()));
                        StringBuilder sb = new StringBuilder();
                        String line;
                        while ((line = br.readLine()) != null) {
                            sb.append(line + "\n");
                        }
                        br.close();
                        return sb.toString();
                }

            } catch (Exception ex) {
                return ex.toString();
            } finally {
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Exception ex) {
                    }
                }
            }
            return null;
        }
    }
}
