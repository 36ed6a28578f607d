/*
 * Provides the shared base for Mobile Ads wrappers. The base holds the loaded ad in mAd and builds
 * full-screen callbacks that run optional caller actions. With reload set, those callbacks also
 * start a new load after the ad is shown, dismissed or fails to show.
 */
package myra.app.ads

import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds

abstract class Ad<T>(val context: Context){

  companion object{
    fun initialize(context: Context){
      MobileAds.initialize(context) {}
    }
  }

  /**
   * A null value means no ad is ready. The subclasses and the shown callback write to this field.
   */
  var mAd: T? = null

  fun initialize(){
        MobileAds.initialize(context) {}
  }

  /**
   * reload is nullable, and only an explicit true triggers load().
   */
  protected open fun getFullScreenContentCallback(
    reload: Boolean? = false,
    fOnAdShowedFullScreenContent: (() -> Unit)? = null,
    fOnAdDismissedFullScreenContent: (() -> Unit)? = null,
    fOnAdFailedToShowFullScreenContent: (() -> Unit)? = null
  ): FullScreenContentCallback {
    return object : FullScreenContentCallback() {
      override fun onAdDismissedFullScreenContent() {
        fOnAdDismissedFullScreenContent?.invoke()
        if (reload == true) load()
      }

      override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        fOnAdFailedToShowFullScreenContent?.invoke()
        if (reload == true) load()
      }

      override fun onAdShowedFullScreenContent() {
        fOnAdShowedFullScreenContent?.invoke()
        if (reload == true) load()
        // Clearing the field makes show() return false until a later load stores a new ad.
        mAd = null
      }
    }
  }

  abstract fun load(): Boolean
}
