/*
 * Builds the Cats screen, a single scrolling list that shows the paws, the two cats and their
 * toys, a shop, quests, achievements, last week's recap and the activity feed. CatsScreen collects
 * the game from the view model and passes its parts down to small composables (PawPanel, PetCard,
 * ShopRow, QuestCard, RecapPanel), which only draw what they are given. Taps flow back up as
 * callbacks into the view model (petCat, buy, wear, saveCatName), whose calls reload the game and
 * so recompose the screen. The did map turns feed kinds into past-tense phrases for the feed.
 */
package app.hearth.ui.cats

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.hearth.AppContainer
import app.hearth.HearthApp
import app.hearth.data.Achievement
import app.hearth.data.Game
import app.hearth.data.Paws
import app.hearth.data.PetMood
import app.hearth.data.Quest
import app.hearth.data.Recap
import app.hearth.data.ShopItem
import app.hearth.data.Worn
import app.hearth.ui.common.HearthTopBar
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
fun CatsScreen(onHousehold: () -> Unit) {
    val session = LocalSession.current
    // The factory lambda captures the current session, and viewModel only calls it when no view
    // model for this screen exists yet, so a later session change does not rebuild an existing
    // view model.
    val create: (AppContainer) -> CatsViewModel = { CatsViewModel(it, session) }
    val container = (LocalContext.current.applicationContext as HearthApp).container
    val vm: CatsViewModel = viewModel(factory = viewModelFactory { initializer { create(container) } })
    // collectAsStateWithLifecycle pauses collection while the screen is below the started state,
    // so every field read from s below comes from this single snapshot.
    val s = vm.game.collectAsStateWithLifecycle().value
    val snackbar = remember { SnackbarHostState() }
    MessageEffect(vm, snackbar)

    Scaffold(
        topBar = { HearthTopBar("Cats", actions = { IconButton(onClick = onHousehold) { Icon(Icons.Filled.Settings, "Household") } }) },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { pad ->
        Box(Modifier.fillMaxSize().padding(pad), contentAlignment = Alignment.TopCenter) {
            // While loading, only the spinner is shown and none of the state below is read.
            if (s == null) {
                CircularProgressIndicator()
            } else {
                LazyColumn(
                    Modifier.fillMaxSize().widthIn(max = 640.dp),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                ) {
                  item { Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
                    PawPanel(s.paws)

                    Heading("The cats")
                    // The wardrobe may be null, and then each card gets a null Worn, so no outfit
                    // or toy is drawn.
                    val wardrobe = s.wardrobe
                    s.pets["haku"]?.let { PetCard("haku", it, "Bongo Haku", wardrobe?.get("haku"), CatsScreenPetAction(vm, 0)) { n -> vm.saveCatName("haku", n) } }
                    s.pets["milo"]?.let { PetCard("milo", it, "Cuddle Milo", wardrobe?.get("milo"), CatsScreenPetAction(vm, 1)) { n -> vm.saveCatName("milo", n) } }
                    CatsScreenSections(s, 1)()
                    CatsScreenSections(s, 3)()

                    Heading("Shop")
                    s.shop.forEach { item -> ShopRow(item, s.paws.balance, vm::buy, vm::wear) }

                    Heading("Quests")
                    s.quests.forEach { QuestCard(it) }

                    Heading("Achievements")
                    s.achievements.forEach { AchievementRow(it, s) }

                    Heading("Last week")
                    s.recap?.let { RecapPanel(it) } ?: Text("No recap yet.", color = MaterialTheme.colorScheme.onSurfaceVariant)

                    Heading("Activity log")
                    if (s.feed.isEmpty()) {
                        Text("Nothing yet — every action together's a paw point. 🐾", color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                  } }
                  feedRows(s.feed)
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

/** The sticker hero: the paws to spend and those earned this week. */
@Composable
fun PawPanel(paws: Paws) {
    StickyNote(Color(0xFFD6EEDC), tilt = 0.6f) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row {
                Stat("\uD83D\uDC3E ${paws.balance}", "paws")
                // The weighted spacer takes up the free width, pushing the week stat to the right
                // edge.
                Spacer(Modifier.weight(1f))
                Stat("+" + paws.week.toString(), "this week")
            }
            Text("spent in the shop below", color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * One cat's card: the cat with its outfit and toy, its mood line, a
 * happiness bar, stats, an action button and a way to rename the cat.
 */
@Composable
fun PetCard(
    cat: String,
    pet: PetMood,
    actionLabel: String,
    worn: Worn?,
    onPet: () -> Unit,
    onRename: (String) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .sticker(MaterialTheme.colorScheme.surfaceContainerLowest, shadowOffset = 3.dp).padding(14.dp),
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
            Modifier.sticker(MaterialTheme.colorScheme.secondaryContainer, RoundedCornerShape(18.dp), shadowOffset = 0.dp)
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
            // naming holds the name being typed while the card is renaming the cat.
            var naming by remember { mutableStateOf<String?>(null) }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(pet.name, style = MaterialTheme.typography.titleLarge)
                IconButton(onClick = { naming = pet.name }) { Icon(Icons.Filled.Edit, "Rename ${pet.name}") }
            }
            naming?.let { n ->
                OutlinedTextField(n, { naming = it }, label = { Text("Name") }, singleLine = true)
                Row {
                    TextButton(onClick = { onRename(n.trim()); naming = null }, enabled = n.isNotBlank()) { Text("Save") }
                    TextButton(onClick = { naming = null }) { Text("Cancel") }
                }
            }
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
            OutlinedButton(onClick = onPet) { Text(actionLabel) }
        }
    }
}

/** The week's recap on a sticky note. */
@Composable
fun RecapPanel(r: Recap) {
    StickyNote(Color(0xFFEBDFDB), tilt = -0.5f) {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // The star line appears only when someone earned points that week.
            if (r.star != null) {
                Text("${r.star} led with ${r.starPoints} points.", style = MaterialTheme.typography.bodyLarge)
            }
            Text("${r.points} points, ${r.paws} paws earned between you in the week of ${r.week}.",
                style = MaterialTheme.typography.bodyMedium)
            Text("${r.dinners} dinners picked (${r.everyday} everyday, ${r.treats} treats), ${r.cooked} cooked, " +
                "${r.bought} items bought, ${r.ranOut} ran out.", color = MaterialTheme.colorScheme.onSurfaceVariant)
            r.healthiest?.let { Text("Healthiest: $it", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall) }
        }
    }
}

/** One shop item: its picture, what it does, and a buy button or chips to put it on a cat. */
@Composable
fun ShopRow(
    item: ShopItem,
    paws: Int,
    onBuy: (ShopItem) -> Unit,
    onEquip: (String, ShopItem, Boolean) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .sticker(MaterialTheme.colorScheme.surfaceContainerLowest, shadowOffset = 2.dp).padding(10.dp),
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
                        // the flipped flag: a selected chip takes the item off, another puts it on.
                        val selected = item.wornBy == cat
                        FilterChip(selected = selected,
                            onClick = { onEquip(cat, item, !selected) },
                            label = { Text(label) })
                    }
                }
            } else {
                // Shows how many paw points are missing. With price 30 and 12 points, short is 18,
                // so the button is disabled and reads "Need 18 🐾 more". With 40 points, short is
                // -10, and the button is enabled and shows the price.
                val short = item.price - paws
                Button(onClick = { onBuy(item) }, enabled = short <= 0) {
                    Text(if (short <= 0) "Buy · ${item.price} 🐾" else "Need $short 🐾 more")
                }
            }
        }
    }
}

/** A big number over its label. */
@Composable
fun Stat(value: String, label: String) = Column {
    Text(value, style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.ExtraBold)
    Text(label, style = MaterialTheme.typography.labelMedium)
}

/** One quest: what to do, a progress bar, how far along it is and the treat it earns. */
@Composable
fun QuestCard(item: Quest) = Column(
    Modifier.fillMaxWidth().sticker(MaterialTheme.colorScheme.surfaceContainerLowest, shadowOffset = 2.dp).padding(12.dp),
    verticalArrangement = Arrangement.spacedBy(4.dp),
) {
    Text(item.title, style = MaterialTheme.typography.titleMedium)
    Text(item.desc, style = MaterialTheme.typography.bodyMedium)
    LinearProgressIndicator(
        progress = { item.progress.toFloat() / item.goal.coerceAtLeast(1) },
        modifier = Modifier.fillMaxWidth().height(8.dp).clip(RoundedCornerShape(4.dp)),
        trackColor = MaterialTheme.colorScheme.surfaceVariant,
    )
    // For example, progress 3, goal 5, perMember true and done false give "3 of 5 people".
    Text("${item.progress} of ${item.goal}" + (if (item.perMember) " people" else "") + (if (item.done) ", done!" else ""),
        style = MaterialTheme.typography.labelLarge)
    Text("Treat for " + item.pets.joinToString(" and ", transform = PetNameLabel) + ": " + item.treat,
        color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
}

/** One achievement, coloured once someone has earned it, with who did. */
@Composable
fun AchievementRow(achievement: Achievement, game: Game) = Row(
    horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically,
) {
    val by = achievement.by
    // A "household" entry wins over member ids; ids with no matching member are dropped.
    val credit = if ("household" in by) "Everyone" else by.mapNotNull { id -> game.members.firstOrNull { it.id == id }?.name }.joinToString()
    Box(Modifier.width(10.dp).height(40.dp).sticker(if (by.isNotEmpty()) Color(0xFFDF5C46) else MaterialTheme.colorScheme.surfaceVariant,
        RoundedCornerShape(5.dp), shadowOffset = 0.dp))
    Column(Modifier.weight(1f)) {
        Text(achievement.title, fontWeight = FontWeight.Bold,
            color = if (by.isEmpty()) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.onSurface)
        Text(achievement.desc + (if (credit.isNotBlank()) ". $credit" else ""),
            color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
    }
}
