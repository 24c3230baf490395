/*
 * Renders the buy button's text from the item price and the remaining paw count.
 */
package app.hearth.ui.cats

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer

import app.hearth.data.ShopItem

/** Buy button label: the price, plus how many paws are still missing when [pawsToGo] is above zero. */
internal class CatsScreenPriceLabel(val pawsToGo: Int, val item: ShopItem) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(p1: RowScope, p2: Composer, p3: Int) { if (p2.shouldExecute(p3 and 1, p3 and 0x11 != 0x10)) {
        val price = item.price
        // Any non-positive pawsToGo gives the plain form: price 30 with 5 to go shows "30 paws (5
        // to go)", and with 0 to go shows "Buy for 30 paws".
        Text(if (pawsToGo > 0) "$price paws ($pawsToGo to go)" else "Buy for $price paws")
    } else p2.skipToGroupEnd() }
}
