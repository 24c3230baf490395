/*
 * Lays out the list screen's body as a full-size lazy column whose rows come from a
 * ListDetailContentBuilder. The builder is remembered, so recompositions reuse the same object
 * unless one of its key holders or lists is replaced.
 */
package app.hearth.ui.lists

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.hearth.data.model.ListItem
import app.hearth.data.model.PantryItem

class ListDetailBodyContent(
    private val text: MutableState<String>,
    private val quick: State<List<String>>,
    private val ranOut: State<List<PantryItem>>,
    private val grouping: State<Boolean>,
    private val editingItem: MutableState<ListItem?>,
    private val model: ListDetailViewModel,
    private val toBuy: ArrayList<ListItem>,
    private val inCart: ArrayList<ListItem>,
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // A new state holder or a new line-list object among the keys produces a fresh builder; a
        // changed value inside the same holder does not.
        val content = remember(text, model, quick, ranOut, toBuy, inCart) {
            ListDetailContentBuilder(text, quick, ranOut, grouping, editingItem, model, toBuy, inCart)
        }
        // The scaffold padding is applied to the column itself, and 32 dp of content padding after
        // the last row lets it scroll clear of the bottom edge.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentPadding = PaddingValues(bottom = 32.dp),
            content = content,
        )
    }
}
