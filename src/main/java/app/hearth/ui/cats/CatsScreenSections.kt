/*
 * Draws three parts of the cats screen, and the instance's classId picks which part to draw: the
 * paw panel, a wrapping grid of toy stickers, or a line with the treat totals. Branch 1 builds the
 * grid and fills it by calling a new instance with classId 2, so that branch never runs alone. All
 * data comes from the given game, which is read on every recomposition.
 */
package app.hearth.ui.cats

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.hearth.data.Game
import app.hearth.ui.common.sticker

// classId selects which piece of the cats screen this instance draws.
class CatsScreenSections(
    private val game: Game,
    private val classId: Byte,
) {
    @Composable
    operator fun invoke() {
        // Any classId other than 0, 1 or 2 falls through to the treat summary.
        when (classId.toInt()) {
            0 -> {
                PawPanel(game.paws)
            }

            1 -> {
                FlowRow(
                    // 8.dp spacing between the toy stickers
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Nesting a classId 2 instance makes each toy Column a direct child of the
                    // FlowRow, so the stickers wrap across rows.
                    CatsScreenSections(game, 2)()
                }
            }

            2 -> {
                // An empty toy list draws nothing, and the FlowRow stays empty.
                game.toys.forEach { toy ->
                    val locked = !toy.unlocked
                    // Any pet key other than "haku" is shown as "Milo". A locked toy for "haku"
                    // needing 1 treat reads "For Haku, after 1 treat.", and one needing 3 reads
                    // "after 3 treats."
                    val pet = if (toy.pet == "haku") "Haku" else "Milo"
                    // Each card has a fixed width of 160.dp. A locked card sits flat on the plain
                    // surface colour, and an unlocked one is raised with a 3.dp shadow on the
                    // lowest container colour.
                    Column(
                        Modifier
                            .width(160.dp)
                            .sticker(
                                if (locked) {
                                    MaterialTheme.colorScheme.surface
                                } else {
                                    MaterialTheme.colorScheme.surfaceContainerLowest
                                },
                                RoundedCornerShape(12.dp),
                                shadowOffset = if (locked) 0.dp else 3.dp,
                            )
                            .padding(10.dp),
                    ) {
                        Text(
                            toy.name,
                            style = MaterialTheme.typography.titleSmall,
                            fontWeight = FontWeight.Bold,
                        )
                        // Locked toys spell out what it takes to earn them.
                        Text(
                            if (locked) {
                                "For $pet, after ${toy.treats} treat${if (toy.treats == 1) "" else "s"}."
                            } else {
                                // Only unlocked toys show their own description.
                                toy.desc
                            },
                            style = MaterialTheme.typography.bodySmall,
                            color = if (locked) {
                                // The muted text colour marks locked cards, and unlocked cards use
                                // the normal on-surface colour.
                                MaterialTheme.colorScheme.onSurfaceVariant
                            } else {
                                MaterialTheme.colorScheme.onSurface
                            },
                        )
                    }
                }
            }

            else -> {
                // A pet with no entry in game.pets counts as 0 treats, so the sentence always has
                // two numbers.
                Text(
                    "Every finished quest earns a treat. " +
                        "Haku has had ${(game.pets["haku"]?.treats ?: 0)}, " +
                        "Milo ${(game.pets["milo"]?.treats ?: 0)}.",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}
