/*
 * Builds the Cats screen, a single scrolling column that shows paw points, the two cats, a shop,
 * the weekly recap, actions, household members and activity. CatsScreen collects one game state
 * from the view model and passes its parts down to small composables (PawPanel, PetCard, ShopRow,
 * RecapPanel), which only draw what they are given. Taps flow back up as callbacks into the view
 * model (groom, buy, equip, act), which updates the state and triggers recomposition. The did map
 * turns activity reason keys into past-tense phrases for the activity log.
 */
package app.hearth.ui.cats

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.hearth.AppContainer
import app.hearth.HearthApp
import app.hearth.data.Paws
import app.hearth.data.PetMood
import app.hearth.data.Recap
import app.hearth.data.ShopItem
import app.hearth.data.Worn
import app.hearth.ui.common.LocalSession
import app.hearth.ui.common.MessageEffect
import app.hearth.ui.common.sticker
import app.hearth.ui.common.StickyNote

/**
 * Lookup from an activity entry's reason key to the phrase shown after the person's name; reasons
 * not listed here are shown as "did something" in the log.
 */
val did = mapOf(
    "added" to "added", "bought" to "ticked off", "list" to "made the list",
    "note" to "wrote", "recipe" to "added the recipe", "scanned" to "scanned",
    "cooked" to "cooked", "flagged" to "noticed we ran out of",
    "restocked" to "restocked", "bongo" to "bongoed Haku", "cuddle" to "cuddled Milo",
    "tv_quiz" to "got a photo-quiz question right",
    "picked" to "picked for dinner:",
    "picked_everyday" to "picked for dinner:",
    "swapped" to "swapped in something lighter:",
    "balanced_week" to "planned a balanced week:",
    "fish_beans" to "got fish and beans into",
    "shopped" to "bought the cats",
)

/**
 * The Cats screen, driven by [CatsViewModel].
 */
@Composable
fun CatsScreen(onBack: () -> Unit) {
    val session = LocalSession.current
    // The factory lambda captures the current session, and viewModel only calls it when no view
    // model for this screen exists yet, so a later session change does not rebuild an existing
    // view model.
    val create: (AppContainer) -> CatsViewModel = { CatsViewModel(session, it) }
    val container = (LocalContext.current.applicationContext as HearthApp).container
    val vm: CatsViewModel = viewModel(factory = viewModelFactory { initializer { create(container) } })
    // collectAsStateWithLifecycle pauses collection while the screen is below the started state,
    // so every field read from s below comes from this single snapshot.
    val s by vm.game.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    MessageEffect(vm, snackbar)

    Scaffold(
        topBar = { CatsTopBar(onBack) },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { pad ->
        Box(Modifier.fillMaxSize().padding(pad), contentAlignment = Alignment.TopCenter) {
            // While loading, only the spinner is shown and none of the state below is read.
            if (s.loading) {
                CircularProgressIndicator()
            } else {
                // Holds one colour per entry of s.goals, in the same order; cols[0] colours the
                // happy bar and cols[i] is reused for household member i further down.
                val cols = s.goals.map { col(session.members[it].colour) }
                Column(
                    Modifier.fillMaxSize().widthIn(max = 640.dp).padding(16.dp)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                ) {
                    PawPanel(s.paws)
                    HappyBar(s.tank, s.goals[0], cols[0])
                    TankMessage(s.tank, s.paws)

                    Heading("The cats")
                    // The wardrobe may be null, and then each card gets a null Worn, so no outfit
                    // or toy is drawn.
                    val wh = s.wardrobe
                    PetCard("haku", s.haku, "That's cat, Haku", wh?.haku) { vm.groom("haku") }
                    PetCard("milo", s.milo, "That's cat, Milo", wh?.milo) { vm.groom("milo") }

                    Heading("Shop")
                    // The bowl row appears only when session.to is set, and its equip handler
                    // ignores every argument.
                    session.to?.let { ShopRow(ShopItem.BOWL, s.paws.points, vm::buy) { _, _, _ -> } }
                    Catalog.items.forEach { item -> ShopRow(item, s.paws.points, vm::buy, vm::equip) }

                    Heading("This week")
                    RecapPanel(s.recap)

                    Heading("Act to help")
                    // Each action gets its own button. The scan action also gets a second button
                    // that sends "scan_shop", and the bongo action shows its note next to the
                    // buttons when it has one.
                    Before.actions.forEach { action ->
                        Text(action.text, style = MaterialTheme.typography.bodyMedium)
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            OutlinedButton(onClick = { vm.act(action.kind) }) { Text(action.label) }
                            if (action.kind == "scan")
                                OutlinedButton(onClick = { vm.act("scan_shop") }) { Text("Scan grocery haul") }
                            if (action.kind == "bongo") action.note?.let { Text(it) }
                        }
                    }

                    Heading("Your household")
                    // The note counts the member's "days" goal by index and adds a plural s, so a
                    // count of 1 reads "1 week" and 3 reads "3 weeks".
                    session.members.forEachIndexed { i, m ->
                        AssistChip(
                            row = m.name,
                            faces = cols[i],
                            name = m.person,
                            note = "${s.mine.goalDone("days" + i.toString())} week${if (s.mine.goalDone("days" + i.toString()) == 1) "" else "s"}",
                        )
                    }

                    Heading("Who did what")
                    // Shows a placeholder line instead of an empty section when nobody has
                    // contributed this week.
                    if (s.contribs.isEmpty()) {
                        Text("No actions yet this week.", color = MaterialTheme.colorScheme.onSurfaceVariant)
                    } else {
                        s.contribs.forEach { c ->
                            AssistChip(actReason(c), col(session.of(c.person)?.colour), session.name(c.person))
                        }
                    }

                    Heading("Activity log")
                    if (s.activity.isEmpty()) {
                        Text("Nothing yet — every action together's a paw point. 🐾", color = MaterialTheme.colorScheme.onSurfaceVariant)
                    } else {
                        // The label depends on the entry kind. "checkoff" gets a fixed feeding
                        // line, "activity" is looked up in did (reason "bongo" gives "bongoed
                        // Haku"), and any other kind shows its raw reason, or nothing when the
                        // reason is null.
                        s.activity.forEach { e ->
                            val note = when (e.kind) {
                                "checkoff" -> "🐾 fed both cats"
                                "activity" -> did.getOrDefault(e.reason ?: "", "did something")
                                else -> e.reason ?: ""
                            }
                            AssistChip(note, col(session.of(e.person)?.colour), session.name(e.person), rel(e.at))
                        }
                    }
                }
            }
        }
    }
}

/**
 * The top padding adds to the column's 14 dp spacing, so each section title sits further from the
 * content above it.
 */
@Composable
fun Heading(text: String) = Text(
    text, style = MaterialTheme.typography.titleLarge, modifier = Modifier.padding(top = 10.dp),
)

/** The sticker hero: paw points and coins. */
@Composable
fun PawPanel(paws: Paws) {
    StickyNote(Color(0xFFD6EEDC), elevation = 0.6f) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row {
                Stat("\uD83D\uDC3E ${paws.points}", "paw points")
                // The weighted spacer takes up the free width, pushing the coins stat to the right
                // edge.
                Spacer(Modifier.weight(1f))
                Stat("$" + paws.coins.toString(), "your coins")
            }
            Text("used to buy cat food in Settings", color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * One cat's card: the cat with its outfit and toy, its mood line, a
 * happiness bar, stats and an action button.
 */
@Composable
fun PetCard(
    cat: String,
    pet: PetMood,
    right: String,
    worn: Worn?,
    onGroom: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .sticker(MaterialTheme.colorScheme.surfaceContainerLowest, elevation = 3.dp).padding(14.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The first match wins. An asleep cat always sleeps, an awake Haku loafs unless bongoed,
        // and otherwise the cat sits, so a bongoed Haku and an awake Milo both sit.
        val pose = when {
            pet.mood == "asleep" -> Pose.Sleep
            cat == "haku" && pet.mood != "bongoed" -> Pose.Loaf
            else -> Pose.Sit
        }
        Box(
            Modifier.sticker(MaterialTheme.colorScheme.secondaryContainer, RoundedCornerShape(18.dp), elevation = 0.dp)
                .padding(6.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            CatImage(cat, pose, 104.dp, outfit = worn?.outfit)
            // The toy is drawn only when it is present and not blank. As the later child of the
            // Box, it is drawn over the cat's bottom-end corner.
            worn?.toy?.takeIf { it.isNotBlank() }?.let {
                ToyImage(it, 34.dp, Modifier.align(Alignment.BottomEnd))
            }
        }
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(pet.name, style = MaterialTheme.typography.titleLarge)
            Text(pet.line, style = MaterialTheme.typography.bodyMedium)
            // Happiness is read as a percentage, so 45 becomes 0.45 of the bar.
            LinearProgressIndicator(
                progress = { pet.happiness / 100f },
                modifier = Modifier.fillMaxWidth().height(8.dp).clip(RoundedCornerShape(4.dp)),
                color = MaterialTheme.colorScheme.primary,
                trackColor = MaterialTheme.colorScheme.surfaceVariant,
            )
            // For happiness 80, 1 treat and a favourite of tuna, this reads "Happiness 80%, 1
            // treat. Favourite: tuna"; with no favourite, the last sentence is dropped.
            Text(
                "Happiness ${pet.happiness}%, ${pet.treats} ${if (pet.treats == 1) "treat" else "treats"}" +
                    (pet.fan?.let { ". Favourite: $it" } ?: ""),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            OutlinedButton(onClick = onGroom) { Text(right) }
        }
    }
}

/** The week's recap on a sticky note. */
@Composable
fun RecapPanel(r: Recap) {
    StickyNote(Color(0xFFEBDFDB), elevation = -0.5f) {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // The pinned-win lines appear only when the recap has a note.
            if (r.note != null) {
                Text(r.note, style = MaterialTheme.typography.bodyLarge)
                Text("a pinned win — one tap to hearken", color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            Text("${r.paws} paw points, ${r.coins} coins earned between you this week " +
                "(${r.shared} shared).", style = MaterialTheme.typography.bodyMedium)
            if (r.daysStat != null) {
                // The lead is shown with a plus sign, so a lead of 2 reads "(+2 ahead)".
                Text("You led with ${r.daysStat.name} — ${r.daysStat.value} this week "
                    + "(${if (r.daysStat.lead == 1) "+1" else "+${r.daysStat.lead}"} ahead).",
                    color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            // Repeats only the note's first line, in small text, under the totals.
            r.note?.let { Text(it.lines().first(), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall) }
        }
    }
}

/** One shop item: its picture, what it does, and a buy button or chips to put it on a cat. */
@Composable
fun ShopRow(
    item: ShopItem,
    paws: Int,
    onBuy: (Int) -> Unit,
    onEquip: (String, ShopItem, Boolean) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .sticker(MaterialTheme.colorScheme.surfaceContainerLowest, elevation = 2.dp).padding(10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.width(70.dp), contentAlignment = Alignment.Center) {
            // Outfits are previewed on the cat that wears them, or on Milo when nobody does. Every
            // other item kind is drawn as a toy picture.
            if (item.kind == "outfit") CatImage(item.wornBy ?: "milo", Pose.Sit, 70.dp, outfit = item.id)
            else ToyImage(item.id, 52.dp)
        }
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(item.name, style = MaterialTheme.typography.titleMedium)
            Text(item.desc, color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall)
            // Owned items swap the buy button for one chip per cat.
            if (item.owned) {
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    for ((cat, label) in listOf("haku" to "Haku", "milo" to "Milo")) {
                        // A chip is selected when the item is worn by that cat. Its click passes
                        // that flag, so the handler can tell taking the item off from putting it
                        // on.
                        val selected = item.wornBy == cat
                        FilterChip(selected = selected,
                            onClick = { onEquip(cat, item, selected) },
                            label = { Text(label) })
                    }
                }
            } else {
                // Shows how many paw points are missing. With price 30 and 12 points, short is 18,
                // so the button is disabled and reads "Need 18 🐾 more". With 40 points, short is
                // -10, and the button is enabled and shows the price.
                val short = item.price - paws
                // The buy callback receives only the price, not the item.
                Button(onClick = { onBuy(item.price) }, enabled = short <= 0) {
                    Text(if (short <= 0) "Buy · ${item.price} 🐾" else "Need $short 🐾 more")
                }
            }
        }
    }
}
