package myra.app.sslib.classes

import android.content.Context
import android.view.View
import android.view.ViewGroup

import myra.app.sslib.widget.S_ImageView

/**
 * Grid adapter that shows a drawable, looked up by its name, in the ImageView with id
 * idItemImageView of each item layout.
 */
open class S_ImageViewGridAdapter(
    context: Context,
    viewList: List<S_BaseAdapterItem>,
    idItemLayout: Int,
    val idItemImageView: Int
) : S_BaseAdapter(context, viewList, idItemLayout) {

    override fun getView(position: Int, view: View?, viewGroup: ViewGroup?): View? {
        // @usage Usado para recibir el view del adapter que es preparado con los datos base, de esta manera se puede profundizar en el framework.
        val baseView = super.getView(position, view, viewGroup)
        // The base view may be null; then nothing is bound and null is returned.
        baseView?.let { baseView ->
            // @usage Usado para recibir el item de la lista de elementos.
            val item = getItem(position) as? S_ImageViewGridItem
            // @usage Usado para comparar si el item es nulo.
            item?.let { item ->
                val imageView = baseView.findViewById<S_ImageView>(idItemImageView)
                // @usage Usado para configurar el nombre del drawable recibiendo el id del drawable a partir de S_Resources.
                imageView.setImageResource(S_Resources.getResourceID(item.nombreDrawable, "drawable", context))
            }
        }
        // Returned even when the item is null or not an S_ImageViewGridItem, keeping whatever the
        // base adapter set.
        return baseView
    }

    open class S_ImageViewGridItem(
        id: Long,
        var nombreDrawable: String
    ) : S_BaseAdapterItem(id)
}
