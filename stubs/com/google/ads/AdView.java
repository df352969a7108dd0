/*
 * A plain stand-in for the ad SDK's banner, which is not rebuilt here: an empty view that
 * loads no ad.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdView(Activity activity, AdSize adSize, String publisherId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}
}
