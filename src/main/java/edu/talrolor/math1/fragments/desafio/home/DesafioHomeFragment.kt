/*
 * Shows the challenge grid once the host hands back the saved challenge number, or null if there
 * is none, through a callback. When this screen is opened with the number of a just-passed
 * challenge that equals the next pending one, it saves that progress first. If that challenge is
 * the last one, it also unlocks the final achievement.
 */
package edu.talrolor.math1.fragments.desafio.home

import android.view.View
import edu.talrolor.math1.R
import edu.talrolor.math1.activities.desafio.DesafioActivity
import edu.talrolor.math1.activities.desafio.DesafioFragmentsActions
import edu.talrolor.math1.classes.ListaDesafios
import myra.app.sslib.classes.S_Fragment

val ARGDESAFIOSUPERADO = "desafioSuperado"

class DesafioHomeFragment : S_Fragment<DesafioFragmentsActions>(R.layout.fragment_desafio_home) {

    override fun initView(v: View) {
        listener!!.getDesafioGuardado(::initListaDesafios)
    }

    fun initListaDesafios(desafioGuardado: Int?) {
        // With nothing saved, challenge 1 is next; a saved 4 makes it 5.
        var siguienteDesafio = 1
        desafioGuardado?.let {
            siguienteDesafio = it + 1
        }
        val desafioSuperado = getArgument<Int>(ARGDESAFIOSUPERADO)
        desafioSuperado?.let {
            // Progress is saved only for the exact next challenge, so replaying challenge 2 with 4
            // saved (next is 5) changes nothing.
            if (siguienteDesafio == it) {
                listener!!.setDesafioGuardado(it)
                if (it == DesafioActivity.maxCantDesafios) {
                    listener!!.setUltimoLogro()
                }
            }
        }

        val gridDesafios = getViewById<ListaDesafios>(R.id.grid_desafios)
        // se le pasa la lista de niveles que creo en la activity.
        gridDesafios.init(siguienteDesafio, desafioSuperado, listener!!.listaNivelesDesafios)

    }

}
