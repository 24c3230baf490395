/*
 * Dispatches on a byte selector fixed at construction. Selector 0 registers every root destination
 * on the NavGraphBuilder passed in, and it wires each route to a HearthRootScreenLambda with its
 * own selector. Selector 3 fills in NavOptionsBuilder settings, and the other selectors build a
 * route string from the argument and navigate to it. The argument's expected type depends on the
 * selector, so a mismatched pairing fails at the cast with ClassCastException. Every lambda
 * created here shares one controller, so graph registration and navigation act on the same back
 * stack.
 */
package app.hearth.ui

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

import app.hearth.data.NavArgLambda

/**
 * Builds the root navigation graph ([classId] 0), applies the tab navigation options (3)
 * or navigates to a note, list or recipe.
 */
internal class HearthRootNavLambda(private val controller: NavHostController, private val classId: Byte) : (Any?) -> Unit {
  override operator fun invoke(p1: Any?) {
    when (classId.toInt()) {
      0 -> {
        // Each composable block below forwards its AnimatedContentScope receiver and back stack
        // entry unchanged to the screen lambda.
        val graph = p1 as NavGraphBuilder
        val lists = Tab.Lists.route
        val listsLambda = HearthRootScreenLambda(controller, 0)
        graph.composable(lists) { listsLambda(this, it) }
        val detail = HearthRootScreenLambda(controller, 5)
        // Path-argument route: navigating to "list/42", which selector 2 of this class builds,
        // matches this pattern with id "42".
        graph.composable("list/{id}") { detail(this, it) }
        val recipes = Tab.Recipes.route
        val recipesLambda = HearthRootScreenLambda(controller, 6)
        graph.composable(recipes) { recipesLambda(this, it) }
        val detailRecipe = HearthRootScreenLambda(controller, 7)
        graph.composable("recipe/{id}") { detailRecipe(this, it) }
        val argsEdit = listOf(
          navArgument("id", NavArgLambda(27)),
          navArgument("scan", NavArgLambda(28))
        )
        val editLambda = HearthRootScreenLambda(controller, 8)
        // Query-style arguments can be left out, so the bare route "recipe-edit" also matches this
        // pattern; the two navArgument entries configure id and scan.
        graph.composable("recipe-edit?id={id}&scan={scan}", argsEdit) { editLambda(this, it) }
        val scanLambda = HearthRootScreenLambda(controller, 9)
        graph.composable("scan") { scanLambda(this, it) }
        val plan = Tab.Plan.route
        val planLambda = HearthRootScreenLambda(controller, 10)
        graph.composable(plan) { planLambda(this, it) }
        val pantryLambda = HearthRootScreenLambda(controller, 11)
        graph.composable("pantry") { pantryLambda(this, it) }
        val notes = Tab.Notes.route
        val notesScreenLambda = HearthRootScreenLambda(controller, 1)
        graph.composable(notes) { notesScreenLambda(this, it) }
        val argsNote = listOf(navArgument("id", NavArgLambda(26)))
        val noteEditLambda = HearthRootScreenLambda(controller, 2)
        // Selector 1 navigates here both with and without an id, and both forms match this
        // pattern.
        graph.composable("note?id={id}", argsNote) { noteEditLambda(this, it) }
        val cats = Tab.Cats.route
        val catsLambda = HearthRootScreenLambda(controller, 3)
        graph.composable(cats) { catsLambda(this, it) }
        val householdLambda = HearthRootScreenLambda(controller, 4)
        graph.composable("household") { householdLambda(this, it) }
      }

      1 -> {
        val it = p1 as String?
        val route = if (it == null) "note" else "note?id=" + it
        controller.navigate(route)
      }

      2 -> {
        val it = p1 as String
        controller.navigate("list/" + it)
      }

      3 -> {
        // Pop back to the graph's start destination, keeping and restoring tab state.
        val options = p1 as NavOptionsBuilder
        options.popUpTo(controller.graph.findStartDestination().id) { saveState = true }
        // Keeps a second copy of the destination from being stacked when it is already on top.
        options.launchSingleTop = true
        options.restoreState = true
      }

      4 -> {
        val it = p1 as String
        controller.navigate("recipe/" + it)
      }

      else -> {
        // Any selector not matched above, including 5 from the plan screen, builds the same route
        // as selector 4; for example, "5" gives "recipe/5".
        val it = p1 as String
        controller.navigate("recipe/" + it)
      }
    }
  }
}
