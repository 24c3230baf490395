/*
 * Sets up the optional arguments of the note and recipe-editor routes: 26 and 27 an id that may be
 * left out, 28 the editor's scan flag.
 */
package app.hearth.data

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

class NavArgLambda(private val id: Int) : (NavArgumentBuilder) -> Unit {
    override fun invoke(arg: NavArgumentBuilder) {
        if (id == 28) {
            arg.type = NavType.BoolType
            arg.defaultValue = false
        } else {
            arg.type = NavType.StringType
            arg.nullable = true
            arg.defaultValue = null
        }
    }
}
