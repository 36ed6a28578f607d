/*
 * Looks up app resources by name and type. The companion functions take a Context on every call,
 * while an instance keeps one Context so its methods can leave it out. Every lookup goes through
 * getResourceID, which resolves the name inside the app's own package.
 */
package myra.app.sslib.classes

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build

class S_Resources(context: Context) {
    private var ctx: Context = context

    fun getID(resName: String, resType: String): Int {
        return getResourceID(resName, resType, ctx)
    }

    fun getValue(resName: String, resType: String): Any {
        return getResourceValue(resName, resType, ctx)
    }

    fun getDrawable(resName: String): Drawable {
        return getImageResource(resName, ctx)
    }

    companion object {
        fun getImageResource(resName: String, context: Context): Drawable {
            // From Lollipop on, the drawable is loaded with the context's theme so theme
            // attributes resolve; older versions use the call without a theme.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                context.resources.getDrawable(
                    getResourceID(resName, "drawable", context), context.theme
                )
                    else context.resources.getDrawable(
                getResourceID(resName, "drawable", context)
            )
        }

        fun getResourceID(
            resName: String,
            resType: String,
            context: Context
        ): Int {
            // getIdentifier returns 0 when the package has no resource of that name and type.
            return context.resources.getIdentifier(
                resName,
                resType,
                context.packageName
            )
        }

        fun getResourceValue(resName: String, resType: String, context: Context): Any {
            // Only string, bool, array and integer are mapped, with array giving a TypedArray. Any
            // other type returns the Int 0, so callers must cast the result.
            return when (resType) {
                "string" -> context.resources.getString(getResourceID(resName, resType, context))
                "bool" -> context.resources.getBoolean(
                    getResourceID(
                        resName,
                        resType,
                        context
                    )
                )
                "array" -> context.resources.obtainTypedArray(
                    getResourceID(
                        resName,
                        resType,
                        context
                    )
                )
                "integer" -> context.resources.getInteger(
                    getResourceID(
                        resName,
                        resType,
                        context
                    )
                )
                else -> 0
            }
        }
    }

}
