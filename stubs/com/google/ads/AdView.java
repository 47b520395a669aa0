/*
 * Stand-in for the Google AdMob ad service, which is not rebuilt here: an empty ad slot that can
 * sit in a layout. It loads and shows no ad and uses no network.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
