/*
 * Shows the end-of-training-level screen, reading the level and operation type from the arguments
 * with 1 as the default. It shows a zoom-animated image and sets up two buttons: one replays the
 * same level, and the other opens the next level or returns to the menu. Each button waits for the
 * interstitial-ad callback before it navigates. initVars must run before setBotones, because the
 * buttons use the values it fills.
 */
package edu.talrolor.math1.fragments.entrenamiento.fin_nivel

import android.os.Bundle
import android.view.View
import android.widget.Button
import edu.talrolor.math1.R
import edu.talrolor.math1.activities.entrenamiento.EntrenamientoFragmentsActions
import edu.talrolor.math1.fragments.base.fin_nivel.FinNivelBaseFragment
import myra.app.sslib.widget.S_ImageView

/**
 * EjerciciosEntrenamientoFragment writes these keys, and this screen writes them again when it
 * reopens the exercises.
 */
const val ARGNIVEL = "nivel"
const val ARGTIPOOPERACION = "tipoOperacion"

class FinNivelEntrenamientoFragment :
    FinNivelBaseFragment<EntrenamientoFragmentsActions>() {

    /**
     * This stays 0 until initVars runs, so the back-to-menu click depends on initVars having run
     * first.
     */
    override var actionIdMenuInicio = 0
    var nivel: Int = 1
    var tipoOperacion: Int = 1

    override fun initVars() {
        actionIdMenuInicio = R.id.action_to_entrenamientoHomeFragment
        nivel = getArgument<Int>(ARGNIVEL) ?: 1
        tipoOperacion = getArgument<Int>(ARGTIPOOPERACION) ?: 1
    }

    override fun setBotones() {
        setBotonesEntrenamiento(nivel, tipoOperacion)
    }

    override fun setAnimacion() {
        mostrarAnimacionEntrenamiento()
    }

    fun mostrarAnimacionEntrenamiento() {
        // Looks up the drawable named "e1" by name at runtime instead of through an R constant.
        animarImagenEntrenamiento(getResourceID("e1", "drawable"))
    }

    fun animarImagenEntrenamiento(imgId: Int) {
        // Throws if the view has not been created yet.
        with(createdView!!.findViewById<S_ImageView>(R.id.imgFinNivel)) {
            setImageResource(imgId)
            anim(R.anim.zoom_in_out)
        }
    }

    fun setBotonesEntrenamiento(nivel: Int, tipoOperacion: Int) {
        val btnSeguirEjercitando = getViewById<Button>(R.id.btn1)
        val btnSiguienteNivel = getViewById<Button>(R.id.btn2)
        setTextoBotonesEntrenamiento(btnSeguirEjercitando, btnSiguienteNivel, nivel)
        setOnclickBotonesEntrenamiento(btnSeguirEjercitando, btnSiguienteNivel, nivel, tipoOperacion)
    }

    private fun setOnclickBotonesEntrenamiento(btnSeguirEjercitando: Button, btnSiguienteNivel: Button, nivel: Int, tipoOperacion: Int) {
        btnSeguirEjercitando.setOnClickListener {
            listener?.showAdInterstitiaFOnAdShowedFullScreenContent {
                navTo(R.id.action_finNivelFragment_to_ejerciciosEntrenamientoFragment, getArgsOnClickBotonesEntrenamiento(nivel, tipoOperacion))
            }
        }
        // Level 3 is treated as the top, so from level 2 this button opens level 3, and from level
        // 3 it goes back to the menu.
        if (nivel < 3) {
            btnSiguienteNivel.setOnClickListener {
                listener?.showAdInterstitiaFOnAdShowedFullScreenContent {
                    navTo(R.id.action_finNivelFragment_to_ejerciciosEntrenamientoFragment, getArgsOnClickBotonesEntrenamiento(nivel + 1, tipoOperacion))
                }
            }
        } else {
            // As with the other buttons, the ad is shown on click and the menu follows in its callback.
            btnSiguienteNivel.setOnClickListener {
                listener?.showAdInterstitiaFOnAdShowedFullScreenContent {
                    // Shows the action bar again before going back to the menu.
                    listener?.mostrarActionBar()
                    navTo(actionIdMenuInicio)
                }
            }
        }
    }

    /**
     * Uses the same nivel < 3 test as the click handlers, so each label matches what its button
     * does.
     */
    private fun setTextoBotonesEntrenamiento(btnSeguirEjercitando: Button, btnSiguienteNivel: Button, nivel: Int) {
        btnSeguirEjercitando.visibility = View.VISIBLE
        btnSeguirEjercitando.text = btnSeguirEjercitando.resources.getString(R.string.str_stay_level)
        btnSiguienteNivel.visibility = View.VISIBLE
        btnSiguienteNivel.text =
            if (nivel < 3) btnSiguienteNivel.resources.getString(R.string.str_next_level)
            else btnSiguienteNivel.resources.getString(R.string.str_back_to_menu)
    }

    /**
     * For example, (3, 2) produces a bundle with nivel 3 and tipoOperacion 2 for the exercise
     * screen.
     */
    fun getArgsOnClickBotonesEntrenamiento(numNivel: Int, tipoOperacion: Int): Bundle {
        var bundle = Bundle()
        bundle.putInt(ARGTIPOOPERACION, tipoOperacion)
        bundle.putInt(ARGNIVEL, numNivel)
        return bundle
    }
}
