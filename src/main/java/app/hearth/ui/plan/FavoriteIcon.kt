/*
 * Draws a fixed 16 dp heart whose style follows the favourite flag.
 */
package app.hearth.ui.plan

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Filled heart when favourite, outlined heart otherwise.
@Composable
internal fun FavoriteIcon(favorite: Boolean) {
    // The null content description makes the icon decorative for accessibility services, so any
    // meaning must come from surrounding content.
    Icon(
        if (favorite) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder,
        null, Modifier.size(16.dp),
    )
}
