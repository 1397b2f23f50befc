/*
 * Hosts the main screen: a navigation drawer, a search fragment taken from the layout, and a
 * banner slot filled by a chain of ad sources. onCreate runs checkData.app_launched, builds the
 * drawer toggle and fetches the fragment, to which the options-menu callbacks are forwarded.
 * onResume starts a banner chain when consent is granted and no chain is pending, tracked through
 * the shared bannerLoaded flag. Each banner loader sets that flag, and on failure clears it and
 * hands the same container to a later source: AdMob, then CTService, then MvNativeHandler, each
 * only when its checkData switch is on, with StartApp as the last resort. A delayed gift menu item
 * opens app walls, and back presses alternate between interstitials and a close dialog, using
 * counters kept in checkData.prefs.
 */
package hd.crush.downloader;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridefen.ads.callback.CTAdEventListener;
import com.pridefen.ads.core.CTNative;
import com.pridefen.ads.core.CTService;
import com.pridefen.ads.vo.AdsNativeVO;
import com.pridefen.appwall.AppwallHelper;
import com.pridefen.appwall.CustomizeColor;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.MvWallHandler;
import com.mobvista.msdk.out.NativeListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;

import hd.crush.downloader.download.DownloadActivity;
import hd.crush.downloader.extractor.TubeMate;
import hd.crush.downloader.moreApps.MoreApps;
import hd.crush.downloader.offers.OffersPage;
import hd.crush.downloader.report.ErrorActivity;
import hd.crush.downloader.settings.SettingsActivity;
import hd.crush.downloader.utils.AdsUtils;

import java.util.List;
import java.util.Map;

public class MainActivity extends AppCompatActivity {

    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    /**
     * Created in setupActionBarDrawerToogle and later used by onPostCreate and
     * onConfigurationChanged, so initNavigationDrawer must run in onCreate before those callbacks
     * arrive.
     */
    protected ActionBarDrawerToggle mDrawerToggle;
    /**
     * Set in onCreate from the layout's search_fragment; onCreateOptionsMenu and
     * onOptionsItemSelected call it without a null check, so the layout must contain that
     * fragment.
     */
    private Fragment mainFragment = null;
    Context mContext;
    /**
     * True while a banner chain is pending or showing. Each loader sets it at its start, and only
     * a source's failure clears it, so onResume starts a new chain only after the last one ended
     * in failure.
     */
    boolean bannerLoaded;
    /**
     * Only the AdMob view is kept here, so onDestroy can destroy it; banners from the other
     * sources are not tracked.
     */
    AdView bannerAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        // Called before initNavigationDrawer, which reads checkData flags such as adsRemoved and
        // the player id.
        checkData.app_launched(this, this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        initNavigationDrawer();
        // Hardware volume keys then adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mainFragment = getSupportFragmentManager().findFragmentById(R.id.search_fragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerAdView != null) bannerAdView.destroy();
    }

    @Override
    protected void onResume() {
        // The CT app wall is initialised on each resume when enabled, so it is ready before the
        // gift item can show it.
        if (checkData.yeahmobiAppwall) {
            AppwallHelper.init(this, getString(R.string.yeahmobiAppwall));
        }
        // Without consent, no banner chain starts and no MvNativeHandler preloads happen.
        if (checkData.consentGranted) {
            // Skipped while a chain is pending or showing, so returning to the screen does not
            // stack another banner.
            if (!bannerLoaded)
                loadBannerAd();
            if (checkData.mobvistaNative) {
                AdsUtils.preloadMobvistaWall();
                AdsUtils.preloadMobvistaNative();
            }
        }
        // loadBannerAd already does nothing when ads are removed; this also hides a banner that
        // was added before the flag turned on.
        if (checkData.adsRemoved) {
            ((RelativeLayout) findViewById(R.id.adContainer)).setVisibility(View.GONE);
        }
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        // The fragment inflates its items into this menu, and findItem(R.id.gift) below expects
        // that menu to contain the gift item.
        mainFragment.onCreateOptionsMenu(menu, inflater);

        final MenuItem giftItem = menu.findItem(R.id.gift);
        // Hidden at first, then shown by the delayed task below 5000 ms after the menu is created.
        giftItem.setVisible(false);

        boolean gif = true;

        ImageView imageView = new ImageView(this);

        float density = getResources().getDisplayMetrics().density;
        // The action view is 30 by 50 dp, converted to pixels by checkData.dpToPx.
        RelativeLayout.LayoutParams param =
                new RelativeLayout.LayoutParams(checkData.dpToPx(30), checkData.dpToPx(50));

        giftItem.setActionView(imageView);

        if (gif) {
            imageView.setLayoutParams(param);
            // Glide loads the gift1 drawable into the fixed-size image view.
            Glide.with(this).load(R.drawable.gift1).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.gift);
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            param.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.setLayoutParams(param);

            Animation fade_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeandzoom);
            fade_in.setRepeatCount(Animation.INFINITE);
            fade_in.setDuration(1000);
            giftItem.getActionView().startAnimation(fade_in);
        }
        // Tapping the gift goes through loadAppwall, which picks a wall by alternating a persisted
        // counter.
        giftItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAppwall();
            }
        });

        // A Handler created here is bound to the UI thread's looper, so the visibility change also
        // runs on the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                giftItem.setVisible(true);
            }
        }, 5000);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The home button toggles the start drawer and always hides the keyboard, then
                // returns, so the fragment never sees this item.
                if (isNavDrawerOpen()) {
                    closeNavDrawer();
                } else {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
                hideSoftKeyboard(this);
                return true;
            // This case toggles the drawer and then breaks, so the item is still offered to the
            // fragment and then to the superclass.
            case R.id.action_right_drawer:
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
                break;
        }

        if (mainFragment.onOptionsItemSelected(item))
            return true;

        return super.onOptionsItemSelected(item);
    }

    private void initNavigationDrawer() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mNavigationView = (NavigationView) findViewById(R.id.navigation_view);


        // Moves the navigation view to the top of its parent's child order, so it is drawn above
        // sibling views.
        mNavigationView.bringToFront();

        boolean incentiveCountry=checkData.isIncentiveCountry();
        // The offers item is shown only when ads are not removed, the country qualifies and a
        // player id exists; the drawer listener re-checks this on each open.
        if (!checkData.adsRemoved & incentiveCountry & checkData.getPlayerId() != null)
            mNavigationView.getMenu().findItem(R.id.nav_ads).setVisible(true);

        //  Setup drawer view
        setupActionBarDrawerToogle();
        // setup navigation view
        if (mNavigationView != null)
            setupDrawerContent(mNavigationView);
    }


    /**
     * Setup Action Bar Drawer Toggle
     */
    private void setupActionBarDrawerToogle() {
        // The toggle ties the home-button indicator to drawer state; it only receives open and
        // slide events once it is added as a drawer listener below.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            /**
             * Called when a drawer has settled in a completely open state.
             */
            @Override
            public void onDrawerOpened(View drawerView) {
                // Re-evaluated on every open because adsRemoved and the player id can change after
                // the drawer was built; the item is hidden when any condition fails.
                boolean incentiveCountry=checkData.isIncentiveCountry();
                boolean show_ads=(!checkData.adsRemoved & incentiveCountry & checkData.getPlayerId() != null);
                if (show_ads) {
                    Menu nav_Menu = mNavigationView.getMenu();
                    nav_Menu.findItem(R.id.nav_ads).setVisible(true);
                } else {
                    Menu nav_Menu = mNavigationView.getMenu();
                    nav_Menu.findItem(R.id.nav_ads).setVisible(false);
                }
                super.onDrawerOpened(drawerView);

            }


            /**
             * Called when a drawer has settled in a completely closed state.
             */
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };

        mDrawerLayout.addDrawerListener(mDrawerToggle);
    }


    // Navigation Drawer selected
    private void setupDrawerContent(NavigationView navigationView) {
        // Every selection closes the drawers afterwards and is reported as handled, including ids
        // that match no case.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        Intent i;
                        switch (menuItem.getItemId()) {
                            case R.id.nav_download:
                                i = new Intent(MainActivity.this, DownloadActivity.class);
                                startActivity(i);
                                break;
                            case R.id.nav_share:
                                // Opens ShareActivity and also a system chooser with text pointing
                                // to this package's store page; any exception from either start is
                                // swallowed.
                                try {
                                    Intent s = new Intent(MainActivity.this, ShareActivity.class);
                                    startActivity(s);

                                    i = new Intent(Intent.ACTION_SEND);
                                    i.setType("text/plain");
                                    i.putExtra(Intent.EXTRA_SUBJECT, "Video Downloader");
                                    String sAux = "Install this cool application:\n\n";
                                    sAux = sAux + "https://play.google.com/store/apps/details?id=" + getPackageName();
                                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                                    startActivity(Intent.createChooser(i, "choose one"));
                                } catch (Exception ignored) {

                                }
                                break;
                            case R.id.nav_ads:
                                i = new Intent(MainActivity.this, OffersPage.class);
                                startActivity(i);
                                break;
                            case R.id.nav_more:
                                i = new Intent(MainActivity.this, MoreApps.class);
                                startActivity(i);
                                break;
                            case R.id.nav_rate:
                                try {
                                    // Tries the market: scheme first; when no app handles it,
                                    // ActivityNotFoundException falls back to the web store page
                                    // for the same package.
                                    i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                                    startActivity(i);
                                } catch (ActivityNotFoundException anfe) {
                                    i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                                    startActivity(i);
                                }

                                break;
                            case R.id.nav_policy:
                                // The policy address comes from the privacy_policy_link string
                                // resource and opens in whatever app handles ACTION_VIEW.
                                i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_link)));
                                startActivity(i);
                                break;
                            case R.id.nav_setting:
                                i = new Intent(MainActivity.this, SettingsActivity.class);
                                startActivity(i);
                                break;
                            case R.id.quit:
                                // Quit does not finish directly; it shows the shared close dialog.
                                checkData.showCloseDialog();
                                break;
                        }

                        mDrawerLayout.closeDrawers();
                        return true;
                    }
                });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the indicator with the drawer's restored open or closed state; mDrawerToggle must
        // already exist from onCreate.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can update its indicator for the new configuration.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }


    public boolean isNavDrawerOpen() {
        // Returns false when the drawer layout was never found.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void closeNavDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawers();
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }


    public static void hideSoftKeyboard(final Activity activity) {
        // getCurrentFocus returns null when no view has focus, which makes the calls below throw.
        // That case is caught, logged and reported through ErrorActivity with the general_error
        // message instead of crashing.
        final InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            activity.getCurrentFocus().clearFocus();
        } catch (final NullPointerException e) {
            e.printStackTrace();
            ErrorActivity.reportError(activity, e, null, activity.findViewById(android.R.id.content),
                    ErrorActivity.ErrorInfo.make(0, TubeMate.getNameOfService(-1),
                            "Could not get widget with focus", R.string.general_error));
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first and does not count as a press; with ads removed the
        // activity finishes without a dialog.
        if (isNavDrawerOpen()) {
            closeNavDrawer();
        } else if (checkData.adsRemoved) {
            finish();
        } else if (check() & !checkData.adsRemoved) {
            if (!AdsUtils.showInterstitial(MainActivity.this)) {
                checkData.showCloseDialog();
                AdsUtils.loadInterstitialAD(this, false); //load interstitial Ads
            }
        } else
        {
            checkData.showCloseDialog();
            if (!checkData.adsRemoved) //load interstitial Ads
                AdsUtils.loadInterstitialAD(this, false);
        }
    }

    public boolean check()//increments the back press count and tells whether it is even
    {
        // Example: with back_count at 0, the first call stores 1 and IEEEremainder(1, 2) is 1, so
        // it returns false; the second call stores 2, the remainder is 0, and it returns true.
        // commit writes synchronously, so the count persists across launches.
        long count = checkData.prefs.getLong("back_count", 0);
        count += 1;
        checkData.editor.putLong("back_count", count).commit();
        return Math.IEEEremainder(count, 2) == 0;
    }

    public void loadBannerAd() {
        if (!checkData.adsRemoved) {
            // Expects an adContainer RelativeLayout in activity_main.
            final RelativeLayout adsLayout = (RelativeLayout) findViewById(R.id.adContainer);
            // A new chain starts only after the last one failed, so its views go first.
            adsLayout.removeAllViews();
            // The first enabled source starts the chain. Each loader's failure callback moves only
            // to later sources, so a source is tried at most once per chain.
            if (checkData.showAdmob)
                loadAdmobBanner(adsLayout);
            else if (checkData.yeahmobiBanner)
                loadYeahmobiBanner(adsLayout);
            else if (checkData.mobvistaBanner)
                loadMobvistaBanner(adsLayout);
            else
                loadStartAppBanner(adsLayout);
        }
    }

    public void loadAdmobBanner(final RelativeLayout parent) {
        // Set before the request so onResume will not start a parallel chain while this one loads.
        bannerLoaded = true;
        RelativeLayout.LayoutParams bannerParameters =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        AdRequest adRequest;

        final AdView adView = new AdView(this);
        bannerAdView = adView;
        // SMART_BANNER sizes the ad to the screen width.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.admobBanner_id));

        // With non-personalised consent, the npa=1 network extra asks AdMob for non-personalised
        // ads; both builders register the same test devices.
        if (checkData.isNonPersonalize) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addTestDevice("4694355E92BA9D906782EDBDBC3F0B4F")
                    .addTestDevice("BE87BDDD9A58A5904DA3133F09AF290A")
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            adRequest = new AdRequest.Builder()
                    .addTestDevice("4694355E92BA9D906782EDBDBC3F0B4F")
                    .addTestDevice("BE87BDDD9A58A5904DA3133F09AF290A")
                    .build();
        }

        adView.loadAd(adRequest);
        // Kept hidden until onAdLoaded, so a failed request leaves an invisible view in the
        // container alongside the next source's banner.
        adView.setVisibility(View.GONE);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                bannerLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("json", "onAdFailedToLoad admob " + errorCode);
                bannerLoaded = false;
                // Tries the remaining sources in order, skipping disabled ones, with StartApp as
                // the last resort.
                if (checkData.yeahmobiBanner)
                    loadYeahmobiBanner(parent);
                else if (checkData.mobvistaBanner)
                    loadMobvistaBanner(parent);
                else
                    loadStartAppBanner(parent);
            }

        });
        // Added to the container right away; its visibility, not its presence, shows whether it
        // holds an ad.
        parent.addView(adView, bannerParameters);
    }

    public void loadYeahmobiBanner(final RelativeLayout parent) {
        bannerLoaded = true;
        // Unlike AdMob, nothing is added until the success callback hands over an ad view; a null
        // ad adds nothing and leaves bannerLoaded true.
        CTService.getBanner(
                getString(R.string.yeahmobiBanner),
                false,
                this,
                new CTAdEventListener() {
                    @Override
                    public void onAdviewGotAdSucceed(CTNative ad) {
                        if (ad != null) {
                            RelativeLayout.LayoutParams bannerParameters =
                                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                            bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            parent.addView(ad, bannerParameters);
                            bannerLoaded = true;
                        }
                    }

                    @Override
                    public void onAdviewGotAdFail(CTNative ad) {
                        bannerLoaded = false;
                        // A failed request tries MvNativeHandler when enabled, otherwise StartApp.
                        if (checkData.mobvistaBanner)
                            loadMobvistaBanner(parent);
                        else
                            loadStartAppBanner(parent);
                    }

                    @Override
                    public void onAdviewClicked(CTNative ad) {

                    }

                    @Override
                    public void onAdviewClosed(CTNative ad) {

                    }

                    @Override
                    public void onAdviewDestroyed(CTNative ad) {

                    }

                    @Override
                    public void onAdviewIntoLandpage(CTNative ad) {

                    }

                    @Override
                    public void onStartLandingPageFail(CTNative ad) {

                    }

                    @Override
                    public void onAdviewDismissedLandpage(CTNative ad) {

                    }

                    @Override
                    public void onAdsVoGotAdSucceed(AdsNativeVO adsNativeVO) {

                    }

                    @Override
                    public void onInterstitialLoadSucceed(CTNative ad) {

                    }
                });
    }

    public void loadMobvistaBanner(final ViewGroup parent) {
        bannerLoaded = true;
        // Properties come from the mobvistaBannerId resource; the listener below renders the first
        // returned campaign into the mobvista_banner layout.
        Map<String, Object> properties = MvNativeHandler.getNativeProperties(getString(R.string.mobvistaBannerId));
        final MvNativeHandler nativeHandle = new MvNativeHandler(properties, this);

        nativeHandle.addTemplate(new NativeListener.Template(3, 1));
        nativeHandle.setAdListener(new NativeListener.NativeAdListener() {

            @Override
            public void onAdLoaded(List<Campaign> list, int i) {
                fillBannerLayout(list, nativeHandle);
            }

            // Only the first campaign is used; a null or empty list adds nothing and leaves
            // bannerLoaded true, so onResume will not retry.
            protected void fillBannerLayout(List<Campaign> campaigns, MvNativeHandler nativeHandle) {
                View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.mobvista_banner, null);
                if (campaigns != null && campaigns.size() > 0) {
                    Campaign campaign = campaigns.get(0);
                    RelativeLayout mRl_Root = view.findViewById(R.id.mobvista_banner_rl_root);
                    ImageView mIvIcon = view.findViewById(R.id.mobvista_banner_iv_icon);

                    TextView mTvAppName = view.findViewById(R.id.mobvista_banner_tv_title);
                    TextView mTvCta = view.findViewById(R.id.mobvista_banner_tv_cta);
                    TextView mTvAppDesc = view.findViewById(R.id.mobvista_banner_tv_app_desc);

                    // The icon is fetched only when a URL is present; otherwise the layout's own
                    // image stays.
                    if (!TextUtils.isEmpty(campaign.getIconUrl())) {
                        ImageLoader.getInstance().displayImage(campaign.getIconUrl(), mIvIcon);
                    }

                    mTvAppName.setText("" + campaign.getAppName());
                    mTvAppDesc.setText("" + campaign.getAppDesc());
                    mTvCta.setText(campaign.getAdCall());

                    // Registers the root layout with the handler for this campaign before the view
                    // is added to the container.
                    nativeHandle.registerView(mRl_Root, campaign);
                    parent.addView(view);
                    // Once a banner is shown, another native ad is preloaded through AdsUtils.
                    AdsUtils.preloadMobvistaNative();
                    bannerLoaded = true;
                }
            }

            @Override
            public void onAdLoadError(String s) {
                // StartApp is the only fallback from here.
                bannerLoaded = false;
                loadStartAppBanner(parent);
            }

            @Override
            public void onAdFramesLoaded(List<Frame> list) {

            }

            @Override
            public void onLoggingImpression(int adsourceType) {

            }

            @Override
            public void onAdClick(Campaign campaign) {


            }
        });
        // Starts the request; results arrive through the listener above.
        nativeHandle.load();
    }

    public void loadStartAppBanner(final ViewGroup parent) {
        // Last link of the chain: a failure only clears bannerLoaded, so the next onResume starts
        // over from the first enabled source.
        bannerLoaded = true;
        RelativeLayout.LayoutParams bannerParameters =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);

        Banner startAppBanner = new Banner(this, new BannerListener() {
            @Override
            public void onReceiveAd(View banner) {
                bannerLoaded = true;
            }

            @Override
            public void onFailedToReceiveAd(View banner) {
                Log.e("json", "onFailedToReceiveAd StartApp");
                bannerLoaded = false;
            }

            @Override
            public void onClick(View banner) {

            }

        });
        // The banner view is added at once, before any ad is received.
        parent.addView(startAppBanner, bannerParameters);
    }


    /**
     * Alternates app walls using a persisted counter. Odd counts prefer Yeahmobi, even counts
     * prefer Mobvista. Mobvista is shown only with consent; otherwise, or when neither wall of an
     * even count is enabled, the in-app MoreApps page opens.
     */
    public void loadAppwall() {
        // Example: with appwall_count at 0, the first tap stores 1 and IEEEremainder(1, 2) is 1,
        // so the odd branch runs; the second tap stores 2 and takes the even branch. In the odd
        // branch the MvWall fallback depends only on consent, not on mobvistaAppwall.
        long count = checkData.prefs.getLong("appwall_count", 0);
        count += 1;
        checkData.editor.putLong("appwall_count", count).commit();
        if (Math.IEEEremainder(count, 2) != 0) {
            if (checkData.yeahmobiAppwall)
                showAppwall(1);
            else if (checkData.consentGranted)//show Mobvista Wall
                showAppwall(2);
            else
                showAppwall(3);
        } else {
            if (checkData.mobvistaAppwall)
                if (checkData.consentGranted)//show Mobvista Wall
                    showAppwall(2);
                else
                    showAppwall(3);
            else if (checkData.yeahmobiAppwall)
                showAppwall(1);
            else
                showAppwall(3);
        }
    }

    /**
     * Type 1 shows the CT app wall with a black theme, 2 starts the MvWallHandler wall from the
     * mobvistaAppWallId resource, and 3 opens MoreApps; any other value does nothing.
     */
    public void showAppwall(int type) {
        switch (type) {
            case 1:
                CustomizeColor custimozeColor = new CustomizeColor();
                custimozeColor.setMainThemeColor(Color.BLACK);
                AppwallHelper.setThemeColor(custimozeColor);
                AppwallHelper.showAppwall(this, getString(R.string.yeahmobiAppwall));
                break;
            case 2:
                Map<String, Object> properties = MvWallHandler.getWallProperties(getString(R.string.mobvistaAppWallId));
                MvWallHandler mvHandler = new MvWallHandler(properties, this);
                mvHandler.startWall();
                break;
            case 3:
                Intent i = new Intent(this, MoreApps.class);
                startActivity(i);
                break;
        }
    }

    public void getConsent() {
        // Logs whether the request location counts as in the EEA or unknown, once now and again 3
        // seconds later on the UI thread, without changing any consent state.
        Log.e("json", "location " + ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown());
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("json", "location " + ConsentInformation.getInstance(MainActivity.this).isRequestLocationInEeaOrUnknown());
            }
        }, 3000);
    }

}
