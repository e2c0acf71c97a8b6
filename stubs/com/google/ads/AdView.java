// Stand-in for the ad service's AdView: the ad service is not rebuilt, so no ad is fetched. It
// holds the banner's place in the layout, shows a plain grey strip once an ad is asked for, and
// leaves the layout when destroyed.
package com.google.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {
	private final int mWidth;
	private final int mHeight;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		mWidth = (int) (size.width * density);
		mHeight = (int) (size.height * density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(mWidth, widthMeasureSpec), resolveSize(mHeight, heightMeasureSpec));
	}

	public void loadAd(AdRequest request) {
		setBackgroundColor(0xff808080);
	}

	public void destroy() {
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
	}
}
