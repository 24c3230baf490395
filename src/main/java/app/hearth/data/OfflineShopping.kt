/*
 * Keeps a copy of each shopping list and an outbox of unsent changes on the phone, both as JSON
 * files in dir. Every change goes through run. It sends at once only when the outbox is empty, and
 * otherwise adds the change to the outbox. flush then sends the outbox in order, head first, under
 * a mutex. Each change that leaves the outbox is applied to the kept list by keep, which then
 * calls changed with its list id. Through pending and overlay, callers can show a list with its
 * unsent changes on top.
 */
package app.hearth.data

import app.hearth.data.model.ListItem
import app.hearth.data.model.ShoppingList
import app.hearth.data.remote.ApiException
import java.io.File
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * The way shopping works when there's no network.
 *
 * Reading a list works with no network, because the last copy the phone got
 * is kept on the phone. A change that can't be sent goes into a small file
 * on the phone and is sent on later, in order — sent, then kept. A change
 * Hearth refuses is dropped rather than retried forever; one that's simply
 * unsent is kept.
 */
class OfflineShopping(
    private val dir: File,
    val send: Callbacks,
    appScope: CoroutineScope,
    onWidgetData: (String) -> Unit,
    runOnMain: (() -> Unit) -> Unit,
    private val log: (String, Throwable?) -> Unit = { message, e -> android.util.Log.w("Hearth", message, e) },
) {
    private val scope = appScope
    /** Told on the main thread which list changed. */
    private val changed: (String) -> Unit = { listId -> runOnMain { onWidgetData(listId) } }

    /** What the phone needs from the rest of the app: who is signed in, and the server calls. */
    interface Callbacks {
        val isSignedIn: Boolean
        val householdId: String
        val userId: String?
        suspend fun fetchRemote(householdId: String): List<ListItem>
        suspend fun setChecked(itemId: String, checked: Boolean, userId: String?)
        suspend fun add(listId: String, name: String, quantity: String)
        suspend fun delete(itemId: String)
    }

    /**
     * Queued shopping writes made while offline: an add, which carries a temporary id, a tick,
     * or a delete.
     */
    @Serializable
    sealed class Op {
        /**
         * Every op kind carries the list id, so code handling any Op can read it without checking
         * the subtype.
         */
        abstract val listId: String

        @Serializable
        data class Add(
            override val listId: String,
            val tempId: String,
            val name: String,
            val quantity: String,
            val at: Long,
        ) : Op()

        @Serializable
        data class Check(override val listId: String, val itemId: String, val checked: Boolean, val userId: String?) : Op()

        @Serializable
        data class Delete(override val listId: String, val itemId: String) : Op()
    }

    /**
     * Unknown keys are ignored, so saved files with extra fields still decode.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * The outbox is loaded from disk when the object is built; a missing or unreadable file starts
     * it empty.
     */
    internal val ops = MutableStateFlow(
        read(File(dir, "outbox.json"), ListSerializer(Op.serializer())) ?: emptyList()
    )

    /** The changes the phone hasn't sent yet. */
    val pending: StateFlow<List<Op>> = ops.asStateFlow()
    /**
     * This is declared before init, because the flush launched there takes this lock and would
     * otherwise find it not yet set.
     */
    private val flushing = Mutex()

    init {
        dir.mkdirs()
        // Sends whatever the loaded outbox still holds.
        scope.launch { flush() }
    }

    /** Only the letters and digits of the list id go into the file name. */
    private fun itemsFile(listId: String) = File(dir, "items-${listId.filter { it.isLetterOrDigit() }}.json")

    /**
     * Any failure, such as a damaged file, reads as null, the same as no file at all.
     */
    private fun <T> read(file: File, serializer: KSerializer<T>): T? = try {
        if (file.exists()) json.decodeFromString(serializer, file.readText()) else null
    } catch (_: Throwable) {
        null
    }

    private fun <T> write(file: File, serializer: KSerializer<T>, value: T) {
        try {
            dir.mkdirs()
            // Writing to a side file and then renaming it means a crash mid-write doesn't leave a
            // half-written file in place.
            val tmp = File("${file.path}.tmp")
            tmp.writeText(json.encodeToString(serializer, value))
            tmp.renameTo(file)
        } catch (t: Throwable) {
            log("Couldn't keep shopping on the phone", t)
        }
    }

    suspend fun add(listId: String, name: String, quantity: String) =
        run(Op.Add(listId, "local-${System.nanoTime()}", name, quantity, System.currentTimeMillis())) {
            send.add(listId, name, quantity)
        }

    suspend fun setChecked(listId: String, itemId: String, checked: Boolean) =
        run(Op.Check(listId, itemId, checked, send.userId)) { send.setChecked(itemId, checked, send.userId) }

    /** The list's items from [remote], kept on the phone; the kept copy while the server gives no answer. */
    fun items(listId: String, remote: Flow<List<ListItem>>): Flow<List<ListItem>> =
        remote.onEach { write(itemsFile(listId), ListSerializer(ListItem.serializer()), it); changed(listId) }
            .kept { keptItems(listId) }

    /** The household's lists from [remote], kept on the phone the same way. */
    fun observeLists(remote: Flow<List<ShoppingList>>): Flow<List<ShoppingList>> {
        val file = File(dir, "lists-${send.householdId.filter { it.isLetterOrDigit() }}.json")
        return remote.onEach { write(file, ListSerializer(ShoppingList.serializer()), it) }
            .kept { read(file, ListSerializer(ShoppingList.serializer())) }
    }

    /** Starts with the kept copy, and while no answer comes shows it and tries again every 5 s. */
    private fun <T> Flow<T>.kept(load: () -> T?): Flow<T> =
        onStart { load()?.let { emit(it) } }.retryWhen { e, _ ->
            if (e is ApiException && e.status == 0) load()?.let { emit(it) }
            unanswered(e)
        }

    /**
     * Sends the change straight away when nothing is waiting; otherwise, or
     * when there's no answer, it joins the outbox and a flush is started.
     */
    internal suspend fun run(op: Op, block: suspend () -> Unit) {
        // Sending straight away only when nothing is waiting keeps changes in order, so a new
        // change can't overtake queued ones.
        if (ops.value.isEmpty()) {
            try {
                block()
                keep(op)
                return
            } catch (e: ApiException) {
                // Status 0 means no answer came back, so the change is queued.
                if (e.status != 0) throw e
            }
        }
        val next = ops.value + op
        ops.value = next
        write(File(dir, "outbox.json"), ListSerializer(Op.serializer()), next)
        scope.launch { flush() }
    }

    /** Sends the outbox in order, stopping at the first change that gets no answer. */
    suspend fun flush() {
        // The lock stops the flush from init and the ones started by run from sending the same
        // head twice.
        flushing.withLock {
            while (true) {
                // The head is read fresh on each pass, because run and update may change the
                // outbox while a send is under way.
                val op = ops.value.firstOrNull() ?: break
                try {
                    when (op) {
                        is Op.Check -> send.setChecked(op.itemId, op.checked, op.userId)
                        is Op.Add -> send.add(op.listId, op.name, op.quantity)
                        is Op.Delete -> send.delete(op.itemId)
                    }
                } catch (e: CancellationException) {
                    // This is caught first, since the catch for Exception below would otherwise
                    // turn a cancel into a quiet break.
                    throw e
                } catch (e: ApiException) {
                    // Status 0 means no answer came back; try again later.
                    if (e.status == 0) break
                    // A refused change falls through to the removal below, the same as a sent one.
                    log("Dropped a change Hearth refused: ${e.message}", e)
                } catch (e: Exception) {
                    // Any other failure leaves the change at the head for a later flush.
                    break
                }
                // Dropping from the current value keeps changes queued meanwhile: if B is added
                // while A is sent, [A, B] becomes [B].
                val rest = ops.value.drop(1)
                ops.value = rest
                write(File(dir, "outbox.json"), ListSerializer(Op.serializer()), rest)
                keep(op)
            }
        }
    }

    /**
     * Replaces the whole outbox with what change returns and saves it; no flush is started.
     */
    fun update(change: (List<Op>) -> List<Op>) {
        val next = change(ops.value)
        ops.value = next
        write(File(dir, "outbox.json"), ListSerializer(Op.serializer()), next)
    }

    /**
     * Applies a sent change to the kept copy of its list, if the phone has
     * one, then tells that the list changed.
     */
    private fun keep(op: Op) {
        val kept = keptItems(op.listId)
        // Adds leave the kept copy alone, since the id Hearth gave the item isn't known here.
        if (kept != null && op !is Op.Add) {
            val next = when (op) {
                is Op.Check -> kept.map {
                    if (it.id == op.itemId) it.copy(checked = op.checked) else it
                }

                is Op.Delete -> kept.filterNot { it.id == op.itemId }
                else -> kept
            }
            write(itemsFile(op.listId), ListSerializer(ListItem.serializer()), next)
        }
        // Called even when the phone has no kept copy of the list.
        changed(op.listId)
    }

    fun keptItems(listId: String): List<ListItem>? = read(itemsFile(listId), ListSerializer(ListItem.serializer()))

    /**
     * overlay applies the list's pending changes in queue order, so for current [a] with Check a
     * and then Delete a, the result is empty.
     */
    companion object {
        /** What a list looks like with the pending changes for it laid on top. Pure. */
        fun overlay(listId: String, current: List<ListItem>, pending: List<Op>): List<ListItem> =
            pending.filter { it.listId == listId }.fold(current) { acc, op ->
                when (op) {
                    is Op.Check -> acc.map {
                        if (it.id == op.itemId) it.copy(checked = op.checked, pending = true) else it
                    }

                    is Op.Add -> acc + ListItem(
                        op.tempId,
                        op.name,
                        op.quantity,
                        false,
                        "",
                        null,
                        op.at,
                        pending = true,
                    )

                    is Op.Delete -> acc.filterNot { it.id == op.itemId }
                }
            }
    }
}

/** True, after 5 s, when [e] means the server gave no answer: the flow then tries again. */
internal suspend fun unanswered(e: Throwable): Boolean {
    if (e !is ApiException || e.status != 0) return false
    delay(5_000)
    return true
}
