/*
 * Forwards the registration fields unchanged to the repository and suspends until that call
 * returns.
 */
package app.hearth.ui.auth

suspend fun AuthViewModel.register(server: String, name: String, email: String, password: String) {
    auth.register(server, name, email, password)
}
