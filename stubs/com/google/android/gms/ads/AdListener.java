// Stand-in for the Google Mobile Ads SDK's AdListener: no ad ever loads, so it is never called.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }
}
