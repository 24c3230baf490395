/*
 * Defines the serializable offline queue entries, each tied to a list, and holds the container
 * used to reach the server.
 */
package app.hearth.data

import kotlinx.serialization.Serializable

/**
 * Queues shopping writes made while offline: an add, which carries a
 * temporary id, or a delete.
 */
internal class OfflineShopping(val send: AppContainer) {

    @Serializable
    sealed class Op {
        /**
         * Both op kinds carry the list id, so code handling any Op can read it without checking
         * the subtype.
         */
        abstract val listId: String

        @Serializable
        data class Add(
            override val listId: String,
            val name: String,
            val quantity: String,
            val tempId: String,
        ) : Op()

        @Serializable
        data class Delete(override val listId: String, val itemId: String) : Op()
    }
}
