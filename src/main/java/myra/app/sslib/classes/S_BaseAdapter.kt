package myra.app.sslib.classes

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

/**
 * Adapter over [viewList] whose views are inflated from the layout [idItemLayout]; subclasses fill
 * them in.
 */
open class S_BaseAdapter(
    val context: Context,
    val viewList: List<S_BaseAdapterItem>,
    val idItemLayout: Int
) : BaseAdapter() {

    override fun getCount() = viewList.size

    override fun getItem(position: Int): Any? = viewList[position]

    /**
     * The id reported is the item's own id, not its position; nothing here checks that two items
     * have different ids.
     */
    override fun getItemId(position: Int) = viewList[position].id

    // A recycled view is returned as it is; only a missing one is inflated.
    override fun getView(position: Int, view: View?, viewGroup: ViewGroup?): View? =
        view ?: LayoutInflater.from(context).inflate(idItemLayout, viewGroup, false)
}
