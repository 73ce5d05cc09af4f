// Stand-in for the Google Mobile Ads request, which the Maven registry does not serve. It carries
// nothing.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
