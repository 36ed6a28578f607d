/*
 * Shows a grid of numbered challenges, each drawn with an image that depends on whether it is
 * locked, the current one, already passed or just passed. init stores the current and just-passed
 * numbers and a TypedArray of levels. It then builds one item per challenge from 1 to
 * DesafioActivity.maxCantDesafios, installs the adapter and scrolls toward the current challenge.
 * The inner adapter re-checks each cell on every bind: the just-passed cell and the one after it
 * may run Anim animations, and each image gets a click listener that either navigates with a
 * Bundle or plays the wrong-option animation. The lateinit lists are only assigned in init, so it
 * has to run before the grid is used.
 */
package edu.talrolor.math1.classes

import android.content.Context
import android.content.res.TypedArray
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import androidx.navigation.findNavController
import edu.talrolor.math1.activities.desafio.DesafioActivity
import edu.talrolor.math1.activities.ejercicios_base.EjerciciosBaseFragmentsActions
import edu.talrolor.math1.activities.ejercicios_base.SOUNDTAP
import myra.app.sslib.classes.S_BaseAdapterItem
import myra.app.sslib.classes.S_ImageViewGridAdapter
import myra.app.sslib.classes.S_Resources
import myra.app.sslib.widget.S_ImageView

/**
 * Bundle keys written by getListaDesafiosOnClickArgs for the navigation target; this one holds the
 * 1-based challenge number.
 */
val ARGNUMDESAFIO = "numeroDesafio"

val ARGTIPOOPERACION = "tipoOperacion"

val ARGNIVEL = "nivel"

@Suppress("DEPRECATION")
class ListaDesafios : GridView {

    /**
     * Resource name used for a current challenge that was just passed, so its cell does not show
     * the finished image before the animation runs.
     */
    val drawableEmpty: String = "empty"
    /**
     * Rows left above the current challenge when setPosicion scrolls the grid.
     */
    val filaDefecto = 3

    val anim: Anim
    var idItemLayout: Int = 0
    var idItemImageView: Int = 0
    var idAction: Int = 0
    lateinit var listaElementos: List<S_BaseAdapterItem>
    lateinit var listaNivelesDesafios: TypedArray

    /**
     * Highest unlocked challenge number, 1-based; holds DesafioActivity.nEmpty until init runs.
     */
    var desafioActual: Int =
        DesafioActivity.nEmpty
    /**
     * Challenge just passed, or null; setVars drops it when it is lower than desafioActual, so a
     * non-null value is always at least desafioActual.
     */
    var desafioSuperado: Int? = null

    /**
     * Grid item whose id is the challenge number; bloqueado alone decides the locked background in
     * setImageViewItem.
     */
    class ListaDesafiosItem(id: Long, nombreDrawable: String) :
        S_ImageViewGridAdapter.S_ImageViewGridItem(id, nombreDrawable) {
        var bloqueado = false
    }

    /**
     * Constructor simple.
     */
    constructor(context: Context) : super(context) {
        anim = Anim(context)
    }

    /**
     * Constructor agregando atributos.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        anim = Anim(context)
    }

    /**
     * Constructor agregando atributos y estilos por defecto.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        anim = Anim(context)
    }

    /**
     * Order matters: setVars fills listaElementos before the adapter reads it, and setPosicion
     * needs desafioActual.
     */
    fun init(
        nDesafioActual: Int, nDesafioSuperado: Int?, listaNivelesDesafios: TypedArray
    ) {
        setVars(nDesafioActual, nDesafioSuperado, listaNivelesDesafios)
        setListaDesafiosAdapter()
        setPosicion() //setea la posicion del GridView: primera fila o donde se encuentra el desafio actual.
    }

    /**
     * Publishes the column count to DesafioActivity.numColumnsLista, using 1 while numColumns is
     * not positive. Example: with 4 columns and desafioActual 20, 20 > 3*4, so selection moves to
     * position 20 - 12 = 8. With desafioActual 12 or less the grid stays at the top.
     */
    fun setPosicion() {
        DesafioActivity.numColumnsLista = if (this.numColumns > 0) {
            this.numColumns
        } else {
            1
        }

        if (desafioActual > (filaDefecto * DesafioActivity.numColumnsLista)) { //si el desafio esta por encima de la tercera fila, posiciona en un gridview a partir de la tercera fila
            if (DesafioActivity.numColumnsLista > 0) { // si existe columna en la grilla
                this.setSelection(desafioActual - (filaDefecto * DesafioActivity.numColumnsLista)) // actualiza la posicion del gridview
            } else { // si no existe columna en la grilla
                this.setSelection(desafioActual) // actualiza la posicion del gridview
            }
        }
    }

    private fun setVars(
        mDesafioActual: Int, mDesafioSuperado: Int?, mListaNivelesDesafios: TypedArray
    ) {
        // Resource IDs are looked up by name at run time, so renaming these resources breaks the
        // lookup without a compile error.
        idAction = S_Resources.getResourceID(
            "action_desafioHomeFragment_to_ejerciciosDesafioFragment", "id", context
        )
        idItemImageView = S_Resources.getResourceID(
            "imagen_element_grid_desafios", "id", context
        )
        idItemLayout = S_Resources.getResourceID(
            "element_grid_desafios", "layout", context
        )
        desafioActual = mDesafioActual
        // Example: desafioActual 5 with superado 4 gives null, because that result is already
        // reflected; superado 5 is kept.
        desafioSuperado = if (mDesafioSuperado != null && mDesafioSuperado < desafioActual) {
            null
        } else {
            mDesafioSuperado
        }
        listaNivelesDesafios = mListaNivelesDesafios

        // Built only after both challenge numbers are set, since each item's image depends on
        // them.
        listaElementos = getListaElementosGridView()
        anim.idItemImageViewListaDesafios = idItemImageView
    }

    private fun setListaDesafiosAdapter() {
        this.adapter = ListaDesafiosAdapter(
            context, listaElementos, idItemLayout, idItemImageView
        )
    }

    /**
     * devuelve una lista con los items a presentar en esta lista de desafios,
     * con las propiedades y parametros necesarios
     */
    private fun getListaElementosGridView(): List<S_BaseAdapterItem> {
        val listaRetorno: ArrayList<S_BaseAdapterItem> = ArrayList()

        for (i in 1..DesafioActivity.maxCantDesafios) {//hasta cant_max_desafios
            lateinit var nombreDrawable: String
            var bloqueadoEntero = false
            if (i <= desafioActual) { //todos los desbloqueados
                if (i == desafioActual) { //el actual, una interrogacion y se reemplaza por su imagen correspondiente
                    if (desafioSuperado == null) { //si el i es el desafioActual (desbloqueado pero sin completar)
                        nombreDrawable = DesafioActivity.getNombreDrawableDesafio(1)
                    } else if (desafioSuperado != null) { //el desafio anterior fue superado
                        if (desafioActual == desafioSuperado) { //si el desafio actual es el superado, se deja vacio para mostrarlo de forma animada
                            nombreDrawable = drawableEmpty
                        } else { //el resto, mostrar la deseada, ya se superó, a su justa medida
                            nombreDrawable =
                                DesafioActivity.getNombreDrawableDesafio(getNumeroImagen(i))
                        }
                    }
                } else { //los desafios ya superados, se muestra su imagen correspondiente
                    nombreDrawable = DesafioActivity.getNombreDrawableDesafio(getNumeroImagen(i))
                }
            } else { //los desafios bloqueados, se muestra un candado
                nombreDrawable = DesafioActivity.getNombreDrawableDesafio(0)
                bloqueadoEntero = true
            }

            val nuevoItem = ListaDesafiosItem(i.toLong(), nombreDrawable)
            nuevoItem.bloqueado = bloqueadoEntero
            listaRetorno.add(nuevoItem)
        }

        return listaRetorno
    }

    fun getNumeroImagen(numDesafio: Int): Int {
        return DesafioActivity.getNumeroImagenDesafio(numDesafio)
    }

    inner class ListaDesafiosAdapter(
        context: Context, viewList: List<S_BaseAdapterItem>, idItemLayout: Int, idItemImageView: Int
    ) : S_ImageViewGridAdapter(context, viewList, idItemLayout, idItemImageView) {

        /**
         * Reuses the recycled view when one is given and inflates the layout without attaching it
         * otherwise. The cast and !! expect every item to be a ListaDesafiosItem.
         */
        override fun getView(position: Int, view: View?, viewGroup: ViewGroup?): View {
            val item: ListaDesafiosItem? = getItem(position) as ListaDesafiosItem?

            var newView = view
            if (newView == null) {
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                newView = inflater.inflate(
                    idItemLayout, viewGroup, false
                )
            }
            setImageViewItem(newView, item!!)

            return newView
        }

        /**
         * The just-passed cell keeps its stored drawable and runs the passed animation when Anim
         * allows it, and otherwise shows its numbered image.
         */
        private fun setImageViewItem(mView: View?, item: ListaDesafiosItem) {
            var nombreDrawable: String
            var img: S_ImageView =
                mView!!.findViewById(idItemImageView)
            if (validaMostrarAnimacionDesafioSuperado(item.id.toInt())) {
                if (anim.getIndMostrarAnimacionDesafioSuperado()) {
                    nombreDrawable = item.nombreDrawable
                    anim.desafioSuperado(mView)

                    // The last challenge has no next cell, so the unlock animation is started here
                    // with no view and no images.
                    if (desafioSuperado!! == DesafioActivity.maxCantDesafios) {
                        anim.desafioDesbloqueado(
                            null,
                            null,
                            DesafioActivity.getNombreDrawableDesafio(getNumeroImagen(item.id.toInt())),
                            desafioSuperado!!,
                            item
                        )
                    }
                } else {
                    nombreDrawable =
                        DesafioActivity.getNombreDrawableDesafio(getNumeroImagen(item.id.toInt()))
                }
            } //si el desafio es el siguiente al superado, mostrar la animacion de desbloqueo
            else if (validaMostrarAnimacionDesafioDesbloqueado(item.id.toInt())) {
                if (anim.getIndMostrarAnimacionDesafioSuperado()) {
                    nombreDrawable = item.nombreDrawable
                    anim.desafioDesbloqueado(img,
                        DesafioActivity.getNombreDrawableDesafio(1),
                        DesafioActivity.getNombreDrawableDesafio(getNumeroImagen(item.id.toInt() - 1)),
                        desafioSuperado!!,
                        item
                    )
                } else {
                    nombreDrawable = DesafioActivity.getNombreDrawableDesafio(1)
                }
            } else { // cualquier otro desafio se mantiene la imagen que le corresponda
                nombreDrawable = item.nombreDrawable
            }

            img.setImageResource(
                S_Resources.getResourceID(
                    nombreDrawable, "drawable", context
                )
            )
            // The background follows only the bloqueado flag set when the list was built, not the
            // image chosen above.
            if (item.bloqueado) {
                img.setBackgroundResource(
                    S_Resources.getResourceID(
                        "fondo_desafio_bloqueado", "drawable", context
                    )
                )
            } else {
                img.setBackgroundResource(
                    S_Resources.getResourceID(
                        "fondo_desafio", "drawable", context
                    )
                )
            }

            // The listener is set again on every bind because recycled views move between
            // positions.
            setElementoOnClick(img, item)
        }

        private fun setElementoOnClick(img: S_ImageView, item: ListaDesafiosItem) {
            img.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val numeroDesafio: Int = item.id.toInt()
                    // Clickable range is 1 to desafioActual, or to desafioActual + 1 when a
                    // challenge was just passed. Example: actual 5, superado 5 lets 1 to 6
                    // navigate and makes 7 play the wrong-option animation. The host context must
                    // implement EjerciciosBaseFragmentsActions.
                    if (numeroDesafio <= if (desafioSuperado != null) (desafioActual + 1) else desafioActual) { //si es un desafio desbloqueado
                        (context as EjerciciosBaseFragmentsActions).reproducirSonido(SOUNDTAP)
                        findNavController().navigate(
                            idAction, getListaDesafiosOnClickArgs(numeroDesafio)
                        )
                    } else {
                        anim.opcionIncorrecta(img)
                    }
                }
            })
        }

        /**
         * Element 0 of the level entry is the operation type and element 1 the level, both parsed
         * with toInt, which throws on non-numeric text. A null entry leaves both keys out, while
         * the challenge number is always added.
         */
        fun getListaDesafiosOnClickArgs(
            numDesafio: Int
        ): Bundle {
            val nivel: List<String>? =
                DesafioActivity.getNivelDesafio(numDesafio, listaNivelesDesafios)
            val args = Bundle()
            nivel?.get(0)?.let {
                args.putInt(
                    ARGTIPOOPERACION, it.toInt()
                )
            }
            nivel?.get(1)?.let {
                args.putInt(
                    ARGNIVEL, it.toInt()
                )
            }
            args.putInt(ARGNUMDESAFIO, numDesafio)

            return args
        }

        /**
         * True only for the challenge just passed; always false when desafioSuperado is null.
         */
        private fun validaMostrarAnimacionDesafioSuperado(numDesafio: Int): Boolean {
            if (desafioSuperado != null && numDesafio == desafioSuperado) {
                return true
            }

            return false
        }

        /**
         * True only for the challenge right after the one just passed.
         */
        private fun validaMostrarAnimacionDesafioDesbloqueado(numDesafio: Int): Boolean {
            if (desafioSuperado != null && numDesafio == desafioSuperado!! + 1) {
                return true
            }

            return false
        }
    }
}
