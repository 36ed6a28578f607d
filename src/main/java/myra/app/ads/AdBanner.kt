/*
 * Wraps a banner AdView that already sits in a layout.
 */
package myra.app.ads

import android.content.Context
import android.view.View
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class AdBanner (context: Context, view: View, adResourceId: Int): Ad<AdView>(context){

    init {
        // The banner is looked up by id in the given view, so mAd holds that existing widget
        // rather than a loaded ad.
        mAd = view.findViewById(adResourceId)
    }


    /**
     * Sends a fresh ad request to the banner and returns true regardless of the outcome.
     */
    override fun load(): Boolean {
        val adRequest = AdRequest.Builder().build()
        mAd?.loadAd(adRequest)
        return true
    }
}
