/*
 * Backs the household screen with shared flows of the household, the signed-in user and whether a
 * TV is linked, plus mutable flows for scanner settings, the TV key and pairing progress. Every
 * action runs through launchSafely and, for most, reports its outcome with say. Scanner settings
 * are read once at construction. The household and TV flows start empty, run while collected and
 * stop five seconds after the last collector leaves.
 */
package app.hearth.ui.household

import androidx.lifecycle.viewModelScope
import app.hearth.AppContainer
import app.hearth.data.TvLink
import app.hearth.ui.common.HearthViewModel
import app.hearth.ui.common.Session
import java.net.URLDecoder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The household screen: the TV, the household, your name and look.
 */
class HouseholdViewModel(
  private val container: AppContainer,
  private val session: Session,
) : HearthViewModel() {
  /**
   * Starts as null before the first emission, so the screen must handle a missing household.
   */
  val household =
    container.households.household(session.householdId)
      .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

  /** This hearth's scanner settings; null until read. */
  val scanOnServer = MutableStateFlow<Boolean?>(null)
  val scanWith = MutableStateFlow("Claude")

  /** The Quick Connect ID, or the server address without "http://" if that's blank. */
  val serverLabel: String =
    container.auth.pb.store.let { it.quickConnectId.ifBlank { it.serverUrl.removePrefix("http://") } }

  /**
   * If serverConfig throws, neither assignment runs, so scanWith keeps its default and
   * scanOnServer stays null.
   */
  init { launchSafely { val s = container.auth.serverConfig(); scanWith.value = s.scanWith; scanOnServer.value = s.scanEnabled } }

  val user = container.auth.user

  /** Whether a TV is connected; null until known. */
  val tvConnected =
    container.game.game()
      .map { it?.tv }
      // Once the user has left, the game can no longer be read; the last answer stands.
      .catch { }
      .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

  /** The TV's key; null when there is none. */
  val tvKey = MutableStateFlow<String?>(null)

  /** Tells the user the scanner couldn't open, with the reason if there is one. */
  fun scannerFailed(reason: String?) =
    say("Couldn't open the scanner${reason?.let { ": $it" } ?: ""}.")

  /** Drops the TV's dashboard token. */
  fun disconnectTv() = launchSafely { container.game.dashboardToken(true); tvKey.value = null; say("TV disconnected") }

  /** Shows a new dashboard key for the TV; the old key stops working. */
  fun connectTv() = launchSafely { tvKey.value = container.game.dashboardToken(false) }

  fun join(code: String) =
    launchSafely { container.households.join(code) }

  fun leaveHousehold() =
    launchSafely { container.households.leave() }

  fun regenerateInviteCode() =
    launchSafely { container.households.regenerateInviteCode(); say("New invite code made; the old one no longer works") }

  /** Pairs the TV from a scanned hearth://pair-tv link carrying its address and code. */
  fun pairTv(scanned: String) =
    launchSafely {
      // Trimming stops stray whitespace around the scanned text from failing the prefix check.
      val text = scanned.trim()
      val link: TvLink? =
        if (!text.startsWith("hearth://pair-tv?")) null
        else {
          val q = text.substringAfter('?').split('&')
            .associate {
              URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }
          val at = q["at"].orEmpty()
          val code = q["code"].orEmpty()
          // The at value must be only a scheme and host, with an optional port and no path, query,
          // fragment or whitespace. The code must be 6 to 16 letters or digits.
          if (at.matches(Regex("^https?://[^/?#\\s]+$")) && code.matches(Regex("^[A-Za-z0-9]{6,16}$"))) TvLink(at, code) else null
        }
      // Returning here ends before pairing is set, so a bad scan never shows progress.
      if (link == null) { say("That isn't PiDash's code. In PiDash's settings on the TV, under Hearth, choose Connect with the Hearth app."); return@launchSafely }
      pairing.value = true
      // The finally block clears pairing even when pairTv throws. A blank returned name falls back
      // to "your household".
      try { val name = container.game.pairTv(link); say("The TV is connected to ${name.ifBlank { "your household" }}. Haku and Milo are on their way.") }
      finally { pairing.value = false }
    }

  /**
   * True only while pairTv waits on the TV.
   */
  val pairing = MutableStateFlow(false)

  fun renameHousehold(name: String) =
    launchSafely { container.households.rename(session.householdId, name) }

  /**
   * The confirmation is shown only after rename returns without throwing.
   */
  fun renameUser(name: String) =
    launchSafely { container.auth.rename(session.uid, name); say("Name changed") }

  fun changeLook(theme: String) =
    launchSafely { container.auth.setLook(session.uid, theme, null) }

  /** Shows or hides pets. */
  fun setPets(show: Boolean) =
    launchSafely { container.auth.setLook(session.uid, null, !show) }
}
