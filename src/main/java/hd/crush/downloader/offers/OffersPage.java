/*
 * Shows offers read from a JSON feed whose first entry holds an HTML table, keeping only those
 * that match the user's country code and are not yet completed. onCreate wires the adapter and the
 * click handling, then, when online, starts GetCompletedOffers before GetOffers. The default
 * AsyncTask executor runs them one at a time, so the completed-offer ids are in checkData before
 * GetOffers filters against them. GetOffers fills its own list in the background and appends it on
 * the main thread to offersItems, the list the adapter reads. When opened with From_Limit it also
 * offers a rewarded ad, whose reward sets checkData.videoWatched and closes the page.
 */
package hd.crush.downloader.offers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.reward.RewardItem;

import hd.crush.downloader.R;
import hd.crush.downloader.WebBrowser;
import hd.crush.downloader.checkData;
import hd.crush.downloader.utils.AdmobRewardedCallBack;
import hd.crush.downloader.utils.AdsUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class OffersPage extends AppCompatActivity {

    public ArrayList<OffersItem> offersItems = new ArrayList<>();
    OffersAdapter offersAdapter;
    ImageView loader;
    int adsCount=0;
    /**
     * Only From_Policy has an initializer; From_Limit starts false as a field default and is reset
     * in onCreate. Both are later passed to WebBrowser.
     */
    boolean From_Limit,From_Policy=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offers_page);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }
        From_Limit=false;
        final TextView title = (TextView) findViewById(R.id.title);
        final ImageView adsButton = (ImageView) findViewById(R.id.adsButton);
        // The ad button stays hidden unless the starting intent sets From_Limit.
        adsButton.setVisibility(View.GONE);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getBoolean("From_Limit")){
                From_Limit=true;
                title.setText("OR Complete an offer to download Unlimited Video");
                adsButton.setVisibility(View.VISIBLE);
                adsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The result of AdsUtils.showRewardedAd picks the path: 1 attaches a
                        // listener and shows the ad, 0 requests a new ad and asks the user to
                        // retry, and any other value does nothing.
                        switch (AdsUtils.showRewardedAd()){
                            case 1:
                                // The listener is attached just before show, so a reward marks
                                // checkData.videoWatched and finishes this page, while closing
                                // without a reward only loads the next ad.
                                AdsUtils.mRewardedVideoAd.setRewardedVideoAdListener(new AdmobRewardedCallBack() {
                                    @Override
                                    public void onRewarded(RewardItem rewardItem) {
                                        checkData.videoWatched=true;
                                        Toast.makeText(OffersPage.this, "Congrats! you can download video now", Toast.LENGTH_LONG).show();
                                        Snackbar.make(findViewById(R.id.main_content), "Congrats! you can download video now", Snackbar.LENGTH_LONG).show();
                                        finish();
                                    }

                                    @Override
                                    public void onRewardedVideoAdClosed() {
                                        AdsUtils.loadRewardedAd(OffersPage.this);
                                    }
                                });
                                AdsUtils.mRewardedVideoAd.show();
                                break;

                            case 0:
                                AdsUtils.loadRewardedAd(OffersPage.this);
                                Toast.makeText(OffersPage.this,"No Ad available, please try again later",Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });
            }
            if (extras.getBoolean("From_Policy")) From_Policy=true;
        }
        // Find your RecyclerView
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_viewOffers);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Create an adapter to fill your RecyclerView
        offersAdapter = new OffersAdapter(this, offersItems);
        recyclerView.setAdapter(offersAdapter);
        offersAdapter.setOnItemClickListener(new OffersAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, OffersItem item, int position) {
                // When offerType is "no", offerUrl opens in whatever app handles ACTION_VIEW, and
                // the tap is ignored if no app does. Any other type goes to WebBrowser with extra
                // query parameters appended.
                if(item.getOfferType().equals("no")){
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(item.getOfferUrl())));
                    } catch (ActivityNotFoundException ex) {
                    }
                } else {
                    Intent i = new Intent(OffersPage.this, WebBrowser.class);
                    // The suffix begins with "&", so offerUrl is expected to already carry a query
                    // string; s3 is "Ads" here and "limit" when From_Limit is set.
                    String url="&s1="+getPackageName()+"&s2="+checkData.getPlayerId()+"&s3=Ads";
                    if(From_Limit) url="&s1="+getPackageName()+"&s2="+checkData.getPlayerId()+"&s3=limit";
                    i.putExtra("OfferUrl", item.getOfferUrl()+url);
                    i.putExtra("OfferType", item.getOfferType());
                    i.putExtra("OfferId", item.getOfferId());
                    // Boolean.valueOf gives true only for "true" in any letter case; any other
                    // offerNature text, null included, gives false.
                    i.putExtra("OfferNature", Boolean.valueOf(item.getOfferNature()));
                    i.putExtra("From_Limit", Boolean.valueOf(From_Limit));
                    i.putExtra("From_Policy", Boolean.valueOf(From_Policy));
                    startActivity(i);
                }
            }
        });
        // Without a connection nothing is fetched, so the list stays empty and only a snackbar is
        // shown.
        if(checkData.checkInternet()){
            // The spinner overlay is created here and kept hidden until GetOffers.onPreExecute
            // shows it; it is 100 dp square and centred over the content.
            loader = new ImageView(this);
            Glide.with(this).load(R.drawable.spinner).into(loader);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dpToPx(100), dpToPx(100), Gravity.CENTER);
            addContentView(loader, layoutParams);
            loader.setVisibility(View.GONE);
            new GetCompletedOffers().execute();
            new GetOffers().execute();
        } else Snackbar.make(findViewById(R.id.main_content), "No internet connection", Snackbar.LENGTH_LONG).show();
    }

    /**
     * Converts density-independent pixels to rounded pixels for this screen; at density 2.0, 100
     * dp becomes 200 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow closes the page, the same as back.
        if(id == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is consumed once and cleared here, so if checkData.offerCompleted was set while
        // this page was in the background, the page closes on return and later visits are
        // unaffected.
        if(checkData.offerCompleted){
            checkData.offerCompleted = false;
            finish();
        }
    }

    private class GetOffers extends AsyncTask<Void, Void, Void> {

        private String url = "https://offers-feed.example/feeds/posts/default/-/CPAOffers/?alt=json";
        /**
         * Set on any fetch or parse failure and read in onPostExecute to choose the message.
         */
        boolean error = false;
        // Filled off the main thread and handed to the adapter's list in onPostExecute.
        ArrayList<OffersItem> found = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // loader exists here because it is created in onCreate on the same online path that
            // starts this task.
            loader.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Walks feed, then entry[0], then content, then $t to get an HTML string, and reads
            // the table with id Banner from it. In that table the elements of each class line up
            // by index, so element k of every list belongs to offer k.
            String jsonStr = getJSON(url);
            if (jsonStr != null) {
                try {
                    String jsonString;
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    jsonObj = jsonObj.getJSONObject("feed");
                    JSONArray entry = jsonObj.getJSONArray("entry");
                    jsonObj = entry.getJSONObject(0);
                    jsonObj = jsonObj.getJSONObject("content");
                    jsonString = jsonObj.getString("$t");
                    Element table = Jsoup.parse(jsonString).select("table#Banner").first();
                    Elements slideImages = table.getElementsByClass("slideImage");
                    Elements slideUrl = table.getElementsByClass("slideLink");
                    Elements slideCode = table.getElementsByClass("slideCode");
                    Elements offerType = table.getElementsByClass("offerType");
                    Elements offerNature = table.getElementsByClass("offerNature");
                    Elements offerId = table.getElementsByClass("offerId");
                    // The count comes from slideImages, so every other class list needs at least
                    // as many elements for index k; a shorter list, like a missing table, is a
                    // parsing error.
                    int ls = slideImages.size();
                    for (int k = 0; k < ls; k++) {
                        // The country match is a substring test: a slideCode text of "US,GB"
                        // accepts a countryCode of "GB".
                        if(slideCode.get(k).text().contains(checkData.countryCode)){
                            // When no completed ids were loaded, every matching offer is kept;
                            // otherwise an offer whose offerId text is in
                            // checkData.completedOffers is skipped.
                            if(checkData.completedOffers.size()>0){
                                if(!checkData.completedOffers.contains(offerId.get(k).text())){
                                    found.add(new OffersItem(slideImages.get(k).select("img[src]").attr("src"), slideUrl.get(k).text(),offerType.get(k).text(),offerNature.get(k).text(),offerId.get(k).text()));
                                }
                            } else {
                                found.add(new OffersItem(slideImages.get(k).select("img[src]").attr("src"), slideUrl.get(k).text(),offerType.get(k).text(),offerNature.get(k).text(),offerId.get(k).text()));
                            }
                        }
                    }
                } catch (final JSONException | NullPointerException | IndexOutOfBoundsException e) {
                    // A failure stops the loop, but offers already added to found are still
                    // appended in onPostExecute.
                    error=true;
                    Log.e("Json", "Json parsing error: " + e.getMessage());
                }

            } else {
                error=true;
                Log.e("Json", "Couldn't get json from server.");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Appends rather than replaces, so offers parsed before a failure appear alongside the
            // error toast.
            offersItems.addAll(found);
            // Parse failures show this network message too, since they set the same error flag.
            if(error) Toast.makeText(OffersPage.this,"Network Problem, please check your internet", Toast.LENGTH_LONG).show();
            else {
                // The empty check runs on the shared list after the append, so it fires only when
                // no offer matched.
                if(offersItems.size()<=0){
                    Toast.makeText(OffersPage.this,"No Offer Available, please check back later", Toast.LENGTH_LONG).show();
                }
            }
            // The spinner is hidden 4 seconds after results arrive rather than at once; the
            // Handler belongs to the main thread, where onPostExecute runs.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    loader.setVisibility(View.GONE);
                }
            }, 4000);
            super.onPostExecute(result);
            // The adapter reads offersItems directly, so this refresh is what makes the appended
            // offers appear.
            offersAdapter.notifyDataSetChanged();
        }

        /**
         * Returns the body only for status 200 or 201, with a newline after each line read; any
         * other status, and any exception, gives null. The connection is disconnected in every
         * case.
         */
        private String getJSON(String url) {
            HttpURLConnection c = null;
            try {
                URL u = new URL(url);
                c = (HttpURLConnection) u.openConnection();
                c.connect();
                int status = c.getResponseCode();

                switch (status) {
                    case 200:
                    case 201:
                        BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream()));
                        StringBuilder sb = new StringBuilder();
                        String line;
                        while ((line = br.readLine()) != null) {
                            sb.append(line).append("\n");
                        }
                        br.close();
                        return sb.toString();
                }

            } catch (Exception ex) {
                return null;
            } finally {
                try {
                    if (c != null) {
                        c.disconnect();
                    }
                } catch (Exception ex) {
                }
            }
            return null;
        }
    }

    private class GetCompletedOffers extends AsyncTask<Void, Void, Void> {

        /**
         * The query carries the app's package name and the player id from checkData; it is built
         * when the task object is created on the main thread.
         */
        private String url = "https://api.offers-host.example/allVideo/getOffersId.php?package_id="+getPackageName()+"&user_id="+checkData.getPlayerId();

        @Override
        protected Void doInBackground(Void... arg0) {
            String jsonStr = getJSON(url);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONArray data = jsonObj.getJSONArray("data");
                    // Each entry's offer_id string is passed to checkData.addCompletedOffers; a
                    // malformed entry stops the loop, leaving the ids added before it in place.
                    for(int i = 0; i<data.length(); i++){
                        JSONObject c = data.getJSONObject(i);
                        Log.e("json","JSONObject " + c);
                        String Id = c.getString("offer_id");
                        checkData.addCompletedOffers(Id);
                    }
                } catch (final JSONException e) {
                    Log.e("Json", "Json parsing error: " + e.getMessage());
                }

            } else {
                Log.e("Json", "Couldn't get json from server.");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        /**
         * Reads the response the same way as GetOffers.getJSON, except that an exception returns
         * the exception's text instead of null; that text then fails JSON parsing in
         * doInBackground and is only logged.
         */
        private String getJSON(String url) {
            HttpURLConnection c = null;
            try {
                URL u = new URL(url);
                c = (HttpURLConnection) u.openConnection();
                c.connect();
                int status = c.getResponseCode();

                switch (status) {
                    case 200:
                    case 201:
                        BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream()));
                        StringBuilder sb = new StringBuilder();
                        String line;
                        while ((line = br.readLine()) != null) {
                            sb.append(line).append("\n");
                        }
                        br.close();
                        return sb.toString();
                }

            } catch (Exception ex) {
                return ex.toString();
            } finally {
                try {
                    if (c != null) {
                        c.disconnect();
                    }
                } catch (Exception ex) {
                }
            }
            return null;
        }
    }


}
