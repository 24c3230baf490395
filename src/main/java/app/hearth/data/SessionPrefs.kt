/*
 * The signed-in session kept on the phone: server address, QuickConnect id, token and the user
 * record, in the "session" shared preferences.
 */
package app.hearth.data

import android.content.Context

class SessionPrefs(context: Context) {
    val prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    val token: String get() = prefs.getString("token", "").orEmpty()
    val quickConnectId: String get() = prefs.getString("quickconnect_id", "").orEmpty()
    var serverUrl: String
        get() = prefs.getString("server_url", "").orEmpty()
        set(value) = prefs.edit().putString("server_url", value).apply()
}
