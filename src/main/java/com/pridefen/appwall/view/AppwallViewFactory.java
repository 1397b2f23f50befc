/*
 * Builds the app wall screens in code: the main page with a banner, a section header and a
 * three-column grid, the title bar, and the grid cells. Each builder first wraps the given context
 * with ContextThemer.wrap, then tags the views it creates with ids from AppwallResources, so other
 * code can find them with findViewById and fill in text, images and colors. Theme colors are read
 * from AppwallResources while a view is built, so a later color change affects only views built
 * after it.
 */
package com.pridefen.appwall.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridefen.appwall.ContextThemer;
import com.pridefen.image.SketchImageView;

public class AppwallViewFactory {

	public static View buildMainView(Context context) {

		Context ctx = ContextThemer.wrap(context);

		// The root uses FrameLayout.LayoutParams because it is added to the FrameLayout created at
		// the end of this method.
		LinearLayout rootLayout = new LinearLayout(ctx);
		rootLayout.setBackgroundColor(AppwallResources.getMainBackgroundColor());
		FrameLayout.LayoutParams rootParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(rootParam);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setId(AppwallResources.rootLayoutId);
		rootLayout.setVerticalGravity(View.GONE);

		// ---- banner layout
		FrameLayout bannerContainer = new FrameLayout(ctx);
		bannerContainer.setId(AppwallResources.containerId);
		// The banner height follows screen width, not dp: on a 1080 px wide screen, 1080 * 0.526 =
		// 568.08, cast down to 568 px.
		LinearLayout.LayoutParams bannerContainerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int)(ctx.getResources().getDisplayMetrics().widthPixels * 0.526));
		bannerContainer.setLayoutParams(bannerContainerParams);
		rootLayout.addView(bannerContainer);

		// This RelativeLayout fills the frame and receives the banner's image, caption strip, icon
		// and action label from buildBanner.
		RelativeLayout bannerLayout = new RelativeLayout(ctx);
		FrameLayout.LayoutParams bannerLayoutParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		bannerLayout.setLayoutParams(bannerLayoutParam);
		bannerLayout.setId(AppwallResources.bannerLayoutId);
		bannerContainer.addView(bannerLayout);
		buildBanner(ctx,bannerLayout);

        //header 文字
		LinearLayout textIndicator = new LinearLayout(ctx);
		ViewGroup.LayoutParams textIndicatorParam = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, AppwallViewFactory.dpToPx(ctx, 40));
		textIndicator.setLayoutParams(textIndicatorParam);
		textIndicator.setPadding(AppwallViewFactory.dpToPx(ctx, 6), 0, 0, 0);
		textIndicator
				.setOrientation(LinearLayout.HORIZONTAL);
		rootLayout.addView(textIndicator);
		
		LinearLayout colorBlock = new LinearLayout(ctx);
		LinearLayout.LayoutParams colorBlockParams = new LinearLayout.LayoutParams(AppwallViewFactory.dpToPx(ctx, 4),
				AppwallViewFactory.dpToPx(ctx, 22));
		colorBlockParams.gravity = Gravity.CENTER_VERTICAL;
		colorBlock.setLayoutParams(colorBlockParams);
		colorBlock.setBackgroundColor(AppwallResources.getMainThemeColor());
		textIndicator.addView(colorBlock);
		
		TextView indicatorText = new TextView(ctx);
		LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		indicatorParams.setMargins(10, 0, 0, 0);
		indicatorParams.gravity = Gravity.CENTER_VERTICAL;
		indicatorText.setLayoutParams(indicatorParams);
		indicatorText.setId(AppwallResources.headerTextId);
		indicatorText.setTextSize(17.0f);
		indicatorText.setTextColor(AppwallResources.getCellHeadColor());
		indicatorText.setPadding(AppwallViewFactory.dpToPx(ctx, 8), 0, 0, 0);
		textIndicator.addView(indicatorText);
		
		//grid view
		GridView gridView = new GridView(ctx);
        // As the last child of the vertical root with MATCH_PARENT height, the grid takes the
        // space left below the banner and the header.
        LinearLayout.LayoutParams gridViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        gridViewParam.setMargins(AppwallViewFactory.dpToPx(ctx, 10), 0, AppwallViewFactory.dpToPx(ctx, 10), 0);
        gridView.setLayoutParams(gridViewParam);
        // Three columns with 15 dp gaps both ways and 10 dp side margins; no adapter is set here.
        gridView.setNumColumns(3);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setVerticalSpacing(AppwallViewFactory.dpToPx(ctx, 15));
        gridView.setHorizontalSpacing(AppwallViewFactory.dpToPx(ctx, 15));
        gridView.setId(AppwallResources.gridViewId);
		rootLayout.addView(gridView);

		// The wrapping frame is returned, not rootLayout, so callers that need the root look it up
		// by rootLayoutId.
		FrameLayout container = new FrameLayout(ctx);
		container.addView(rootLayout);

		return container;
	}

	/**
	 * Layers the banner in add order, so later children draw on top: the full-size background
	 * image, a 50 dp translucent strip along the bottom, the 70 dp icon at the bottom left and the
	 * action label at the bottom right.
	 */
	private static void buildBanner(Context context, RelativeLayout rootView) {
		Context ctx = ContextThemer.wrap(context);
		SketchImageView backgroundImageView = new SketchImageView(ctx);
		RelativeLayout.LayoutParams backgroundImageParam = 
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		backgroundImageView.setLayoutParams(backgroundImageParam);
		backgroundImageView.setId(AppwallResources.backgroundImageId);
		backgroundImageView
				.setScaleType(ImageView.ScaleType.CENTER_CROP);
		rootView.addView(backgroundImageView);

		RelativeLayout thumbnailLayer = new RelativeLayout(ctx);
		RelativeLayout.LayoutParams thumbnailLayerParam = 
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						dpToPx(ctx, 50));
		thumbnailLayerParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		thumbnailLayer.setLayoutParams(thumbnailLayerParam);
		// The 90 dp left padding keeps the title clear of the icon, which starts 10 dp from the
		// left edge and is 70 dp wide, so it ends at 80 dp.
		thumbnailLayer.setPadding(dpToPx(ctx, 90),0,0,0);
		thumbnailLayer.setBackgroundColor(Color.parseColor("#60000000"));
		rootView.addView(thumbnailLayer);

		TextView appTitleTextView = new TextView(ctx);
		RelativeLayout.LayoutParams appNameViewParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The 100 dp right margin leaves room for the action label at the bottom right; long
		// titles stay on one line and are cut with an ellipsis.
		appNameViewParam.setMargins(0,0,dpToPx(ctx, 100),0);
		appTitleTextView.setLayoutParams(appNameViewParam);
		appTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
		appTitleTextView.setTextColor(Color.WHITE);
		appTitleTextView.setTextSize(16);
		appTitleTextView.setId(AppwallResources.titleTextId);
		appTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
		appTitleTextView.setSingleLine(true);
		thumbnailLayer.addView(appTitleTextView);

		RelativeLayout icon = new RelativeLayout(ctx);
		RelativeLayout.LayoutParams iconParam = new RelativeLayout.LayoutParams(
				AppwallViewFactory.dpToPx(ctx, 70),
				AppwallViewFactory.dpToPx(ctx, 70));
		// With a 10 dp bottom margin the 70 dp icon rises 30 dp above the 50 dp strip; the 1 dp
		// padding over the white rounded background shows as a thin frame around the image.
		iconParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		iconParam.setMargins(dpToPx(ctx,10),0,0,dpToPx(ctx,10));
		icon.setLayoutParams(iconParam);
		icon.setPadding(AppwallViewFactory.dpToPx(ctx, 1),
				AppwallViewFactory.dpToPx(ctx, 1),
				AppwallViewFactory.dpToPx(ctx, 1),
				AppwallViewFactory.dpToPx(ctx, 1));
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius( 10 );
		drawable.setColor(Color.WHITE);
		icon.setBackgroundDrawable(drawable);
		
		SketchImageView iconImageView = new SketchImageView(ctx);
		RelativeLayout.LayoutParams iconImageViewParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		iconImageView.setLayoutParams(iconImageViewParam);
		iconImageView.setId(AppwallResources.thumbnailId);
		icon.addView(iconImageView);
		rootView.addView(icon);

		TextView downloadActionTextView = new TextView(ctx);
		// Same 50 dp height as the strip, so the label lines up with it; its width follows its
		// text plus 24 dp on each side.
		RelativeLayout.LayoutParams downloadActionTextViewParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				dpToPx(ctx, 50));
		downloadActionTextViewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		downloadActionTextViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		downloadActionTextView.setGravity(Gravity.CENTER);

		downloadActionTextView.setLayoutParams(downloadActionTextViewParam);
		downloadActionTextView.setBackgroundColor(AppwallResources.getMainThemeColor());
		downloadActionTextView.setId(AppwallResources.buttonId);
		downloadActionTextView.setTextColor(Color.WHITE);
		downloadActionTextView.setPadding(dpToPx(ctx,24), 0, dpToPx(ctx,24), 0);

		rootView.addView(downloadActionTextView);
	}

	/**
	 * application list head view
	 * */
	public static RelativeLayout buildTitleBar(Context context) {

		// Builds the 40 dp title bar: a centered title, a transparent 50 dp wide view at the left
		// edge and a 20 dp back icon 15 dp in from the left. The bar carries
		// LinearLayout.LayoutParams, which take effect only when it is added to a LinearLayout.
		Context ctx = ContextThemer.wrap(context);

		RelativeLayout rootLayout = new RelativeLayout(ctx);
		rootLayout.setBackgroundColor(AppwallResources.getMainThemeColor());
		LinearLayout.LayoutParams rootParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(ctx,40));
		rootLayout.setLayoutParams(rootParam);

		TextView title = new TextView(ctx);
		RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		title.setLayoutParams(titleParam);
		title.setTextColor(AppwallResources.getTitleTextColor());
		title.setTextSize(22);
		title.setId(AppwallResources.headerTitleId);
		rootLayout.addView(title);

		// Being transparent, this view draws nothing; it only spans the left 50 dp, which the
		// later-added back icon overlaps, and can be found by dividerId.
		View divider = new View(ctx);
		divider.setLayoutParams(new RelativeLayout.LayoutParams(
				AppwallViewFactory.dpToPx(ctx, 50),
				RelativeLayout.LayoutParams.MATCH_PARENT));
		divider.setId(AppwallResources.dividerId);
		divider.setBackgroundColor(Color.TRANSPARENT);
		rootLayout.addView(divider);

		SketchImageView backIcon = new SketchImageView(ctx);
		RelativeLayout.LayoutParams backParam = new RelativeLayout.LayoutParams(
				AppwallViewFactory.dpToPx(ctx, 20),
				AppwallViewFactory.dpToPx(ctx, 20));
		backParam.setMargins(AppwallViewFactory.dpToPx(ctx, 15), 0, 0, 0);
		backParam.addRule(RelativeLayout.CENTER_VERTICAL);
		backIcon.setLayoutParams(backParam);
		backIcon.setId(AppwallResources.iconId);
		rootLayout.addView(backIcon);

		return rootLayout;
	}

	public static View createItemView(Context context) {
		Context ctx = ContextThemer.wrap(context);
		// Each call returns a new cell, since ItemView builds its whole layout in its constructor.
		return new ItemView(ctx);
	}

	/**
	 * Same rounding as AppwallResources.dpToPx but with the given context's density: density 3 and
	 * 15 dp give 45.5, truncated to 45 px.
	 */
	public static int dpToPx(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (density * dp + 0.5);
	}
}
