/*
 * Shared base activity for the exercise screens. It loads a rewarded and an interstitial ad,
 * builds a sound map from a resource array, and shows an up arrow that returns to MainActivity.
 * Screens built on it use these services through the EjerciciosBaseFragmentsActions methods it
 * implements. init() sets up ads, then sounds, then the action bar; soundMap and adRewarded are
 * lateinit, so calls that reach them before init() throw.
 */
package edu.talrolor.math1.activities.ejercicios_base

import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.res.TypedArray
import android.view.MenuItem
import android.view.View

import com.google.android.gms.ads.OnUserEarnedRewardListener

import edu.talrolor.math1.R
import edu.talrolor.math1.activities.main.MainActivity

import myra.app.ads.AdBanner
import myra.app.ads.AdInter
import myra.app.ads.AdRewarded
import myra.app.sslib.classes.S_Activity
import myra.app.sslib.classes.S_Resources
import myra.app.sslib.classes.S_SoundMap

/**
 * Keys passed to reproducirSonido and then to soundMap.play.
 */
const val SOUNDCLICK = "click"
const val SOUNDPOSITIVE = "positive"
const val SOUNDERROR = "error"
const val SOUNDPOP = "pop"
const val SOUNDTAP = "tap"
const val SOUNDFIREWORKS = "fireworks"
const val SOUNDLEVELUP = "levelup"

open class EjerciciosBaseActivity(layoutID: Int) : S_Activity(layoutID),
        EjerciciosBaseFragmentsActions {
    /**
     * Stays null until loadAdInterstitial runs; while it is null, the show methods run the
     * callback directly.
     */
    var adInterstitial: AdInter? = null
    private lateinit var adRewarded: AdRewarded

    /**
     * Name of the array resource that getListaSonidos resolves at runtime.
     */
    private val ARRAY_SONIDOS = "listaSonidos"
    lateinit var soundMap: S_SoundMap


    /**
     * Runs the callback when the ad is on screen. With no AdInter it runs the callback at once and
     * returns false, so the caller's next step still happens.
     */
    override fun showAdInterstitiaFOnAdShowedFullScreenContent(
            fOnAdShowedFullScreenContent: (() -> Unit)?
    ) = adInterstitial?.showF({ fOnAdShowedFullScreenContent?.invoke() }, true) ?: run {
        fOnAdShowedFullScreenContent?.invoke()
        false
    }

    /**
     * Same fallback as above, but the callback runs when the ad closes rather than when it
     * appears.
     */
    override fun showAdInterstitiaFOnAdDismissedFullScreenContent(
            fOnAdDismissedFullScreenContent: (() -> Unit)?
    ) = adInterstitial?.showFOnAdDismissedFullScreenContent(
            { fOnAdDismissedFullScreenContent?.invoke() }, true
    ) ?: run {
        fOnAdDismissedFullScreenContent?.invoke()
        false
    }


    // sonidos
    override fun reproducirSonido(name: String) {
        soundMap.play(name)
    }

    /**
     * Maps an answer result to a sound: true plays "positive" and false plays "error".
     */
    override fun reproducirSonidoEjercicio(res: Boolean) {
        if (res) reproducirSonido(SOUNDPOSITIVE) else reproducirSonido(SOUNDERROR)
    }

    private fun setSonidos() {
        // Must run before any reproducirSonido call, otherwise soundMap is uninitialized and
        // access throws.
        // The list is read whole while the map loads, so it is recycled right after.
        getListaSonidos().let { soundMap = S_SoundMap(it, this); it.recycle() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // soundMap must already have been set by init(), or this lateinit read throws.
        soundMap.release()
    }

    //getListaSonidos lee la lista desde los recursos
    private fun getListaSonidos(): TypedArray {
        // Looks the ID up by name rather than through an R constant. The caller must recycle the
        // returned TypedArray.
        val listaID = S_Resources.getResourceID(ARRAY_SONIDOS, "array", this)
        return resources.obtainTypedArray(listaID)
    }


    private fun initAds() {
        loadAdRewarded()
        loadAdInterstitial()
    }

    private fun loadAdRewarded() {
        adRewarded = AdRewarded(this, resources.getString(R.string.id_rewarded_ad))
        adRewarded.load()
    }

    /**
     * Each call creates and loads a new AdInter, replacing the previous one.
     */
    fun loadAdInterstitial() {
        adInterstitial = AdInter(this, resources.getString(R.string.id_interstitial_activity_ops))
        adInterstitial?.load()
    }

    /**
     * Requires init() to have created adRewarded first.
     */
    override fun showAdRewarded(
            onUserEarnedRewardListener: OnUserEarnedRewardListener,
            onAdFailedToShowFullScreenContent: () -> Unit
    )
            = adRewarded.show(onUserEarnedRewardListener, true, onAdFailedToShowFullScreenContent)


    /**
     * Builds and loads a new banner on every call, passing the given view and R.id.adView.
     */
    override fun loadAdBanner(view: View) {
        val adBanner = AdBanner(this, view, R.id.adView)
        adBanner.load()
    }

    override fun init() {
        initAds()
        setSonidos()
        actionBar()
    }

    override fun ocultarActionBar() {
        supportActionBar?.hide()
    }

    override fun mostrarActionBar() {
        supportActionBar?.show()
    }


    // action bar
    fun actionBar() {
        // MOSTRAR
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }


    // accion de Volver -> Volver a MainActivity y finalizar la actividad actual
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {  // accion volver en la ActionBar -> finalizar actividad
                // CLEAR_TOP removes the activities above an existing MainActivity, and finish()
                // then closes this screen, so Back does not return to it.
                navTo(MainActivity::class.java, FLAG_ACTIVITY_CLEAR_TOP + FLAG_ACTIVITY_NEW_TASK)
                finish()
                return true
            }
        }
        // Items other than the up arrow use the default handling.
        return super.onOptionsItemSelected(item)
    }
}
