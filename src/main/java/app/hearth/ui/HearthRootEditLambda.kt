/*
 * What the recipe editor does once a save has returned the recipe's id: an edit goes back to the
 * recipe it was opened from, and a new recipe opens in place of the editor.
 */
package app.hearth.ui

import androidx.navigation.NavHostController

class HearthRootEditLambda(val id: String?, val controller: NavHostController, val kind: Byte) : (String) -> Unit {
    override fun invoke(savedId: String) {
        if (id != null) {
            controller.popBackStack()
        } else {
            // The editor leaves the back stack, so back from the new recipe returns to the list.
            controller.navigate("recipe/$savedId") {
                popUpTo("recipe-edit?id={id}&scan={scan}") { inclusive = true }
            }
        }
    }
}
