/*
 * Wraps a rewarded ad: load requests an ad and keeps it in mAd, and show records the reward
 * listener, may attach a full-screen callback, and then displays the ad. All methods share mAd, so
 * showing the ad or attaching a callback only has an effect after a load has stored an ad.
 */
package myra.app.ads

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class AdRewarded(context: Context, adId: String, var onUserEarnedRewardListener: OnUserEarnedRewardListener? = null) : AdAsync<RewardedAd>(context, adId) {
    // Load
    override fun load(): Boolean {
        var res = false
        val adRequest = AdRequest.Builder().build()
        RewardedAd.load(context, adId, adRequest, object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                // A failed load clears mAd, so an ad loaded earlier is dropped rather than reused.
                mAd = null
            }

            override fun onAdLoaded(rewardedAd: RewardedAd) {
                mAd = rewardedAd
                res = true
            }
        })
        return res
    }

    override fun showAd() {
        // Nothing is shown unless both a listener and an ad are present. The context is cast to
        // Activity, so a non-Activity context throws ClassCastException here.
        if (onUserEarnedRewardListener != null && mAd != null) {
            mAd!!.show(context as Activity, onUserEarnedRewardListener!!)
        }
    }

    fun show(onUserEarnedRewardListener: OnUserEarnedRewardListener, reload: Boolean? = false, onAdFailedToShowFullScreenContent: (() -> Unit)? = null) {
        this.onUserEarnedRewardListener = onUserEarnedRewardListener
        // A null reload keeps whatever callback mAd already has, while the default false still
        // installs a new one.
        if (reload != null) {
            setFullScreenContentCallbackFun(reload = reload, fOnAdFailedToShowFullScreenContent = onAdFailedToShowFullScreenContent)
        }
        showAd()
    }

    override fun setFullScreenContentCallbackFun(reload: Boolean?, fOnAdShowedFullScreenContent: (() -> Unit)?, fOnAdDismissedFullScreenContent: (() -> Unit)?, fOnAdFailedToShowFullScreenContent: (() -> Unit)?) {
        // When no ad is loaded, this does nothing, and the callback is not kept for a later ad.
        mAd?.fullScreenContentCallback = getFullScreenContentCallback(reload = reload, fOnAdShowedFullScreenContent = fOnAdShowedFullScreenContent, fOnAdDismissedFullScreenContent = fOnAdDismissedFullScreenContent, fOnAdFailedToShowFullScreenContent = fOnAdFailedToShowFullScreenContent)
    }
}
