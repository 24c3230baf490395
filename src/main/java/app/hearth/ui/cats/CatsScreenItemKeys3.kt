/*
 * Supplies the per-index content type for a lazy list. Every branch, whatever classId is, reads
 * items at the index and returns null, so all rows share one null content type.
 */
package app.hearth.ui.cats

/** [androidx.compose.foundation.lazy.LazyListScope.items] `contentType` lambda (arity 1): looks the item up and gives no content type. */
class CatsScreenItemKeys3(val items: List<*>, val classId: Byte) : Function1<Any?, Any?> {
    override fun invoke(arg1: Any?): Any? {
        when (classId.toInt()) {
            // The lookup still throws IndexOutOfBoundsException for an index outside items, and
            // ClassCastException for a non-Number argument.
            0 -> { items[(arg1 as Number).toInt()]; return null }
            1 -> { items[(arg1 as Number).toInt()]; return null }
            2 -> { items[(arg1 as Number).toInt()]; return null }
            3 -> { items[(arg1 as Number).toInt()]; return null }
            4 -> { items[(arg1 as Number).toInt()]; return null }
            5 -> { items[(arg1 as Number).toInt()]; return null }
            6 -> { items[(arg1 as Number).toInt()]; return null }
            7 -> { items[(arg1 as Number).toInt()]; return null }
            8 -> { items[(arg1 as Number).toInt()]; return null }
            9 -> { items[(arg1 as Number).toInt()]; return null }
            10 -> { items[(arg1 as Number).toInt()]; return null }
            11 -> { items[(arg1 as Number).toInt()]; return null }
            else -> { items[(arg1 as Number).toInt()]; return null }
        }
    }
}
