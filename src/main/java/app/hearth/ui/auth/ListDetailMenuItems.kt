/*
 * The entries of a list's overflow menu: how the lines are sorted, showing the list on the
 * home-screen widget (prefs widget/list), and deleting the list after a confirm.
 */
package app.hearth.ui.auth

import android.content.SharedPreferences
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import androidx.glance.appwidget.updateAll
import app.hearth.ui.lists.ListDetailViewModel
import app.hearth.ui.lists.SORT_ADDED
import app.hearth.ui.lists.SORT_AISLE
import app.hearth.ui.lists.SORT_NAME
import app.hearth.widget.ShoppingWidget
import kotlinx.coroutines.launch

/**
 * Builds a list's overflow menu entries from screen state it is given, and every choice sets
 * showMenu to false.
 */
class ListDetailMenuItems(
    private val sortMode: MutableState<*>,
    private val preferences: SharedPreferences,
    private val shoppingLists: ArrayList<*>,
    private val model: ListDetailViewModel,
    private val showMenu: MutableState<Boolean>,
    private val pendingName: MutableState<String>,
    private val confirmDelete: MutableState<Boolean>,
) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        // The cast is unchecked, and a check mark appears only when the held value equals one of
        // the three sort modes.
        val sort = sortMode as MutableState<String>
        // The application context is taken for the widget update, which runs in
        // ShoppingWidget.scope rather than in the composition.
        val context = LocalContext.current.applicationContext
        // Each mode gets one row; picking it sets the sort, and only the row equal to the current
        // mode shows a check.
        for ((mode, label) in listOf(SORT_ADDED to "In the order added", SORT_NAME to "A to Z", SORT_AISLE to "By aisle")) {
            DropdownMenuItem(
                text = { Text(label) },
                onClick = { sort.value = mode; showMenu.value = false },
                trailingIcon = { if (sort.value == mode) Icon(Icons.Default.Check, null) },
            )
        }
        // While this list is already the one stored under list, the widget entry reads On the
        // widget and is disabled.
        val onWidget = preferences.getString("list", null) == model.listId
        // Choosing it stores this list's id under list, then updates every ShoppingWidget so the
        // change shows.
        DropdownMenuItem(
            text = { Text(if (onWidget) "On the widget" else "Show on widget") },
            onClick = {
                preferences.edit().putString("list", model.listId).apply()
                showMenu.value = false
                ShoppingWidget.scope.launch { ShoppingWidget().updateAll(context) }
            },
            enabled = !onWidget,
        )
        // Delete removes nothing here: it closes the menu and sets confirmDelete for a confirm
        // step.
        DropdownMenuItem(text = { Text("Delete list") }, onClick = { showMenu.value = false; confirmDelete.value = true })
    }
}
