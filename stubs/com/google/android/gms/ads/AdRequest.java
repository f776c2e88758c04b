// Stand-in for the Google Mobile Ads SDK's AdRequest: an empty request, as there is no ad server here.
package com.google.android.gms.ads;

public class AdRequest {

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
