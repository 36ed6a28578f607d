/*
 * Base end-of-level screen: setup runs the subclass hooks initVars, setBotones and setAnimacion in
 * that order, wires the home button, then plays the level-up sound through the host listener.
 */
package edu.talrolor.math1.fragments.base.fin_nivel

import android.view.View
import android.widget.ImageView

import edu.talrolor.math1.R
import edu.talrolor.math1.activities.ejercicios_base.EjerciciosBaseFragmentsActions
import edu.talrolor.math1.activities.ejercicios_base.SOUNDLEVELUP

import myra.app.sslib.classes.S_Fragment

abstract class FinNivelBaseFragment<I> : S_Fragment<I>(R.layout.fragment_fin_nivel) {
    override fun initView(v: View) {

        initVars()

        setBotonHome()

        setBotones()

        setAnimacion()
        (listener as EjerciciosBaseFragmentsActions).reproducirSonido(SOUNDLEVELUP)
    }

    abstract var actionIdMenuInicio:Int
    abstract fun initVars()

    fun setBotonHome() {
        getViewById<ImageView>(R.id.homebtn).setOnClickListener {

            (listener as EjerciciosBaseFragmentsActions).apply {

                // The lambda goes to showAdInterstitiaFOnAdShowedFullScreenContent, so showing the
                // action bar and navigating to the subclass's actionIdMenuInicio happen only when
                // that call runs it.
                showAdInterstitiaFOnAdShowedFullScreenContent { mostrarActionBar(); navTo(actionIdMenuInicio) }
            }
        }
    }

    abstract fun setBotones()

    abstract fun setAnimacion()
}
