/*
 * Lets a caller show a full-screen ad that loads asynchronously and still run a follow-up action.
 * That action is attached to the ad's callback when an ad is ready, or invoked straight away when
 * none is. Subclasses supply the callback hookup and the actual display.
 */
package myra.app.ads

import android.content.Context

abstract class AdAsync<I>(context: Context, val adId: String): Ad<I>(context) {

  /**
   * Delegates to the shown variant and passes reload through.
   */
  fun showF(fOnAdShowedFullScreenContent: (() -> Unit)?, reload: Boolean? = false): Boolean {
    return showFOnAdShowedFullScreenContent(fOnAdShowedFullScreenContent, reload)
  }

  protected abstract fun setFullScreenContentCallbackFun(
    reload: Boolean? = false,
    fOnAdShowedFullScreenContent: (() -> Unit)? = null,
    fOnAdDismissedFullScreenContent: (() -> Unit)? = null,
    fOnAdFailedToShowFullScreenContent: (() -> Unit)? = null
  )

  protected abstract fun showAd()

  /**
   * Only the shown action is placed in the callback, so any dismissed or failed actions from an
   * earlier call are not kept.
   */
  open fun showFOnAdShowedFullScreenContent(fOnAdShowedFullScreenContent: (() -> Unit)?,
                                            reload: Boolean? = false): Boolean {
    return if (mAd != null) {
      setFullScreenContentCallbackFun(reload, fOnAdShowedFullScreenContent = fOnAdShowedFullScreenContent)
      showAd()
      true
    } else {
      // With no ad ready, the action still runs, so callers can go on, and false reports that
      // nothing was shown.
      fOnAdShowedFullScreenContent?.invoke()
      false
    }
  }

  open fun showFOnAdDismissedFullScreenContent(fOnAdDismissedFullScreenContent: (() -> Unit)?,
                                               reload: Boolean? = false): Boolean {
    // This mirrors the shown variant, but the action runs once the ad is closed, or at once when
    // no ad is ready.
    return if (mAd != null) {
      setFullScreenContentCallbackFun(
        reload,
        fOnAdDismissedFullScreenContent = fOnAdDismissedFullScreenContent
      )
      showAd()
      true
    } else {
      fOnAdDismissedFullScreenContent?.invoke()
      false
    }
  }

  /**
   * No callback is set here, so whatever callback was installed last stays in effect.
   */
  fun show(): Boolean{
    return if(mAd != null){
      showAd()
      true
    }else{
      false
    }
  }


}
