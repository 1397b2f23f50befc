/*
 * Grid cell for the app wall, built entirely in its constructor: a rounded card holding a square
 * image, a two-line name, an empty footer row and an action label. Each of these is tagged with an
 * AppwallResources id so an adapter can find and fill it. The card and label colors come from
 * AppwallResources when the cell is created.
 */
package com.pridefen.appwall.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ItemView extends LinearLayout{

    /**
     * The context passed to the constructor, used to create every child view and to convert dp
     * sizes.
     */
    Context context;
    
    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so the layout is built once per instance, before any caller
     * can touch the view.
     */
    public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        this.context = context;
        
        buildLayout();
    }

    private void buildLayout() {
        // AbsListView.LayoutParams are the type a GridView or ListView parent expects for its
        // children.
        this.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        
        LinearLayout rootLayout = new LinearLayout(context);
        AbsListView.LayoutParams rootParam = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(rootParam);
        rootLayout.setPadding(AppwallViewFactory.dpToPx(context, 18), AppwallViewFactory.dpToPx(context, 10), AppwallViewFactory.dpToPx(context, 18), AppwallViewFactory.dpToPx(context, 10));
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        // The card background is a GradientDrawable with 15 px corners, filled with the cell
        // background color.
        GradientDrawable border = new GradientDrawable();
        float valueRads = 15.0f;
        border.setCornerRadius(valueRads);
        border.setColor(AppwallResources.getCellBackgroundColor());     //App list 的背景色
        rootLayout.setBackgroundDrawable(border);
        addView(rootLayout);
        
        // Full width with WRAP_CONTENT height; SquareImageView then sets its height equal to its
        // width, so every image is square whatever the column width.
        SquareImageView squareImageView = new SquareImageView(context);
        android.view.ViewGroup.LayoutParams squareImgViewParam = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        squareImageView.setLayoutParams(squareImgViewParam);
        squareImageView.setId(AppwallResources.imageId);
        rootLayout.addView(squareImageView);
        
        TextView appNameTextView = new TextView(context);
        LinearLayout.LayoutParams appNameParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        appNameParam.gravity = Gravity.CENTER_HORIZONTAL;
        appNameTextView.setLayoutParams(appNameParam);
        appNameTextView.setPadding(0, AppwallViewFactory.dpToPx(context, 8), 0, 0);
        // A fixed two lines keeps cells the same height whether a name is short or long; longer
        // names end in an ellipsis.
        appNameTextView.setLines(2);
        appNameTextView.setTextColor(Color.parseColor("#313131"));
        appNameTextView.setTextSize(10);
        appNameTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        appNameTextView.setEllipsize(TextUtils.TruncateAt.END);
        appNameTextView.setId(AppwallResources.titleId);
        rootLayout.addView(appNameTextView);
        
        // Left empty here, adding 3 dp above and 10 dp below; it can be found through
        // footerLayoutId.
        LinearLayout footerLayout = new LinearLayout(context);
        LinearLayout.LayoutParams footerLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
        footerLayout.setVerticalGravity(Gravity.NO_GRAVITY);
        footerLayout.setLayoutParams(footerLayoutParam);
        footerLayout.setPadding(0, AppwallViewFactory.dpToPx(context, 3), 0, AppwallViewFactory.dpToPx(context, 10));
        footerLayout.setId(AppwallResources.footerLayoutId);
        rootLayout.addView(footerLayout);
 
        TextView actionTextView = new TextView(context);
        // Full card width, 26 dp high, with white centered text on a theme-colored rounded
        // background.
        LinearLayout.LayoutParams actionTextViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppwallViewFactory.dpToPx(context, 26));
        actionTextViewParam.gravity = Gravity.CENTER_HORIZONTAL;
        actionTextView.setLayoutParams(actionTextViewParam);
        actionTextView.setTextColor(Color.WHITE);
        actionTextView.setGravity(Gravity.CENTER);
        actionTextView.setTextSize(10);
        actionTextView.setId(AppwallResources.actionTextId);
        
        GradientDrawable border2 = new GradientDrawable();
        float valueRads2 = 8F;
        // All four corners get the same 8 px radius, given as x and y pairs in top-left,
        // top-right, bottom-right, bottom-left order.
        float radius2[] = {valueRads2, valueRads2,
                valueRads2, valueRads2,
                valueRads2, valueRads2,
                valueRads2, valueRads2};
        border2.setCornerRadii(radius2);
        border2.setColor(AppwallResources.getMainThemeColor());
        actionTextView.setBackgroundDrawable(border2);
        rootLayout.addView(actionTextView);
    }

}
