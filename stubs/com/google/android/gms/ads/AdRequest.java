/* Stand-in for the ad service SDK (com.google.android.gms.ads): no network and no ads. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
