/*
 * Runs the challenge screen on top of the shared exercise base activity, loading two resource
 * arrays, one of level strings and one of time limits, both indexed by challenge number minus one.
 * The saved challenge number is cached in a field that starts at nEmpty. Reads go to the data
 * store only while the field still holds nEmpty, and writes update the field and the store
 * together. The arrays are obtained in init and recycled in onDestroy, so they can only be read
 * between those two calls, and a running time bar is cancelled on back and on destroy.
 */
package edu.talrolor.math1.activities.desafio

import android.content.res.TypedArray
import androidx.lifecycle.lifecycleScope
import edu.talrolor.math1.R
import edu.talrolor.math1.activities.ejercicios_base.EjerciciosBaseActivity
import kotlinx.coroutines.launch
import myra.app.sslib.classes.S_DataStore
import myra.app.sslib.classes.S_Resources
import myra.app.sslib.widget.S_TimeBar
import java.util.Locale

/*------------------------------------------ CONSTANTS& ANOTHERS -----------------------------*/
const val DESAFIO_ACTUAL = "desafioActual"
const val ULTIMO_LOGRO = "logrofinal"
const val ARRAY_NIVELES_DESAFIOS = "nivelesDesafios"
const val ARRAY_TIEMPO_DESAFIOS = "tiempoDesafios"

class DesafioActivity : EjerciciosBaseActivity(R.layout.activity_desafio),
    DesafioFragmentsActions {

    companion object {
        val nEmpty = -1

        var numColumnsLista = -1

        val maxCantDesafios = 100

        fun getNivelDesafio(
            numDesafio: Int,
            listaNivelesDesafios: TypedArray
        ): List<String>? {
            // Challenge numbers start at 1, so challenge 3 reads entry 2, and an entry "a;b" gives
            // ["a", "b"]; the result is null when the entry is not a string.
            return listaNivelesDesafios.getString(numDesafio - 1)?.split(";")
        }

        fun getNombreDrawableDesafio(num: Int): String {
            // Pads to five ASCII digits whatever the device's language, e.g. 42 gives "p00042".
            return "p" + String.format(Locale.ROOT, "%05d", num)
        }

        fun getNumeroImagenDesafio(numDesafio: Int): Int {
            return numDesafio + 1000
        }

    }

    override lateinit var listaNivelesDesafios: TypedArray
    lateinit var listaTiempoDesafios: TypedArray
    override var timebar: S_TimeBar? = null
    /**
     * Stays nEmpty until a saved number is read or written, and while it does, getDesafioGuardado
     * asks the data store.
     */
    var nDesafioGuardado:Int = nEmpty
    val dataStore = S_DataStore(this)

    override fun onBackPressed() {
        timebar?.cancel()
        super.onBackPressed()
    }

    internal fun resDesafioGuardado(numDesafio:Int?, action : (Int?) -> Unit){
        // Only a result that arrives while the field is still empty is used. A stored null is
        // cached as 0, but the callback still receives null.
        if (nDesafioGuardado == nEmpty){
            nDesafioGuardado = numDesafio ?: 0
            action(numDesafio)
        }
    }

    override fun getDesafioGuardado(action : (Int?) -> Unit){

        if (nDesafioGuardado == nEmpty)
            dataStoreGetDesafioGuardado(action)
        else
            action(nDesafioGuardado)
    }

    private fun dataStoreGetDesafioGuardado(action : (Int?) -> Unit) {
        // The store read is asynchronous, so action may run after getDesafioGuardado has returned.
        lifecycleScope.launch {
            dataStore.getData<Int>(DESAFIO_ACTUAL) { numDesafio ->
                resDesafioGuardado(numDesafio, action)
            }
        }
    }

    private fun dataStoreSetDesafioGuardado(numDesafio:Int) {
        lifecycleScope.launch {
            // The field is set before the store write, so later getDesafioGuardado calls answer
            // from memory.
            nDesafioGuardado = numDesafio
            dataStore.setData(DESAFIO_ACTUAL, numDesafio)
        }
    }

    override fun setUltimoLogro() {
        lifecycleScope.launch {
            dataStore.setData(ULTIMO_LOGRO, true)
        }
    }

    override fun setDesafioGuardado(numDesafio: Int){
        dataStoreSetDesafioGuardado(numDesafio)
    }

    override fun onDestroy() {
        // As on back, a running timer must not reach gameOver once the screen is gone.
        timebar?.cancel()
        super.onDestroy()
        // Recycling happens after super.onDestroy, and neither array may be read after this.
        listaNivelesDesafios.recycle()
        listaTiempoDesafios.recycle()
    }

    override fun init() {
        super.init()
        setListaNivelesDesafios()
        setListaTiempoDesafios()
    }

    /**
     * Challenge 1 reads index 0, and a missing or non-integer entry gives 0.
     */
    override fun getTiempoDesafio(numDesafio: Int) = listaTiempoDesafios.getInt(numDesafio - 1, 0).toLong()

    private fun setListaNivelesDesafios() {
        // The array resource is found by its name and the type "array" at run time.
        listaNivelesDesafios = resources.obtainTypedArray(
            S_Resources.getResourceID(
                ARRAY_NIVELES_DESAFIOS,
                "array",
                this
            )
        )
    }

    private fun setListaTiempoDesafios() {
        listaTiempoDesafios = resources.obtainTypedArray(
            S_Resources.getResourceID(
                ARRAY_TIEMPO_DESAFIOS,
                "array",
                this
            )
        )
    }
}
