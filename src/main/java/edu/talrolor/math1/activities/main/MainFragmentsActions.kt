/*
 * Contract for an achievement-flag lookup and two navigation button handlers.
 */
package edu.talrolor.math1.activities.main

import android.view.View

interface MainFragmentsActions {
    fun getUltimoLogroDesbloqueado(action: (Boolean) -> Unit)
    fun btnEntrenamientoOnClick(view: View)
    fun btnDesafioOnClick(view: View)
}
