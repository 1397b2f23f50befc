/*
 * Shows an offer or app page in a WebView and, when the user leaves an offer, checks it with the
 * offers server. Back walks the page history first, and only when that is empty does an OfferId
 * start CheckOfferCompleted. The task fetches the player's completed offers off the main thread
 * and then finishes the activity itself. If the offer id is listed, it also records the offer and
 * removes the ads.
 */
package hd.crush.downloader;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * In-app browser for offers and promoted apps: opens the "OfferUrl" extra; back goes back in the
 * page's history, then leaves. Leaving an offer ("OfferId") asks the offers server whether this
 * player completed it; only then are ads removed and the offer recorded.
 */
public class WebBrowser extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("OfferUrl"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) webView.goBack();
        else if (getIntent().getStringExtra("OfferId") != null) new CheckOfferCompleted().execute();
        else super.onBackPressed();
    }

    private class CheckOfferCompleted extends AsyncTask<Void, Void, Boolean> {
        /**
         * The offer id is read when the task is created, and it cannot be null here because the
         * task only starts when the extra exists.
         */
        private final String offerId = getIntent().getStringExtra("OfferId");
        private final String url = "https://api.offers-host.example/allVideo/getOffersId.php?package_id=" + getPackageName() + "&user_id=" + checkData.getPlayerId();

        @Override
        protected Boolean doInBackground(Void... voids) {
            HttpURLConnection c = null;
            try {
                c = (HttpURLConnection) new URL(url).openConnection();
                BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream()));
                StringBuilder sb = new StringBuilder();
                for (String line; (line = br.readLine()) != null; ) sb.append(line).append("\n");
                br.close();
                // The response must be a JSON object whose data array holds objects with an
                // offer_id string, and a match returns true at once.
                JSONArray data = new JSONObject(sb.toString()).getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    if (offerId.equals(data.getJSONObject(i).getString("offer_id"))) return true;
                }
            } catch (IOException | JSONException e) {
                // Network and JSON failures count as not completed, so the activity still simply
                // finishes.
                Log.e("Json", "Could not check the offer: " + e.getMessage());
            } finally {
                // Disconnect runs on every path, including the early return from the loop.
                if (c != null) c.disconnect();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean completed) {
            if (completed) {
                checkData.updateAdsRemoved(true);
                checkData.addCompletedOffers(offerId);
                checkData.offerCompleted = true;
                Toast.makeText(WebBrowser.this, "Offer completed: ads are removed for 2 days", Toast.LENGTH_LONG).show();
            }
            // The activity finishes whether or not the offer was completed, which is how leaving
            // an offer ends.
            finish();
        }
    }
}
