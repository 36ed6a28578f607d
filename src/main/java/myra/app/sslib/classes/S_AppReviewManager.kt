/*
 * Asks Play's in-app review service for review info as soon as it is constructed. When launch is
 * true, it shows the review flow once the info arrives. reviewInfo is the shared state, and launch
 * does nothing until request has stored it. A companion also offers a rate dialog whose positive
 * button opens the app's store listing.
 */
package myra.app.sslib.classes

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

class S_AppReviewManager(val context: Context, val launch: Boolean = true, var fLaunch: (() -> Unit)? = null) {
    // companion : Rate App
    companion object {
        fun showRateAppDialog(context: Context, title: String, message: String, strPositive: String, strNegative: String, strNeutral: String, fNegative: () -> Unit, fNeutral: () -> Unit) {
            // The negative and neutral buttons only run the given callbacks, and dismissing the
            // dialog does nothing extra.
            MaterialAlertDialogBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(strPositive) { dialog, which -> redirectToAppStore(context) }
                .setNegativeButton(strNegative) { dialog, which -> fNegative() }
                .setNeutralButton(strNeutral) { dialog, which -> fNeutral() }
                .setOnDismissListener { }
                .show()
        }

        fun redirectToAppStore(context: Context) {
            val packageName = context.packageName
            try { // open app store
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (e: ActivityNotFoundException) { // open play store in web
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
            }
        }
    }


    val manager: ReviewManager = ReviewManagerFactory.create(context)
    var reviewInfo: ReviewInfo? = null

    init {
        request()
    }

    fun launch(fLaunch: (() -> Unit)? = null) {
        if (reviewInfo != null) {
            // The callback runs on completion whether or not the review card was shown. The
            // context must be an Activity for this cast to succeed.
            manager.launchReviewFlow(context as Activity, reviewInfo!!).addOnCompleteListener {
                fLaunch?.invoke()
            }
        }
    }

    private fun request() {
        manager.requestReviewFlow().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                reviewInfo = task.result
                if (launch) {
                    launch(fLaunch)
                }
            }
        }
    }
}
