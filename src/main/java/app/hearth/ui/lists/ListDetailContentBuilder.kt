/*
 * Builds the rows of the list screen's lazy column in a fixed order. The quick-add field comes
 * first, then optional suggestion and ran-out sections, then the lines still to buy, an
 * empty-state message and finally the ticked lines. Section data is read from Compose states, with
 * toBuy holding the lines to buy and inCart the lines in the cart. Every row is emitted through
 * ListDetailSectionContent or ListDetailItemsRow.
 */
package app.hearth.ui.lists

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.hearth.data.Cooking
import app.hearth.data.model.ListItem
import app.hearth.data.model.PantryItem

class ListDetailContentBuilder(
    private val text: MutableState<String>,
    private val quick: State<List<String>>,
    private val ranOut: State<List<PantryItem>>,
    private val grouping: State<Boolean>,
    private val editingItem: MutableState<ListItem?>,
    private val model: ListDetailViewModel,
    private val toBuy: ArrayList<ListItem>,
    private val inCart: ArrayList<ListItem>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The quick-add row is always first and has no key, so it is identified by its position.
        scope.item { ListDetailSectionContent(0, text, model)() }
        if (quick.value.isNotEmpty()) {
            scope.item(key = "quick") { ListDetailSectionContent(1, quick, model)() }
        }
        if (ranOut.value.isNotEmpty()) {
            scope.item(key = "ran-out") { ListDetailSectionContent(2, ranOut, model)() }
        }

        // "To buy" lines first, then the ticked ones under "In the cart".
        if (toBuy.isNotEmpty()) scope.section("To buy")
        // Optionally group the lines still to buy under aisle headers; the cart stays a flat list.
        if (grouping.value) {
            // Lines whose aisle isn't a known one count as "Other".
            val byAisleName = toBuy.groupBy { line ->
                line.aisle.takeIf { it in Cooking.AISLES } ?: "Other"
            }
            // Headers follow the order of Cooking.AISLES, and aisles with no lines are dropped;
            // for example, if AISLES is [A, B, C] and lines fall only in C and A, the headers come
            // out A then C.
            val byAisle = Cooking.AISLES
                .mapNotNull { aisle -> byAisleName[aisle]?.let { aisle to it } }
            byAisle.forEach { (aisle, lines) ->
                scope.item(key = "aisle-$aisle") { Text(aisle, Modifier.padding(horizontal = 16.dp)) }
                // Row keys are item ids, so two lines sharing an id would clash within the column.
                scope.items(lines.size, key = { lines[it].id }) { ListDetailItemsRow(lines, model, editingItem, 0)(it) }
            }
        } else {
            scope.items(toBuy.size, key = { toBuy[it].id }) { ListDetailItemsRow(toBuy, model, editingItem, 0)(it) }
        }
        // The message appears only when there are neither to-buy lines nor ran-out items; it then
        // tells an empty list apart from one whose lines are all in the cart.
        if (toBuy.isEmpty() && ranOut.value.isEmpty()) {
            scope.item {
                Text(
                    if (inCart.isEmpty()) "Nothing to buy yet." else "Everything's in the cart.",
                    Modifier.padding(16.dp),
                )
            }
        }
        if (inCart.isNotEmpty()) scope.section("In the cart")
        // Cart rows use row kind 1, which wires different action codes than the to-buy rows above.
        scope.items(inCart.size, key = { inCart[it].id }) { ListDetailItemsRow(inCart, model, editingItem, 1)(it) }
    }
}
