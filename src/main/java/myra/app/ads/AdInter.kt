/*
 * Loads and shows interstitial ads. load starts a request whose callback stores the ad in mAd on
 * success and clears it on failure. Once an ad is stored, AdAsync can install the full-screen
 * callback and display the ad over the activity passed as the context.
 */
package myra.app.ads

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AdInter(context: Context, adId: String): AdAsync<InterstitialAd>(context, adId) {

  override fun load(): Boolean {
    val adRequest = AdRequest.Builder().build()
    var res: Boolean = false
    // The callback sets mAd, which is the field the show methods check.
    InterstitialAd.load(context, adId, adRequest,
      object : InterstitialAdLoadCallback() {
        override fun onAdFailedToLoad(adError: LoadAdError) {
          mAd = null
        }

        override fun onAdLoaded(interstitialAd: InterstitialAd) {
          mAd = interstitialAd
          res = true
        }
      })
    return res
  }

  override fun showAd() {
    // Showing needs an Activity, so the context given to the constructor is cast to one.
    mAd?.show(context as Activity)
  }

  override fun setFullScreenContentCallbackFun(
    reload: Boolean?,
    fOnAdShowedFullScreenContent: (() -> Unit)?,
    fOnAdDismissedFullScreenContent: (() -> Unit)?,
    fOnAdFailedToShowFullScreenContent: (() -> Unit)?)
  {
    // Assigning here replaces any callback set before, with a new one built by the shared base.
    mAd?.fullScreenContentCallback = getFullScreenContentCallback(
      reload = reload,
      fOnAdShowedFullScreenContent = fOnAdShowedFullScreenContent,
      fOnAdDismissedFullScreenContent = fOnAdDismissedFullScreenContent,
      fOnAdFailedToShowFullScreenContent = fOnAdFailedToShowFullScreenContent,
    )
  }
}
