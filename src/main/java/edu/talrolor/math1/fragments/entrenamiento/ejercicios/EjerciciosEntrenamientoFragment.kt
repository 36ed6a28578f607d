/*
 * Sets up the shared exercise flow for training: four operations per level, the view used for the
 * progress display, and the navigation to the end-of-level screen.
 */
package edu.talrolor.math1.fragments.entrenamiento.ejercicios

import android.os.Bundle
import edu.talrolor.math1.R
import edu.talrolor.math1.activities.entrenamiento.EntrenamientoFragmentsActions
import edu.talrolor.math1.fragments.base.ejercicios.EjerciciosBaseFragment
import edu.talrolor.math1.fragments.entrenamiento.fin_nivel.ARGNIVEL
import edu.talrolor.math1.fragments.entrenamiento.fin_nivel.ARGTIPOOPERACION

class EjerciciosEntrenamientoFragment : EjerciciosBaseFragment<EntrenamientoFragmentsActions>() {

    override val cantOperacionesPorNivel: Int = 4
    override val idContenedorAvance: Int = R.id.imgContenedorAvanceEntrenamiento
    override var idFinNivel: Int = R.id.action_to_finNivelFragment

    /**
     * These keys are the ones FinNivelEntrenamientoFragment reads in initVars, so the finished
     * level and operation type reach that screen.
     */
    override fun getArgsFinNivel(): Bundle {
        var bundle = Bundle()
        bundle.putInt(ARGTIPOOPERACION, tipoOperacion)
        bundle.putInt(ARGNIVEL, level)
        return bundle
    }

}
