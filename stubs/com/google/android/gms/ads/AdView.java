// Stand-in for the Google Mobile Ads banner view, which the Maven registry does not serve. It keeps
// the unit id and size it is given and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** No ad network is reached: the view stays empty. */
    public void loadAd(AdRequest request) {
    }
}
