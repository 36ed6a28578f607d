/*
 * Lists what challenge fragments call on their host: the level array, the shared time bar, the
 * time limit for each challenge, the saved challenge number and the final achievement flag.
 */
package edu.talrolor.math1.activities.desafio

import android.content.res.TypedArray
import edu.talrolor.math1.activities.ejercicios_base.EjerciciosBaseFragmentsActions
import myra.app.sslib.widget.S_TimeBar

interface DesafioFragmentsActions:EjerciciosBaseFragmentsActions {
    var listaNivelesDesafios: TypedArray
    fun getDesafioGuardado(action : (Int?) -> Unit)
    fun getTiempoDesafio(numDesafio:Int):Long
    var timebar: S_TimeBar?
    fun setDesafioGuardado(numDesafio:Int)
    fun setUltimoLogro()
}
