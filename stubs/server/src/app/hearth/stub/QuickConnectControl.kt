// Stand-in for the QuickConnect control service (Serv.php), beside the Hearth server stand-in:
// it answers the one exchange the app makes, get_serverinfo_rc (relay or direct mode). For the
// QuickConnect ID the server was started with, errno 0 with the address the server is bound to
// and its port, where the app finds Hearth; for any other ID, a non-zero errno.
package app.hearth.stub

import java.net.InetSocketAddress

object QuickConnectControl {
    fun serverInfo(request: Request, ownId: String, bound: InetSocketAddress): Reply {
        if (request.text("command") != "get_serverinfo_rc" || ownId.isEmpty() || request.text("serverID") != ownId) {
            return reply(obj("errno" to 4))
        }
        // As "dsm_portal" the port is taken for plain HTTP, where the app looks for Hearth at /hearth.
        return reply(obj(
            "errno" to 0, "id" to "dsm_portal",
            "server" to obj("interface" to listOf(obj("ip" to bound.address.hostAddress))),
            "service" to obj("port" to bound.port),
        ))
    }
}
