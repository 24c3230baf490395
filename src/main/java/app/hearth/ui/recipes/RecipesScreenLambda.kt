/*
 * Supplies the composable bodies for the recipes screen's buttons and list items through one
 * Function3, with classId choosing which body runs. Each call casts its arguments to a scope, a
 * GapComposer and the changed-flags Int. It then either emits text, an icon or a spacer, or tells
 * the composer to skip the group. Bodies 3 and 4 expect a LazyItemScopeImpl first, the others a
 * RowScope, and a mismatched argument throws ClassCastException at the cast. The final branch
 * builds its gallery icon once and keeps it in zzir._photoLibrary for all later calls.
 */
package app.hearth.ui.recipes

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.material.icons.outlined.AddKt
import androidx.compose.material.icons.outlined.PhotoCameraKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.MaterialTheme.Values
import androidx.compose.material3.MaterialThemeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

import com.google.android.gms.internal.mlkit_code_scanner.zzir

/**
 * classId is fixed for the life of an instance, so each instance always renders the same body; any
 * value outside 0..7, negative bytes included, falls through to the gallery branch.
 */
class RecipesScreenLambda(val classId: Byte) : Function3<Any?, Any?, Any?, Unit> {
  override fun invoke(p1: Any?, p2: Any?, p3: Any?): Unit {
    when (classId.toInt()) {
      0 ->
          run {
            val scope = p1 as RowScope
            val composer = p2 as GapComposer
            val changed = p3 as Int
            // The first argument is bit 0 of changed, and the second is false only when bit 4 is
            // set and bit 0 is clear: changed = 16 gives (0, false), while changed = 17 gives (1,
            // true) and changed = 0 gives (0, true).
            if (composer.shouldExecute(changed and 0b1, (changed and 0b10001) != 0b10000)) {
              TextKt.Text_Nvy7gAk(
                "Find", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                composer, 6, 0, 262142,
              )
            } else {
              // When shouldExecute declines, skipToGroupEnd makes the composer keep this group's
              // earlier output rather than emitting anything new.
              composer.skipToGroupEnd()
            }
          }
      1 ->
          run {
            val scope = p1 as RowScope
            val composer = p2 as GapComposer
            val changed = p3 as Int
            if (composer.shouldExecute(changed and 0b1, (changed and 0b10001) != 0b10000)) {
              // The icon is emitted before the label, so it appears first in the row; unlike the
              // camera and gallery bodies, this label gets no start padding.
              IconKt.Icon_ww6aTOc_2(AddKt.getAdd(), null, null, 0L, composer, 48, 12)
              TextKt.Text_Nvy7gAk(
                "Add step", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                composer, 6, 0, 262142,
              )
            } else {
              composer.skipToGroupEnd()
            }
          }
      2 ->
          run {
            val scope = p1 as RowScope
            val composer = p2 as GapComposer
            val changed = p3 as Int
            if (composer.shouldExecute(changed and 0b1, (changed and 0b10001) != 0b10000)) {
              TextKt.Text_Nvy7gAk(
                "Save", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                composer, 6, 0, 262142,
              )
            } else {
              composer.skipToGroupEnd()
            }
          }
      3 ->
          run {
            val itemScope = p1 as LazyItemScopeImpl
            val composer = p2 as GapComposer
            val changed = p3 as Int
            if (composer.shouldExecute(changed and 0b1, (changed and 0b10001) != 0b10000)) {
              // Empty-result message: the colour is read from the theme through composer.consume
              // on every execution, so it follows the current colour scheme.
              TextKt.Text_Nvy7gAk(
                "Nothing matches that. Maybe it's time to invent it?",
                Modifier.padding(24.0.dp),
                (composer.consume(MaterialThemeKt._localMaterialTheme) as Values).colorScheme.onSurfaceVariant,
                0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                composer, 54, 0, 262136,
              )
            } else {
              composer.skipToGroupEnd()
            }
          }
      4 ->
          run {
            val itemScope = p1 as LazyItemScopeImpl
            val composer = p2 as GapComposer
            val changed = p3 as Int
            if (composer.shouldExecute(changed and 0b1, (changed and 0b10001) != 0b10000)) {
              // Adds an 8dp vertical gap as its own lazy list item.
              OffsetKt.Spacer(composer, Modifier.height(8.0.dp))
            } else {
              composer.skipToGroupEnd()
            }
          }
      5 ->
          run {
            val scope = p1 as RowScope
            val composer = p2 as GapComposer
            val changed = p3 as Int
            if (composer.shouldExecute(changed and 0b1, (changed and 0b10001) != 0b10000)) {
              TextKt.Text_Nvy7gAk(
                "Cancel", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                composer, 6, 0, 262142,
              )
            } else {
              composer.skipToGroupEnd()
            }
          }
      6 ->
          run {
            val scope = p1 as RowScope
            val composer = p2 as GapComposer
            val changed = p3 as Int
            if (composer.shouldExecute(changed and 0b1, (changed and 0b10001) != 0b10000)) {
              TextKt.Text_Nvy7gAk(
                "Close", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                composer, 6, 0, 262142,
              )
            } else {
              composer.skipToGroupEnd()
            }
          }
      7 ->
          run {
            val scope = p1 as RowScope
            val composer = p2 as GapComposer
            val changed = p3 as Int
            if (composer.shouldExecute(changed and 0b1, (changed and 0b10001) != 0b10000)) {
              IconKt.Icon_ww6aTOc_2(PhotoCameraKt.getPhotoCamera(), null, null, 0L, composer, 48, 12)
              TextKt.Text_Nvy7gAk(
                "Take a photo",
                Modifier.padding(start = 8.0.dp),
                0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                composer, 54, 0, 262140,
              )
            } else {
              composer.skipToGroupEnd()
            }
          }
      else ->
          run {
            val scope = p1 as RowScope
            val composer = p2 as GapComposer
            val changed = p3 as Int
            if (composer.shouldExecute(changed and 0b1, (changed and 0b10001) != 0b10000)) {
              // Outlined.PhotoLibrary icon, built on first use and cached.
              var vector: ImageVector? = zzir._photoLibrary
              // The vector is built only when the cache is null; every later call reuses the
              // stored instance.
              if (vector == null) {
                val builder = ImageVector.Builder(
                  "Outlined.PhotoLibrary", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96,
                )
                val color = SolidColor(-72057594037927936L)
                val path = PathBuilder()
                // Inner rectangle: from (20,4) down 12 to (20,16), across to (8,16), up to (8,4),
                // then right 12 back to (20,4).
                path.moveTo(20.0f, 4.0f)
                path.verticalLineToRelative(12.0f)
                path.lineTo(8.0f, 16.0f)
                path.lineTo(8.0f, 4.0f)
                path.horizontalLineToRelative(12.0f)
                val pathNodes = path.nodes
                // The builder's nodes list keeps growing with each call; this relative move goes
                // up 2 from (20,4) to (20,2) to start the outer frame.
                path.moveToRelative(0.0f, -2.0f)
                // Outer frame with 2-unit rounded corners, traced through (8,2), (6,4), (6,16),
                // (8,18), (20,18), (22,16), (22,4) and back to (20,2).
                path.lineTo(8.0f, 2.0f)
                path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                path.verticalLineToRelative(12.0f)
                path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                path.horizontalLineToRelative(12.0f)
                path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                path.lineTo(22.0f, 4.0f)
                path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                path.close()
                // Mountain shape inside the picture: (11.5,11.67) to (13.19,13.93), to
                // (15.67,10.83), to (19,15), to (9,15), then closed.
                path.moveTo(11.5f, 11.67f)
                path.lineToRelative(1.69f, 2.26f)
                path.lineToRelative(2.48f, -3.1f)
                path.lineTo(19.0f, 15.0f)
                path.lineTo(9.0f, 15.0f)
                path.close()
                // L-shaped back card along the left and bottom: down from (2,6) to (2,20), rounded
                // to (4,22), across to (18,22), up to (18,20), then along (4,20) and (4,6) back to
                // (2,6).
                path.moveTo(2.0f, 6.0f)
                path.verticalLineToRelative(14.0f)
                path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                path.horizontalLineToRelative(14.0f)
                path.verticalLineToRelative(-2.0f)
                path.lineTo(4.0f, 20.0f)
                path.lineTo(4.0f, 6.0f)
                path.lineTo(2.0f, 6.0f)
                path.close()
                // addPath receives the builder's whole pathNodes list, filled with the solid
                // colour.
                ImageVector.Builder.`addPath_oIyEayM$default`(builder, pathNodes, 0, color)
                vector = builder.build()
                // The cached vector is shared by every instance of this class, not just the one
                // that built it.
                zzir._photoLibrary = vector
              }
              // The icon is drawn from the cached or freshly built vector, followed by its padded
              // label.
              IconKt.Icon_ww6aTOc_2(vector, null, null, 0L, composer, 48, 12)
              TextKt.Text_Nvy7gAk(
                "Choose from gallery",
                Modifier.padding(start = 8.0.dp),
                0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                composer, 54, 0, 262140,
              )
            } else {
              composer.skipToGroupEnd()
            }
          }
    }
  }
}
