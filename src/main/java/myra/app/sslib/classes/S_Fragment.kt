package myra.app.sslib.classes

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/**
 * Es una superclase [Fragment] basada en el layout recibido en [layoutRes].
 * @param < T > Representa la interfaz activity.
 * @property createdView Es la vista creada al entrar en el fragmento.
 * @property listener Es utilizado como parte del método que comunica a la Activity.
 */
abstract class S_Fragment<T>(private val layoutRes: Int) : Fragment() {
    var createdView: View? = null
    var listener: T? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated detached from the container; the parent attaches it, so passing
        // true would add it twice.
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before initView so helpers like getViewById already work inside it.
        createdView = view
        initView(view)
    }

    /*
    Recibe el layout recibido de onCreateView.
    Crea las vinculaciones.
    */
    abstract fun initView(v: View)

    /**
     * @param context Si implementa la interfaz retorna la instancia.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast is unchecked because T is erased: a host Activity that lacks the interface only
        // fails where the listener is first used as T.
        listener = context as T
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment holds no reference to the Activity after it goes away.
        listener = null
    }

    fun getResourceID(resName: String, resType: String): Int {
        return S_Resources.getResourceID(resName, resType, requireContext())
    }

    fun getImageResource(resName: String): Drawable {
        return S_Resources.getImageResource(resName, requireContext())
    }

    fun getImageViewById(id: Int): ImageView {
        // Only valid between onViewCreated and the end of the fragment's life; before that
        // createdView is null and this throws.
        return createdView!!.findViewById<ImageView>(id)
    }

    fun setImageResource(resourceId: Int, imageViewId: Int) {
        this.getImageViewById(imageViewId).setImageResource(resourceId)
    }

    fun setImageDrawable(drawable: Drawable, imageViewId: Int) {
        this.getImageViewById(imageViewId).setImageDrawable(drawable)
    }

    fun <V : View> getViewById(id: Int): V {
        return createdView!!.findViewById<V>(id)
    }

    /**
     * Unchecked cast; a stored value of another type fails where the caller uses it, not here.
     */
    fun <T> getArgument(id: String): T? {
        return arguments?.get(id) as T
    }

    fun navTo(actionId: Int) {
        nav(actionId, null)
    }

    fun navTo(actionId: Int, args: Bundle) {
        nav(actionId, args)
    }


    private fun nav(actionId: Int, args: Bundle?) {
        findNavController().navigate(actionId, args)
    }

    fun getResValue(resName: String, resType: String): Any {
        return S_Resources.getResourceValue(resName, resType, requireContext())
    }

}
