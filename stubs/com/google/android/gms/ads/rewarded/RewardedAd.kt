// Stand-in for the Google Mobile Ads SDK's rewarded ad (see ../Ads.kt).
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener

class RewardItem

class RewardedAd private constructor() : FullScreenAd() {
    fun show(activity: Activity, listener: OnUserEarnedRewardListener) =
        showing { listener.onUserEarnedReward(RewardItem()) }

    companion object {
        /**
         * This stub ignores adUnitId and request and never calls onAdFailedToLoad, unlike the SDK,
         * whose load can fail.
         */
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) =
            later { callback.onAdLoaded(RewardedAd()) }
    }
}

abstract class RewardedAdLoadCallback {
    open fun onAdLoaded(rewardedAd: RewardedAd) {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}
