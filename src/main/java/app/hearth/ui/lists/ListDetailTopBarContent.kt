/*
 * Builds the list screen's top app bar: the list name as its title, a back arrow and the action
 * icons. It keeps no state of its own. Every holder and callback it receives is passed unchanged
 * to ListDetailTopBarActions, so the two constructors must keep the same parameters in the same
 * order.
 */
package app.hearth.ui.lists

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.style.TextOverflow
import app.hearth.data.model.ShoppingList

class ListDetailTopBarContent(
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
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // The title shows empty text while the list state is null.
        TopAppBar(
            title = {
                Text(state.value?.name ?: "", maxLines = 1, overflow = TextOverflow.Ellipsis)
            },
            navigationIcon = {
                IconButton(onClick = onBack) {
                    // This is the same onBack that runs after a confirmed deletion, so both paths
                    // leave the screen the same way.
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                }
            },
            actions = {
                ListDetailTopBarActions(
                    context,
                    preferences,
                    state,
                    editing,
                    draftName,
                    showMenu,
                    sortMode,
                    pendingName,
                    confirmDelete,
                    model,
                    shoppingLists,
                    onBack,
                )()
            },
        )
    }
}
