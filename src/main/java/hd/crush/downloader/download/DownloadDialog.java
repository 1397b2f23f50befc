/*
 * Shows a dialog that collects a file name, a thread count and an audio or video choice, then
 * queues download missions in a bound DownloadManagerService; it also fills an ad container and
 * shows full-screen ads on button presses. newInstance stores the URLs, suffixes and title as
 * arguments. onCreateView either asks for storage permission or starts and binds the service, and
 * mConnection then stores the binder and manager that download() needs. onViewCreated wires the
 * buttons and picks one ad source: a random offer image, a cached or freshly loaded
 * CTAdvanceNative, or an MvNativeHandler native. The show flag stops ad callbacks that arrive late
 * from drawing into a dismissed dialog.
 */
package hd.crush.downloader.download;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pridefen.ads.callback.CTAdEventListener;
import com.pridefen.ads.core.CTAdvanceNative;
import com.pridefen.ads.core.CTNative;
import com.pridefen.ads.core.CTService;
import com.pridefen.ads.enums.CTImageRatioType;
import com.pridefen.ads.utils.YeLog;
import com.pridefen.ads.vo.AdsNativeVO;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.NativeListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import hd.crush.downloader.App;
import hd.crush.downloader.R;
import hd.crush.downloader.WebBrowser;
import hd.crush.downloader.checkData;
import hd.crush.downloader.offers.OffersPage;
import hd.crush.downloader.utils.AdmobRewardedCallBack;
import hd.crush.downloader.utils.AdsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;

import us.shandian.giga.get.DownloadManager;
import us.shandian.giga.get.DownloadMission;
import us.shandian.giga.service.DownloadManagerService;

/**
 * The fragment is not cancelable, so it closes only through its own cancel, download, rate or
 * remove buttons.
 */
public class DownloadDialog extends DialogFragment {
    /**
     * Keys read from getArguments(). A null AUDIO_URL or VIDEO_URL hides that choice in
     * checkDownloadOptions, and each suffix is appended to the user's file name to form the
     * mission's file name.
     */
    public static final String TITLE = "name";
    public static final String VIDEO_URL = "video_url";
    public static final String AUDIO_URL = "audio_url";
    public static final String FILE_SUFFIX_VIDEO = "file_suffix_video";
    public static final String FILE_SUFFIX_AUDIO = "file_suffix_audio";
    private static final String TAG = DialogFragment.class.getName();
    /**
     * Set in onViewCreated so that ad callbacks and click listeners can start activities and
     * inflate views after the fragment code has returned.
     */
    Activity mActivity;
    public View dialogView;
    /**
     * show becomes true when the view is created and false as soon as any button dismisses the
     * dialog; loadMobvistaBanner checks it before adding a banner. loaded becomes true once a
     * banner has been inserted.
     */
    public boolean show,loaded;
    /**
     * The layout container that receives either the offer ImageView or one native ad view.
     */
    RelativeLayout adsLayout;
    /**
     * The shared ImageLoader instance, used for the icons, large images and AdChoices icon of
     * native ads.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * STYLE_NO_TITLE with theme 0 keeps the default dialog theme. setCancelable(false) makes the
     * back key and outside touches leave the dialog open.
     */
    public static DownloadDialog newInstance(Bundle args) {
        DownloadDialog instance = new DownloadDialog();
        instance.setArguments(args);
        instance.setStyle(STYLE_NO_TITLE, 0);
        instance.setCancelable(false);
        return instance;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Without storage permission the service is neither started nor bound, so mBinder
            // stays null for this dialog and download() only shows a toast. Starting the service
            // before binding keeps it running after onDestroyView unbinds, so queued missions
            // survive the dialog. bound records whether bindService succeeded.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            else {
                Intent i = new Intent();
                i.setClass(getContext(), DownloadManagerService.class);
                getContext().startService(i);
                bound = getContext().bindService(i, mConnection, Context.BIND_AUTO_CREATE);
            }
        return inflater.inflate(R.layout.dialog_url, container);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding is guarded by bound because unbindService throws IllegalArgumentException for
        // a connection that was never bound.
        if (bound) getContext().unbindService(mConnection);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dialogView = view;
        // An interstitial is preloaded here so that one can be ready when cancel or download is
        // pressed.
        if (!checkData.adsRemoved) AdsUtils.loadInterstitialAD(getActivity(), false);

        mActivity = getActivity();
        // Both flags are reset every time the view is created, so a reshown dialog accepts ads
        // again.
        show = true;
        loaded = false;
        adsLayout = (RelativeLayout) view.findViewById(R.id.adContainer);

        if (!checkData.adsRemoved) {
            // The remove button appears only when the country qualifies for incentives and a
            // player id exists. It opens OffersPage and dismisses this dialog.
            boolean removeInlineAds = checkData.isIncentiveCountry();
            if (removeInlineAds & checkData.getPlayerId() != null) {
                Button remove = (Button) view.findViewById(R.id.remove);
                remove.setVisibility(View.VISIBLE);
                remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.startActivity(new Intent(mActivity, OffersPage.class));
                        getDialog().dismiss();
                        show = false;
                    }
                });
            }

            boolean offers = checkData.showOfferBanner;
            // Offer banners take priority whenever offers exist and the flag is on. Otherwise the
            // chain tries the cached or loaded yeahmobi native, and then the mobvista native.
            if (checkData.jsonArrayOffers.length() > 0 & offers)
                try {
                    // nextInt(length) gives an index from 0 to length minus 1; with 3 offers it
                    // picks 0, 1 or 2. The index is final so the click listener opens the same
                    // offer whose image is shown.
                    final int randomNumber = new Random().nextInt(checkData.jsonArrayOffers.length());
                    ImageView ads = new ImageView(mActivity);
                    adsLayout.addView(ads);
                    ads.setAdjustViewBounds(true);
                    RelativeLayout.LayoutParams lineParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The image spans the container width with 10dp margins on each side,
                    // converted to pixels by checkData.dpToPx.
                    lineParameters.rightMargin = checkData.dpToPx(10);
                    lineParameters.leftMargin = checkData.dpToPx(10);
                    ads.setLayoutParams(lineParameters);
                    Glide.with(mActivity).load(checkData.jsonArrayOffers.getJSONObject(randomNumber).get("imageUrl")).into(ads);
                    ads.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // An offerType of "no" opens offerUrl as it is through
                                // ACTION_VIEW. Any other type opens WebBrowser with the package
                                // name, player id and "Ads" appended as s1, s2 and s3. For
                                // example, "...?id=7" becomes
                                // "...?id=7&s1=<package>&s2=<player>&s3=Ads", so the stored URL
                                // must already carry a query string.
                                if (checkData.jsonArrayOffers.getJSONObject(randomNumber).get("offerType").equals("no")) {
                                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(checkData.jsonArrayOffers.getJSONObject(randomNumber).get("offerUrl").toString())));
                                } else {
                                    Intent i = new Intent(mActivity, WebBrowser.class);
                                    String offerUrl = checkData.jsonArrayOffers.getJSONObject(randomNumber).get("offerUrl").toString() + "&s1=" + mActivity.getPackageName() + "&s2=" + checkData.getPlayerId() + "&s3=Ads";
                                    i.putExtra("OfferUrl", offerUrl);
                                    i.putExtra("OfferType", checkData.jsonArrayOffers.getJSONObject(randomNumber).get("offerType").toString());
                                    mActivity.startActivity(i);
                                }
                            } catch (JSONException e) {
                            }
                        }
                    });
                } catch (JSONException e) {
                }
            else if (checkData.yeahmobiNative) {
                // AdsUtils.adNativeVO holds a native ad cached earlier. If it is present, it is
                // wrapped and shown with bySdk true so the SDK fills the images; if not, a fresh
                // load starts and draws when it arrives.
                AdsNativeVO adNativeVO = AdsUtils.adNativeVO;
                if (adNativeVO == null) loadYeahmobiNative(adsLayout);
                else {
                    CTAdvanceNative ctAdvanceNative = new CTAdvanceNative(mActivity);
                    ctAdvanceNative.setNativeVO(adNativeVO);
                    showYeahmobiNative(adsLayout, ctAdvanceNative,true);
                }

            } else if (checkData.mobvistaNative)
                loadMobvistaNative(adsLayout);
        }

        final Bundle arguments = getArguments();
        final EditText name = (EditText) view.findViewById(R.id.file_name);
        final TextView tCount = (TextView) view.findViewById(R.id.threads_count);
        SeekBar threads = (SeekBar) view.findViewById(R.id.threads);
        Button cancel = (Button) view.findViewById(R.id.no);
        // show is cleared first so that ad callbacks still pending do not attach views. If no
        // interstitial is ready to show, one is loaded for the next time.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show = false;
                if (!checkData.adsRemoved)
                    if (!AdsUtils.showInterstitial(mActivity))
                        AdsUtils.loadInterstitialAD(mActivity, false);
                getDialog().dismiss();
            }
        });
        Button download = (Button) view.findViewById(R.id.yes);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed and flagged before ads run. On an even
                // checkData.downloadCount(0) the rewarded path in loadVideoAds is tried; on an odd
                // one an interstitial is tried. download() then reads the form and queues the
                // missions.
                getDialog().dismiss();
                show = false;
                if (!checkData.adsRemoved)
                    if (checkData.downloadCount(0) % 2 == 0) loadVideoAds();
                    else if (!AdsUtils.showInterstitial(mActivity))
                        AdsUtils.loadInterstitialAD(mActivity, false);
                download();
            }
        });
        Button rate = (Button) view.findViewById(R.id.rate);
        // The rate button is hidden once at least one download has happened in an incentive
        // country.
        if (checkData.downloadCount(0)>0 & checkData.isIncentiveCountry()) rate.setVisibility(View.GONE);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
                show = false;
                try {
                    // The market: scheme opens the store app. When no activity handles it,
                    // ActivityNotFoundException triggers the fallback to the web store page for
                    // the same package.
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + view.getContext().getPackageName())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + view.getContext().getPackageName())));
                }
            }
        });

        threads.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                // SeekBar progress is zero-based while the thread count starts at 1, so progress 0
                // shows "1". download() applies the same +1 when it passes the count to
                // startMission.
                tCount.setText(String.valueOf(progress + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

        });


        // checkDownloadOptions uses getView(), which is non-null only after onCreateView has
        // returned, so it has to run here or later.
        checkDownloadOptions();
        int def = 3;
        // Progress 2 maps to the default of 3 threads. The label is also set directly because
        // onProgressChanged fires only when the progress actually changes.
        threads.setProgress(def - 1);
        tCount.setText(String.valueOf(def));
        // TITLE must be present in the arguments, since createFileName calls replaceAll on it
        // directly.
        name.setText(createFileName(arguments.getString(TITLE)));

    }

    protected void checkDownloadOptions() {// hide video or audio option when there is only one option
        View view = getView();
        Bundle arguments = getArguments();
        final RadioButton audioButton = (RadioButton) view.findViewById(R.id.audio_button);
        final RadioButton videoButton = (RadioButton) view.findViewById(R.id.video_button);
        // Only one choice is hidden: if AUDIO_URL is null, video is selected, even when VIDEO_URL
        // is null too. When both URLs exist, nothing is hidden or checked here, and the layout's
        // defaults apply.
        if (arguments.getString(AUDIO_URL) == null) {
            audioButton.setVisibility(View.GONE);
            videoButton.setChecked(true);
        } else if (arguments.getString(VIDEO_URL) == null) {
            videoButton.setVisibility(View.GONE);
            audioButton.setChecked(true);
        }
    }

    /**
     * Each regex in turn replaces every run of matching characters with a single underscore. The
     * last pattern allows only ASCII word characters and dots, so the result uses only letters,
     * digits, underscore and dot. For example, "My Video: Part 1/2" becomes "My Video_ Part 1/2",
     * then "My Video_ Part 1_2", then "My_Video__Part_1_2". An empty name stays empty.
     */
    private String createFileName(String fName) {
        List<String> forbiddenChars = new ArrayList<>();

        // the basic file system
        forbiddenChars.add("[:]+");


        // The character class matches any of these: * " / \ [ ] : ; | = ,
        forbiddenChars.add("[" + "\\*" + "\"" + "/" + "\\\\" + "\\[" + "\\]" + "\\:" + "\\;" + "\\|" + "\\=" + "\\," + "]+");

        forbiddenChars.add("[^\\w\\d\\.]+");

        String nameToTest = fName;
        for (String regex : forbiddenChars) nameToTest = nameToTest.replaceAll(regex, "_");

        return nameToTest;
    }

    private void download() {
        View view = getView();
        Bundle arguments = getArguments();
        EditText name = (EditText) view.findViewById(R.id.file_name);
        SeekBar threads = (SeekBar) view.findViewById(R.id.threads);
        RadioButton audioButton = (RadioButton) view.findViewById(R.id.audio_button);
        RadioButton videoButton = (RadioButton) view.findViewById(R.id.video_button);

        // Trimming removes the leading and trailing spaces the user typed. The name is not
        // sanitized again here, so edits made in the dialog reach startMission as typed, apart
        // from the trim.
        String fName = name.getText().toString().trim();

        // onServiceConnected sets the binder some time after onCreateView binds the service, and
        // only when storage permission was already granted; until then nothing can be queued.
        if (mBinder == null) {
            Toast.makeText(getActivity(), "Download service is not ready, please try again", Toast.LENGTH_LONG).show();
            return;
        }
        if (audioButton.isChecked()) {
            // startMission returns an id. getMission turns that id into the DownloadMission, which
            // is passed to the binder so the service tracks it, and a DownloadListener is attached
            // to report its progress. Each checked choice queues its own mission with the same
            // thread count.
            int res = mManager.startMission(arguments.getString(AUDIO_URL), fName + arguments.getString(FILE_SUFFIX_AUDIO), audioButton.isChecked(), threads.getProgress() + 1);
            DownloadMission mission = mManager.getMission(res);
            mBinder.onMissionAdded(mission);
            DownloadListener downloadListener = new DownloadListener(getContext(), mission);
            mission.addListener(downloadListener);
        }

        if (videoButton.isChecked()) {
            // The video mission builds its file name from the same typed name plus
            // FILE_SUFFIX_VIDEO, so audio and video files differ only by suffix.
            int res = mManager.startMission(arguments.getString(VIDEO_URL), fName + arguments.getString(FILE_SUFFIX_VIDEO), audioButton.isChecked(), threads.getProgress() + 1);
            DownloadMission mission = mManager.getMission(res);
            mBinder.onMissionAdded(mission);
            DownloadListener downloadListener = new DownloadListener(getContext(), mission);
            mission.addListener(downloadListener);
        }
        Toast.makeText(getActivity(), "Video Downloading is in progress", Toast.LENGTH_LONG).show();
        getDialog().dismiss();
        // The counter is bumped with 1 only after the missions are queued, so the next dialog's
        // even/odd ad choice and the rate button's visibility see the new count.
        checkData.downloadCount(1);
    }

    private void download(String url, String title, String fileSuffix, File downloadDir, Context context) {
        // The title is sanitized with createFileName and joined to downloadDir. The Tor branch
        // receives this full path, while the other branch passes only the file name and leaves the
        // directory to DownloadActivity.
        File saveFilePath = new File(downloadDir, createFileName(title) + fileSuffix);
        long id = 0;
        Log.i(TAG, "Started downloading '" + url + "' => '" + saveFilePath + "' #" + id);


        if (App.isUsingTor()) FileDownloader.downloadFile(getContext(), url, saveFilePath, title);
        else {
            Intent intent = new Intent(getContext(), DownloadActivity.class);
            // DownloadActivity receives the action string, the URL as the intent data and the
            // sanitized file name in the "fileName" extra.
            intent.setAction("us.shandian.giga.intent.DOWNLOAD");
            intent.setData(Uri.parse(url));
            intent.putExtra("fileName", createFileName(title) + fileSuffix);
            startActivity(intent);
        }
    }

    /**
     * Both stay null until onServiceConnected runs on the main thread after binding; download()
     * checks mBinder before using either of them.
     */
    private DownloadManagerService.DMBinder mBinder;
    private DownloadManager mManager;
    private boolean bound;


    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The manager is fetched right after the binder is stored, so a non-null mBinder means
            // mManager has already been read.
            mBinder = ((DownloadManagerService.DMBinder) service);
            mManager = mBinder.getDownloadManager();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Asks MvNativeHandler for one campaign with the given template and fills the mobvista_banner
     * layout. The result is drawn only if the fragment is still added and show is still true, so a
     * dialog already closed by a button gets no banner.
     */
    public void loadMobvistaBanner(final RelativeLayout parent) {
        Map<String, Object> properties = MvNativeHandler.getNativeProperties(getString(R.string.mobvistaBannerId));
        final MvNativeHandler nativeHandle = new MvNativeHandler(properties, mActivity);
        nativeHandle.addTemplate(new NativeListener.Template(3, 1));
        nativeHandle.setAdListener(new NativeListener.NativeAdListener() {
            @Override
            public void onAdLoaded(List<Campaign> campaigns, int adsource) {
                if (isAdded() && show)
                    fillBannerLayout(campaigns, nativeHandle);
            }

            protected void fillBannerLayout(List<Campaign> campaigns, MvNativeHandler nativeHandle) {
                View bannerView = LayoutInflater.from(mActivity).inflate(R.layout.mobvista_banner, null);

                // Only the first campaign is used, and nothing is added when the list is null or
                // empty.
                if (campaigns != null && campaigns.size() > 0) {
                    Campaign campaign = campaigns.get(0);
                    RelativeLayout mRl_Root;
                    TextView mTvCta, mTvAppName, mTvAppDesc;
                    ImageView mIvIcon;
                    mRl_Root = (RelativeLayout) bannerView.findViewById(R.id.mobvista_banner_rl_root);
                    mIvIcon = (ImageView) bannerView.findViewById(R.id.mobvista_banner_iv_icon);
                    mTvAppName = (TextView) bannerView.findViewById(R.id.mobvista_banner_tv_title);
                    mTvCta = (TextView) bannerView.findViewById(R.id.mobvista_banner_tv_cta);
                    mTvAppDesc = (TextView) bannerView.findViewById(R.id.mobvista_banner_tv_app_desc);

                    if (!TextUtils.isEmpty(campaign.getIconUrl()))
                        imageLoader.displayImage(campaign.getIconUrl(), mIvIcon);
                    // Concatenating with "" keeps setText from getting a null reference; a missing
                    // name or description shows as the text "null".
                    mTvAppName.setText("" + campaign.getAppName());
                    mTvAppDesc.setText("" + campaign.getAppDesc());
                    mTvCta.setText(campaign.getAdCall());
                    // registerView makes the root layout report clicks and impressions for this
                    // campaign. After the view is added, the next native ad is preloaded and
                    // loaded is set.
                    nativeHandle.registerView(mRl_Root, campaign);

                    RelativeLayout.LayoutParams lineParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lineParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    parent.addView(bannerView);
                    AdsUtils.preloadMobvistaNative();
                    loaded = true;
                }
            }

            // Load errors are only logged, so the container stays as it was.
            public void onAdLoadError(String message) {
                Log.e("json", "onAdLoadErrorBanner");
            }

            @Override
            public void onAdFramesLoaded(List<Frame> list) {

            }

            @Override
            public void onLoggingImpression(int i) {

            }

            @Override
            public void onAdClick(Campaign campaign) {

            }
        });
        nativeHandle.load();
    }

    public void loadYeahmobiNative(final ViewGroup parent) {
        // Requests a native ad with 19:10 images. On success it is drawn with bySdk false, so
        // imageLoader fetches the images; on failure the mobvista native is tried instead if that
        // source is enabled.
        CTService.getAdvanceNative(mActivity.getString(R.string.yeahmobiNative), mActivity, CTImageRatioType.RATIO_19_TO_10, new CTAdEventListener() {
            @Override
            public void onInterstitialLoadSucceed(CTNative ad) {

            }

            @Override
            public void onAdsVoGotAdSucceed(AdsNativeVO adsNativeVO) {

            }

            @Override
            public void onAdviewGotAdSucceed(CTNative ad) {
                // A null ad is ignored, which leaves the container empty.
                if (ad != null) {
                    CTAdvanceNative ctAdvanceNative = (CTAdvanceNative) ad;
                    showYeahmobiNative(parent, ctAdvanceNative,false);
                }
            }

            @Override
            public void onAdviewGotAdFail(CTNative ad) {
                if (checkData.mobvistaNative) loadMobvistaNative(parent);
                Log.e("json", "onAdviewGotAdFail Native");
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
            public void onAdviewClicked(CTNative ad) {
            }

            @Override
            public void onAdviewClosed(CTNative ad) {

            }

            @Override
            public void onAdviewDestroyed(CTNative ad) {

            }
        });
    }

    /**
     * With bySdk true, the SDK puts the icon and large image into the views. With bySdk false,
     * imageLoader fetches them, and the root stays hidden until the icon loads, so an ad whose
     * icon fails never shows. Each else belongs to the inner bySdk test: an empty URL skips that
     * image in both modes, and with an empty icon URL the root stays visible.
     */
    protected void showYeahmobiNative(final ViewGroup parent, final CTAdvanceNative ctAdvanceNative,boolean bySdk) {
        View nativeView = LayoutInflater.from(mActivity).inflate(R.layout.mobvista_native, null);
        final LinearLayout mRl_Root;
        TextView mTvCta, mTvAppName, mTvAppDesc;
        ImageView mIvIcon, mIvImage;
        mRl_Root = (LinearLayout) nativeView.findViewById(R.id.mobvista_native_main);
        mIvIcon = (ImageView) nativeView.findViewById(R.id.mobvista_feeds_icon);
        mIvImage = (ImageView) nativeView.findViewById(R.id.mobvista_feeds_image);
        mTvAppName = (TextView) nativeView.findViewById(R.id.mobvista_feeds_app_name);
        mTvCta = (TextView) nativeView.findViewById(R.id.mobvista_feeds_tv_cta);
        mTvAppDesc = (TextView) nativeView.findViewById(R.id.mobvista_feeds_app_desc);

        if (!TextUtils.isEmpty(ctAdvanceNative.getIconUrl())) if (bySdk)
            ctAdvanceNative.setIconImage(mIvIcon);
        else {
            mRl_Root.setVisibility(View.GONE);
            imageLoader.displayImage(ctAdvanceNative.getIconUrl(), mIvIcon,   new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    mRl_Root.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });

        }
        if (!TextUtils.isEmpty(ctAdvanceNative.getImageUrl())) if (bySdk) ctAdvanceNative.setLargeImage(mIvImage);
        else imageLoader.displayImage(ctAdvanceNative.getImageUrl(), mIvImage);
        mTvAppName.setText("" + ctAdvanceNative.getTitle());
        mTvAppDesc.setText("" + ctAdvanceNative.getDesc());
        mTvCta.setText(ctAdvanceNative.getButtonStr());
        parent.addView(nativeView);
        // Only the root layout is registered as the click area, so taps on the AdChoices icon go
        // to its own listener below.
        ctAdvanceNative.registeADClickArea(mRl_Root);
        nativeView.findViewById(R.id.sponsored).setVisibility(View.GONE);
        ImageView adChoice = (ImageView) nativeView.findViewById(R.id.adChoice);
        adChoice.setVisibility(View.VISIBLE);
        imageLoader.displayImage(ctAdvanceNative.getAdChoiceIconUrl(), adChoice);
        adChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The AdChoices link opens in an external browser on a new task. A bad or null
                    // URL, or a device with no handler for it, is caught and only logged.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ctAdvanceNative.getAdChoiceLinkUrl()));
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(browserIntent);
                } catch (Exception e) {
                    YeLog.i("openChoicesLink failed::" + e.getMessage());
                }
            }
        });
        // The cached ad is cleared so it is not shown twice, and another is requested so the next
        // dialog can use the cached path.
        AdsUtils.adNativeVO = null;
        AdsUtils.cacheYeahmobiNative(mActivity);

    }

    /**
     * Works like loadMobvistaBanner but with the mobvista_native layout and template (2, 1). It
     * checks only isAdded, not show, before drawing.
     */
    public void loadMobvistaNative(final ViewGroup parent) {
        Map<String, Object> properties = MvNativeHandler.getNativeProperties(getString(R.string.mobvistaBannerId));
        final MvNativeHandler nativeHandle = new MvNativeHandler(properties, mActivity);
        nativeHandle.addTemplate(new NativeListener.Template(2, 1));
        nativeHandle.setAdListener(new NativeListener.NativeAdListener() {
            @Override
            public void onAdLoaded(List<Campaign> campaigns, int adsource) {
                if (isAdded()) fillBannerLayout(campaigns, nativeHandle);
            }

            private void fillBannerLayout(List<Campaign> campaigns, MvNativeHandler nativeHandle) {
                View nativeView = LayoutInflater.from(mActivity).inflate(R.layout.mobvista_native, null);

                if (campaigns != null && campaigns.size() > 0) {
                    Campaign campaign = campaigns.get(0);
                    LinearLayout mRl_Root;
                    TextView mTvCta, mTvAppName, mTvAppDesc;
                    ImageView mIvIcon, mIvImage;
                    mRl_Root = (LinearLayout) nativeView.findViewById(R.id.mobvista_native_main);
                    mIvIcon = (ImageView) nativeView.findViewById(R.id.mobvista_feeds_icon);
                    mIvImage = (ImageView) nativeView.findViewById(R.id.mobvista_feeds_image);
                    mTvAppName = (TextView) nativeView.findViewById(R.id.mobvista_feeds_app_name);
                    mTvCta = (TextView) nativeView.findViewById(R.id.mobvista_feeds_tv_cta);
                    mTvAppDesc = (TextView) nativeView.findViewById(R.id.mobvista_feeds_app_desc);

                    // The root is made visible explicitly because the same layout's root can be
                    // hidden while it waits for an icon in showYeahmobiNative.
                    mRl_Root.setVisibility(View.VISIBLE);
                    mTvAppName.setText("" + campaign.getAppName());
                    mTvAppDesc.setText("" + campaign.getAppDesc());
                    mTvCta.setText(campaign.getAdCall());
                    if (!TextUtils.isEmpty(campaign.getIconUrl()))
                        imageLoader.displayImage(campaign.getIconUrl(), mIvIcon);
                    if (!TextUtils.isEmpty(campaign.getImageUrl()))
                        imageLoader.displayImage(campaign.getImageUrl(), mIvImage);

                    parent.addView(nativeView);
                    // The view is added to the parent before registerView binds the campaign to
                    // the root, and then the next native ad is preloaded.
                    nativeHandle.registerView(mRl_Root, campaign);
                    AdsUtils.preloadMobvistaNative();
                }
            }

            public void onAdLoadError(String message) {
                Log.e("json", "onAdLoadError Mobvista");
            }

            @Override
            public void onAdFramesLoaded(List<Frame> list) {

            }

            @Override
            public void onLoggingImpression(int i) {

            }

            @Override
            public void onAdClick(Campaign campaign) {

            }
        });
        nativeHandle.load();
    }

    public void loadVideoAds() {
        // Result 0 loads a rewarded ad for a later download and falls back to an interstitial now.
        // Result 1 installs a listener that reloads a rewarded ad when this one closes, then shows
        // it. Result 2 does nothing.
        switch (AdsUtils.showRewardedAd()) {
            case 0:
                AdsUtils.loadRewardedAd(mActivity);
                if (!AdsUtils.showInterstitial(mActivity))
                    AdsUtils.loadInterstitialAD(mActivity, false);
                break;
            case 1:
                AdsUtils.mRewardedVideoAd.setRewardedVideoAdListener(new AdmobRewardedCallBack() {
                    @Override
                    public void onRewardedVideoAdClosed() {
                        AdsUtils.loadRewardedAd(mActivity);
                    }
                });
                AdsUtils.mRewardedVideoAd.show();
                break;
            case 2:
                break;
        }
    }


}
