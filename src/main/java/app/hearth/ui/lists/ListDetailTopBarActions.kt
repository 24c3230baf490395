/*
 * Supplies the action icons on the list screen's top bar and the menu and dialog they open, all
 * driven by flags held in shared MutableState objects. The shop icon appears only for a shared
 * list, and the edit icon raises the editing flag. The overflow icon opens a dropdown whose
 * entries come from ListDetailMenuItems, which receives the sort, name and delete-confirmation
 * states. Once confirmDelete is set, a message is built that makes ConfirmDialog visible;
 * confirming deletes the list through the view model and then leaves the screen.
 */
package app.hearth.ui.lists

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.hearth.data.model.ShoppingList
import app.hearth.ui.auth.ListDetailMenuItems
import app.hearth.ui.common.ConfirmDialog

class ListDetailTopBarActions(
    private val context: Context,
    private val preferences: SharedPreferences,
    private val state: State<ShoppingList?>,
    private val editing: MutableState<Boolean>,
    private val draftName: MutableState<*>,
    private val showMenu: MutableState<Boolean>,
    private val sortMode: MutableState<*>,
    private val pendingName: MutableState<String>,
    private val confirmDelete: MutableState<Boolean>,
    private val model: ListDetailViewModel,
    private val shoppingLists: ArrayList<*>,
    private val onBack: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Only shared lists offer the at-the-shop action.
        if (state.value?.shared == true) {
            IconButton(onClick = model::atShop) {
                Icon(Icons.Default.Storefront, contentDescription = "At the shop")
            }
        }
        IconButton(onClick = { editing.value = true }) {
            Icon(Icons.Default.Edit, contentDescription = "Edit list")
        }
        IconButton(onClick = { showMenu.value = true }) {
            Icon(Icons.Default.MoreVert, contentDescription = "Sort and widget")
        }
        // Tapping outside only clears showMenu; ListDetailMenuItems is also handed showMenu, so
        // its entries can close the menu too.
        DropdownMenu(expanded = showMenu.value, onDismissRequest = { showMenu.value = false }) {
            ListDetailMenuItems(
                sortMode,
                preferences,
                shoppingLists,
                model,
                showMenu,
                pendingName,
                confirmDelete,
            )()
        }
        // The dialog shows only while there is a message.
        val message = if (confirmDelete.value) {
            "Delete \"${state.value?.name ?: ""}\" and everything on it?"
        } else {
            null
        }
        // The third lambda clears confirmDelete, which turns the message back to null on the next
        // composition; the fourth performs the deletion.
        ConfirmDialog(
            message,
            "Delete",
            { confirmDelete.value = false },
            {
                model.deleteList()
                // onBack runs right after deleteList returns, so the screen is left in the same
                // tap that confirmed.
                onBack()
            },
        )
    }
}
