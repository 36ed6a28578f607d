// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no
// registry here serves: only the members this app calls. Loads always succeed and report later on
// the main looper; a shown ad reports shown, then its reward if it has one, then dismissed.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import com.google.android.gms.ads.rewarded.RewardItem

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete()
}

object MobileAds {
    fun initialize(context: Context, listener: OnInitializationCompleteListener) =
        listener.onInitializationComplete()
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

/** A banner: a loaded one shows as a grey strip. */
class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun loadAd(request: AdRequest) = setBackgroundColor(Color.LTGRAY)
}

open class AdError

class LoadAdError : AdError()

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: RewardItem)
}

/** What both full-screen ads share: a later load report and the show sequence. */
abstract class FullScreenAd {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    /**
     * Runs synchronously inside show(); the SDK reports dismissal only once the user closes the
     * ad.
     */
    protected fun showing(reward: (() -> Unit)?) {
        fullScreenContentCallback?.onAdShowedFullScreenContent()
        reward?.invoke()
        fullScreenContentCallback?.onAdDismissedFullScreenContent()
    }

    companion object {
        fun later(report: () -> Unit) {
            Handler(Looper.getMainLooper()).post(report)
        }
    }
}
