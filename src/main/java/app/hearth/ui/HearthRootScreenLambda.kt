/*
 * Supplies the composable body for each root destination. The graph built by HearthRootNavLambda
 * selector 0 creates one instance per route with a fixed selector, and invoke picks the screen
 * from that selector. Each branch reads its route arguments from the back stack entry and passes
 * the screen callbacks built on the same controller. Callbacks are remembered with the controller
 * as key, and also with the id when they capture it, so recomposition reuses the same instances
 * instead of creating new ones.
 */
package app.hearth.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.hearth.ui.cats.CatsScreen
import app.hearth.ui.household.HouseholdScreen
import app.hearth.ui.lists.ListDetailScreen
import app.hearth.ui.lists.ListsScreen
import app.hearth.ui.notes.NoteEditorScreen
import app.hearth.ui.notes.NotesScreen
import app.hearth.ui.pantry.PantryScreen
import app.hearth.ui.plan.PlanScreen
import app.hearth.ui.recipes.RecipeDetailScreen
import app.hearth.ui.recipes.RecipeEditorScreen
import app.hearth.ui.recipes.RecipesScreen
import app.hearth.ui.recipes.ScanRecipeScreen

/** Content of one destination of the root navigation graph, selected by [classId]. */
internal class HearthRootScreenLambda(private val controller: NavHostController, private val classId: Byte) {
  @Composable
  operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    when (classId.toInt()) {
      0 -> {
        // Nav selector 2 turns a list id into the route "list/<id>".
        val openList = remember(controller) { HearthRootNavLambda(controller, 2) }
        val action = remember(controller) { HearthRootActionLambda(controller, 3) }
        ListsScreen(openList, action)
      }

      1 -> {
        // Nav selector 1 accepts a null id, so this screen can open the editor either empty or
        // with an existing note.
        val openNote = remember(controller) { HearthRootNavLambda(controller, 1) }
        NotesScreen(openNote)
      }

      2 -> {
        // There is no default here, so the editor receives null when the route was entered without
        // an id.
        val id = backStackEntry.arguments?.getString("id")
        val action = remember(controller) { HearthRootActionLambda(controller, 12) }
        NoteEditorScreen(id, action)
      }

      3 -> {
        val action = remember(controller) { HearthRootActionLambda(controller, 9) }
        CatsScreen(action)
      }

      4 -> {
        val action = remember(controller) { HearthRootActionLambda(controller, 7) }
        HouseholdScreen(action)
      }

      5 -> {
        // An empty string is used when the argument is absent, so the screen always gets a
        // non-null id.
        val id = backStackEntry.arguments?.getString("id") ?: ""
        val action = remember(controller) { HearthRootActionLambda(controller, 11) }
        ListDetailScreen(id, action)
      }

      6 -> {
        val openRecipe = remember(controller) { HearthRootNavLambda(controller, 4) }
        val onWrite = remember(controller) { HearthRootActionLambda(controller, 4) }
        val onScan = remember(controller) { HearthRootActionLambda(controller, 5) }
        val onImported = remember(controller) { HearthRootActionLambda(controller, 6) }
        RecipesScreen(openRecipe, onWrite, onScan, onImported)
      }

      7 -> {
        val id = backStackEntry.arguments?.getString("id") ?: ""
        val action = remember(controller) { HearthRootActionLambda(controller, 8) }
        // The id is a key as well as the controller because this callback captures the id, so an
        // entry with a different id gets a new instance.
        val onEdit = remember(controller, id) { HearthRootRecipeLambda(controller, id, 0) }
        RecipeDetailScreen(id, action, onEdit)
      }

      8 -> {
        val id = backStackEntry.arguments?.getString("id")
        // A missing arguments bundle gives false.
        val scan = backStackEntry.arguments?.getBoolean("scan") ?: false
        val action = remember(controller) { HearthRootActionLambda(controller, 13) }
        // This callback is also keyed on the possibly null id that it captures.
        val onSaved = remember(id, controller) { HearthRootEditLambda(id, controller, 0) }
        RecipeEditorScreen(id, scan, action, onSaved)
      }

      9 -> {
        val action = remember(controller) { HearthRootActionLambda(controller, 0) }
        val onScanned = remember(controller) { HearthRootActionLambda(controller, 2) }
        ScanRecipeScreen(action, onScanned)
      }

      10 -> {
        // Nav selector 5 falls into that class's default branch and builds "recipe/<id>" in the
        // same way as selector 4.
        val openRecipe = remember(controller) { HearthRootNavLambda(controller, 5) }
        PlanScreen(openRecipe, null)
      }

      else -> {
        // Selector 11 from the pantry route lands here, as does any other selector not listed
        // above.
        val action = remember(controller) { HearthRootActionLambda(controller, 10) }
        PantryScreen(action)
      }
    }
  }
}
