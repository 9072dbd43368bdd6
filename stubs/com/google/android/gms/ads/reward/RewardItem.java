// Stand-in for a Google Mobile Ads reward (see MobileAds); the stand-in gives none.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
