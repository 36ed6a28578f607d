/*
 * Operations that an exercise activity offers to the code it hosts: interstitial and rewarded ads
 * with callbacks, banner loading, sound playback, and showing or hiding the action bar.
 * EjerciciosBaseActivity implements every method.
 */
package edu.talrolor.math1.activities.ejercicios_base

import android.view.View

import com.google.android.gms.ads.OnUserEarnedRewardListener

interface EjerciciosBaseFragmentsActions {

    fun showAdInterstitiaFOnAdShowedFullScreenContent(fOnAdShowedFullScreenContent: (() -> Unit)?): Boolean
    fun showAdInterstitiaFOnAdDismissedFullScreenContent(fOnAdDismissedFullScreenContent: (() -> Unit)?): Boolean
    fun reproducirSonido(name: String)
    fun reproducirSonidoEjercicio(res: Boolean)
    fun showAdRewarded(onUserEarnedRewardListener: OnUserEarnedRewardListener, onAdFailedToShowFullScreenContent: () -> Unit)
    fun loadAdBanner(view: View)
    fun mostrarActionBar()
    fun ocultarActionBar()
}
