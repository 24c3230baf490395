/*
 * Backs the household setup screen: create and join each hand user input straight to the
 * repository inside launchSafely, so any thrown failure becomes the shared message.
 */
package app.hearth.ui.household

import app.hearth.data.AuthRepository
import app.hearth.data.HouseholdRepository
import app.hearth.ui.common.HearthViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class HouseholdSetupViewModel(
    private val households: HouseholdRepository,
    private val auth: AuthRepository,
) : HearthViewModel() {
    val busy = MutableStateFlow(false)

    fun create(householdName: String) {
        launchSafely {
            // The name is passed on as given, so an empty string reaches the repository unchanged;
            // join treats its code the same way.
            households.create(householdName)
        }
    }

    fun signOut() = auth.signOut()

    fun join(code: String) {
        launchSafely {
            households.join(code)
        }
    }
}
