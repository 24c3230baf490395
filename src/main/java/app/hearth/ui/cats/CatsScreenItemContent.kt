/*
 * Renders one row of a lazy list for one of four item kinds chosen by classId: shop items,
 * checklist items, recipe cards or recipe tag chips. The constructor keeps the backing list and
 * two untyped slots, g and vm, whose meaning depends on classId, and invoke casts them back for
 * the chosen branch. Callers must pair each classId with matching values, or the casts throw
 * ClassCastException. Callbacks are remembered and keyed on what they capture, so rows get the
 * same lambdas across recompositions until those inputs change.
 */
package app.hearth.ui.cats

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import app.hearth.data.Game
import app.hearth.data.ShopItem
import app.hearth.data.model.ListItem
import app.hearth.data.model.Recipe
import app.hearth.ui.common.Magnet
import app.hearth.ui.common.MagnetChip
import app.hearth.ui.common.RemoteImage
import app.hearth.ui.common.magnetFill
import app.hearth.ui.common.sticker
import app.hearth.ui.lists.ItemRow
import app.hearth.ui.lists.ListDetailViewModel
import app.hearth.ui.recipes.RecipesViewModel

// Shared item content for several lazy lists; classId selects which list this instance renders.
class CatsScreenItemContent(
    private val items: List<Any?>,
    private val g: Any?,
    private val vm: Any?,
    private val classId: Byte,
) : @Composable LazyItemScope.(Int) -> Unit {
    /**
     * Called by the lazy list with its item scope and the row index, which must be a valid index
     * into items.
     */
    @Composable
    override fun invoke(
      itemScope: LazyItemScope,
      it: Int,
    ) {
      // 0 selects shop rows, 1 list items, 2 recipe cards, and any other value tag chips.
      when (this.classId.toInt()) {
         0 -> {
            val item = this.items[it] as ShopItem;
            val g = this.g as Game;
            val vm = this.vm as CatsViewModel;
            // The method references are rebuilt only when vm changes, so ShopRow is handed the
            // same function instances between recompositions.
            val buy = remember(vm) { vm::buy };
            val wear = remember(vm) { vm::wear };
            ShopRow(item, g.paws.balance, buy, wear)
            }
         1 -> {
            val listItem = this.items[it] as ListItem;
            val listVm = this.g as ListDetailViewModel;
            // Here the vm slot holds the state naming the item being edited, and onEdit stores the
            // tapped item in it.
            val toggle = this.vm as MutableState<ListItem?>;
            val onToggle = remember(listVm, listItem) { { listVm.toggle(listItem) } };
            val onEdit = remember(listItem) { { toggle.value = listItem } };
            val onDelete = remember(listVm, listItem) { { listVm.deleteItem(listItem) } };
            ItemRow(listItem, onToggle, onEdit, onDelete)
            }
         2 -> {
            val recipe = this.items[it] as Recipe;
            // In this branch g is the recipe click handler, and the cast to a function type is
            // unchecked.
            val g = this.g as Function1<Recipe, Unit>;
            val vm = this.vm as RecipesViewModel;
            val onClick = remember(g, recipe) { { g(recipe) } };
            // IntrinsicSize.Min makes the row as tall as its tallest child, so the fillMaxHeight
            // boxes stretch to the text column, never shorter than 120dp.
            Row(Modifier.fillMaxWidth().padding(start = 18.dp, top = 8.dp, end = 20.dp, bottom = 8.dp).height(IntrinsicSize.Min)
                        .sticker(bg = MaterialTheme.colorScheme.surfaceContainerLowest, offset = 3.dp)
                        .clickable(onClick = onClick), verticalAlignment = Alignment.Top) {
              Box(Modifier.width(104.dp).heightIn(min = 120.dp).fillMaxHeight().background(
                                            magnetFill(Magnet.of(recipe.id))), contentAlignment = Alignment.Center) {
                val photo = recipe.photoUrl;
                // The thumbnail query is appended to the stored URL, so "a.jpg" becomes
                // "a.jpg?thumb=600x0".
                if (photo != null) RemoteImage("${photo}?thumb=600x0", null, Modifier.matchParentSize(), null)
                else {
                  // Without a photo, show the title's first letter.
                  val letter = recipe.title.trim().take(1).uppercase();
                  // An empty or all-space title yields an empty letter, which shows as "?".
                  Text((if ((letter).isBlank()) "?" else letter), color = Color(0xFF2B1B24),
                    style = MaterialTheme.typography.displayMedium)
                }
              }
              // A 2dp dark divider separates the image from the text.
              Box(Modifier.width(2.dp).heightIn(min = 120.dp).fillMaxHeight().background(Color(0xFF2B1B24)))
              Column(Modifier.weight(1f).padding(all = 14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text((recipe.title.ifBlank { "Untitled" }), style = MaterialTheme.typography.titleMedium)
                // With 3 ingredients and servings "4" this reads "3 ingredients, serves 4", and
                // with blank servings only "3 ingredients".
                Text(listOfNotNull("${recipe.ingredients.size} ingredients", recipe.servings.takeIf { s -> s.isNotBlank() }?.let { s ->
                                    "serves ${s}" }).joinToString(", "), color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium)
                if (recipe.tags.isNotEmpty()) {
                  FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement =
                                            Arrangement.spacedBy(6.dp)) {
                    // Tags on a card always show unselected, and tapping one toggles that tag in
                    // the recipes filter.
                    recipe.tags.forEach { tag -> MagnetChip(tag, false, { vm.toggleFilter(tag) }) }
                  }
                }
              }
            }
            }
      else -> {
        val tag = this.items[it] as String;
        val recipesVm = this.g as RecipesViewModel;
        val filter = this.vm as MutableState<Set<String>>;
        // Reading filter.value during composition subscribes this chip, so it recomposes when the
        // filter set changes.
        val isOn = tag in filter.value;
        val onClick = remember(recipesVm, tag) { { recipesVm.toggleFilter(tag) } };
        MagnetChip(tag, isOn, onClick)
      }
      }
    }
  }
