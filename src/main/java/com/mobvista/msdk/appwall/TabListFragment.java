/*
 * Shows one tab of an app wall as a fragment: a header slot filled by the first ad source that
 * answers, above a list of campaigns taken from a local cache or fetched page by page. Loading
 * starts in tryLoad only once the view exists and the tab is visible; later pages load when the
 * list scrolls to its bottom. Ad sources are tried from a queue of source codes, and each loader
 * polls the next code on failure, missing key or an 8-second timeout. Clicks go to reportEvent,
 * shown items to eventReporter, and the shared handler and pendingTasks let onDestroy cancel
 * outstanding work.
 */
package com.mobvista.msdk.appwall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.mobvista.msdk.appwall.adapter.AppWallAdapter;
import com.mobvista.msdk.appwall.net.callback.CampaignLoadListener;
import com.mobvista.msdk.appwall.report.AppWallReporter;
import com.mobvista.msdk.appwall.report.eventcache.EventCacheManager;
import com.mobvista.msdk.appwall.report.eventcache.EventRecord;
import com.mobvista.msdk.appwall.report.eventcache.ImpressionCollector;
import com.mobvista.msdk.appwall.request.CampaignRequest;
import com.mobvista.msdk.appwall.setting.AdSourceSetting;
import com.mobvista.msdk.appwall.setting.TabConfig;
import com.mobvista.msdk.appwall.setting.TabTitle;
import com.mobvista.msdk.appwall.util.ViewUtils;
import com.mobvista.msdk.appwall.view.MVNativeAdScrollView;
import com.mobvista.msdk.appwall.view.RoundImageView;
import com.mobvista.msdk.appwall.view.StarLevelView;
import com.mobvista.msdk.appwall.view.ZoomTextView;
import com.mobvista.msdk.base.adapter.AdMobAdapter;
import com.mobvista.msdk.base.adapter.FacebookAdapter;
import com.mobvista.msdk.base.adapter.MyTargetAdapter;
import com.mobvista.msdk.base.common.CommonConfig;
import com.mobvista.msdk.base.common.image.ImageLoader;
import com.mobvista.msdk.base.common.image.ImageLoaderListener;
import com.mobvista.msdk.base.common.report.CommonReport;
import com.mobvista.msdk.base.controller.SDKController;
import com.mobvista.msdk.base.db.CampaignDao;
import com.mobvista.msdk.base.db.CommonDBHelper;
import com.mobvista.msdk.base.entity.CampaignEx;
import com.mobvista.msdk.base.entity.CampaignUnit;
import com.mobvista.msdk.base.entity.InstalledCampaign;
import com.mobvista.msdk.base.fragment.BaseFragment;
import com.mobvista.msdk.base.utils.CommonUtil;
import com.mobvista.msdk.base.utils.LogUtil;
import com.mobvista.msdk.base.utils.ResourceUtil;
import com.mobvista.msdk.click.ClickManager;
import com.mobvista.msdk.out.AdapterListener;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.setting.AppSetting;
import com.mobvista.msdk.setting.SettingManager;
import com.mobvista.msdk.shell.MVActivity;
import com.mobvista.msdk.widget.MVImageView;
import com.mobvista.msdk.widget.SingleClickListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONArray;

import ru.mail.android.mytarget.nativeads.NativePromoAd;

public final class TabListFragment extends BaseFragment {

	private Context context;
	
	/**
	 * Set only in onDestroy. Network callbacks read it before touching any view, so a reply that
	 * arrives after the fragment is gone does nothing.
	 */
	boolean isDestroyed;
	/**
	 * Set to true by the scroll-to-bottom listener and cleared by showError. It decides whether an
	 * empty or failed reply shows the full retry page (first page) or just a toast (later page).
	 */
	private boolean isLoadMore = false;
	/**
	 * Copied from the tab's ad source setting in the constructor and passed to each ZoomTextView
	 * call-to-action button built for the header.
	 */
	private boolean zoomEnabled = false;
	/**
	 * isViewReady, isVisibleToUser and dataLoaded are the three gates of tryLoad: loading runs
	 * only when the root view exists, the tab is visible and nothing has been loaded yet.
	 */
	private boolean isViewReady;
	private boolean isVisibleToUser;
	private boolean dataLoaded;
	/**
	 * Together with campaigns being null, this marks the next successful reply as the first page,
	 * which builds the list instead of appending to it.
	 */
	private boolean isFirstLoad = true;
	/**
	 * Every CampaignRequest made here is added so onDestroy can cancel it. onDestroy sets this to
	 * null, and the null checks before each add skip tracking after that.
	 */
	private List<CampaignRequest> pendingTasks = new ArrayList<CampaignRequest>();

	/**
	 * Created in the constructor, so it posts to the looper of the thread that built the fragment.
	 * It carries the delayed ad-queue start and each source timeout; onDestroy clears all of its
	 * callbacks at once.
	 */
	private Handler handler;

	private TabConfig config;
	private AdSourceSetting wallSettings;

	private RelativeLayout rootLayout;
	private BottomRefreshListView listView;
	private View loadingView;

	private AppWallAdapter adapter;

	/**
	 * Both are set in the constructor: 2 when the tab has a nonzero category, else 0. currentType
	 * is sent as the request type, and replies are dropped when it no longer equals initialType.
	 */
	private int initialType;
	private int currentType;

	private View retryView;
	
	/**
	 * Null until setupListView builds the list. After that it is the adapter's backing list, and
	 * later pages are appended to it. showError sets it back to null.
	 */
	private List<CampaignEx> campaigns;

	public final AppWallReporter reporter;

	private ClickManager clickManager;

	private String unitId;

	public EventCacheManager impressionHelper;

	CommonReport commonReport;
	
	/**
	 * 8 dp in pixels. It is the root layout's side padding, and it is subtracted twice from the
	 * screen width when sizing cards and images.
	 */
	private int padding;

	/**
	 * The one container used by every header builder. setupListView adds it as the list's first
	 * header. Each builder clears its children before adding new ones, so only the latest ad is
	 * shown.
	 */
	private LinearLayout headerLayout;
	private MVNativeAdScrollView scrollView;
	
	/**
	 * Listener for the AdMob source. A loaded ad cancels the timeout and builds the header from
	 * the first campaign; an error moves on to the next source in the queue.
	 */
	public final class AdMobListener implements AdapterListener{
		Queue<Integer> q; 
		String placement;
		Map<String, Object> onLoadExtras;
		
		/**
		 * The timeout posted for this load. It is removed on any callback, and its timeout flag
		 * tells the listener whether the queue has already moved past this source.
		 */
		LoadTimeoutTask task;
		
		public AdMobListener(Queue<Integer> q, String placement, Map<String, Object> onLoadExtras, LoadTimeoutTask task){
			super();
			this.q = q;
			this.placement = placement;
			this.onLoadExtras = onLoadExtras;
			this.task = task;
		}

		@Override
		public void onAdLoaded(List<Campaign> campaign) {
			// Removing the timeout first stops it from also advancing the queue. If it has already
			// run, task.timeout is true and this late result is dropped, because a later source is
			// already loading.
			if(handler != null && task != null){
				handler.removeCallbacks(task);
			}
			if(!task.timeout){
				if(campaign != null && campaign.size()>0){
					List<CampaignEx> ads = new ArrayList<CampaignEx>();
					for (Campaign c : campaign) {
						ads.add((CampaignEx) c);
					}

					// Only the first campaign of the reply is shown in the header.
					final CampaignEx ad = ads.get(0); 
					if(ad != null){
						// Any exception while building the header is caught here and dropped, so
						// the ad callback never throws.
						try {
							if(getActivity() != null){
								showAdMobAd(ad);
							}
						} catch (Exception e) {
						}
					}
				}

			}
		}

		@Override
		public void onAdClicked(Campaign campaign) {
		}

		@Override
		public void onFrameAdLoaded(List<Frame> frameList) {
		}

		@Override
		public void onError(String errorMsg) {
			if(handler != null && task != null){
				handler.removeCallbacks(task);
			}
			// Once the timeout has fired, the queue has already been advanced, so an error that
			// arrives later must not advance it a second time.
			if(!task.timeout){
				if(q != null && q.size()>0){
					int adSrc = q.poll();
					loadAdSource(q, adSrc, placement, onLoadExtras);
				}
			}
		}

	}
	
	/**
	 * Listener for the Facebook source. It uses two callbacks: onAdLoaded only cancels the
	 * timeout, and the header is built in onNativeAdsLoaded from the ads manager.
	 */
	public final class FacebookListener implements FacebookAdapter.NativeAdsListener, AdapterListener {

		Queue<Integer> q;
		String placement;
		Map<String, Object> onLoadExtras;
		
		LoadTimeoutTask task;
		
		public FacebookListener(Queue<Integer> q, String placement, Map<String, Object> onLoadExtras, LoadTimeoutTask task) {
			super();
			this.q = q;
			this.placement = placement;
			this.onLoadExtras = onLoadExtras;
			this.task = task;
		}

		@Override
		public void onAdLoaded(List<Campaign> campaign) {
			if(handler != null && task != null){
				handler.removeCallbacks(task);
			}
		}

		@Override
		public void onAdClicked(Campaign campaign) {
		}

		@Override
		public void onFrameAdLoaded(List<Frame> frameList) {
		}

		@Override
		public void onError(String errorMsg) {
			if(handler != null && task != null){
				handler.removeCallbacks(task);
			}
			if(!task.timeout){
				if(q != null && q.size()>0){
					int adSrc = q.poll();
					loadAdSource(q, adSrc, placement, onLoadExtras);

				}
			}
		}
		
		@Override
		public void onNativeAdsLoaded(NativeAdsManager adsManager, List<CampaignEx> ads, int adCount) {
			if(handler != null && task != null){
				handler.removeCallbacks(task);
			}

			// A result that arrives after the 8-second timeout is ignored, because the next source
			// is already loading.
			if(task.timeout){
				return;
			}

			// The header may not exist yet if this reply comes before setupListView, so it is
			// created here. setupListView then adds this same instance as the list header.
			if(headerLayout == null){
				headerLayout = new LinearLayout(context);	
			}
			headerLayout.removeAllViews();
			headerLayout.setVisibility(View.VISIBLE);
			headerLayout.setOrientation(LinearLayout.HORIZONTAL);
			if(getActivity() == null) return;
			// A single ad becomes one static card. Any other count becomes a horizontal
			// MVNativeAdScrollView holding adCount cards, which the provider below builds on
			// demand.
			if(ads != null && ads.size() == 1){
				buildFbCard(ads.get(0), false);	
				headerLayout.addView(fbCardLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			}else{
				// createView turns each NativeAd into a CampaignEx of type 3 so that buildFbCard
				// and registerAdView take their Facebook path. buildFbCard leaves its result in
				// the fbCardLayout field, which is returned right after the call.
				scrollView = new MVNativeAdScrollView(getActivity(), adsManager, new NativeAdScrollView.AdViewProvider() {

					@Override
					public View createView(NativeAd ad, int index) {
						LogUtil.logDebug("TabListFragment", "createView");
						CampaignEx fbAd = new CampaignEx();
						fbAd.setId(ad.getId());
						fbAd.setAppName(ad.getAdTitle());
						fbAd.setAppDesc(ad.getAdBody());
						fbAd.setIconUrl(ad.getAdIcon().getUrl());			
						fbAd.setImageUrl(ad.getAdCoverImage().getUrl());
						fbAd.setTimestamp(System.currentTimeMillis());
						fbAd.setAdCall(ad.getAdCallToAction());
						fbAd.setType(3);
						fbAd.setNativead(ad);
						if(ad.getAdStarRating() != null){
							fbAd.setRating(ad.getAdStarRating().getValue());	
						}
						buildFbCard(fbAd, true);
						return fbCardLayout;
					}

					@Override
					public void destroyView(NativeAd ad, View view) {
						// Releases the ad's interaction binding when the scroll view drops a card.
						ad.unregisterView();
					}
				}, adCount);

				headerLayout.addView(scrollView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			}

		}

	}
	
	/**
	 * Listener for the myTarget source. It follows the same timeout and queue rules as
	 * AdMobListener but builds the header with initFeedsLayout.
	 */
	public final class MyTargetListener implements AdapterListener{
		Queue<Integer> q; 
		String placement;
		Map<String, Object> onLoadExtras;

		LoadTimeoutTask task;

		public MyTargetListener(Queue<Integer> q, String placement, Map<String, Object> onLoadExtras, LoadTimeoutTask task) {
			super();
			this.q = q;
			this.placement = placement;
			this.onLoadExtras = onLoadExtras;
			this.task = task;
		}

		@Override
		public void onAdLoaded(List<Campaign> campaign) {
			if(handler != null && task != null){
				handler.removeCallbacks(task);
			}
			if(!task.timeout){
				if(campaign != null && campaign.size()>0){
					List<CampaignEx> ads = new ArrayList<CampaignEx>();
					for (Campaign c : campaign) {
						ads.add((CampaignEx) c);
					}

					final CampaignEx ad = ads.get(0); 
					if(ad != null){
						try {
							if(getActivity() != null){
								initFeedsLayout(ad);
							}
						} catch (Exception e) {
						}
					}
				}

			}
		}

		@Override
		public void onAdClicked(Campaign campaign) {
		}

		@Override
		public void onFrameAdLoaded(List<Frame> frameList) {
		}

		@Override
		public void onError(String errorMsg) {
			if(handler != null && task != null){
				handler.removeCallbacks(task);
			}
			if(!task.timeout){
				if(q != null && q.size()>0){
					int adSrc = q.poll();
					loadAdSource(q, adSrc, placement, onLoadExtras);
				}
			}
		}

	}
	
	/**
	 * Posted 8 seconds after a third-party load starts. If it runs, the source has not answered:
	 * it marks itself timed out and starts the next queued source. For example, with queue [3, 6],
	 * a silent Facebook load hands over to AdMob after 8000 ms, and a Facebook reply that arrives
	 * later sees timeout set and returns.
	 */
	final class LoadTimeoutTask implements Runnable{
		private boolean timeout;
		Queue<Integer> q; 
		String placement;
		Map<String, Object> onLoadExtras;

		public LoadTimeoutTask(Queue<Integer> q, String placement, Map<String, Object> onLoadExtras){
			super();
			this.q = q;
			this.placement = placement;
			this.onLoadExtras = onLoadExtras;
		}
		@Override
		public void run() {
			// Set before the next source starts, so a listener that reads it afterwards sees the
			// hand-off has already happened.
			timeout = true;
			if(q != null && q.size()>0){
				int adSrc = q.poll();
				loadAdSource(q, adSrc, placement, onLoadExtras);
			}
		}

	}
	

	/**
	 * Takes every collaborator from the caller and derives per-tab state from the TabConfig. It
	 * also registers a new ImpressionCollector with eventCache, so impressions recorded through
	 * eventReporter reach that cache.
	 */
	public TabListFragment(Context context, EventCacheManager impressionHelper, EventCacheManager eventCache, ClickManager clickManager, String unitId, TabConfig tab, AppWallReporter reporter, int sourceType){
		super();
		this.context = context;
		// Gives the SDK controller a context only if it has none yet. Later lookups such as
		// SDKController.getInstance().getContext() depend on this.
		if(SDKController.getInstance().getContext() == null && this.context != null){
			SDKController.getInstance().setContext(this.context);
		}
		handler = new Handler();
		this.config = tab;
		this.reporter = reporter;
		// Example: a tab with category 5 requests type 2, and category 0 requests type 0.
		if(this.config.getCategory() != 0){
			initialType = 2;
		}
		else{
			initialType = 0;
		}
		currentType = initialType;
		
		this.clickManager = clickManager;
		this.unitId = unitId;

		wallSettings = tab.getAdSourceSetting();
		if(wallSettings != null){
			// hasSettings is true only when the tab has an ad source setting. tryLoad uses it to
			// decide whether to start the ad-source queue for the header.
			hasSettings = true;
			zoomEnabled = wallSettings.isZoom();
		}
		this.sourceType = sourceType;
		padding = CommonUtil.dip2px(this.context, 8.0f);
		this.impressionHelper = impressionHelper;
		this.eventCache = eventCache;
		// The collector is registered before any list or header is built, because every impression
		// call below goes through eventReporter.
		eventReporter = new ImpressionCollector();
		this.eventCache.addCollector(eventReporter);
	}

	private int sourceType;
	
	private boolean hasSettings;
	
	public EventCacheManager eventCache;

	public ImpressionCollector eventReporter;

	/**
	 * Records a click as an EventRecord in impressionHelper, and does nothing for a null ad. The
	 * area letters used by callers are "A" for the header, "B" for the six-card grid, "C" for the
	 * four-card row and "D" for adapter rows.
	 */
	private void reportEvent(String unitId, String area, int position, int tab, CampaignEx ad){
		if(ad != null){
			EventRecord event = new EventRecord();
			event.setPosition(position);
			event.setCampaignId(ad.getId());
			event.setTab(tab);
			event.setUnitId(unitId);
			event.setArea(area);
			event.setCampaignType(ad.getType());
			event.setRequestId(ad.getRequestId());
			impressionHelper.addEvent(event);
		}
	}
	/**
	 * Drops the pending source timeouts and queue start, releases the Facebook adapter and cancels
	 * every tracked request, then drops the list so later requests are not tracked.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The flag is set before requests are cancelled, so any callback already queued on the
		// main thread finds it and returns without touching views.
		isDestroyed = true;
		// A null token removes every pending runnable on this handler: the 100 ms queue start and
		// every source timeout.
		handler.removeCallbacksAndMessages(null);
		if(facebookAdapter != null){
			facebookAdapter.release();
		}
		if(pendingTasks != null && pendingTasks.size()>0){
			for(int i=0; i<pendingTasks.size();i++){
				CampaignRequest task = pendingTasks.get(i);
				if(task != null){
					task.cancel();
				}
			}
			pendingTasks.clear();
			pendingTasks = null;
			ViewUtils.recycle(rootLayout);
		}

	}
	private boolean feedShown;
	/**
	 * Fetches one page of campaigns for this tab. The callback either builds the list (first page)
	 * or appends to it (later pages), and shows an error, a toast or "No more data" when nothing
	 * usable comes back.
	 */
	private void loadCampaigns(){
		// When network checking is on and there is no connection, the request is never made and
		// the retry page is shown at once.
		if(context != null && CommonConfig.checkNetwork){
			if(!CommonUtil.isNetworkAvailable(context)){
				showError("Network unavailable,please check your network and try again.");
				return;
			}
		}
		CampaignRequest task = new CampaignRequest(context);
		if(pendingTasks != null){
			pendingTasks.add(task);
		}
		// Sends the ids of the campaigns already in the list as a JSON array string. With no list
		// yet it stays an empty string.
		String ids = "";
		if(campaigns != null && campaigns.size() > 0){
			JSONArray array = new JSONArray();
			for(CampaignEx ad : campaigns){
				array.put(ad.getId());
			}
			if(array.length()>0){
				ids = CommonUtil.jsonArrayToString(array);
			}
		}
		
		CampaignLoadListener callBack = new CampaignLoadListener() {

			@Override
			public void onSuccess(CampaignUnit campaignUnit) {
				// Set before the destroyed check, so even a dropped reply marks the tab as loaded.
				// showError clears it again for the empty-result case.
				dataLoaded = true;
				if(!isDestroyed){
					if(listView != null){
						listView.finishLoading();	
					}
					hideLoading();
					hideRetry();
					// An empty or missing ad list on the first page shows the retry page. On a
					// later page it only shows the "No more data" toast and keeps the list.
					if(campaignUnit == null || campaignUnit.getAds()==null || campaignUnit.getAds().size()<=0){
						if(!isLoadMore){
							showError("Couldn't load Market.Please try again later.");
						}else{
							showNoMoreData();
						}
					}else{
						List<CampaignEx> tmp = campaignUnit.getAds();
						List<CampaignEx> adsList = new ArrayList<CampaignEx>();
						CommonUtil.processCampaignList(tmp);
						// The first campaign's impression URL is reported once per reply. The
						// first report in the hosting MVActivity uses the plain URL and sets the
						// activity's mIsReport flag; every later report from any tab appends
						// "&imp=1".
						if(getActivity() != null && getActivity() instanceof MVActivity){
							MVActivity wall = (MVActivity) getActivity();
							if(!wall.mIsReport){
								wall.mIsReport = true;
								CampaignEx firstAd = tmp.get(0);
								ClickManager.reportUrl(context, firstAd, unitId, firstAd.getOnlyImpressionURL(), false, true);
							}
							else{
								CampaignEx firstAd = tmp.get(0);
								String url = firstAd.getOnlyImpressionURL() + "&imp=1";
								ClickManager.reportUrl(context, firstAd, unitId, url, false, true);
							}
						}
						// This check comes after the impression report, so a reply whose type no
						// longer matches is still counted but never shown.
						if(currentType != initialType){
							return;
						}
						new ClickManager(SDKController.getInstance().getContext(), unitId);
						boolean isCacheInit = false;
						// Each campaign is tagged with this tab's index. Installed ones are added
						// to the SDK's installed-app list, and a campaign is kept only while fewer
						// than maxCount are kept, its offer type is not 99, and it is either not
						// installed or allowed to show when installed. Example: with maxCount 20
						// and 25 eligible campaigns, only the first 20 are kept.
						for(CampaignEx ad : tmp){
							ad.setTab(config.getTabIndex());
							boolean isInstalled = CommonUtil.isAppInstalled(SDKController.getInstance().getContext(), ad.getPackageName());
							if(isInstalled){
								if(SDKController.getInstalledApps() != null){
									InstalledCampaign pInfo = new InstalledCampaign(ad.getId(), ad.getPackageName());
									SDKController.getInstalledApps().add(pInfo);
									isCacheInit = true;
								}	
							}

							int max = config.getMaxCount();
							if(adsList.size() < max && ad.getOfferType()!=99){	
								if(!isInstalled){
									adsList.add(ad);
								}
								else if(CommonUtil.canShowInstalled(ad)){									
									adsList.add(ad);
								}
							}
						}
						
						// The installed-app list is saved once after the loop, and only when at
						// least one entry was added.
						if(isCacheInit){
							SDKController.getInstance().saveInstalledApps();
						}
						// First page with no list yet: build the list and put it in place of the
						// loading view. Later pages append, drop installed apps that may not show,
						// and refresh the adapter.
						if(campaigns == null && isFirstLoad){
							setupListView(adsList);
							attachListView();
							isFirstLoad = false;
						}else if(campaigns != null){
							campaigns.addAll(adsList);	
							removeInstalled(adsList);							
							adapter.notifyDataSetChanged();
						}	
					}
				}
			}

			@Override
			public void onFailed(int errorCode, String message) {
				if(!isDestroyed){
					if(listView != null){
						listView.finishLoading();	
					}
					hideLoading();
					hideRetry();
					if(currentType != initialType){
						return;
					}
					
					// On a later page, error code -1 shows the "No more data" toast and any other
					// code shows a "Load failed" toast; the list stays. On the first page, -1
					// shows the market error and any other code shows the network message, both on
					// the retry page.
					if(isLoadMore){
						if(errorCode == -1){
							showNoMoreData();
						}else{
							if(context != null) {
								Toast.makeText(context.getApplicationContext(), "Load failed", Toast.LENGTH_SHORT).show();
							}
						}
					}
					else{
						if(errorCode == -1){
							showError("Couldn't load Market.Please try again later.");
						}
						else{
							showError("Network unavailable,please check your network and try again.");
						}
					}
				}
			}
		};
		
		task.loadCampaigns(config.getCategory(), unitId, currentType, ids, config, callBack, "2");
	}
	
	/**
	 * Removes the newly added campaigns that are installed and not allowed to show. before is the
	 * list size before the append, so before == after means the page added nothing net. Example:
	 * 20 shown plus 5 appended gives before 20; if all 5 are removed, after is 20 and the toast
	 * shows. From setupListView, before is 0, so the toast shows only if every campaign was
	 * removed.
	 */
	private void removeInstalled(List<CampaignEx> adsList){
		int before = campaigns.size() - adsList.size();
		for(CampaignEx ad : adsList){
			boolean isInstalled = CommonUtil.isAppInstalled(context, ad.getPackageName());
			if(isInstalled){
				if(!CommonUtil.canShowInstalled(ad)){
					campaigns.remove(ad);
				}	

			}
		}
		int after = campaigns.size();
		if(before == after){
			showNoMoreData();
		}
	}
	
	/**
	 * Entry point from setUserVisibleHint, onCreateView and the retry button; the three flags make
	 * repeated calls do nothing. Cached campaigns are used first and then deleted, so the next
	 * visit fetches fresh ones. With no cache, a network request is made only when the tab's load
	 * count is positive.
	 */
	private void tryLoad(){
		if(isViewReady && isVisibleToUser && !dataLoaded){
			if(hasSettings){
				// The ad-source queue starts 100 ms later on the handler, so onDestroy's
				// removeCallbacksAndMessages can still cancel it.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						startAdSourceQueue();
					}
				}, 100);

			}

			CampaignDao campaignDao = CampaignDao.getInstance(CommonDBHelper.getInstance(getActivity()));

			List<CampaignEx> tmpCamps = campaignDao.getCampaigns(config.getCategory(), unitId);
			if(tmpCamps != null && tmpCamps.size()!=0){
				dataLoaded = true;
				if(getActivity() != null && getActivity() instanceof MVActivity){
					MVActivity wall = (MVActivity) getActivity();
					if(!wall.mIsReport){
						wall.mIsReport = true;
						CampaignEx firstAd = tmpCamps.get(0);
						ClickManager.reportUrl(context, firstAd, unitId, firstAd.getOnlyImpressionURL(), false, true);
					}
					else{
						CampaignEx firstAd = tmpCamps.get(0);
						String url = firstAd.getOnlyImpressionURL() + "&imp=1";
						ClickManager.reportUrl(context, firstAd, unitId, url, false, true);
					}
				}
				// The cache entry is deleted right after it is read, so it is shown at most once.
				campaignDao.deleteCampaigns(config.getCategory(), unitId);
				hideLoading();
				hideRetry();
				setupListView(tmpCamps);
				attachListView();
			}
			else if(config != null && config.getLoadCount() > 0){
				showLoading();
				loadCampaigns();
			}
		}
	}

	/**
	 * Copies the configured source codes into a new LinkedList, so polling never changes the
	 * config's own list, and starts the first one. Example: sources [1, 3, 6] load source 1 first
	 * and leave [3, 6] for the fallbacks.
	 */
	private void startAdSourceQueue(){
		List<Integer> listSource = config.getAdSourceSetting().getAdSources();
		String placement = config.getAdSourceSetting().getPlacementId();
		Queue<Integer> q = null;
		if(listSource != null && listSource.size()>0){
			q = new LinkedList<Integer>();
			for(Integer is : listSource){
				q.add(is);
			}
		}
		if(q != null && q.size()>0){
			int adType = q.poll();
			LogUtil.logInfo("", "tab start queue adsource = " + adType);
			// The first source gets null extras, and every fallback passes the same value on.
			loadAdSource(q, adType, placement, null);
		}
	}
	
	/**
	 * Puts the list in the root only if it is not already there. Clearing the root first removes
	 * any loading or retry view.
	 */
	private void attachListView(){
		if(listView != null && rootLayout.indexOfChild(listView) == -1){
			rootLayout.removeAllViews();
			rootLayout.addView(listView);
		}
	}
	
	/**
	 * Fetches header campaigns from the SDK's own feed for source codes 1, 2 or any unknown code.
	 * No timeout is posted here; only onFailed moves the queue on, so a successful reply with no
	 * usable campaign ends the queue.
	 */
	private void loadNativeAds(final Queue<Integer> q, final int adType, final String placement, final Map<String, Object> onLoadExtras){
		LogUtil.logInfo("", "START LOAD MV MVNATIVE");
		CampaignRequest task = new CampaignRequest(context);
		if(pendingTasks != null){
			pendingTasks.add(task);
		}
		task.loadFeeds(placement, adType, new CampaignLoadListener() {
			@Override
			public void onSuccess(CampaignUnit campaignUnit) {
				LogUtil.logDebug("TabListFragment", "feed onSuccess");
				if(!isDestroyed){
					List<CampaignEx> tmp = campaignUnit.getAds();
					CommonUtil.processCampaignList(tmp);
					// Picks the first non-null campaign whose offer type is not 99 and which is
					// either not installed or allowed to show when installed.
					if(tmp!= null && tmp.size()>0){
						CampaignEx ad = null;
						for(int i=0; i<tmp.size();i++){
							if(tmp.get(i)!=null){
								boolean isInstalled = CommonUtil.isAppInstalled(context, tmp.get(i).getPackageName());
								if(tmp.get(i).getOfferType() != 99){
									if(!isInstalled){
										ad = tmp.get(i);
										break;
									}
									else{
										if(CommonUtil.canShowInstalled(tmp.get(i))){
											ad = tmp.get(i);
											break;
										}
									}	
								}
							}
						}
						if(ad != null){
							List<CampaignEx> lastCampaigns = new ArrayList<CampaignEx>();
							lastCampaigns.add(ad);
							Log.e("TabListFragment", "initFeadsLayout()");
							try {
								// A campaign without an image URL is skipped here, because the
								// feed card is built around its large image.
								if(getActivity() != null && !TextUtils.isEmpty(ad.getImageUrl())){
									initFeedsLayout(ad);
								}
							} catch (Exception ex) {
							}
						}

					}
				}

			}

			@Override
			public void onFailed(int errorCode, String message) {
				if(q != null && q.size()>0){
					int adSrc = q.poll();
					loadAdSource(q, adSrc, placement, onLoadExtras);
				}
			}

		});
	}

	/** Builds the big feed card at the top of the list for a native or myTarget campaign. */
	private void initFeedsLayout(Campaign ad){
		// The header is reused and cleared, then stacked vertically: image frame, icon and text
		// row, then the call-to-action button.
		feedShown = true;
		if(headerLayout == null){
			headerLayout = new LinearLayout(context);
		}
		headerLayout.removeAllViews();
		headerLayout.setVisibility(View.VISIBLE);

		headerLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout picFrame = new RelativeLayout(context);
		final ImageView iv = new MVImageView(context);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		int maxImageWidth = (int) CommonUtil.getScreenWidth(context);
		// Keeps a 1020:533 image shape at full screen width. Example: a 1080 px screen gives 1080
		// * 533 / 1020 = 564 px in integer math.
		int maxImageHeight = maxImageWidth * 533 / 1020;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		picFrame.addView(iv, new RelativeLayout.LayoutParams(maxImageWidth, maxImageHeight));
		ImageLoaderListener callback = new ImageLoaderListener() {

			@Override
			public void onSuccessLoad(Bitmap bitmap, String imageUrl) {
				iv.setImageBitmap(bitmap);
			}

			@Override
			public void onFailedLoad(String message, String imageUrl) {
			}
		};
		ImageLoader.getInstance(context).load(ad.getImageUrl(), callback );
		headerLayout.addView(picFrame, layoutParams);

		ColorDrawable bgColorDrawble = new ColorDrawable(Color.WHITE);

		LinearLayout middleFrame = new LinearLayout(context);
		middleFrame.setOrientation(LinearLayout.HORIZONTAL);
		middleFrame.setBackgroundDrawable(bgColorDrawble);
		middleFrame.setPadding(0, padding, 0, padding);
		final RoundImageView iconView = new RoundImageView(context);
		
		int iconWidth = CommonUtil.dip2px(context, 40.5f);
		int iconHeight = iconWidth;
		LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
		iconLayoutParams.rightMargin = padding;
		middleFrame.addView(iconView, iconLayoutParams);

		ImageLoaderListener bitmapCallback = new ImageLoaderListener() {

			@Override
			public void onSuccessLoad(Bitmap bitmap, String imageUrl) {
				iconView.setImageBitmap(bitmap);
			}

			@Override
			public void onFailedLoad(String message, String imageUrl) {
			}
		};
		ImageLoader.getInstance(context).load(ad.getIconUrl(), bitmapCallback);

		int radius = CommonUtil.dip2px(context, 6f);
		GradientDrawable activeGradientDrawable = new GradientDrawable();
		// Colors, layouts and drawables are looked up by name in the host app's package, so those
		// resources must ship with the app.
		activeGradientDrawable.setColor(getResources().getColor(getResources().getIdentifier("mobvista_green", "color", SDKController.getInstance().getAppPackageName())));
		activeGradientDrawable.setCornerRadius(radius);
		
		ZoomTextView wallCallToActionButton = new ZoomTextView(context);
		wallCallToActionButton.setZoom(zoomEnabled);
		int small = CommonUtil.dip2px(context, 6.0f);
		wallCallToActionButton.setPadding(small, small, small, small);
		wallCallToActionButton.setGravity(Gravity.CENTER);
		wallCallToActionButton.setSingleLine();
		wallCallToActionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.dip2px(context, 14f));
		wallCallToActionButton.setTextColor(Color.WHITE);
		// Everything after the image, including click registration, is built only while the
		// fragment is attached to an activity. If it is not, the header holds just the image.
		if(getActivity() != null){
			// A "wall_button_background_id" argument replaces the default rounded green background
			// for every call-to-action button this fragment builds.
			if(getArguments()!=null && getArguments().containsKey("wall_button_background_id")){
				wallCallToActionButton.setBackgroundDrawable(getResources().getDrawable(getArguments().getInt("wall_button_background_id")));
			}
			else{
				wallCallToActionButton.setBackgroundDrawable(activeGradientDrawable);
			}


			if(!TextUtils.isEmpty(ad.getAdCall())){
				wallCallToActionButton.setText(ad.getAdCall());
			}else{
				wallCallToActionButton.setText("Install");
			}

			LinearLayout.LayoutParams wallCallToActionButtonLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtil.dip2px(context, 30f));
		     
			wallCallToActionButtonLp.weight = 1;
			wallCallToActionButtonLp.gravity = Gravity.CENTER;
			
			headerLayout.addView(middleFrame);	
			
			headerLayout.addView(wallCallToActionButton, wallCallToActionButtonLp);
			
			LinearLayout textLayout = new LinearLayout(context);
			textLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams textLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			textLayoutParam.leftMargin = CommonUtil.dip2px(context, 10f);
			textLayoutParam.weight = 1f;
			
			TextView titleTextView = new TextView(context);
			if(!TextUtils.isEmpty(ad.getAppName())){
				titleTextView.setText(ad.getAppName());
			}
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.dip2px(context, 15f));
			titleTextView.setTextColor(getResources().getColor(getResources().getIdentifier("mobvista_wall_card_large_text_color", "color", SDKController.getInstance().getAppPackageName())));
			titleTextView.setSingleLine();
			textLayout.addView(titleTextView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));


			TextView descTextView = new TextView(context);
			if(!TextUtils.isEmpty(ad.getAppDesc())){
				descTextView.setText(ad.getAppDesc());
			}
			descTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.dip2px(context, 9f));
			descTextView.setTextColor(getResources().getColor(getResources().getIdentifier("mobvista_wall_card_small_text_color", "color", SDKController.getInstance().getAppPackageName())));
			descTextView.setMaxLines(2);
			
			LinearLayout.LayoutParams descTextViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			descTextViewParams.gravity = Gravity.TOP;
			textLayout.addView(descTextView, descTextViewParams);
			middleFrame.addView(textLayout, descTextViewParams);

			RelativeLayout.LayoutParams bottomFrameParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			bottomFrameParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			bottomFrameParam.bottomMargin = CommonUtil.dip2px(context, 10f);


			ColorDrawable sponsorBg = new ColorDrawable(Color.BLACK);
			sponsorBg.setAlpha(120);
			TextView sTV = new TextView(context);
			sTV.setBackgroundDrawable(sponsorBg);
			sTV.setTextColor(getResources().getColor(getResources().getIdentifier("mobvista_white", "color", SDKController.getInstance().getAppPackageName())));
			sTV.setText("Sponsored");
			sTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.dip2px(context, 7f));
			int sv = CommonUtil.dip2px(context, 2f);
			sTV.setPadding(sv, sv, sv, sv);
			RelativeLayout.LayoutParams sTVLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			sTVLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			// Build.VERSION.SDK is the API level as a string. From API 17 the label aligns to the
			// start edge, which follows right-to-left layouts; on older levels it aligns to the
			// left.
			if(Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN_MR1){
				sTVLp.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
			}else{
				sTVLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			}  
			picFrame.addView(sTV, sTVLp);
			// Facebook ads (type 3) show the AdChoices view in place of the "Sponsored" label.
			// INVISIBLE hides the label but keeps its space in the layout.
			if(ad.getType() == 3){
				NativeAd advertisement = (NativeAd) ad.getNativead();
				picFrame.addView(new AdChoicesView(context, advertisement), new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				sTV.setVisibility(View.INVISIBLE);
			}

			headerLayout.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("mobvista_wall_white_shadow", "drawable", SDKController.getInstance().getAppPackageName())));
			List<View> clickViews = new ArrayList<View>();
			clickViews.add(iv);
			clickViews.add(middleFrame);
			clickViews.add(wallCallToActionButton);
			
			// The image, the middle row and the button are handed over as the click targets, and
			// the source-specific binding is done by registerAdView.
			registerAdView(ad, headerLayout, clickViews);
		}
	}

	/** Builds the AdMob install or content ad header. */
	private void showAdMobAd(Campaign ad){
		// The campaign's subtype picks an install view or a content view; each is created once and
		// kept in a field for later calls. Each child view is registered with the AdMob view as
		// the matching asset, and setNativeAd is called last, once all assets are assigned.
		ViewGroup adView = null;
		LinearLayout adFrame = new LinearLayout(context);
		adFrame.setOrientation(LinearLayout.VERTICAL);

		if(headerLayout == null){
			headerLayout = new LinearLayout(context);
		}
		headerLayout.removeAllViews();
		if("admob_type".equals(ad.getSubType())){
			if(adInstallView == null){
				adInstallView = new NativeAppInstallAdView(context);	
			}
			adView = adInstallView;
		}
		else if("admob_content".equals(ad.getSubType())){
			if(adContentView == null){
				adContentView = new NativeContentAdView(context);	
			}
			adView = adContentView;
		}
		headerLayout.setVisibility(View.VISIBLE);
		RelativeLayout picFrame = new RelativeLayout(context);
		final ImageView iv = new MVImageView(context);
		if(ad.getNativead() instanceof NativeAppInstallAd){
			((NativeAppInstallAdView)adView).setImageView(iv);
		}else if(ad.getNativead() instanceof NativeContentAd){
			((NativeContentAdView)adView).setImageView(iv);
		}
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		// The image is as wide as the screen less the padding on both sides, with the same
		// 1020:533 shape. Example: 1080 px and 16 px padding give 1048 * 533 / 1020 = 547 px tall.
		int maxImageWidth = (int)(CommonUtil.getScreenWidth(context) - padding*2);
		int maxImageHeight = maxImageWidth * 533 / 1020;
		RelativeLayout.LayoutParams picFrameLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);	
		picFrame.addView(iv, new RelativeLayout.LayoutParams(maxImageWidth, maxImageHeight));
		ImageLoaderListener callback = new ImageLoaderListener() {

			@Override
			public void onSuccessLoad(Bitmap bitmap, String imageUrl) {
				iv.setImageBitmap(bitmap);
			}

			@Override
			public void onFailedLoad(String message, String imageUrl) {
			}
		};
		ImageLoader.getInstance(context).load(ad.getImageUrl(), callback );

		adFrame.addView(picFrame, picFrameLp);

		ColorDrawable bgColorDrawble = new ColorDrawable(Color.BLACK);
		bgColorDrawble.setAlpha(120);

		LinearLayout bottomFrame = new LinearLayout(context);
		bottomFrame.setOrientation(LinearLayout.HORIZONTAL);
		bottomFrame.setBackgroundDrawable(bgColorDrawble);
		bottomFrame.setPadding(padding, padding, padding, padding);
		final ImageView iconView = new ImageView(context);
		int iconWidth = CommonUtil.dip2px(context, 40.5f);
		int iconHeight = iconWidth;
		bottomFrame.addView(iconView, new LinearLayout.LayoutParams(iconWidth, iconHeight));
		if(ad.getNativead() instanceof NativeAppInstallAd){
			((NativeAppInstallAdView)adView).setIconView(iconView);
		}else if(ad.getNativead() instanceof NativeContentAd){
			((NativeContentAdView)adView).setLogoView(iconView);
		}
		ImageLoaderListener bitmapCallback = new ImageLoaderListener() {

			@Override
			public void onSuccessLoad(Bitmap bitmap, String imageUrl) {
				iconView.setImageBitmap(bitmap);
			}

			@Override
			public void onFailedLoad(String message, String imageUrl) {
			}
		};
		ImageLoader.getInstance(context).load(ad.getIconUrl(), bitmapCallback);

		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams textLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textLayoutParam.leftMargin = CommonUtil.dip2px(context, 10.0f);
		textLayoutParam.weight = 1f;
		bottomFrame.addView(textLayout, textLayoutParam);

		int radius = CommonUtil.dip2px(context, 6f);
		GradientDrawable activeGradientDrawable = new GradientDrawable();
		activeGradientDrawable.setColor(getResources().getColor(getResources().getIdentifier("mobvista_green", "color", SDKController.getInstance().getAppPackageName())));
		activeGradientDrawable.setCornerRadius(radius);
		TextView wallCallToActionButton = new TextView(context);
		int small = CommonUtil.dip2px(context, 6f);
		wallCallToActionButton.setPadding(small, small, small, small);
		wallCallToActionButton.setGravity(Gravity.CENTER);
		wallCallToActionButton.setSingleLine();
		wallCallToActionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.dip2px(context, 14.0f));
		wallCallToActionButton.setTextColor(Color.WHITE);
		if(getArguments()!=null && getArguments().containsKey("wall_button_background_id")){
			// With a custom button background but no activity, the method returns here. The header
			// has already been cleared and made visible, so it stays empty.
			if(getActivity() == null){
				return;
			}
			wallCallToActionButton.setBackgroundDrawable(getResources().getDrawable(getArguments().getInt("wall_button_background_id")));
		}
		else{
			wallCallToActionButton.setBackgroundDrawable(activeGradientDrawable);
		}

		if(!TextUtils.isEmpty(ad.getAdCall())){
			wallCallToActionButton.setText(ad.getAdCall());
		}else{
			wallCallToActionButton.setText("Install");
		}

		if(ad.getNativead() instanceof NativeAppInstallAd){
			((NativeAppInstallAdView)adView).setCallToActionView(wallCallToActionButton);
		}else if(ad.getNativead() instanceof NativeContentAd){
			((NativeContentAdView)adView).setCallToActionView(wallCallToActionButton);
		}

		LinearLayout.LayoutParams wallCallToActionButtonLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtil.dip2px(context, 30f));
		wallCallToActionButtonLp.gravity = Gravity.CENTER_VERTICAL;


		wallCallToActionButtonLp.topMargin = CommonUtil.dip2px(context, 7.0f);
		adFrame.addView(wallCallToActionButton, wallCallToActionButtonLp);

		TextView titleTextView = new TextView(context);
		if(!TextUtils.isEmpty(ad.getAppName())){
			titleTextView.setText(ad.getAppName());
		}
		if(ad.getNativead() instanceof NativeAppInstallAd){
			((NativeAppInstallAdView)adView).setHeadlineView(titleTextView);
		}else if(ad.getNativead() instanceof NativeContentAd){
			((NativeContentAdView)adView).setHeadlineView(titleTextView);
		}
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.dip2px(context, 15f));
		titleTextView.setTextColor(getResources().getColor(getResources().getIdentifier("mobvista_white", "color", SDKController.getInstance().getAppPackageName())));
		titleTextView.setMaxLines(2);
		textLayout.addView(titleTextView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));


		TextView descTextView = new TextView(context);
		if(!TextUtils.isEmpty(ad.getAppDesc())){
			descTextView.setText(ad.getAppDesc());
		}
		if(ad.getNativead() instanceof NativeAppInstallAd){
			((NativeAppInstallAdView)adView).setBodyView(descTextView);
		}else if(ad.getNativead() instanceof NativeContentAd){
			((NativeContentAdView)adView).setBodyView(descTextView);
		}
		descTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.dip2px(context, 9f));
		descTextView.setTextColor(getResources().getColor(getResources().getIdentifier("mobvista_white", "color", SDKController.getInstance().getAppPackageName())));
		descTextView.setMaxLines(2);
		LinearLayout.LayoutParams descTextViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		descTextViewParams.gravity = Gravity.TOP;
		textLayout.addView(descTextView, descTextViewParams);

		RelativeLayout.LayoutParams bottomFrameParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bottomFrameParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		bottomFrameParam.bottomMargin = CommonUtil.dip2px(context, 10.0f);
		picFrame.addView(bottomFrame, bottomFrameParam);

		ColorDrawable sponsorBg = new ColorDrawable(Color.BLACK);
		sponsorBg.setAlpha(120);
		TextView sTV = new TextView(context);
		sTV.setBackgroundDrawable(sponsorBg);
		sTV.setTextColor(getResources().getColor(getResources().getIdentifier("mobvista_white", "color", SDKController.getInstance().getAppPackageName())));
		sTV.setText("Sponsored");
		sTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.dip2px(context, 7f));
		int sv = CommonUtil.dip2px(context, 2f);
		sTV.setPadding(sv, sv, sv, sv);
		RelativeLayout.LayoutParams sTVLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		sTVLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		if(Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			sTVLp.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
		}else{
			sTVLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		}  
		picFrame.addView(sTV, sTVLp);

		adView.addView(adFrame);
		headerLayout.addView(adView);
		// The AdMob ad is bound last, after every asset view has been assigned and the view tree
		// has been added to the header.
		com.google.android.gms.ads.formats.NativeAd nativead = (com.google.android.gms.ads.formats.NativeAd) ad.getNativead();
		if(adView instanceof NativeAppInstallAdView){
			((NativeAppInstallAdView)adView).setNativeAd(nativead);
		}else if(adView instanceof NativeContentAdView){
			((NativeContentAdView)adView).setNativeAd(nativead);	
		}
	}
	
	private NativeAppInstallAdView adInstallView;
	private NativeContentAdView adContentView;
	
	/**
	 * Binds a header campaign to its source. Facebook (type 3) registers the click views; myTarget
	 * (type 7) registers the whole header; other campaigns fire their impression URL and handle
	 * taps through clickManager. Clicks are reported with area "A" and the placement id in place
	 * of the unit id.
	 */
	private void registerAdView(final Campaign ad, final View adView, final List<View> clickViews){
		final CampaignEx ev = (CampaignEx) ad;
		try {
			if(ad.getType() == 3){							
				NativeAd advertisement = (NativeAd) ev.getNativead();
				advertisement.setAdListener(new AdListener() {

					@Override
					public void onError(Ad fbAd, AdError error) {
					}

					@Override
					public void onAdLoaded(Ad fbAd) {
					}

					@Override
					public void onAdClicked(Ad fbAd) {
						reportEvent(config.getAdSourceSetting().getPlacementId(), "A",0, config.getTabIndex(), ev);
					}

					@Override
					public void onLoggingImpression(Ad fbAd) {
					}
				});
				advertisement.registerViewForInteraction(adView,clickViews);

			}
			else if(ad.getType() == 7){
				NativePromoAd nativePromoAd = (NativePromoAd) ad.getNativead();
				nativePromoAd.setListener(new NativePromoAd.NativePromoAdListener() {

					@Override
					public void onLoad(ru.mail.android.mytarget.core.facades.b banner) {
					}

					@Override
					public void onClick(ru.mail.android.mytarget.core.facades.b banner) {
						Log.e("TabListFragment", "onCLick");
						reportEvent(config.getAdSourceSetting().getPlacementId(), "A",0,config.getTabIndex(), ev);
					}

					@Override
					public void onNoAd(String reason, ru.mail.android.mytarget.core.facades.b banner) {
					}
				});
				nativePromoAd.registerView(adView);
			}
			else{
				if(ev != null){
					if(!TextUtils.isEmpty(ev.getImpressionURL())){
						if(commonReport == null){
							commonReport = new CommonReport(context);
						}
						ClickManager.reportUrl(context, ev, unitId, ev.getImpressionURL(), false, true);
					}
					adView.setOnClickListener(new SingleClickListener() {

						@Override
						protected void onSingleClick() {
							ClickManager.clicked = true;
							clickManager.handleClick(ev);
							reportEvent(config.getAdSourceSetting().getPlacementId(),"A", 0, config.getTabIndex(), ev);
						}
					});
				}
			}
		} catch (Exception e) {
			LogUtil.logDebug("", "registerview exception!");
		}

		List<CampaignEx> impCampaigns = new ArrayList<CampaignEx>();
		impCampaigns.add(ev);
		// The header impression is recorded whichever branch ran, and even if binding threw.
		eventReporter.addImpressions(impCampaigns, config.getTabIndex(), "A", config.getAdSourceSetting().getPlacementId());
	}

	/**
	 * Dispatches one source code. Codes 1, 2 and unknown codes use the SDK's own feed; 3 is
	 * Facebook, 6 is AdMob and 7 is myTarget. Each third-party branch falls through to the next
	 * queued code when its SDK classes are missing, it has no id, or init fails.
	 */
	public void loadAdSource(final Queue<Integer> q, int adType, final String placement, final Map<String, Object> extras){
		switch (adType) {
		case 1:{
			loadNativeAds(q, 1, placement, extras);
			break;
		}
		case 2:{
			loadNativeAds(q, 2, placement, extras);
			break;
		}
		case 3:{
			// Facebook loads only when the app setting does not ask for a check, the check passes,
			// or there is no app setting at all.
			boolean fb = false;
			SDKController.getInstance().getContext();
			SettingManager.getInstance();
			AppSetting appSetting = SettingManager.getAppSetting(SDKController.getInstance().getAppId());
			if(appSetting != null){
				if(appSetting.needCheckFacebook()){
					fb = CommonUtil.isFacebookEnabled();
				}else{
					fb = true;
				}
			}else{
				fb = true;
			}
			if(fb){
				try {
					// Class.forName throws if the Facebook SDK is not on the classpath. The catch
					// below then moves on to the next source.
					Class.forName("com.facebook.ads.Ad");
					Class.forName("com.facebook.ads.AdError");
					Class.forName("com.facebook.ads.NativeAd");

					LogUtil.logInfo("", "START LOAD MV FACEBOOK");

					facebookAdapter = new FacebookAdapter();
					Context context = SDKController.getInstance().getContext();

					// A "wall_facebook_placement_id" argument overrides the placement id from the
					// tab's config.
					String fbKey = null;
					Bundle args = getArguments();
					if(args != null){
						if(args.containsKey("wall_facebook_placement_id")){
							fbKey = args.getString("wall_facebook_placement_id");
						}
					}
					if(TextUtils.isEmpty(fbKey)){
						fbKey = this.config.getAdSourceSetting().getFacebookId();
					}				
					if(!TextUtils.isEmpty(fbKey)){
						boolean init = facebookAdapter.init(context, fbKey, this.config.getAdSourceSetting().getFacebookConfig());
						if(init){

							LoadTimeoutTask task = new LoadTimeoutTask(q, placement, extras);
							FacebookListener listener = new FacebookListener(q, placement, extras, task);

							// The timeout is posted before loadAd, so a listener callback made
							// during loadAd still finds it to remove.
							handler.postDelayed(task, 8 * 1000);
							facebookAdapter.setListener(listener);
							boolean load = facebookAdapter.loadAd(listener);
							// A false load result is only logged. The timeout already posted will
							// move the queue on after 8 seconds.
							if(!load){
								LogUtil.logError("", "facebook init error");
							}
						}else{
							LogUtil.logError("", "facebook init error");
							// A failed init is turned into an exception so the shared catch moves
							// to the next source.
							throw new ClassNotFoundException();
						}
						
					}else{
						if(q != null && q.size()>0){
							int adSrc = q.poll();
							loadAdSource(q, adSrc, placement, extras);
						}
					}
				}
				catch(Exception t){
					LogUtil.logError("", "make true you have facebook sdk in your project!");
					loadNextSource(q, placement, extras);
				}
			}
			else{
				loadNextSource(q, placement, extras);
			}
			break;
		}
		case 6:{
			try {
				Class.forName("com.google.android.gms.ads.AdLoader");
				Class.forName("com.google.android.gms.ads.formats.NativeCustomTemplateAd");
				LogUtil.logInfo("wall", "START LOAD ADMOB");
				new AdMobAdapter();
				Context context = SDKController.getInstance().getContext();

				String pid = this.config.getAdSourceSetting().getAdMobId();
				if(!TextUtils.isEmpty(pid)){
					LogUtil.logInfo("wall", "START LOAD ADMOB");
					AdMobAdapter adapter = new AdMobAdapter();
					// The boolean comes from the fragment's arguments. With no arguments bundle
					// the call throws, and the catch moves on to the next source.
					boolean init = adapter.init(context, pid, "both"
							, getArguments().getBoolean("cancel_admob_audo_download_image", false));
					if(init){
						LoadTimeoutTask task = new LoadTimeoutTask(q, placement, extras);
						AdMobListener listener = new AdMobListener(q, placement, extras, task);
						handler.postDelayed(task, 8 * 1000);
						boolean load = adapter.loadAd(listener);
						if(!load){
							LogUtil.logError("", "admob load error");
						}
					}
					else{
						LogUtil.logError("wall", "admob init error");
						if(q != null && q.size()>0){
							int adSrc = q.poll();
							loadAdSource(q, adSrc, placement, extras);
						}
					}
				}
				else{
					if(q != null && q.size()>0){
						int adSrc = q.poll();
						loadAdSource(q, adSrc, placement, extras);
					}
				}
			} catch (Exception e) {
				LogUtil.logError("", "make true you have admob sdk in your project!");
				loadNextSource(q, placement, extras);
			}
			break;
		}
		case 7:{
			try {
				Class.forName("ru.mail.android.mytarget.nativeads.NativePromoAd");
				Class.forName("ru.mail.android.mytarget.nativeads.views.ContentStreamAdView");

				Context context = SDKController.getInstance().getContext();

				String pid = this.config.getAdSourceSetting().getMyTargetId();
				if(!TextUtils.isEmpty(pid)){
					LogUtil.logInfo("wall", "START LOAD myTarget");
					MyTargetAdapter adapter = new MyTargetAdapter();
					boolean init = adapter.init(context, pid);
					if(init){
						LoadTimeoutTask task = new LoadTimeoutTask(q, placement, extras);
						MyTargetListener listener = new MyTargetListener(q, placement, extras, task);
						// As with Facebook, the timeout is posted before loadAd so a callback made
						// during loadAd can remove it.
						handler.postDelayed(task, 8 * 1000);
						boolean load = adapter.loadAd(listener);
						if(!load){
							LogUtil.logDebug("", "myTarget load error");
						}
					}
					else{
						LogUtil.logError("wall", "myTarget init error");
						if(q != null && q.size()>0){
							int adSrc = q.poll();
							loadAdSource(q, adSrc, placement, extras);
						}
					}
				}
				else{
					if(q != null && q.size()>0){
						int adSrc = q.poll();
						loadAdSource(q, adSrc, placement, extras);
					}
				}
			} catch (Exception e) {
				LogUtil.logError("", "make true you have myTarget sdk in your project!");
				loadNextSource(q, placement, extras);
			}
			break;
		}
		default:
			loadNativeAds(q, adType, placement, extras);
			break;
		}
	}

	/**
	 * Polls and starts the next queued source. It does nothing when the queue is null or empty,
	 * which ends the chain.
	 */
	private void loadNextSource(Queue<Integer> q, String placement, Map<String, Object> extras){
		if(q != null && q.size()>0){
			int adSrc = q.poll();
			loadAdSource(q, adSrc, placement, extras);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reads the hint back through getUserVisibleHint after the superclass has stored it.
		// Becoming visible is one of the three conditions for tryLoad.
		if(getUserVisibleHint()){
			this.isVisibleToUser = true;
			LogUtil.logInfo("wall", "setUservis load all");
			tryLoad();
		}
		else{
			this.isVisibleToUser = false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is built once and reused across view recreation. On later calls it is
		// detached from its old parent, since a view can have only one parent.
		if(rootLayout == null){
			// The application context is used so the long-lived root does not hold on to an
			// activity.
			rootLayout = new RelativeLayout(context.getApplicationContext());
			rootLayout.setPadding(padding, 0, padding, 0);
			showLoading();

			// The view-ready flag is set before tryLoad, so a tab that is already visible starts
			// loading at once.
			isViewReady = true;
			tryLoad();
		}
		else if(rootLayout.getParent() != null){
			((ViewGroup)rootLayout.getParent()).removeView(rootLayout);
		}
		return rootLayout;
	}
	
	/**
	 * Builds a new loading view on every call, from a "wall_load_id" layout argument or the
	 * default layout, and makes it the root's only child, centered.
	 */
	private void showLoading() {
		if(getArguments() != null && getArguments().containsKey("wall_load_id")){
			loadingView = View.inflate(context, getArguments().getInt("wall_load_id"), null);
		}
		else{
			loadingView = View.inflate(context, getResources().getIdentifier("mobvista_wall_click_loading","layout", SDKController.getInstance().getAppPackageName()), null);
		}
		rootLayout.removeAllViews();
		if(loadingView.getVisibility() == View.GONE || loadingView.getVisibility() == View.INVISIBLE){
			loadingView.setVisibility(View.VISIBLE);
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		rootLayout.addView(loadingView, params);
	}

	private void hideLoading() {

		// Removes the loading view only if it is currently in the root, so calling this repeatedly
		// is harmless.
		if(loadingView != null && rootLayout.indexOfChild(loadingView) != -1){
			loadingView.setVisibility(View.GONE);
			rootLayout.removeView(loadingView);
		}

	}

	/**
	 * Clearing dataLoaded lets the retry button's tryLoad run again, and clearing campaigns and the
	 * list drops any list data held so far, so the next load builds the list as a first load.
	 */
	private void showError(String message) {
		// The retry view is built once and reused; it is detached from any previous parent before
		// being added again.
		if(retryView == null){
			retryView = createRetryView();
		}
		dataLoaded = false;
		campaigns = null;
		listView = null;
		isFirstLoad = true;
		isLoadMore = false;
		

		if(retryView != null) {
			rootLayout.removeAllViews();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			
			if(retryView.getParent() != null){
				((ViewGroup)retryView.getParent()).removeView(retryView);
			}
			
			rootLayout.addView(retryView, params);
			// The message goes into the text view with id "mobvista_retry_desc" inside the retry
			// layout.
			TextView desc = (TextView) retryView.findViewById(getResources().getIdentifier("mobvista_retry_desc", "id", SDKController.getInstance().getAppPackageName()));
			desc.setText(message);
		}
	}

	private void hideRetry() {
		if(retryView != null && rootLayout.indexOfChild(retryView) != -1){
			rootLayout.removeView(retryView);	
		}
	}

	/**
	 * Inflates the retry layout and wires its button to tryLoad, which runs again because
	 * showError cleared dataLoaded. Any failure while inflating is logged and returns null, in
	 * which case showError only resets its state.
	 */
	private View createRetryView() {
		View retryContent;
		try {
			retryContent = View.inflate(context, getResources().getIdentifier("mobvista_wall_retry","layout", SDKController.getInstance().getAppPackageName()), null);
			Button retry = (Button) retryContent.findViewById(getResources().getIdentifier("mobvista_btn_wall_retry","id", SDKController.getInstance().getAppPackageName()));
			if(getArguments()!=null && getArguments().containsKey("wall_button_background_id")){
				retry.setBackgroundDrawable(getResources().getDrawable(getArguments().getInt("wall_button_background_id")));
			}
			else{
				retry.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("mobvista_wall_shape_btn","drawable", SDKController.getInstance().getAppPackageName())));
			}
			retry.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tryLoad();
				}
			});
			return retryContent;
		} catch (Exception e) {
			LogUtil.logError("tablist", "Exception", e);
		}
		return null;
	}

	/**
	 * Builds the list only once per listView. Headers are added in order: the ad header; then,
	 * with more than 6 campaigns, a title and a grid of the first 6; then, with more than 10, a
	 * title and a row of items 6 to 9; then a final title. index is where the adapter rows begin.
	 * Example: 15 campaigns give index 10; 8 give index 6; 4 give index 0.
	 */
	private void setupListView(List<CampaignEx> paramList) {
		if(listView == null){
			listView = new BottomRefreshListView(context);
			listView.setCacheColorHint(0);
			listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
			listView.setDividerHeight(CommonUtil.dip2px(context, 10f));
			listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			listView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			View bottomView = View.inflate(context, getResources().getIdentifier("mobvista_wall_loading","layout", SDKController.getInstance().getAppPackageName()), null);
			listView.setBottomView(bottomView);
			listView.setOnScroolBottomListener(new BottomRefreshListView.OnScrollBottomListener() {
				
				@Override
				public void onScrollBottom() {
					if(config != null && config.getLoadCount() > 0){
						isLoadMore = true;
						loadCampaigns();	
					}
				}
			});
			// Creates a hidden header when no ad has arrived yet. Ad listeners fill this same
			// instance later and make it visible.
			if(headerLayout == null){
				this.headerLayout = new LinearLayout(context);
				headerLayout.setVisibility(View.GONE);
			}
			listView.addHeaderView(headerLayout);
			
			campaigns = new ArrayList<CampaignEx>();
			campaigns.addAll(paramList);
			// Installed apps that may not show are removed before the size checks, so the section
			// thresholds count only the campaigns that will be shown.
			removeInstalled(paramList);
			int index = 0;
			if(campaigns.size() > 6){
				index = 6;
				String title = "Editors' Pick";
				List<TabTitle> titles = config.getTitles();
				if(titles != null){
					for(TabTitle tabTitle : titles){
						// Keys are compared in upper case. If several titles share key "B", the
						// last one wins.
						if(tabTitle.getKey().toUpperCase().equals("B")){
							title = tabTitle.getTitle();
						}
					}
				}
				
				TextView categoryTextView = new TextView(context);
				categoryTextView.setText(title);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1&& getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
					categoryTextView.setTextDirection(View.TEXT_DIRECTION_RTL);

				categoryTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.dip2px(context, 16f));
				categoryTextView.setTextColor(getResources().getColor(getResources().getIdentifier("mobvista_layer_text", "color", SDKController.getInstance().getAppPackageName())));

				this.listView.addHeaderView(categoryTextView);

				View previewView = createGridView(campaigns);
				listView.addHeaderView(previewView);

				if(campaigns.size() > 10){
					index = 10;

					String title2 = "Awesome Apps";
					if(titles != null){
						for(TabTitle tabTitle : titles){
							if(tabTitle.getKey().toUpperCase().equals("C")){
								title2 = tabTitle.getTitle();
							}
						}
					}

					TextView categoryTextView2 = new TextView(context);

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1&& getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
						categoryTextView2.setTextDirection(View.TEXT_DIRECTION_RTL);
					categoryTextView2.setText(title2);
					categoryTextView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.dip2px(context, 16f));
					categoryTextView2.setTextColor(getResources().getColor(getResources().getIdentifier("mobvista_layer_text", "color", SDKController.getInstance().getAppPackageName())));

					this.listView.addHeaderView(categoryTextView2);
					
					View rowView = createBottomRow(campaigns);
					listView.addHeaderView(rowView);
				}
			}
			
			
			String title = "You May Like";
			List<TabTitle> titles = config.getTitles();
			if(titles != null){
				for(TabTitle tabTitle : titles){
					if(tabTitle.getKey().toUpperCase().equals("D")){
						title = tabTitle.getTitle();
					}
				}
			}

			TextView categoryTextView = new TextView(context);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1&& getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
				categoryTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
			categoryTextView.setText(title);
			categoryTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.dip2px(context, 16f));
			categoryTextView.setTextColor(getResources().getColor(getResources().getIdentifier("mobvista_layer_text", "color", SDKController.getInstance().getAppPackageName())));

			this.listView.addHeaderView(categoryTextView);
			
			// The adapter shares the campaigns list, so later appends need only
			// notifyDataSetChanged. It receives index, the first position not already shown in the
			// headers.
			adapter = new AppWallAdapter(context, campaigns, index);
			
			if(getArguments()!=null && getArguments().containsKey("wall_button_background_id")){
				adapter.setButtonBackground(getArguments().getInt("wall_button_background_id"));
			}
			adapter.setOnItemClickListener(new AppWallAdapter.OnItemClickListener() {
				
				@Override
				public void onItemClick(int position, CampaignEx ad) {
					ClickManager.clicked = true;
					clickManager.handleClick(ad);
					// Adapter taps are reported with area "D", the row position and this tab's
					// index.
					reportEvent(unitId,"D", position, config.getTabIndex(), ad);
				}
			});
			this.listView.setAdapter(adapter);
			
			
			// Impressions for area "D" cover only campaigns from index onward, because the grid
			// and row cards record their own impressions.
			List<CampaignEx> tmp = new ArrayList<CampaignEx>();
			for(int i = index; i < campaigns.size(); i++){
				tmp.add(campaigns.get(i));
			}
			eventReporter.addImpressions(tmp, config.getTabIndex(), "D", unitId);
		}
	}
	
	/**
	 * Lays out four equal cards for campaigns 6 to 9, with a margin between cards. Width example:
	 * a 1080 px screen, 16 px padding and 20 px margin give (1080 - 32 - 60) / 4 = 247 px per
	 * card. It needs at least 10 campaigns, which the caller checks.
	 */
	private View createBottomRow(List<CampaignEx> ads){
		LinearLayout bottomFrame = new LinearLayout(context);
		int margin = CommonUtil.dip2px(context, 10f);
		int cardWidth = (int)((CommonUtil.getScreenWidth(context) - padding*2 - margin*3) / 4f);
		bottomFrame.setOrientation(LinearLayout.HORIZONTAL);
		for(int i = 0; i<4; i++){
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cardWidth, LayoutParams.WRAP_CONTENT);
			if(i==0){
				params.setMargins(0, 0, 0, 0);
			}else{
				params.setMargins(margin, 0, 0, 0);
			}
			// The offset of 6 skips the campaigns already shown in the grid.
			View card = createItemCard(i, ads.get(i+6), cardWidth);
			bottomFrame.addView(card, params);
		}
		
		return bottomFrame;
	}
	
	/**
	 * Builds one compact card with icon, two-line name, five small stars and a download icon. A
	 * tap is reported with area "C", and the card records its own "C" impression.
	 */
	private View createItemCard(final int position, final CampaignEx ad, final int cardWidth){
		final int halfMargin = CommonUtil.dip2px(context, 4f);
		final int margin = CommonUtil.dip2px(context, 8f);
		final int cornerWidth = cardWidth - margin*2;
		int radius = CommonUtil.dip2px(context, 10f);
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.WHITE);
		drawable.setCornerRadius(radius);
		LinearLayout cardLayout = new LinearLayout(context);
		cardLayout.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("mobvista_wall_white_shadow", "drawable", SDKController.getInstance().getAppPackageName())));
		
		cardLayout.setOrientation(LinearLayout.VERTICAL);
		cardLayout.setPadding(margin, margin, margin, margin);
		final ImageView imageView = new MVImageView(context);
		// The icon URL is stored as the tag, and the load callback sets a bitmap only when its URL
		// matches the tag.
		imageView.setTag(ad.getIconUrl());
		final ImageLoaderListener callback = new ImageLoaderListener() {

			@Override
			public void onSuccessLoad(Bitmap bitmap, String imageUrl) {
				if(((String)imageView.getTag()).equals(imageUrl)){
					imageView.setImageBitmap(bitmap);	
				}
			}

			@Override
			public void onFailedLoad(String message, String imageUrl) {
			}
		};
		ImageLoader.getInstance(context).load(ad.getIconUrl(), callback);
		LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(cornerWidth, cornerWidth);
		iconLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		cardLayout.addView(imageView, iconLayoutParams);
		TextView nameTextView = new TextView(context);
		nameTextView.setGravity(Gravity.CENTER);
		nameTextView.setLines(2);
		nameTextView.setTextColor(getResources().getColor(getResources().getIdentifier("mobvista_layer_text", "color", SDKController.getInstance().getAppPackageName())));
		nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.dip2px(context, 11f));
		nameTextView.setText(ad.getAppName());
		
		LinearLayout.LayoutParams nameLayoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, CommonUtil.dip2px(context, 27f));
		nameLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
		nameLayoutParam.topMargin = halfMargin;
		cardLayout.addView(nameTextView, nameLayoutParam);
		
		LinearLayout ratingLayout = new LinearLayout(context);
		ratingLayout.setGravity(Gravity.CENTER);
		Double rating = ad.getRating();
		for(int j = 0; j<5; j++){

			StarLevelView starLevelView = new StarLevelView(context);
			starLevelView.setLayoutParams(new RelativeLayout.LayoutParams(CommonUtil.dip2px(context, 7f), CommonUtil.dip2px(context, 7f)));
			// A star is filled when its index is below the rating. Example: a rating of 3.5 fills
			// stars 0 to 3 (four stars), and 3.0 fills three.
			if(j < rating){
				starLevelView.setState(true);
			}
			else {
				starLevelView.setState(false);
			}
			ratingLayout.addView(starLevelView);
		}
		LinearLayout.LayoutParams ratingLayoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, CommonUtil.dip2px(context, 20f));
		ratingLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
		ratingLayoutParam.topMargin = halfMargin;
		cardLayout.addView(ratingLayout, ratingLayoutParam);
		
		LinearLayout wallInstallButton = new LinearLayout(context);
		wallInstallButton.setOrientation(LinearLayout.HORIZONTAL);
		
		ImageView installImageView = new ImageView(context);
		installImageView.setImageResource(getResources().getIdentifier("mobvista_wall_install_download", "drawable", SDKController.getInstance().getAppPackageName()));
		// The download icon is 2/9 of the inner card width and is indented by 1/9. Example: an
		// inner width of 215 px gives a 47 px icon and a 23 px left margin.
		int imageViewWidth = (cornerWidth * 2/9);
		int imageViewHeight = (cornerWidth * 2/9);
		LinearLayout.LayoutParams imageViewParam = new LinearLayout.LayoutParams(imageViewWidth, imageViewHeight);
		imageViewParam.bottomMargin = CommonUtil.dip2px(context, 2f);
		imageViewParam.gravity = Gravity.CENTER_HORIZONTAL;
		imageViewParam.leftMargin = cornerWidth * 1/9;
		wallInstallButton.addView(installImageView, imageViewParam);			

		LinearLayout.LayoutParams installButtonParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		installButtonParam.gravity = Gravity.CENTER_HORIZONTAL;
		installButtonParam.topMargin = halfMargin;
		// The download icon goes into the rating row, so it sits beside the stars rather than
		// below them.
		ratingLayout.addView(wallInstallButton, installButtonParam);
		
		cardLayout.setOnClickListener(new SingleClickListener() {

			@Override
			protected void onSingleClick() {
				ClickManager.clicked = true;
				clickManager.handleClick(ad);
				reportEvent(unitId,"C", position, config.getTabIndex(), ad);
			}
		});
		
		List<CampaignEx> impCampaigns = new ArrayList<CampaignEx>();
		impCampaigns.add(ad);
		eventReporter.addImpressions(impCampaigns, config.getTabIndex(), "C", unitId);
		return cardLayout;
		
	}
	
	/**
	 * Builds two rows of three cards from campaigns 0 to 5, so the list must hold at least six.
	 * Width example: a 1080 px screen, 16 px padding and 20 px margin give (1080 - 32 - 40) / 3 =
	 * 336 px per card.
	 */
	private View createGridView(List<CampaignEx> ads){
		LinearLayout gridLayout = new LinearLayout(context);
		gridLayout.setOrientation(LinearLayout.VERTICAL);
		int size = 6;
		LinearLayout.LayoutParams params = null;
		int margin = CommonUtil.dip2px(context, 10f);
		int cardWidth = (int)((CommonUtil.getScreenWidth(context) - padding*2 - margin*2) / 3f);
		LinearLayout gridRow = null;
		for(int i = 0; i<size; i++){
			
			// column is the card's place in its line (0-2) and row is the line number. A new
			// horizontal line starts at every third card, and lines after the first get a top
			// margin.
			int column = i % 3;
			int row = i / 3;
			
			params = new LinearLayout.LayoutParams(cardWidth, LayoutParams.WRAP_CONTENT);
			if(column ==0){
				gridRow = new LinearLayout(context);
				gridRow.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				if(row > 0){
					rowParams.setMargins(0, margin, 0, 0);
				}
				gridLayout.addView(gridRow, rowParams);
			}
			else{
				params.setMargins(margin, 0, 0, 0);
			}
			View card = createGridItem(i, ads.get(i), cardWidth);
			gridRow.addView(card, params);
		}
		
		return gridLayout;
	}
	
	/**
	 * Builds one grid card with icon, name of up to two lines, 14 dp stars and an "INSTALL" label.
	 * A tap is reported with area "B", and the card records its own "B" impression.
	 */
	private View createGridItem(final int position, final CampaignEx ad, final int cardWidth){
		final int halfMargin = CommonUtil.dip2px(context, 4f);
		final int margin = CommonUtil.dip2px(context, 10f);
		final int margin2 = CommonUtil.dip2px(context, 2f);
		final int cornerWidth = cardWidth - margin*2;
		int radius = CommonUtil.dip2px(context, 10f);
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.WHITE);
		drawable.setCornerRadius(radius);
		LinearLayout cardLayout = new LinearLayout(context);
		cardLayout.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("mobvista_wall_white_shadow", "drawable", SDKController.getInstance().getAppPackageName())));

		cardLayout.setOrientation(LinearLayout.VERTICAL);
		cardLayout.setPadding(margin2, margin, margin2, margin);
		final ImageView imageView = new MVImageView(context);
		imageView.setTag(ad.getIconUrl());
		final ImageLoaderListener callback = new ImageLoaderListener() {

			@Override
			public void onSuccessLoad(Bitmap bitmap, String imageUrl) {
				if(((String)imageView.getTag()).equals(imageUrl)){
					imageView.setImageBitmap(bitmap);	
				}
			}

			@Override
			public void onFailedLoad(String message, String imageUrl) {
			}
		};
		ImageLoader.getInstance(context).load(ad.getIconUrl(), callback);
		LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(cornerWidth, cornerWidth);
		iconLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		cardLayout.addView(imageView, iconLayoutParams);
		TextView nameTextView = new TextView(context);
		nameTextView.setGravity(Gravity.CENTER);
		nameTextView.setMaxLines(2);
		nameTextView.setTextColor(getResources().getColor(getResources().getIdentifier("mobvista_layer_text", "color", SDKController.getInstance().getAppPackageName())));
		nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.dip2px(context, 12f));
		nameTextView.setText(ad.getAppName());
		
	     
		LinearLayout.LayoutParams nameLayoutParam = new LinearLayout.LayoutParams(cornerWidth, CommonUtil.dip2px(context, 35f));
		nameLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
		nameLayoutParam.topMargin = halfMargin;
		nameLayoutParam.leftMargin = margin2 *2;
		nameLayoutParam.rightMargin = margin2 *2;
		cardLayout.addView(nameTextView, nameLayoutParam);
		
		LinearLayout ratingLayout = new LinearLayout(context);
		ratingLayout.setGravity(Gravity.CENTER);
		Double rating = ad.getRating();
		for(int j = 0; j<5; j++){

			StarLevelView starLevelView = new StarLevelView(context);
			starLevelView.setLayoutParams(new RelativeLayout.LayoutParams(CommonUtil.dip2px(context, 14f), CommonUtil.dip2px(context, 14f)));
			if(j < rating){
				starLevelView.setState(true);
			}
			else {
				starLevelView.setState(false);
			}
			ratingLayout.addView(starLevelView);
		}
		LinearLayout.LayoutParams ratingLayoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, CommonUtil.dip2px(context, 20f));
		ratingLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
		cardLayout.addView(ratingLayout, ratingLayoutParam);
		
		TextView installButton = new TextView(context);
		// The label stays non-clickable so taps on it reach the card's click listener.
		installButton.setClickable(false);
		installButton.setGravity(Gravity.CENTER);
		installButton.setSingleLine();
		installButton.setTextColor(Color.WHITE);
		if(getArguments()!=null && getArguments().containsKey("wall_button_background_id")){
			installButton.setBackgroundResource(getArguments().getInt("wall_button_background_id"));
		}
		else{
			installButton.setBackgroundResource(getResources().getIdentifier("mobvista_wall_shape_btn", "drawable", SDKController.getInstance().getAppPackageName()));
		}
		installButton.setText("INSTALL");
		installButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.dip2px(context, 11f));
		
		// The label's height is 3/10 of the inner card width. Example: 296 px wide gives an 88 px
		// tall label.
		LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(cornerWidth, cornerWidth * 3 / 10);
		buttonLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
		buttonLayoutParam.topMargin = halfMargin;
		cardLayout.addView(installButton, buttonLayoutParam);
		
		cardLayout.setOnClickListener(new SingleClickListener() {

			@Override
			protected void onSingleClick() {
				ClickManager.clicked = true;
				clickManager.handleClick(ad);
				reportEvent(unitId,"B", position, config.getTabIndex(), ad);
			}
		});
		
		List<CampaignEx> impCampaigns = new ArrayList<CampaignEx>();
		impCampaigns.add(ad);
		eventReporter.addImpressions(impCampaigns, config.getTabIndex(), "B", unitId);
		return cardLayout;
		
	}

	/**
	 * Output of buildFbCard: each call replaces it with the card it built, and callers read it
	 * right after the call.
	 */
	private LinearLayout fbCardLayout;
	
	/**
	 * Builds a Facebook card around a MediaView from the "mobvista_wall_fb_mediaview" layout. If
	 * that layout is missing, it returns, leaving fbCardLayout as a new empty layout. Any
	 * Throwable is logged, so a card may be only partly built.
	 */
	private void buildFbCard(Campaign ad, boolean isScrollView){
		try{
			fbCardLayout = new LinearLayout(context);
			fbCardLayout.setVisibility(View.VISIBLE);
			fbCardLayout.setOrientation(LinearLayout.VERTICAL);
			
			
			RelativeLayout mediaLayout = new RelativeLayout(context);
			
			int mediaLayoutID = ResourceUtil.getResId(getContext(), "mobvista_wall_fb_mediaview", "layout");
			if (mediaLayoutID == -1) {
				LogUtil.logDebug("TablistFragment",
						"can not find fullScreen resource");
				return;
			}
			View adView = LayoutInflater.from(context).inflate(
					mediaLayoutID, null);
			
	        MediaView adMedia = (MediaView) adView.findViewById(ResourceUtil.getResId(getContext(),
					"mobvista_appwall_mediaview", "id"));
			
			NativeAd advertisement = (NativeAd) ad.getNativead();
			adMedia.setNativeAd(advertisement);
			
			// Cards are the screen width less 30 dp; inside the scroll view they are 80 dp
			// narrower than the screen. The height keeps the cover image's shape: a 1200 x 628
			// cover at 1020 px wide gives 628 * 1020 / 1200 = 533 px.
			int mWidth = (int) CommonUtil.getScreenWidth(context) - CommonUtil.dip2px(context, 30f);
			if(isScrollView){
				mWidth = (int) CommonUtil.getScreenWidth(context) - CommonUtil.dip2px(context, 80f);	
			}
			
			int imageWidth = advertisement.getAdCoverImage().getWidth();
			int imageHeight = advertisement.getAdCoverImage().getHeight();
			int mHeight = imageHeight * mWidth / imageWidth;
			mediaLayout.addView(adView, new RelativeLayout.LayoutParams(mWidth,mHeight));
			adMedia.setListener(new MediaViewListener() {

				@Override
				public void onVolumeChange(MediaView mediaView, float volume) {
				}

			});
			fbCardLayout.addView(mediaLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			
			ColorDrawable bgColorDrawble = new ColorDrawable(Color.WHITE);

			LinearLayout middleFrame = new LinearLayout(context);
			middleFrame.setBackgroundDrawable(bgColorDrawble);
			middleFrame.setPadding(0, padding, 0, padding);
			final RoundImageView iconView = new RoundImageView(context);
			int iconWidth = CommonUtil.dip2px(context, 40.5f);
			int iconHeight = iconWidth;
			middleFrame.addView(iconView, new LinearLayout.LayoutParams(iconWidth, iconHeight));

			ImageLoaderListener bitmapCallback = new ImageLoaderListener() {

				@Override
				public void onSuccessLoad(Bitmap bitmap, String imageUrl) {
					iconView.setImageBitmap(bitmap);
				}

				@Override
				public void onFailedLoad(String message, String imageUrl) {
				}
			};
			ImageLoader.getInstance(context).load(ad.getIconUrl(), bitmapCallback);

			LinearLayout textLayout = new LinearLayout(context);
			textLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams textLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			textLayoutParam.leftMargin = CommonUtil.dip2px(context, 10f);
			textLayoutParam.weight = 1f;
			middleFrame.addView(textLayout, textLayoutParam);

			int radius = CommonUtil.dip2px(context, 6f);
			GradientDrawable activeGradientDrawable = new GradientDrawable();
			activeGradientDrawable.setColor(getResources().getColor(getResources().getIdentifier("mobvista_green", "color", SDKController.getInstance().getAppPackageName())));
			activeGradientDrawable.setCornerRadius(radius);

			ZoomTextView wallCallToActionButton = new ZoomTextView(context);
			wallCallToActionButton.setZoom(zoomEnabled);
			wallCallToActionButton.setGravity(Gravity.CENTER);
			wallCallToActionButton.setSingleLine();
			wallCallToActionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.dip2px(context, 14f));
			wallCallToActionButton.setTextColor(Color.WHITE);
			// As in initFeedsLayout, the text, button and click registration are added only while
			// attached to an activity.
			if(getActivity() != null){
				if(getArguments()!=null && getArguments().containsKey("wall_button_background_id")){
					wallCallToActionButton.setBackgroundDrawable(getResources().getDrawable(getArguments().getInt("wall_button_background_id")));
				}
				else{
					wallCallToActionButton.setBackgroundDrawable(activeGradientDrawable);
				}

				if(!TextUtils.isEmpty(ad.getAdCall())){
					wallCallToActionButton.setText(ad.getAdCall());
				}else{
					wallCallToActionButton.setText("Install");
				}

				LinearLayout.LayoutParams wallCallToActionButtonLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtil.dip2px(context, 30f));
				wallCallToActionButtonLp.gravity = Gravity.BOTTOM;

				// A weighted empty view comes before the middle row and the button, taking up any
				// spare height in the card above them.
				View view = new View(getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.weight = 1;
				fbCardLayout.addView(view, params);
				fbCardLayout.addView(middleFrame);	
				
				fbCardLayout.addView(wallCallToActionButton, wallCallToActionButtonLp);
				
				TextView titleTextView = new TextView(context);
				if(!TextUtils.isEmpty(ad.getAppName())){
					titleTextView.setText(ad.getAppName());
				}
				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.dip2px(context, 15f));
				titleTextView.setTextColor(getResources().getColor(getResources().getIdentifier("mobvista_wall_card_large_text_color", "color", SDKController.getInstance().getAppPackageName())));
				titleTextView.setSingleLine();
				textLayout.addView(titleTextView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));


				TextView descTextView = new TextView(context);
				if(!TextUtils.isEmpty(ad.getAppDesc())){
					descTextView.setText(ad.getAppDesc());
				}
				descTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.dip2px(context, 9f));
				descTextView.setTextColor(getResources().getColor(getResources().getIdentifier("mobvista_wall_card_small_text_color", "color", SDKController.getInstance().getAppPackageName())));
				descTextView.setMaxLines(2);
				
				LinearLayout.LayoutParams descTextViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				descTextViewParams.gravity = Gravity.TOP;
				textLayout.addView(descTextView, descTextViewParams);
				
				RelativeLayout.LayoutParams m = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				m.addRule(RelativeLayout.ALIGN_BOTTOM, RelativeLayout.TRUE);
				ColorDrawable sponsorBg = new ColorDrawable(Color.BLACK);
				sponsorBg.setAlpha(120);
				TextView sTV = new TextView(context);
				sTV.setBackgroundDrawable(sponsorBg);
				sTV.setTextColor(getResources().getColor(getResources().getIdentifier("mobvista_white", "color", SDKController.getInstance().getAppPackageName())));
				sTV.setText("Sponsored");
				sTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.dip2px(context, 7f));
				int sv = CommonUtil.dip2px(context, 2f);
				sTV.setPadding(sv, sv, sv, sv);
				RelativeLayout.LayoutParams sTVLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			    if(Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			    	sTVLp.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
			    }else{
			    	sTVLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				}  
			    sTVLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				mediaLayout.addView(sTV, sTVLp);
				if(ad.getType() == 3){
					mediaLayout.addView(new AdChoicesView(context, advertisement), new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
					// Here the "Sponsored" label is GONE, not INVISIBLE, so the AdChoices view
					// takes its place without leaving a gap.
					sTV.setVisibility(View.GONE);
				}

				fbCardLayout.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("mobvista_wall_white_shadow", "drawable", SDKController.getInstance().getAppPackageName())));

				List<View> clickViews = new ArrayList<View>();
				clickViews.add(adMedia);
				clickViews.add(middleFrame);
				clickViews.add(wallCallToActionButton);
				
				registerAdView(ad, fbCardLayout, clickViews);
			}	
		}catch (Throwable t){
			LogUtil.logDebug(AppWallReporter.TAG, "fb card init failed");
		}
		
		
	}

	/**
	 * Holds the most recent Facebook adapter, replaced on each Facebook load. onDestroy releases
	 * it.
	 */
	FacebookAdapter facebookAdapter;
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Uses the application context so the toast does not depend on the activity. Any exception is
	 * caught and printed.
	 */
	private void showNoMoreData(){
		try {
			if(context != null) {
				Toast.makeText(context.getApplicationContext(), "No more data", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
