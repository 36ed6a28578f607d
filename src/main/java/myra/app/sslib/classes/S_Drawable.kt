/*
 * Builds a layered image by loading a layer-list resource by name and swapping chosen layers for
 * bitmaps that are also looked up by resource name. The class itself only hosts this helper in its
 * companion.
 */
package myra.app.sslib.classes

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity

class S_Drawable : Drawable() {
    // companion : Layer
    companion object {
        // Drawables
        fun getLayerDrawableFromLayerMap(LayerListResourceName: String, layerMap: Map<String, String>, context: Context): LayerDrawable {
            val resources = context.resources
            // Throws ClassCastException if the named resource is not a layer list.
            val layerDrawable = S_Resources.getImageResource(LayerListResourceName, context) as LayerDrawable
            // Each map key names a layer id and each value names a drawable, whose bitmap is
            // centred in that layer. map is used only for its side effects, and the same
            // LayerDrawable is returned with its layers changed.
            layerMap.map { pair ->
                val id = pair.key
                val resName = pair.value
                val resId = S_Resources.getResourceID(id, "id", context)

                val drawable = BitmapDrawable(
                    resources,
                    BitmapFactory.decodeResource(resources, S_Resources.getResourceID(resName, "drawable", context))
                )
                drawable.gravity = Gravity.CENTER

                layerDrawable.setDrawableByLayerId(resId, drawable)
            }

            return layerDrawable
        }
    }


    override fun draw(canvas: Canvas) {
        TODO("Not yet implemented")
    }

    override fun setAlpha(alpha: Int) {
        TODO("Not yet implemented")
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        TODO("Not yet implemented")
    }

    override fun getOpacity(): Int {
        TODO("Not yet implemented")
    }
}
