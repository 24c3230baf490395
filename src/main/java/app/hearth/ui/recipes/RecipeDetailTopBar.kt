/*
 * Builds the recipe detail top app bar and the delete confirmation that goes with it. The title,
 * back button and actions are delegated to other composables. The actions receive showDeleteDialog
 * so they can open the dialog, and ConfirmDialog is rendered beside the bar on every composition.
 * Confirming calls model.deleteRecipe, then onBack.
 */
package app.hearth.ui.recipes

import android.content.Context

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import app.hearth.data.model.Recipe
import app.hearth.ui.common.ConfirmDialog

@Composable
@OptIn(ExperimentalMaterial3Api::class)
internal fun RecipeDetailTopBar(
    model: RecipeDetailViewModel,
    onBack: () -> Unit,
    onEdit: () -> Unit,
    recipeState: State<Recipe?>,
    context: Context,
    showDeleteDialog: MutableState<Boolean>,
) {
        TopAppBar(
                title = {
                    TopBarTitle()
                },
                navigationIcon = {
                    BackButton(onClick = onBack)
                },
                actions = {
                    RecipeTopBarActions(
                        onEdit = onEdit,
                        recipeState = recipeState,
                        context = context,
                        showDeleteDialog = showDeleteDialog,
                    )
                },
            )
            // A null title keeps the dialog hidden.
            ConfirmDialog(
                title = if (showDeleteDialog.value) "Delete \"${recipeState.value?.title ?: ""}\"?" else null,
                confirm = "Delete",
                onDismiss = { showDeleteDialog.value = false },
                onConfirm = {
                    model.launchSafely { model.deleteRecipe(); onBack() }
                },
                body = "It goes for everyone in the household, with its photo.",
            )
    }
