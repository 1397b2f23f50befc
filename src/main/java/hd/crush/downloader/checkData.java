/*
 * Holds the app's launch-time state in static fields and drives startup. app_launched loads saved
 * flags from SharedPreferences, starts background tasks for remote settings and the offers feed,
 * looks up the country by IP, and decides whether to show an update dialog, a consent screen or a
 * start interstitial. Every static method reads the activity, context, prefs and editor fields, so
 * app_launched must run first. The GetContacts task writes remote ad switches and suspension state
 * back into prefs, then calls checkAds, which reloads them and may raise the update dialog. The
 * close dialog built at launch is filled later by showCloseDialog with an offer banner or a native
 * ad, falling back from one ad source to the next.
 */
package hd.crush.downloader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.androidfung.geoip.api.ApiManager;
import com.androidfung.geoip.model.GeoIpResponseModel;
import com.bumptech.glide.Glide;
import com.pridefen.ads.callback.CTAdEventListener;
import com.pridefen.ads.core.CTAdvanceNative;
import com.pridefen.ads.core.CTNative;
import com.pridefen.ads.core.CTService;
import com.pridefen.ads.enums.CTImageRatioType;
import com.pridefen.ads.utils.YeLog;
import com.pridefen.ads.vo.AdsNativeVO;
import com.google.gson.Gson;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.NativeListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.onesignal.OneSignal;

import hd.crush.downloader.moreApps.AppsItem;
import hd.crush.downloader.moreApps.SliderItem;
import hd.crush.downloader.offers.OffersPage;
import hd.crush.downloader.utils.AdsUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Every field, method and nested class here is static, so the class works as a shared holder;
 * nothing in it depends on an instance.
 */
public class checkData extends MainActivity {

    public static final boolean showBannerAds = true;
    public static final boolean showInterstitialAds = true;

    private static final int STARTAPP_COUNT = 6;

    public static final int nativeAdPosition = 4;

    public static final int SearchVideoRowNumber = 1;

    private static final int RATE_SHOW_AFTER_LAUNCHES = 4;
    /**
     * Divisor used by showAds; at 1, every launch count passes the modulo test.
     */
    private static final int ADS_SHOW_AFTER_LAUNCHES = 1;
    /**
     * Length of the ad-free period in days; updateAdsRemoved turns it into 2 × 86,400,000 =
     * 172,800,000 ms, which still fits in an int.
     */
    private static final int REMOVE_ADS_FOR_DAY = 2;

    /**
     * countryCode holds the code from the geo IP lookup, or the saved one ("ALL" before any lookup
     * has succeeded); newPackage is the package the other-package update dialog links to.
     */
    public static String countryCode, newPackage;
    public static final boolean showRateDialogOnStart = false;
    /**
     * Runtime flags shared across the app; the ad-network switches are filled from prefs by
     * checkAds and overwritten from the backend in GetContacts. isEurope starts true, so a device
     * with no saved answer is treated as needing consent.
     */
    public static boolean showRateDialogBool, statusActive, statusSuspendFull, adsRemoved = false, nativeAdsRemoved = false, showAdmob, updateDialogShowed, showOfferBanner, isEurope = true, isNonPersonalize = false, consentGranted = false,
            yeahmobiNative, yeahmobiBanner, yeahmobiInterstitial, yeahmobiAppwall, yeahmobiRewarded, mobvistaNative, mobvistaBanner, mobvistaInterstitial, mobvistaAppwall, mobvistaRewarded, offerCompleted = false, videoWatched = false;
    public static int time = 0;

    /**
     * Latest version reported by the backend; app_launched compares it with 3 and shows a
     * same-package update dialog when it is higher.
     */
    public static int versionCode = 3;
    /**
     * Offers for the current country, replaced as a whole by GetOffers; showCloseDialog picks one
     * at random from it.
     */
    public static JSONArray jsonArrayOffers;
    /**
     * Offer ids already completed, saved as JSON by storeCompletedOffers and used by GetOffers to
     * skip those offers.
     */
    public static ArrayList<String> completedOffers;
    public static ArrayList<AppsItem> appsItems = new ArrayList<>();
    public static ArrayList<SliderItem> sliderItems = new ArrayList<>();

    /**
     * Countries where the remove-ads button is offered; every entry is also in offerCountries.
     * Entries are compared with countryCode by exact equality.
     */
    public static ArrayList<String> incentiveCountry = new ArrayList<>(Arrays.asList("P.K", "US", "F.R", "DE", "CH", "AT"));
    /**
     * Countries for which the offers feed is fetched and the offer banner is turned on.
     */
    public static ArrayList<String> offerCountries = new ArrayList<>(Arrays.asList("P.K", "ES", "SE", "GB", "NZ", "AU", "US", "F.R", "DE", "CH", "AT"));
    /**
     * Private preferences file named after the package, opened in app_launched; editor is the
     * single shared editor, and each writer commits it.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;
    /**
     * Full-screen layer that getCountry adds while the consent answer is pending and hideLoader
     * hides.
     */
    public static RelativeLayout splashLoader;
    public static Activity activity;
    /**
     * Activity that hosts the update dialog and its store intents; set by app_launched and by
     * callBackend.
     */
    public static Activity updateActivity;
    public static Context context;

    /**
     * closeDialog is built once by createCloseDialog and reused on each showCloseDialog call.
     */
    public static Dialog closeDialog, updateDialog;

    /**
     * Reports a connection only when an active network exists and is connected; with no network,
     * getActiveNetworkInfo gives null and this returns false. It needs activity to be set by
     * app_launched.
     */
    public static boolean checkInternet() {

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Copies the saved ad switches and status flags from prefs into the static fields, with
     * defaults that match a fresh install, then acts on them. It runs at launch and again after
     * GetContacts commits fresh backend values.
     */
    public static void checkAds() {
        showAdmob = prefs.getBoolean("showAdmob", true);
        yeahmobiNative = prefs.getBoolean("yeahmobiNative", true);
        yeahmobiBanner = prefs.getBoolean("yeahmobiBanner", true);
        yeahmobiInterstitial = prefs.getBoolean("yeahmobiInterstitial", true);
        yeahmobiAppwall = prefs.getBoolean("yeahmobiAppwall", true);
        yeahmobiRewarded = prefs.getBoolean("yeahmobiRewarded", false);
        mobvistaNative = prefs.getBoolean("mobvistaNative", true);
        mobvistaBanner = prefs.getBoolean("mobvistaBanner", true);
        mobvistaInterstitial = prefs.getBoolean("mobvistaInterstitial", true);
        mobvistaAppwall = prefs.getBoolean("mobvistaAppwall", true);
        mobvistaRewarded = prefs.getBoolean("mobvistaRewarded", false);
        versionCode = prefs.getInt("versionCode", 3);
        statusActive = prefs.getBoolean("statusActive", true);
        statusSuspendFull = prefs.getBoolean("suspendFull", false);
        newPackage = prefs.getString("package", context.getPackageName());

        // A full suspension shows the other-package update dialog every time this runs and skips
        // the ad-removal check.
        if (statusSuspendFull) {
            createUpdateDialog(false);
        } else {
            // A partial suspension shows that dialog only once per launch; updateDialogShowed
            // stops a repeat when this runs again after the backend reply.
            if (!statusActive && !updateDialogShowed) {
                createUpdateDialog(false);
                updateDialogShowed = true;
            }
            // Passing false only re-checks the saved ad-free start time; it does not begin a new
            // period.
            updateAdsRemoved(false);
        }
    }

    /**
     * Entry point that must come before every other call here. It stores the context and activity,
     * opens prefs, resets per-launch flags and restores saved values before any dialog or network
     * work. The country and consent values saved on the last run are used until getCountry
     * refreshes them.
     */
    public static void app_launched(Context mContext, Activity mactivity) {
        context = mContext;
        activity = mactivity;
        // Fresh containers, so later lookups work before the network tasks return;
        // loadCompletedOffers may replace the list with the saved one.
        jsonArrayOffers = new JSONArray();
        completedOffers = new ArrayList<>();
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();
        versionCode = prefs.getInt("versionCode", 3);
        statusActive = prefs.getBoolean("statusActive", true);
        statusSuspendFull = prefs.getBoolean("suspendFull", false);
        newPackage = prefs.getString("package", context.getPackageName());
        countryCode = prefs.getString("countryCode", "ALL");
        isEurope = prefs.getBoolean("isEurope", true);
        isNonPersonalize = prefs.getBoolean("isNonPersonalize", false);
        consentGranted = prefs.getBoolean("consentGranted", false);
        showRateDialogBool = false;
        updateDialogShowed = false;
        showOfferBanner = false;
        offerCompleted = false;
        videoWatched = false;
        // Must come after the prefs setup above, because it reads prefs.
        loadCompletedOffers();

        // Uses the saved country, so the banner state can change once getCountry refreshes the
        // code.
        if (offerCountries.contains(countryCode)) {
            showOfferBanner = true;
        } else showOfferBanner = false;

        updateActivity = activity;

        // A full suspension stops startup here: no backend call, no ads, no geo lookup and no
        // close dialog.
        if (statusSuspendFull) {
            createUpdateDialog(false);
        } else {
            // When suspended (statusActive false), the other-package dialog appears at once and
            // the backend is still queried, so a lifted suspension can be saved.
            if (statusActive) {
                callBackend(activity);
            } else {
                createUpdateDialog(false);
                updateDialogShowed = true;
                callBackend(activity);
            }

            // versionCode comes from prefs here, that is, the value saved by an earlier backend
            // reply. A saved 4, for example, shows the same-package update dialog and skips ads,
            // the geo lookup and the close dialog.
            if (3 < versionCode) {
                createUpdateDialog(true);
                updateDialogShowed = true;
            } else {
                checkAds();
                // Ads start here only when consent was saved on an earlier run; otherwise
                // getCountry decides.
                if (consentGranted)
                    showAds();

                getCountry();


                // Persists the ad counter that showAds wrote and anything else queued on the
                // shared editor.
                editor.commit();
                // Built now so that showCloseDialog can fill and show it later.
                createCloseDialog();
            }
        }
    }

    /**
     * Increments a stored launch counter and requests the start interstitial when the counter is a
     * multiple of ADS_SHOW_AFTER_LAUNCHES and ads are not removed. For example, a stored 6 becomes
     * 7, and 7 % 1 is 0, so the interstitial is requested. When the rate dialog is flagged, the
     * request is made with show set to false.
     */
    public static void showAds() {
        Long ads_count = prefs.getLong("ads_counts", 0) + 1;
        editor.putLong("ads_counts", ads_count);

        if (ads_count % ADS_SHOW_AFTER_LAUNCHES == 0 & !adsRemoved) {
            if (showRateDialogBool)
                loadInterstitialOnStart(false);
            else loadInterstitialOnStart(true);
        }
        editor.commit();

    }

    /**
     * Does nothing without a connection. With show true, it first covers the activity with a white
     * full-screen layer and a centred spinner and hides the action bar; then it passes the show
     * flag to AdsUtils.loadInterstitialAD.
     */
    public static void loadInterstitialOnStart(Boolean show) {
        if (checkInternet() & true) {

            if (show) {
                if (((AppCompatActivity) activity).getSupportActionBar() != null) {
                    ((AppCompatActivity) activity).getSupportActionBar().hide();
                }
                final RelativeLayout splash = new RelativeLayout(activity);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                splash.setBackgroundColor(Color.WHITE);
                activity.addContentView(splash, param);
                param.addRule(RelativeLayout.CENTER_IN_PARENT);

                ProgressBar loader = new ProgressBar(activity);

                // The spinner is 100 dp square, converted with dpToPx for the screen density.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dpToPx(100), dpToPx(100));
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                splash.addView(loader, layoutParams);

                // The layer is hidden and the action bar restored after 5000 ms, whether or not
                // the ad has appeared.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        splash.setVisibility(View.GONE);
                        if (((AppCompatActivity) activity).getSupportActionBar() != null) {
                            ((AppCompatActivity) activity).getSupportActionBar().show();
                        }
                    }
                }, 5000);
            }
            AdsUtils.loadInterstitialAD(activity, show);
        }
    }

    /**
     * Shows the shared rate_dialog layout with its close and update sections hidden, as a
     * non-cancelable dialog that only its buttons end. The editor passed in records the
     * "dontshowagain" choice; a null editor skips that write.
     */
    public static void showRateDialog(final SharedPreferences.Editor editor) {
        final Dialog rateDialog = new Dialog(activity);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rateDialog.setContentView(R.layout.rate_dialog);
        LinearLayout closeLayout = rateDialog.findViewById(R.id.closeLayout);
        closeLayout.setVisibility(View.GONE);
        LinearLayout updateLayout = rateDialog.findViewById(R.id.updateLayout);
        updateLayout.setVisibility(View.GONE);

        rateDialog.setCancelable(false);
        Button yesButton = (Button) rateDialog.findViewById(R.id.yes);
        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The market: scheme opens the store app; when no activity handles it, the web
                // store page opens instead.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                rateDialog.dismiss();
            }
        });
        Button laterButton = (Button) rateDialog.findViewById(R.id.later);
        laterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Later only dismisses and does not write "dontshowagain", so the dialog can be
                // offered again.
                rateDialog.dismiss();
            }
        });
        Button noButton = (Button) rateDialog.findViewById(R.id.no);
        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                rateDialog.dismiss();
            }
        });

        // The remove-ads button appears only for incentive countries with a known push player id,
        // and only while ads are not already removed. Because & evaluates every operand,
        // getPlayerId runs and caches the id even when the country check fails.
        boolean show = isIncentiveCountry() & getPlayerId() != null & !adsRemoved;
        if (show) {
            Button removeButton = rateDialog.findViewById(R.id.remove);
            removeButton.setVisibility(View.VISIBLE);
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.startActivity(new Intent(activity, OffersPage.class));
                    rateDialog.dismiss();
                }
            });
        }
        rateDialog.show();
    }

    /**
     * Builds the exit dialog from rate_dialog, with the rate and update sections hidden, but does
     * not show it; showCloseDialog fills its adsLayout each time it opens. Each button clears
     * adsLayout because showCloseDialog adds a new ad view on every call, so without the clearing
     * the views would pile up.
     */
    public static void createCloseDialog() {
        closeDialog = new Dialog(activity);
        closeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        closeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        closeDialog.setContentView(R.layout.rate_dialog);
        closeDialog.setCancelable(false);
        LinearLayout rateLayout = closeDialog.findViewById(R.id.rateLayout);
        rateLayout.setVisibility(View.GONE);
        LinearLayout updateLayout = closeDialog.findViewById(R.id.updateLayout);
        updateLayout.setVisibility(View.GONE);
        final RelativeLayout adsLayout = closeDialog.findViewById(R.id.adsLayout);
        Button yesButton = (Button) closeDialog.findViewById(R.id.rate);
        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeDialog.dismiss();
                adsLayout.removeAllViews();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true).commit();
                }

            }
        });
        Button laterButton = (Button) closeDialog.findViewById(R.id.cancel);
        laterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeDialog.dismiss();
                adsLayout.removeAllViews();

            }
        });
        Button noButton = (Button) closeDialog.findViewById(R.id.quit);
        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeDialog.dismiss();
                adsLayout.removeAllViews();
                // Quitting drops the offer list and finishes the activity held in the static
                // field.
                if (activity instanceof Activity) {
                    jsonArrayOffers = null;
                    activity.finish();
                }
            }
        });
    }

    /**
     * Fills the close dialog's ad area and shows it. With ads removed, it only hides the remove
     * button. Otherwise the first available source wins: an offer banner when offers are loaded
     * and the banner is on, then a native ad from the yeahmobi source, then the mobvista source.
     */
    public static void showCloseDialog() {
        if (!adsRemoved) {
            final RelativeLayout adsLayout = closeDialog.findViewById(R.id.adsLayout);
            // Same visibility rule as in showRateDialog, without the adsRemoved test, which was
            // already made above.
            boolean show = isIncentiveCountry() & getPlayerId() != null;
            if (show) {
                Button removeButton = closeDialog.findViewById(R.id.remove2);
                removeButton.setVisibility(View.VISIBLE);
                removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.startActivity(new Intent(activity, OffersPage.class));
                        closeDialog.dismiss();
                        adsLayout.removeAllViews();
                    }
                });
            }
            // Relies on jsonArrayOffers being an array; app_launched sets it to an empty one, and
            // GetOffers replaces it.
            if (jsonArrayOffers.length() > 0 & showOfferBanner) {
                try {
                    // The index is final so that the click handler opens the same offer whose
                    // image was shown; with three offers it is 0, 1 or 2.
                    final int randomNumber = new Random().nextInt(jsonArrayOffers.length());
                    ImageView imageView = new ImageView(activity);
                    adsLayout.addView(imageView);
                    imageView.setAdjustViewBounds(true);
                    RelativeLayout.LayoutParams lineParameters = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    lineParameters.rightMargin = dpToPx(10);
                    lineParameters.leftMargin = dpToPx(10);
                    imageView.setLayoutParams(lineParameters);
                    Glide.with(activity).load(jsonArrayOffers.getJSONObject(randomNumber).get("imageUrl")).into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeDialog.dismiss();
                            adsLayout.removeAllViews();
                            try {

                                // An offerType of "no" opens offerUrl directly in a browser. Any
                                // other type gets the package name, the player id and the tag Ads
                                // appended as s1, s2 and s3, then opens in WebBrowser with the
                                // type passed along. The added parameters start with &, so
                                // offerUrl is expected to carry a query string already.
                                if (jsonArrayOffers.getJSONObject(randomNumber).get("offerType").equals("no"))
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(jsonArrayOffers.getJSONObject(randomNumber).get("offerUrl").toString())));
                                else {
                                    String offerUrl = jsonArrayOffers.getJSONObject(randomNumber).get("offerUrl").toString() + "&s1=" + activity.getPackageName() +
                                            "&s2=" + getPlayerId() + "&s3=Ads";
                                    Intent i = new Intent(activity, WebBrowser.class);
                                    i.putExtra("OfferUrl", offerUrl);
                                    i.putExtra("OfferType", jsonArrayOffers.getJSONObject(randomNumber).get("offerType").toString());
                                    activity.startActivity(i);
                                }
                            } catch (JSONException e) {
                            }
                        }
                    });
                } catch (JSONException e) {
                }
            } else if (yeahmobiNative) {
                // A native ad cached by AdsUtils is shown at once; without one, a fresh request is
                // made and the ad is shown when it arrives.
                AdsNativeVO nativeVO = AdsUtils.adNativeVO;
                if (nativeVO == null) {
                    loadYeahmobiNativeDialog(adsLayout);
                } else {
                    CTAdvanceNative ctAdvanceNative = new CTAdvanceNative(activity);
                    ctAdvanceNative.setNativeVO(nativeVO);
                    showYeahmobiNativeDialog(adsLayout, ctAdvanceNative, true);
                }
            } else if (mobvistaNative) {
                loadMobvistaNativeDialog(adsLayout);
            }
        } else {
            // With ads removed, the remove button, which an earlier call may have made visible, is
            // hidden again.
            Button removeButton = closeDialog.findViewById(R.id.remove2);
            removeButton.setVisibility(View.GONE);
        }
        closeDialog.show();
    }

    /**
     * Builds and immediately shows a non-cancelable dialog from rate_dialog with only the update
     * section visible, hosted by updateActivity. With same true, the store link points at this
     * app's package; with false, it points at newPackage from prefs or the backend. The update
     * click opens the store but does not dismiss the dialog.
     */
    public static void createUpdateDialog(final boolean same) {
        updateDialog = new Dialog(updateActivity);
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        updateDialog.setContentView(R.layout.rate_dialog);
        updateDialog.setCancelable(false);
        LinearLayout rateLayout = updateDialog.findViewById(R.id.rateLayout);
        rateLayout.setVisibility(View.GONE);
        LinearLayout closeLayout = updateDialog.findViewById(R.id.closeLayout);
        closeLayout.setVisibility(View.GONE);
        Button yesButton = (Button) updateDialog.findViewById(R.id.update);
        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Read at click time, so a newPackage that the backend updated after the dialog
                // opened is the one used.
                String updatePackage = activity.getPackageName();
                if (!same)
                    updatePackage = newPackage;
                try {
                    updateActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + updatePackage)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    updateActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + updatePackage)));
                }

            }
        });

        final RelativeLayout layout = updateDialog.findViewById(R.id.adsLayout2);
        boolean show = (true & !adsRemoved);
        if (show) {
        }
        updateDialog.show();
        // Set here as well, so every caller marks the dialog as shown.
        updateDialogShowed = true;
    }

    public static void startAppCount() {
    }


    /**
     * Adds increase to the stored total, commits it and returns the new total, so downloadCount(0)
     * simply reads it. For example, a stored 5 with an increase of 1 gives 6.
     */
    public static int downloadCount(int increase) {
        int download_Count = prefs.getInt("download_Count", 0) + increase;
        editor.putInt("download_Count", download_Count).commit();

        return download_Count;
    }


    /**
     * Returns true only while the hard-coded day, parsed as dd/MM/yyyy at midnight in the default
     * time zone, is still in the future; a parse failure returns false.
     */
    public static boolean compareDate() {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            String dateInString = "24/07/2018";
            Date date = formatter.parse(dateInString);

            if (date.compareTo(new Date()) > 0) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Records the activity that will host dialogs and starts GetContacts only when online;
     * offline, the saved settings stay as they are.
     */
    public static void callBackend(Activity act) {
        updateActivity = act;
        if (checkInternet()) {
            // GetContacts builds its URL from activity's package name when it is constructed, so
            // activity must already be set.
            new GetContacts().execute();
        }
    }


    /**
     * Looks up the country by IP through Volley and settles the consent state. While the device is
     * still assumed to be European without consent, a white layer covers the screen until the
     * answer arrives. A Europe time zone opens the Policy screen; any other counts as consent,
     * clears the Europe flag and, when the device had been assumed European, initialises the
     * mobvista SDK and preloads an interstitial. On success, offers are fetched for countries in
     * offerCountries.
     */
    private static void getCountry() {
        // The hideLoader calls below are guarded by this same condition, since splashLoader is
        // created only here.
        if (isEurope & !consentGranted & !adsRemoved) {
            splashLoader = new RelativeLayout(activity);
            addLoader(splashLoader);
        }

        ApiManager apiManager = new ApiManager(Volley.newRequestQueue(context));

        apiManager.getGeoIpInfo(new Response.Listener<GeoIpResponseModel>() {
            @Override
            public void onResponse(GeoIpResponseModel cityResponse) {
                if (cityResponse != null) {
                    try {
                        editor.putString("countryName", cityResponse.getCountry());
                        editor.putString("countryCode", cityResponse.getCountryCode());
                        countryCode = cityResponse.getCountryCode();

                        // The time zone string decides the region: a zone such as Europe/Berlin
                        // contains "Europe" and keeps the consent flow, while any other zone ends
                        // it.
                        if (cityResponse != null && cityResponse.getTimezone().contains("Europe")) {
                            isEurope = true;
                            editor.putBoolean("isEurope", true);
                            if (!consentGranted & !adsRemoved) {
                                // The Policy screen starts over this activity, and the layer
                                // beneath it is hidden after 2000 ms.
                                activity.startActivity(new Intent(activity, Policy.class));

                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        hideLoader(splashLoader);
                                    }
                                }, 2000);
                            }

                        } else {
                            // Only a device that was treated as European gets the SDK set up and
                            // the interstitial preloaded here; a device already known as
                            // non-European has its ads started from app_launched through showAds.
                            if (isEurope & !adsRemoved) {
                                // The loader was added only while consent was still missing.
                                if (!consentGranted)
                                    hideLoader(splashLoader);
                                MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();

                                Map<String, String> map = sdk.getMVConfigurationMap(activity.getString(R.string.mobvistaAppId), activity.getString(R.string.mobvistaAppKey));
                                // The private-info setting is applied before init, so it is in
                                // place when the SDK starts.
                                sdk.setUserPrivateInfoType(activity, "authority_all_info", 1);

                                sdk.init(map, activity);
                                loadInterstitialOnStart(false);
                            }
                            // A non-European answer is stored as consent, so later launches skip
                            // the layer and call showAds directly.
                            isEurope = false;
                            editor.putBoolean("isEurope", false);
                            consentGranted = true;
                            editor.putBoolean("consentGranted", true);
                        }
                        // A null field in the response, such as a missing time zone, throws
                        // NullPointerException, which is caught below. The puts made before it
                        // stay queued on the shared editor and are saved by its next commit.
                        editor.commit();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    // Runs even after a caught NullPointerException, using whatever countryCode
                    // has been set; offers are fetched only for listed countries.
                    if (offerCountries.contains(countryCode)) {
                        showOfferBanner = true;
                        new GetOffers().execute();
                    } else
                        showOfferBanner = false;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, the saved region and consent stay unchanged, so the next launch
                // tries again.
                if (isEurope & !consentGranted & !adsRemoved)
                    hideLoader(splashLoader);
                Log.e("Json", "onFailure " + error.toString());
            }
        });
    }


    // load a yeahmobi native ad into the given dialog layout

    protected static void loadYeahmobiNativeDialog(final ViewGroup parent) {

        // Requests a 19:10 native ad for the given container. On success it is shown with show
        // false, so its images load through ImageLoader; on failure, the mobvista source is tried
        // when enabled. The other callbacks are left empty.
        CTService.getAdvanceNative(activity.getString(R.string.yeahmobiNative), activity, CTImageRatioType.RATIO_19_TO_10, new CTAdEventListener() {
            @Override
            public void onAdviewGotAdSucceed(final CTNative ctNative) {
                if (ctNative != null) {
                    CTAdvanceNative ctAdvanceNative = (CTAdvanceNative) ctNative;
                    showYeahmobiNativeDialog(parent, ctAdvanceNative, false);
                }
            }

            @Override
            public void onAdsVoGotAdSucceed(AdsNativeVO nativeVO) {

            }

            @Override
            public void onAdviewDestroyed(CTNative ctNative) {

            }

            @Override
            public void onInterstitialLoadSucceed(CTNative ctNative) {

            }

            @Override
            public void onAdviewGotAdFail(CTNative ctNative) {
                Log.e("json", "onAdviewGotAdFail Native");
                if (mobvistaNative) {
                    loadMobvistaNativeDialog(parent);
                }
            }

            @Override
            public void onAdviewIntoLandpage(CTNative ctNative) {

            }

            @Override
            public void onStartLandingPageFail(CTNative ctNative) {

            }

            @Override
            public void onAdviewDismissedLandpage(CTNative ctNative) {

            }

            @Override
            public void onAdviewClicked(CTNative ctNative) {

            }

            @Override
            public void onAdviewClosed(CTNative ctNative) {

            }
        });
    }

    /**
     * Inflates the shared native layout, fills it from nativeAd and adds it to parent. show true
     * means the ad came from the AdsUtils cache, so the SDK sets the icon and large image itself;
     * with false, they load through ImageLoader, and the root is made visible only when the icon
     * finishes loading. Afterwards the cached ad is cleared and a new one is requested for the
     * next call.
     */
    protected static void showYeahmobiNativeDialog(final ViewGroup parent, final CTAdvanceNative nativeAd, boolean show) {


        final View nativeView = LayoutInflater.from(activity).inflate(R.layout.mobvista_native, null);

        LinearLayout mRl_Root = nativeView.findViewById(R.id.mobvista_native_main);
        ImageView mIvIcon = nativeView.findViewById(R.id.mobvista_feeds_icon);
        ImageView mIvImage = nativeView.findViewById(R.id.mobvista_feeds_image);
        TextView mTvAppName = nativeView.findViewById(R.id.mobvista_feeds_app_name);
        TextView mTvCta = nativeView.findViewById(R.id.mobvista_feeds_tv_cta);
        TextView mTvAppDesc = nativeView.findViewById(R.id.mobvista_feeds_app_desc);

        // Without braces, each else belongs to the inner if (show); an empty icon URL skips both
        // branches, so the loading listener is not attached.
        if (!TextUtils.isEmpty(nativeAd.getIconUrl()))
            if (show)
                nativeAd.setIconImage(mIvIcon);
            else
                ImageLoader.getInstance().displayImage(nativeAd.getIconUrl(), mIvIcon, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        mRl_Root.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
        if (!TextUtils.isEmpty(nativeAd.getImageUrl()))
            if (show)
                nativeAd.setLargeImage(mIvImage);
            else
                ImageLoader.getInstance().displayImage(nativeAd.getImageUrl(), mIvImage);

        // Prefixing "" turns a null title or description into the text null instead of passing
        // null to setText.
        mTvAppName.setText("" + nativeAd.getTitle());
        mTvAppDesc.setText("" + nativeAd.getDesc());
        mTvCta.setText(nativeAd.getButtonStr());

        parent.addView(nativeView);
        // 上述view中添加了所有 Native 广告数据
        // 最后注册点击容器
        nativeAd.registeADClickArea(mRl_Root);

        // The sponsored label is hidden and the ad-choice icon shown instead; tapping it opens the
        // ad-choice link in a new task, and a failure there is only logged.
        nativeView.findViewById(R.id.sponsored).setVisibility(View.GONE);
        ImageView adChoice = nativeView.findViewById(R.id.adChoice);
        adChoice.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(nativeAd.getAdChoiceIconUrl(), adChoice);
        adChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(nativeAd.getAdChoiceLinkUrl()));
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(browserIntent);
                } catch (Exception e) {
                    YeLog.i("openChoicesLink failed::" + e.getMessage());
                }
            }
        });
        // Clearing the cache means the next showCloseDialog does not show the same cached ad;
        // cacheYeahmobiNative is then asked for another one.
        AdsUtils.adNativeVO = null;
        AdsUtils.cacheYeahmobiNative(activity);
    }


    // load a mobvista native ad into the given dialog layout

    protected static void loadMobvistaNativeDialog(final ViewGroup parent) {
        // 声明广告属性对象
        Map<String, Object> properties = MvNativeHandler.getNativeProperties(activity.getString(R.string.mobvistaBannerId));
        // 生成 MvNativeHandler 实例
        final MvNativeHandler nativeHandle = new MvNativeHandler(properties, activity);
        // 增加Banner浮层广告模版类型
        nativeHandle.addTemplate(new NativeListener.Template(2, 1));
        // 设置广告监听器
        nativeHandle.setAdListener(new NativeListener.NativeAdListener() {
            // Called when the load requested at the end of this method returns; only the first
            // campaign is displayed.
            @Override
            public void onAdLoaded(final List<Campaign> campaigns, int template) {
                fillBannerLayout(campaigns, nativeHandle);
            }

            // A null or empty campaign list adds nothing to parent. Otherwise the layout is
            // filled, added to parent and its root registered for clicks, and then AdsUtils
            // preloads another mobvista ad.
            private void fillBannerLayout(final List<Campaign> campaigns, final MvNativeHandler handler) {
                final View nativeView = LayoutInflater.from(activity).inflate(R.layout.mobvista_native, null);
                if (campaigns != null && campaigns.size() > 0) {
                    Campaign campaign = campaigns.get(0);

                    LinearLayout mRl_Root;
                    ImageView mIvIcon;
                    ImageView mIvImage;
                    TextView mTvAppName;
                    TextView mTvCta;
                    TextView mTvAppDesc;
                    mRl_Root = nativeView.findViewById(R.id.mobvista_native_main);
                    mIvIcon = nativeView.findViewById(R.id.mobvista_feeds_icon);
                    mIvImage = nativeView.findViewById(R.id.mobvista_feeds_image);
                    mTvAppName = nativeView.findViewById(R.id.mobvista_feeds_app_name);
                    mTvCta = nativeView.findViewById(R.id.mobvista_feeds_tv_cta);
                    mTvAppDesc = nativeView.findViewById(R.id.mobvista_feeds_app_desc);

                    // The root is shown at once here, unlike the yeahmobi path, which waits for
                    // the icon to load.
                    mRl_Root.setVisibility(View.VISIBLE);
                    mTvAppName.setText("" + campaign.getAppName());
                    mTvAppDesc.setText("" + campaign.getAppDesc());
                    mTvCta.setText(campaign.getAdCall());

                    if (!TextUtils.isEmpty(campaign.getIconUrl())) {
                        ImageLoader.getInstance().displayImage(campaign.getIconUrl(), mIvIcon);
                    }
                    if (!TextUtils.isEmpty(campaign.getImageUrl())) {
                        ImageLoader.getInstance().displayImage(campaign.getImageUrl(), mIvImage);
                    }

                    parent.addView(nativeView);

                    handler.registerView(mRl_Root, campaign);
                    AdsUtils.preloadMobvistaNative();
                }
            }

            // A failure is only logged; no other source is tried after this one.
            @Override
            public void onAdLoadError(String s) {
                Log.e("json", "onAdLoadError Mobvista");
            }

            @Override
            public void onAdFramesLoaded(List<Frame> list) {

            }

            @Override
            public void onLoggingImpression(int i) {

            }

            // 用户点击广告的回调
            @Override
            public void onAdClick(Campaign campaign) {

            }
        });
        // 向服务器请求广告数据
        nativeHandle.load();
    }


    /**
     * Downloads the offers feed in the background and parses the HTML table in the first entry's
     * content. It keeps the rows whose country cell contains countryCode and whose id is not in
     * completedOffers. The result reaches jsonArrayOffers only in onPostExecute, on the main
     * thread.
     */
    private static class GetOffers extends AsyncTask<Void, Void, Void> {
        private String url = "https://feeds.example/feeds/posts/default/-/CPAOffers/?alt=json";
        // Filled off the main thread and handed to jsonArrayOffers in onPostExecute.
        private JSONArray offers = new JSONArray();

        @Override
        protected Void doInBackground(Void... arg0) {
            // Making a request GET to url and getting response
            String jsonStr = getJSON(activity.getString(R.string.cpa_offers_link));
            // A null body means the server answered with a status other than 200 or 201; the text
            // of an exception instead fails the JSON parse below and is logged as a parsing error.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Expected shape: feed.entry[0].content.$t holds the HTML that carries the
                    // offers table; only the first entry is read.
                    JSONArray entry = jsonObj.getJSONObject("feed")
                            .getJSONArray("entry");

                    final String jsonString = entry.getJSONObject(0)
                            .getJSONObject("content").getString("$t");

                    Document document = Jsoup.parse(jsonString);
                    Element table = document.select("table#Banner").first();

                    // These class lists are matched by index, so each row must have all six cells.
                    // A shorter list, like a missing table, ends the parse as a parsing error.
                    Elements slideImages = table.getElementsByClass("slideImage");
                    Elements slideUrl = table.getElementsByClass("slideLink");
                    Elements slideCode = table.getElementsByClass("slideCode");
                    Elements offerType = table.getElementsByClass("offerType");
                    Elements offerNature = table.getElementsByClass("offerNature");
                    Elements offerId = table.getElementsByClass("offerId");
                    int ls = slideImages.size();
                    for (int k = 0; k < ls; k++) {
                        // This is a substring test, so a cell reading "US,GB" matches both US and
                        // GB.
                        if (slideCode.get(k).text().contains(countryCode)) {
                            JSONObject jsonOffers = new JSONObject();
                            jsonOffers.put("imageUrl", slideImages.get(k).select("img[src]").attr("src"));
                            jsonOffers.put("offerUrl", slideUrl.get(k).text());
                            jsonOffers.put("offerType", offerType.get(k).text());
                            jsonOffers.put("offerNature", offerNature.get(k).text());
                            jsonOffers.put("offerId", offerId.get(k).text());
                            // An empty completedOffers list accepts every row; otherwise, rows
                            // whose id is already completed are left out.
                            if (completedOffers.size() > 0) {
                                if (!completedOffers.contains(offerId.get(k).text()))
                                    offers.put(jsonOffers);
                            } else
                                offers.put(jsonOffers);
                        }
                    }
                } catch (final JSONException | NullPointerException | IndexOutOfBoundsException e) {
                    Log.e("Json", "Json parsing error: " + e.getMessage());
                }

            } else {
                Log.e("Json", "Couldn't get json from server.");
            }

            return null;
        }

        /**
         * Reads the whole body for status 200 or 201, joining its lines with \n. Any other status
         * returns null, and an exception returns its own text. The finally block disconnects the
         * connection in every case.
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
                            sb.append(line + "\n");
                        }
                        br.close();
                        return sb.toString();
                }

            } catch (Exception ex) {
                return ex.toString();
            } finally {
                if (c != null) {
                    try {
                        c.disconnect();
                    } catch (Exception ex) {
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Replaces the shared array in one assignment on the main thread, so showCloseDialog
            // reads either the old list or the new one, never one being filled.
            jsonArrayOffers = offers;
        }
    }


    /**
     * Async task class to get json by making HTTP call
     */

    private static class GetContacts extends AsyncTask<Void, Void, Void> {
        /**
         * Fetches remote settings from a feed labelled with the app's package name and parses the
         * JSON in the first entry's content. It writes the version, the suspension state and every
         * ad-network switch to the static fields and to prefs. The commit happens at the end of
         * doInBackground, so checkAds in onPostExecute reads the new values.
         */
        private String url = "https://feeds.example/feeds/posts/default/-/" + activity.getPackageName() + "/?alt=json";

        @Override
        protected Void doInBackground(Void... arg0) {
            // Making a request GET to url and getting response
            String jsonStr = getJSON(url);


            // A null or unreadable body leaves the stored settings unchanged, but the commit below
            // still runs.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONArray entry = jsonObj.getJSONObject("feed")
                            .getJSONArray("entry");

                    final String jsonString = entry.getJSONObject(0)
                            .getJSONObject("content").getString("$t");
                    JSONObject data;
                    try {
                        // The content text must itself be a JSON object; versionCode is read
                        // first, so if that key is missing, nothing further is updated.
                        data = new JSONObject(jsonString);

                        versionCode = data.getInt("versionCode");
                        editor.putInt("versionCode", versionCode);
                        // With suspend false, statusActive is restored and the current newPackage
                        // is written back unchanged.
                        if (data.getBoolean("suspend")) {
                            statusActive = false;
                            newPackage = data.getString("newPackage");
                            editor.putBoolean("statusActive", statusActive);
                            editor.putString("package", newPackage);
                        } else {
                            statusActive = true;
                            editor.putBoolean("statusActive", statusActive);
                            editor.putString("package", newPackage);
                        }

                        // suspendFull is only ever switched on here; a false value leaves a stored
                        // true in place.
                        if (data.getBoolean("suspendFull")) {
                            statusSuspendFull = true;
                            newPackage = data.getString("newPackage");
                            editor.putBoolean("suspendFull", statusSuspendFull);
                            editor.putString("package", newPackage);
                        }

                        // Each switch below copies a required boolean key into both the field and
                        // prefs; a missing key throws, and the switches handled before it keep
                        // their new values.
                        if (!data.getBoolean("showAdmob")) {
                            showAdmob = false;
                            editor.putBoolean("showAdmob", showAdmob);
                        } else {
                            showAdmob = true;
                            editor.putBoolean("showAdmob", showAdmob);
                        }

                        if (!data.getBoolean("yeahmobiNative")) {
                            yeahmobiNative = false;
                            editor.putBoolean("yeahmobiNative", yeahmobiNative);
                        } else {
                            yeahmobiNative = true;
                            editor.putBoolean("yeahmobiNative", yeahmobiNative);
                        }

                        if (!data.getBoolean("yeahmobiBanner")) {
                            yeahmobiBanner = false;
                            editor.putBoolean("yeahmobiBanner", yeahmobiBanner);
                        } else {
                            yeahmobiBanner = true;
                            editor.putBoolean("yeahmobiBanner", yeahmobiBanner);
                        }

                        if (!data.getBoolean("yeahmobiInterstitial")) {
                            yeahmobiInterstitial = false;
                            editor.putBoolean("yeahmobiInterstitial", yeahmobiInterstitial);
                        } else {
                            yeahmobiInterstitial = true;
                            editor.putBoolean("yeahmobiInterstitial", yeahmobiInterstitial);
                        }

                        if (!data.getBoolean("yeahmobiAppwall")) {
                            yeahmobiAppwall = false;
                            editor.putBoolean("yeahmobiAppwall", yeahmobiAppwall);
                        } else {
                            yeahmobiAppwall = true;
                            editor.putBoolean("yeahmobiAppwall", yeahmobiAppwall);
                        }

                        if (!data.getBoolean("yeahmobiRewarded")) {
                            yeahmobiRewarded = false;
                            editor.putBoolean("yeahmobiRewarded", yeahmobiRewarded);
                        } else {
                            yeahmobiRewarded = true;
                            editor.putBoolean("yeahmobiRewarded", yeahmobiRewarded);
                        }

                        if (!data.getBoolean("mobvistaNative")) {
                            mobvistaNative = false;
                            editor.putBoolean("mobvistaNative", mobvistaNative);
                        } else {
                            mobvistaNative = true;
                            editor.putBoolean("mobvistaNative", mobvistaNative);
                        }

                        if (!data.getBoolean("mobvistaBanner")) {
                            mobvistaBanner = false;
                            editor.putBoolean("mobvistaBanner", mobvistaBanner);
                        } else {
                            mobvistaBanner = true;
                            editor.putBoolean("mobvistaBanner", mobvistaBanner);
                        }

                        if (!data.getBoolean("mobvistaInterstitial")) {
                            mobvistaInterstitial = false;
                            editor.putBoolean("mobvistaInterstitial", mobvistaInterstitial);
                        } else {
                            mobvistaInterstitial = true;
                            editor.putBoolean("mobvistaInterstitial", mobvistaInterstitial);
                        }

                        if (!data.getBoolean("mobvistaAppwall")) {
                            mobvistaAppwall = false;
                            editor.putBoolean("mobvistaAppwall", mobvistaAppwall);
                        } else {
                            mobvistaAppwall = true;
                            editor.putBoolean("mobvistaAppwall", mobvistaAppwall);
                        }

                        if (!data.getBoolean("mobvistaRewarded")) {
                            mobvistaRewarded = false;
                            editor.putBoolean("mobvistaRewarded", mobvistaRewarded);
                        } else {
                            mobvistaRewarded = true;
                            editor.putBoolean("mobvistaRewarded", mobvistaRewarded);
                        }
                    } catch (Throwable t) {
                        Log.e("Json", "Could not parse malformed JSON: ");
                    }
                } catch (final JSONException e) {
                    Log.e("Json", "Json parsing error: " + e.getMessage());
                }

            } else {
                Log.e("Json", "Couldn't get json from server.");
            }
            // Commits whatever was queued, including partial updates from a parse that stopped
            // partway.
            editor.commit();
            return null;
        }


        /**
         * Same fetch as GetOffers.getJSON: the body for 200 or 201, null for any other status, and
         * the exception text on failure.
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
                            sb.append(line + "\n");
                        }
                        br.close();
                        return sb.toString();
                }

            } catch (Exception ex) {
                return ex.toString();
            } finally {
                if (c != null) {
                    try {
                        c.disconnect();
                    } catch (Exception ex) {
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after the commit, so checkAds sees the new values and can
            // open the update dialog for a suspension reported just now.
            checkData.checkAds();
        }

    }


    /**
     * Saves the whole completed list as a JSON array string under the key completedOffers.
     */
    public static void storeCompletedOffers() {
        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(completedOffers);
        checkData.editor.putString("completedOffers", jsonFavorites);
        checkData.editor.commit();
    }

    /**
     * Restores the list only if the key exists; otherwise the empty list made by app_launched
     * stays. Gson reads a JSON array of strings back as an ArrayList of String values.
     */
    public static void loadCompletedOffers() {
        if (prefs.contains("completedOffers")) {
            String jsonFavorites = prefs.getString("completedOffers", null);
            Gson gson = new Gson();
            completedOffers = gson.fromJson(jsonFavorites, ArrayList.class);
        }
    }

    /**
     * Adds an id only once, ignoring duplicates, then saves the whole list.
     */
    public static void addCompletedOffers(String offerId) {
        if (!completedOffers.contains(offerId))
            completedOffers.add(offerId);
        storeCompletedOffers();
    }

    /**
     * With remove true, starts a new ad-free period from now; in both cases it recomputes
     * adsRemoved from the stored start time and persists it. For example, a start at time T keeps
     * adsRemoved true until T + 172,800,000 ms, and false after that. With no stored start (0) and
     * remove false, adsRemoved keeps its current value.
     */
    public static boolean updateAdsRemoved(boolean remove) {
        Long date_AdsRemoved = prefs.getLong("date_AdsRemoved", 0);
        if (remove) {
            // A new removal replaces the old start time rather than adding to the time left.
            date_AdsRemoved = System.currentTimeMillis();
            checkData.editor.putLong("date_AdsRemoved", date_AdsRemoved);
        }
        if (date_AdsRemoved > 0)
            if (System.currentTimeMillis() >= date_AdsRemoved + REMOVE_ADS_FOR_DAY * 24 * 60 * 60 * 1000)
                adsRemoved = false;
            else adsRemoved = true;
        checkData.editor.putBoolean("adsRemoved", adsRemoved);
        checkData.editor.commit();
        return adsRemoved;
    }

    /**
     * Takes the current OneSignal user id, stores it when present and returns the stored value, so
     * a previously saved id is still returned while the current one is null. It returns null only
     * if no id has ever been seen.
     */
    public static String getPlayerId() {
        String id = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
        if (id != null)
            editor.putString("PlayerId", id).commit();
        return prefs.getString("PlayerId", null);
    }

    /**
     * Exact match of countryCode against incentiveCountry; a null or "ALL" code gives false.
     */
    public static boolean isIncentiveCountry() {
        return incentiveCountry.contains(countryCode);
    }

    /**
     * Converts density-independent pixels to pixels for the activity's screen, rounding to the
     * nearest whole pixel; at density 2.0, 100 dp gives 200 px.
     */
    public static int dpToPx(int dp) {
        Resources r = activity.getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Covers the activity with the given view group as a white full-screen layer added over the
     * content, and hides the action bar; hideLoader undoes both.
     */
    public static void addLoader(ViewGroup splash) {
        if (((AppCompatActivity) activity).getSupportActionBar() != null) {
            ((AppCompatActivity) activity).getSupportActionBar().hide();
        }
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        splash.setBackgroundColor(Color.WHITE);
        activity.addContentView(splash, param);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);

        ProgressBar loader = new ProgressBar(activity);
        new FrameLayout.LayoutParams(dpToPx(100), dpToPx(100), Gravity.CENTER);
        loader.setVisibility(View.GONE);
        splash.addView(loader, param);
    }


    /**
     * Hides the layer rather than removing it, so it stays in the view tree; the action bar is
     * shown again.
     */
    public static void hideLoader(ViewGroup splash) {
        splash.setVisibility(View.GONE);
        if (((AppCompatActivity) activity).getSupportActionBar() != null) {
            ((AppCompatActivity) activity).getSupportActionBar().show();
        }
    }


}
