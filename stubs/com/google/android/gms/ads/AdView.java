/*
 * Stand-in for the ad service's banner view (com.google.android.gms.ads.AdView), which this build
 * does not have: a plain banner that loads nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
	}

	/**
	 * Loads nothing: the banner stays as it is.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
