/*
 * Image view that keeps its normally measured width and then sets its measured height to that
 * width, so it always lays out as a square.
 */
package com.pridefen.appwall.view;

import android.content.Context;

import com.pridefen.image.SketchImageView;

public class SquareImageView extends SketchImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(),getMeasuredWidth());
    }
}
