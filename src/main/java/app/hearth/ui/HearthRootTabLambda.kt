/*
 * Renders one part of a tab's navigation item: selector 0 draws the tab's icon with no content
 * description, and any other selector draws its label as text.
 */
package app.hearth.ui

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Shows the icon ([classId] 0) or the label of a [Tab]. */
internal class HearthRootTabLambda(private val tab: Tab, private val classId: Byte) {
  @Composable
  operator fun invoke() {
    when (classId.toInt()) {
      0 -> {
        Icon(tab.icon, null)
      }

      else -> {
        Text(tab.label)
      }
    }
  }
}
