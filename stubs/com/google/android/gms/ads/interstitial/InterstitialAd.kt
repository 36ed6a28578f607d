// Stand-in for the Google Mobile Ads SDK's interstitial ad (see ../Ads.kt).
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.LoadAdError

class InterstitialAd private constructor() : FullScreenAd() {
    /**
     * Dismissed fires before show returns; the real SDK reports it when the ad closes.
     */
    fun show(activity: Activity) = showing(null)

    companion object {
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) =
            later { callback.onAdLoaded(InterstitialAd()) }
    }
}

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(interstitialAd: InterstitialAd) {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}
