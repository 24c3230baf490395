/*
 * The recipe editor: title, description, servings, source, ingredient and step lines, tags and the
 * photo a scan or import brought. The fields edit RecipeEditorViewModel's state directly; Save
 * stores the recipe and hands its id to onSaved, and a failed save shows its message and stays.
 */
package app.hearth.ui.recipes

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.AssistChip
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.InputChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.hearth.R
import app.hearth.ui.HearthRootRecipeLambda
import app.hearth.ui.common.LocalSession
import app.hearth.ui.common.MessageEffect
import app.hearth.ui.common.hearthViewModel

/**
 * Builds the recipe editor around a RecipeEditorViewModel made for the given id, null for a new
 * recipe, and the fromScan flag. Until the model reports loaded, only a spinner shows and Save is
 * disabled; after that a single LazyColumn holds the notice, the decoded photo, the text fields,
 * the ingredient and step rows and the tag controls. Each field reads a model property and writes
 * back through a small action object such as IngredientFieldChange or AddLineAction, so edits land
 * in the model's lists and the column recomposes from them.
 */
@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
@Composable
fun RecipeEditorScreen(id: String?, fromScan: Boolean, onBack: () -> Unit, onSaved: (String) -> Unit) {
    val session = LocalSession.current
    val vm = hearthViewModel { RecipeEditorViewModel(it, session, id, fromScan) }
    val snackbar = remember { SnackbarHostState() }
    MessageEffect(vm, snackbar)
    val knownTags by vm.knownTags.collectAsState()
    val tagText = remember { mutableStateOf("") }
    // Remembered against vm.photo, so decoding runs when the photo array changes rather than on
    // every recomposition; bytes BitmapFactory cannot decode give null, and then no photo item is
    // added.
    val photo = remember(vm.photo) { vm.photo?.let { bytes -> BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.asImageBitmap() } }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(if (id == null) R.string.editor_new else R.string.editor_edit)) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.Outlined.Close, stringResource(R.string.editor_discard)) }
                },
                actions = {
                    TextButton(onClick = HearthRootRecipeLambda(vm, onSaved, 25), enabled = vm.loaded) { Text(stringResource(R.string.save)) }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { padding ->
        if (!vm.loaded) {
            Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            // Leaves the Scaffold content early, so no field is composed before the model has
            // loaded.
            return@Scaffold
        }
        LazyColumn(
            Modifier.padding(padding).fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The notice row exists only while the model has a notice.
            vm.notice?.let { notice -> item { Text(notice, color = MaterialTheme.colorScheme.primary) } }
            photo?.let { bitmap ->
                item {
                    Image(
                        bitmap, stringResource(R.string.editor_photo),
                        Modifier.fillMaxWidth().height(180.dp), contentScale = ContentScale.Crop,
                    )
                }
            }
            // Title, description and servings share EditorField and each writes through
            // RecipeFieldChange with its own id; description alone is multi-line.
            item { EditorField(vm.title, RecipeFieldChange(vm, 0), stringResource(R.string.field_title)) }
            item { EditorField(vm.description, RecipeFieldChange(vm, 1), stringResource(R.string.editor_description), singleLine = false) }
            item { EditorField(vm.servings, RecipeFieldChange(vm, 2), stringResource(R.string.editor_servings)) }
            item {
                // Unlike EditorField, this field also shows a placeholder.
                OutlinedTextField(
                    vm.source, RecipeFieldChange(vm, 3), Modifier.fillMaxWidth(), singleLine = true,
                    label = { Text(stringResource(R.string.editor_source)) },
                    placeholder = { Text(stringResource(R.string.editor_source_hint)) },
                )
            }
            item { Text(stringResource(R.string.editor_ingredients), style = MaterialTheme.typography.titleMedium) }
            // Rows are keyed by position: each row's handlers capture its index and the ingredient
            // as composed, and every keystroke stores a copy of that ingredient into the slot at
            // that index.
            itemsIndexed(vm.ingredients) { index, ingredient ->
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // IngredientFieldChange with 1 writes the quantity and with 0 the name; the
                    // quantity takes 35% of the row's free width and the name 65%.
                    OutlinedTextField(
                        ingredient.quantity, IngredientFieldChange(vm, index, ingredient, 1),
                        Modifier.weight(0.35f), label = { Text(stringResource(R.string.editor_quantity)) }, singleLine = true,
                    )
                    OutlinedTextField(
                        ingredient.name, IngredientFieldChange(vm, index, ingredient, 0),
                        Modifier.weight(0.65f), label = { Text(stringResource(R.string.editor_ingredient)) }, singleLine = true,
                    )
                    // The action is built and run at tap time, with the index this row was last
                    // composed with.
                    IconButton(onClick = { RemoveLineAction(vm, index, 0)() }) {
                        Icon(Icons.Outlined.Close, stringResource(R.string.editor_remove_ingredient))
                    }
                }
            }
            // AddLineAction with 0 appends a blank ingredient at the end.
            item { AddLine(stringResource(R.string.editor_add_ingredient), AddLineAction(vm, 0)) }
            item { Text(stringResource(R.string.editor_steps), style = MaterialTheme.typography.titleMedium) }
            itemsIndexed(vm.steps) { index, step ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Step fields are multi-line so long steps wrap; the label numbers them
                    // one-based from index.
                    OutlinedTextField(
                        step, { StepFieldChange(vm, index)(it) }, Modifier.weight(1f),
                        label = { Text(stringResource(R.string.editor_step, index + 1)) },
                    )
                    IconButton(onClick = { RemoveLineAction(vm, index, 1)() }) {
                        Icon(Icons.Outlined.Close, stringResource(R.string.editor_remove_step))
                    }
                }
            }
            // Any non-zero id makes AddLineAction append a blank step.
            item { AddLine(stringResource(R.string.editor_add_step), AddLineAction(vm, 1)) }
            item { Text(stringResource(R.string.editor_tags), style = MaterialTheme.typography.titleMedium) }
            item {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // The trailing close icon has no click handler of its own; a tap anywhere on
                    // the chip runs its onClick.
                    vm.tags.forEach { tag ->
                        InputChip(
                            selected = true, onClick = HearthRootRecipeLambda(vm, tag, 26), label = { Text(tag) },
                            trailingIcon = { Icon(Icons.Outlined.Close, stringResource(R.string.editor_remove_tag, tag), Modifier.size(16.dp)) },
                        )
                    }
                }
            }
            item {
                // Built once per composition of this row and shared by the keyboard's Done action
                // and the add button, so both add a tag the same way; it gets the tagText state
                // itself, not its current text.
                val addTag = HearthRootRecipeLambda(vm, tagText, 24)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    OutlinedTextField(
                        tagText.value, { tagText.value = it }, Modifier.weight(1f),
                        placeholder = { Text(stringResource(R.string.editor_add_tag)) }, singleLine = true,
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                        keyboardActions = KeyboardActions(onDone = { addTag() }),
                    )
                    IconButton(onClick = addTag) { Icon(Icons.Outlined.Add, stringResource(R.string.editor_add)) }
                }
            }
            // Tags used elsewhere in the household, offered so new entries reuse them.
            val offered = knownTags.filter { it !in vm.tags }
            // Tags already on the recipe are left out, so a chip drops out of this row once added,
            // and the row is skipped when none are left.
            if (offered.isNotEmpty()) item {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Tapping adds the tag straight through vm.addTag, without touching tagText.
                    offered.forEach { tag -> AssistChip(onClick = { vm.addTag(tag) }, label = { Text(tag) }) }
                }
            }
        }
    }
}

@Composable
private fun EditorField(value: String, onChange: (String) -> Unit, label: String, singleLine: Boolean = true) {
    OutlinedTextField(value, onChange, Modifier.fillMaxWidth(), label = { Text(label) }, singleLine = singleLine)
}

@Composable
private fun AddLine(label: String, onClick: () -> Unit) {
    TextButton(onClick = onClick) {
        Icon(Icons.Outlined.Add, null)
        Text(label)
    }
}
