/* Stand-in for the ad service SDK (com.google.android.gms.ads): no network and no ads. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
