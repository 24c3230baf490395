/*
 * A no-argument callback that uses its classId byte to pick one navigation action on a
 * NavHostController: popping the back stack, refreshing whether the back-press callback is
 * enabled, or navigating to a fixed route.
 */
package app.hearth.ui

import androidx.navigation.NavHostController

class HearthRootActionLambda(
    val controller: NavHostController,
    val classId: Byte,
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0.toByte() -> controller.popBackStack()
            1.toByte() -> {
                // Has the controller work out again whether back is handled, from its own stack
                controller.enableOnBackPressed(true)
            }
            // Opens the editor in scan mode and pops the stack up to and including scan, so going
            // back from the editor skips the scanner.
            2.toByte() -> controller.navigate("recipe-edit?scan=true") {
                popUpTo("scan") { inclusive = true }
            }
            3.toByte() -> controller.navigate("pantry")
            4.toByte() -> controller.navigate("recipe-edit")
            5.toByte() -> controller.navigate("scan")
            6.toByte() -> controller.navigate("recipe-edit?scan=true")
            // Ids 7, 8 and 10 to 12 only pop the back stack, as do id 0 and any unlisted id.
            7.toByte() -> controller.popBackStack()
            8.toByte() -> controller.popBackStack()
            9.toByte() -> controller.navigate("household")
            10.toByte() -> controller.popBackStack()
            11.toByte() -> controller.popBackStack()
            12.toByte() -> controller.popBackStack()
            else -> controller.popBackStack()
        }
    }
}
