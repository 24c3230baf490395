/*
 * Holds fixed Compose slot content (text labels, placeholders and icons) as top-level lambdas that
 * screens pass into component slots. Each lambda is one instance made when the file loads, so
 * passing it keeps slot arguments identical across recompositions. The two week arrows build their
 * vector paths on first use and store the result in a shared field, so later compositions skip the
 * path building. All other icons are ready-made Material icons or plain text.
 */
package app.hearth.ui.notes

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

import app.hearth.data.model.Note

import androidx.compose.material.icons.automirrored.filled.ArrowBack

private var keyboardArrowLeft: ImageVector? = null
private var keyboardArrowRight: ImageVector? = null

// Keys note rows by the note's id.
internal val noteKey: (Int, Note) -> Any = { _, note -> note.id }

internal val noteLabel: @Composable () -> Unit = { Text("Note") }

internal val ranOutLabel: @Composable () -> Unit = { Text("Ran out") }

/**
 * The "Back" string is the content description that accessibility services read aloud for this
 * icon.
 */
internal val backIcon: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }

internal val ranOutPrompt: @Composable () -> Unit = { Text("Uh oh, what ran out?") }

internal val mealPlanLabel: @Composable () -> Unit = { Text("Meal plan") }

/**
 * Empty content for slots that must be filled but should show nothing.
 */
internal val blankContent: @Composable () -> Unit = {}

internal val shopForWeekLabel: @Composable () -> Unit = { Text("Shop for the week") }

internal val noteBodyPlaceholder: @Composable () -> Unit = { Text("A recipe, or anything") }

internal val weekBeforeIcon: @Composable () -> Unit = {
  // The vector is built once and cached for later use.
  var vector = keyboardArrowLeft
  if (vector == null) {
    // autoMirror lets the arrow flip in right-to-left layouts, so "Week before" still points
    // toward the start side.
    val builder = ImageVector.Builder(
        name = "AutoMirrored.Outlined.KeyboardArrowLeft",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
        autoMirror = true,
    )
    val color = SolidColor(Color.Black)
    val list = ArrayList<PathNode>(32)
    // The outline traces from (15.41,16.59) to the tip (10.83,12), up to (15.41,7.41), to (14,6),
    // across to (8,12), down to (14,18), and back by (1.41,-1.41) to the start.
    list.add(PathNode.MoveTo(15.41f, 16.59f))
    list.add(PathNode.LineTo(10.83f, 12.0f))
    list.add(PathNode.RelativeLineTo(4.58f, -4.59f))
    list.add(PathNode.LineTo(14.0f, 6.0f))
    list.add(PathNode.RelativeLineTo(-6.0f, 6.0f))
    list.add(PathNode.RelativeLineTo(6.0f, 6.0f))
    list.add(PathNode.RelativeLineTo(1.41f, -1.41f))
    list.add(PathNode.Close)
    // Material3 Icon tints by the current content colour by default, so this black fill does not
    // decide the colour shown.
    builder.addPath(list, fill = color)
    vector = builder.build()
    // Storing the built vector means the null check above fails on later calls, so the path is
    // built only once.
    keyboardArrowLeft = vector
  }
  Icon(vector, "Week before")
}

internal val weekAfterIcon: @Composable () -> Unit = {
  // The vector is built once and cached for later use.
  var vector = keyboardArrowRight
  if (vector == null) {
    val builder = ImageVector.Builder(
        name = "AutoMirrored.Outlined.KeyboardArrowRight",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
        autoMirror = true,
    )
    val color = SolidColor(Color.Black)
    val list = ArrayList<PathNode>(32)
    // This path mirrors the left arrow: (8.59,16.59) to the tip (13.17,12), to (8.59,7.41), to
    // (10,6), to (16,12), to (10,18), and back to the start.
    list.add(PathNode.MoveTo(8.59f, 16.59f))
    list.add(PathNode.LineTo(13.17f, 12.0f))
    list.add(PathNode.LineTo(8.59f, 7.41f))
    list.add(PathNode.LineTo(10.0f, 6.0f))
    list.add(PathNode.RelativeLineTo(6.0f, 6.0f))
    list.add(PathNode.RelativeLineTo(-6.0f, 6.0f))
    list.add(PathNode.RelativeLineTo(-1.41f, -1.41f))
    list.add(PathNode.Close)
    builder.addPath(list, fill = color)
    vector = builder.build()
    keyboardArrowRight = vector
  }
  Icon(vector, "Week after")
}

internal val stopCookingIcon: @Composable () -> Unit = { Icon(Icons.Outlined.Close, "Stop cooking") }

/**
 * A null description marks the timer icon as decorative, so accessibility services skip it.
 */
internal val timerIcon: @Composable () -> Unit = { Icon(Icons.Outlined.Timer, null) }

internal val blankLabel: @Composable () -> Unit = {}

/**
 * Uses the Unicode minus sign, not a hyphen, so it lines up visually with the plus label beside
 * it.
 */
internal val minusLabel: @Composable () -> Unit = {
  Text("\u2212", style = MaterialTheme.typography.titleLarge)
}

internal val plusLabel: @Composable () -> Unit = {
  Text("+", style = MaterialTheme.typography.titleLarge)
}

internal val pickListTitle: @Composable () -> Unit = { Text("Add to which list?") }

internal val listNameLabel: @Composable () -> Unit = { Text("List name") }

/**
 * The same arrow and text as backIcon, but a separate lambda instance for the recipe screen.
 */
internal val recipeBackIcon: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }

internal val shareRecipeIcon: @Composable () -> Unit = { Icon(Icons.Outlined.Share, "Share recipe") }

internal val editRecipeIcon: @Composable () -> Unit = { Icon(Icons.Outlined.Edit, "Edit recipe") }

internal val deleteRecipeIcon: @Composable () -> Unit = { Icon(Icons.Outlined.Delete, "Delete recipe") }

internal val discardChangesIcon: @Composable () -> Unit = { Icon(Icons.Outlined.Close, "Discard changes") }

internal val sourceLabel: @Composable () -> Unit = { Text("Source") }

internal val sourcePlaceholder: @Composable () -> Unit = { Text("Book, website or person") }

internal val tagsPlaceholder: @Composable () -> Unit = { Text("Add tags, comma separated") }

internal val addTagIcon: @Composable () -> Unit = { Icon(Icons.Outlined.Add, "Add tag") }

internal val amountLabel: @Composable () -> Unit = { Text("Amount") }

internal val ingredientLabel: @Composable () -> Unit = { Text("Ingredient") }
