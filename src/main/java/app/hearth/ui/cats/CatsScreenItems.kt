/*
 * Adds rows to a lazy list: quests as tilted sticky notes, feed entries as one-line text rows, and
 * numbered steps beside round coloured markers. Each extension runs inside a lazy list builder and
 * emits one item per list element, in list order. The extensions share no state with each other,
 * so they can be called in any order or mixed in one list. Points and paws badges appear only when
 * the count is positive (feed rows).
 */
package app.hearth.ui.cats

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.Top
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import app.hearth.data.FeedItem
import app.hearth.data.Quest
import app.hearth.ui.common.Magnet
import app.hearth.ui.common.StickyNote

/**
 * Emits one StickyNote per quest; the note's colour, tilt and tick mark all follow the quest's
 * done flag.
 */
internal fun LazyListScope.questNotes(quests: List<Quest>) {
    items(quests) { c ->
        StickyNote(
            // a done quest sits on a pale yellow note
            color = if (c.done) Magnet.Butter.soft
            else MaterialTheme.colorScheme.surfaceContainerLowest,
            // done and open notes lean opposite ways
            tilt = if (c.done) -1f else 0.6f,
        ) {
            Row(verticalAlignment = Top) {
                Text(
                    if (c.done) "✓" else "○",
                    color = if (c.done) Color(0xFF4E8A5E) else Color.Unspecified,
                    modifier = Modifier.width(28.dp),
                )
                // The weight(1f) column takes whatever width the mark and badges leave, so long
                // names wrap inside it and the badges stay at the right edge.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 2.dp),
                ) {
                    Text(
                        c.title,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
                // With progress 2 of 5 and a treat of catnip the row ends "2/5 ·  catnip"; an
                // empty treat shows only the progress.
                Text(
                    "${c.progress}/${c.goal}",
                    fontWeight = FontWeight.ExtraBold,
                )
                if (c.treat.isNotEmpty()) Text(
                    " ·  ${c.treat}",
                    color = Color(0xFF4E8A5E),
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

internal fun LazyListScope.feedRows(feed: List<FeedItem>) {
    items(feed) { item ->
        Row(Modifier.fillMaxWidth(), verticalAlignment = Top) {
            // The kinds bongo, cuddle and tv_quiz drop the label; every other kind appends a space
            // and the label.
            val tail = when (item.kind) {
                "bongo", "cuddle", "tv_quiz" -> ""
                else -> " " + item.label
            }
            // The verb comes from did keyed by kind, falling back to the raw kind. For example,
            // who "Milo", kind "nap" missing from did and label "sofa" give "Milo nap sofa".
            Text(
                "${item.who} ${did[item.kind] ?: item.kind}$tail",
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodyMedium,
            )
            if (item.points > 0) Text(
                "+${item.points}",
                fontWeight = FontWeight.Bold,
            )
            if (item.paws > 0) Text(
                " +${item.paws} paws",
                color = Color(0xFF4E8A5E),
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

internal fun LazyListScope.numberedSteps(steps: List<String>) {
    // The index is zero-based. The marker shows index + 1, and index % 3 cycles the colours: steps
    // 1 and 4 get Butter, 2 and 5 Lilac, 3 and 6 Radish.
    itemsIndexed(steps) { index, item ->
        Row(
            Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Top,
        ) {
            // step number in a round magnet, cycling through three colours
            Box(
                Modifier
                    .size(34.dp)
                    .clip(CircleShape)
                    .background(listOf(Magnet.Butter, Magnet.Lilac, Magnet.Radish)[index % 3].strong)
                    .border(2.dp, Color(0xFF2B1B24), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Text("${index + 1}",
                    color = Color(0xFF2B1B24),
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            Spacer(Modifier.width(14.dp))
            Text(
                item,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}
