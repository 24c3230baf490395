/*
 * Used as a suspend function value, so creation runs only when a caller invokes it. Invoking it
 * creates the list with the model's session, then passes the returned string to onCreated.
 */
package app.hearth.ui.lists

/**
 * Creates a list named [name] for the session's household and hands the result to [onCreated].
 */
internal class CreateList(
    private val onCreated: (String) -> Unit,
    private val model: ListsViewModel,
    private val name: String,
    private val shared: Boolean,
) : suspend () -> Unit {

    override suspend operator fun invoke() {
        // If createList throws, onCreated is not called.
        onCreated(model.c.shopping.createList(model.s.householdId, model.s.uid, name, shared))
    }
}
