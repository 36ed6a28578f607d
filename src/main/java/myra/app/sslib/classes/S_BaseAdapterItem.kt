package myra.app.sslib.classes

/**
 * Item of an [S_BaseAdapter]; its id is the one the adapter reports for its position.
 */
open class S_BaseAdapterItem(val id: Long)
