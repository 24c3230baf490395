// Stand-in for the Hearth server (PocketBase-style, plus api/hearth routes): the realtime
// server-sent-events stream. GET api/realtime opens a stream and names it with PB_CONNECT;
// POST api/realtime sets its user and topics ("items/*"); each record change is then sent as
// `event: items/*` with `{"action":"create|update|delete","record":{…}}`.
package app.hearth.stub

import com.sun.net.httpserver.HttpExchange
import kotlinx.serialization.json.JsonObject
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class Realtime {
    class Client(val id: String) {
        val queue = LinkedBlockingQueue<String>()
        @Volatile var userId = ""
        @Volatile var topics: Set<String> = emptySet()
    }

    private val clients = ConcurrentHashMap<String, Client>()

    /** Holds the response open and writes queued events until the client goes or the server stops. */
    fun stream(exchange: HttpExchange) {
        val client = Client(randomId(40))
        clients[client.id] = client
        try {
            exchange.responseHeaders.set("Content-Type", "text/event-stream")
            exchange.responseHeaders.set("Cache-Control", "no-store")
            exchange.sendResponseHeaders(200, 0)
            val out = exchange.responseBody
            var message = "id:${client.id}\nevent:PB_CONNECT\ndata:${obj("clientId" to client.id)}\n\n"
            while (message != CLOSE) {
                out.write(message.toByteArray())
                out.flush()
                // A comment line now and then finds clients that went away without closing.
                message = client.queue.poll(20, TimeUnit.SECONDS) ?: ":\n\n"
            }
        } catch (_: IOException) {
        } catch (_: InterruptedException) {
        } finally {
            clients.remove(client.id)
            exchange.close()
        }
    }

    fun subscribe(clientId: String, userId: String, topics: List<String>) {
        val client = clients[clientId] ?: throw ApiError(404, "Missing or invalid client id.")
        client.userId = userId
        client.topics = topics.toSet()
    }

    /** Queues the change for every client subscribed to its collection that may see the record. */
    fun send(collection: String, action: String, record: JsonObject, canSee: (String) -> Boolean) {
        for (client in clients.values) {
            val topic = listOf("$collection/*", "$collection/${record.s("id")}").firstOrNull { it in client.topics } ?: continue
            if (client.userId.isEmpty() || !canSee(client.userId)) continue
            client.queue.offer("event:$topic\ndata:${obj("action" to action, "record" to record)}\n\n")
        }
    }

    fun close() = clients.values.forEach { it.queue.offer(CLOSE) }

    private companion object {
        const val CLOSE = "close"
    }
}
