/*
 * Stand-in for the Hearth server (PocketBase-style, plus api/hearth routes): a plain cats game
 * kept per household. Points and paws are `activity` records the server writes when work is done
 * (meal picked, recipe cooked, item ticked, pantry flagged, cat petted, quest finished); the rest
 * (owned and worn items, cat names, TV pairing) sits in the "game" side document.
 * Routes, all signed in and for the caller's household:
 *   GET    api/hearth/game                  -> Game (data/Game.kt) plus "accessId" (dashboard key or "")
 *   POST   api/hearth/game/pet              {cat}                      -> Game
 *   POST   api/hearth/game/buy              {item}                     -> Game; 400 "Not enough paws."
 *   POST   api/hearth/game/wear             {cat, item, on?, kind?}    -> Game; item "" with kind takes that slot off
 *   POST   api/hearth/game/cooked           {recipe}                   -> {counted, points, paws}; counted false when already counted today
 *   POST   api/hearth/game/cat-name         {cat, name}                -> Game
 *   POST   api/hearth/game/pair-tv          {at?, code}                -> {name, household, key}
 *   POST   api/hearth/game/dashboard-token  {drop?}                    -> {token} ("" after drop)
 *   POST|DELETE api/hearth/game/tv                                     -> {tv:false}, disconnects the TV
 */
package app.hearth.stub

import kotlinx.serialization.json.JsonObject
import java.time.DayOfWeek
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.temporal.TemporalAdjusters

class GameRoutes(private val server: HearthStubServer) {
    private val store = server.store

    private class Quest(val id: String, val title: String, val desc: String, val kinds: Set<String>, val goal: Int, val pets: List<String>, val treat: String)

    fun route(request: Request, rest: String): Reply {
        val user = request.user
        val household = server.householdOf(user)
        val state = state(household)
        return when ("${request.method} $rest") {
            "GET game" -> reply(view(household))
            "POST game/pet" -> {
                val cat = cat(request)
                save(household, state.with("petted" to state.obj("petted").with(cat to now())))
                award(user, if (cat == "haku") "bongo" else "cuddle", catName(state, cat), 1, 0, once = "pet|$cat|${user.s("id")}|${today()}T${LocalTime.now().hour}")
                reply(view(household))
            }
            "POST game/buy" -> reply(buy(user, household, state, request.text("item")))
            "POST game/wear" -> reply(wear(household, state, cat(request), request))
            "POST game/cooked" -> {
                val recipe = store.get("recipes", request.text("recipe"))?.takeIf { it.s("household") == household }
                    ?: throw ApiError(404, "That recipe wasn't found.")
                val counted = award(user, "cooked", recipe.s("title"), COOKED_POINTS, 1, once = "cooked|${recipe.s("id")}|${today()}") != null
                reply(obj("counted" to counted, "points" to if (counted) COOKED_POINTS else 0, "paws" to if (counted) 1 else 0))
            }
            "POST game/cat-name" -> {
                val cat = cat(request)
                val name = request.text("name").take(30).ifEmpty { throw fieldError("name", "validation_required", "Cannot be blank.") }
                save(household, state.with("names" to state.obj("names").with(cat to name)))
                reply(view(household))
            }
            "POST game/pair-tv" -> {
                val code = request.text("code")
                if (!code.matches(Regex("[A-Za-z0-9]{6,16}"))) throw ApiError(400, "That pairing code doesn't look right.")
                val key = state.s("key").ifEmpty { randomId(32) }
                save(household, state.with("key" to key, "tv" to obj("at" to request.text("at"), "code" to code, "paired" to now())))
                reply(obj("name" to store.get("households", household)?.s("name").orEmpty(), "household" to household, "key" to key))
            }
            "POST game/dashboard-token" -> {
                val key = if (request.body.b("drop")) "" else state.s("key").ifEmpty { randomId(32) }
                save(household, if (key.isEmpty()) JsonObject(state - "key" - "tv") else state.with("key" to key))
                reply(obj("token" to key))
            }
            "POST game/tv", "DELETE game/tv" -> {
                save(household, JsonObject(state - "key" - "tv"))
                reply(obj("tv" to false))
            }
            else -> throw notFound()
        }
    }

    /**
     * Records work as an activity with its points and paws; with [once], only the first time.
     * Returns the activity, or null when it was already counted.
     */
    fun award(user: JsonObject, kind: String, label: String, points: Int, paws: Int, once: String? = null, cost: Int = 0, ref: String = ""): JsonObject? {
        val household = user.s("household").ifEmpty { return null }
        if (once != null) {
            val state = state(household)
            val counted = state.texts("counted")
            if (once in counted) return null
            save(household, state.with("counted" to counted + once))
        }
        val activity = server.insert("activity", mapOf(
            "household" to household, "user" to user.s("id"), "who" to displayName(user), "kind" to kind,
            "label" to label, "points" to points, "paws" to paws, "cost" to cost, "ref" to ref,
        ))
        if (kind != "quest") finishQuests(user, household)
        return activity
    }

    /** An item ticked off a list counts once. */
    fun bought(user: JsonObject, item: JsonObject) {
        award(user, "bought", item.s("name"), BOUGHT_POINTS, 0, once = "bought|${item.s("id")}")
    }

    private fun finishQuests(user: JsonObject, household: String) {
        val monday = monday()
        val week = activities(household).filter { !dateOf(it).isBefore(monday) }
        for (quest in QUESTS) {
            if (week.count { it.s("kind") in quest.kinds } >= quest.goal) {
                award(user, "quest", quest.title, QUEST_POINTS, QUEST_PAWS, once = "quest|$monday|${quest.id}", ref = quest.id)
            }
        }
    }

    private fun buy(user: JsonObject, household: String, state: JsonObject, id: String): JsonObject {
        val item = SHOP.firstOrNull { it.s("id") == id } ?: throw ApiError(404, "That isn't in the shop.")
        val owned = state.texts("owned")
        if (id in owned) throw ApiError(400, "You already have that.")
        if (balance(household) < item.i("price")) throw ApiError(400, "Not enough paws.")
        save(household, state.with("owned" to owned + id))
        award(user, "shopped", item.s("name"), 0, 0, cost = item.i("price"))
        return view(household)
    }

    private fun wear(household: String, state: JsonObject, cat: String, request: Request): JsonObject {
        val id = request.text("item")
        val worn = state.obj("worn")
        val updated = if (id.isEmpty()) {
            val slot = request.text("kind").takeIf { it == "outfit" || it == "toy" } ?: throw ApiError(400, "Say which item to take off.")
            worn.with(cat to worn.obj(cat).with(slot to ""))
        } else {
            val slot = SHOP.firstOrNull { it.s("id") == id }?.s("kind") ?: throw ApiError(404, "That isn't in the shop.")
            if (id !in state.texts("owned")) throw ApiError(400, "Buy it first.")
            val on = request.body["on"] == null || request.body.b("on")
            // An item is on one cat at a time.
            val cleared = CATS.associateWith { c -> worn.obj(c).let { if (it.s(slot) == id) it.with(slot to "") else it } }
            JsonObject(worn + cleared).let { if (on) it.with(cat to it.obj(cat).with(slot to id)) else it }
        }
        save(household, state.with("worn" to updated))
        return view(household)
    }

    private fun cat(request: Request): String = request.text("cat").takeIf { it in CATS } ?: throw ApiError(400, "There's no cat by that name.")

    fun view(household: String): JsonObject {
        val state = state(household)
        val all = activities(household)
        val monday = monday()
        val week = all.filter { !dateOf(it).isBefore(monday) }
        val members = store.all("users").filter { it.s("household") == household }.sortedBy { it.s("name").lowercase() }
        val treats = CATS.associateWith { cat -> all.count { a -> a.s("kind") == "quest" && QUESTS.any { it.id == a.s("ref") && cat in it.pets } } }
        val owned = state.texts("owned")
        val worn = state.obj("worn")
        val earned = all.sumOf { it.i("paws") }
        return obj(
            "household" to household,
            "members" to members.map { member(it, all, week) },
            "quests" to QUESTS.map { q ->
                val progress = week.count { it.s("kind") in q.kinds }
                obj("id" to q.id, "title" to q.title, "desc" to q.desc, "perMember" to false, "pets" to q.pets, "treat" to q.treat,
                    "progress" to progress.coerceAtMost(q.goal), "goal" to q.goal, "done" to (progress >= q.goal))
            },
            "pets" to CATS.associateWith { cat -> mood(state, cat, week, all, treats.getValue(cat)) },
            "toys" to TOYS.map { it.with("unlocked" to (treats.getValue(it.s("pet")) >= it.i("treats"))) },
            "achievements" to ACHIEVEMENTS.map { (id, text, rule) ->
                obj("id" to id, "title" to text.first, "desc" to text.second, "by" to members.filter { m -> rule(all.filter { it.s("user") == m.s("id") }) }.map { it.s("id") })
            },
            "feed" to all.takeLast(20).reversed().map {
                obj("who" to it.s("who"), "kind" to it.s("kind"), "label" to it.s("label"), "points" to it.i("points"), "paws" to it.i("paws"), "at" to it.s("created"))
            },
            "questsDone" to all.count { it.s("kind") == "quest" },
            "tv" to (state["tv"] is JsonObject),
            "accessId" to state.s("key"),
            "totalPoints" to all.sumOf { it.i("points") },
            "paws" to obj("balance" to balance(household), "earned" to earned, "spent" to all.sumOf { it.i("cost") }, "week" to week.sumOf { it.i("paws") }),
            "shop" to SHOP.map { item ->
                item.with("owned" to (item.s("id") in owned), "wornBy" to CATS.firstOrNull { worn.obj(it).s(item.s("kind")) == item.s("id") })
            },
            "wardrobe" to CATS.associateWith { obj("outfit" to worn.obj(it).s("outfit"), "toy" to worn.obj(it).s("toy")) },
            "recap" to recap(household, all, monday),
        )
    }

    private fun member(user: JsonObject, all: List<JsonObject>, week: List<JsonObject>): JsonObject {
        val mine = all.filter { it.s("user") == user.s("id") }
        val xp = mine.sumOf { it.i("points") }
        val level = 1 + xp / LEVEL_POINTS
        val dates = mine.map { dateOf(it) }.toSet()
        fun run(end: LocalDate) = generateSequence(end) { it.minusDays(1) }.takeWhile { it in dates }.count()
        val streak = run(if (today() in dates) today() else today().minusDays(1))
        val best = dates.maxOfOrNull { run(it) } ?: 0
        return obj(
            "id" to user.s("id"), "name" to displayName(user), "xp" to xp, "level" to level,
            "title" to TITLES[(level - 1).coerceAtMost(TITLES.size - 1)],
            "levelFrom" to (level - 1) * LEVEL_POINTS, "levelTo" to level * LEVEL_POINTS,
            "weekPoints" to week.filter { it.s("user") == user.s("id") }.sumOf { it.i("points") },
            "days" to week.filter { it.s("user") == user.s("id") }.map { dateOf(it).dayOfWeek.value - 1 }.distinct().sorted(),
            "streak" to streak, "bestStreak" to best,
        )
    }

    private fun mood(state: JsonObject, cat: String, week: List<JsonObject>, all: List<JsonObject>, treats: Int): JsonObject {
        val name = catName(state, cat)
        val petted = instantOf(state.obj("petted").s(cat))
        val minutes = petted?.let { Duration.between(it, Instant.now()).toMinutes() } ?: Long.MAX_VALUE
        val happiness = (30 + minOf(50, week.size * 5) + if (minutes < 60) 20 else 0).coerceAtMost(100)
        val (mood, line) = when {
            minutes < 10 && cat == "haku" -> "bongoed" to "bong bong. acceptable."
            minutes < 10 -> "purring" to "purrrrr."
            happiness >= 70 -> "happy" to "$name is delighted with the household."
            happiness >= 45 -> "content" to "$name is keeping an eye on things."
            else -> "asleep" to "$name is napping until somebody does something."
        }
        val petKind = if (cat == "haku") "bongo" else "cuddle"
        val fan = all.filter { it.s("kind") == petKind }.groupingBy { it.s("who") }.eachCount().maxByOrNull { it.value }?.key
        return obj("name" to name, "mood" to mood, "line" to line, "happiness" to happiness, "treats" to treats, "fan" to fan)
    }

    /** Last week's summary; null when nothing happened then. */
    private fun recap(household: String, all: List<JsonObject>, monday: LocalDate): JsonObject? {
        val start = monday.minusDays(7)
        val acts = all.filter { dateOf(it).let { d -> !d.isBefore(start) && d.isBefore(monday) } }
        if (acts.isEmpty()) return null
        val dinners = store.all("meals").filter {
            it.s("household") == household && it.b("picked") && it.s("day").take(10).let { d -> d >= start.toString() && d < monday.toString() }
        }
        val rated = dinners.mapNotNull { meal -> server.plan.rating(meal)?.let { meal to it } }
        val star = acts.groupBy { it.s("who") }.mapValues { (_, list) -> list.sumOf { it.i("points") } }.maxByOrNull { it.value }
        return obj(
            "week" to start.toString(), "dinners" to dinners.size,
            "everyday" to rated.count { it.second.level == "everyday" }, "treats" to rated.count { it.second.level == "treat" },
            "healthiest" to rated.maxByOrNull { it.second.score }?.first?.s("title"),
            "cooked" to acts.count { it.s("kind") == "cooked" }, "bought" to acts.count { it.s("kind") == "bought" },
            "ranOut" to acts.count { it.s("kind") == "flagged" },
            "points" to acts.sumOf { it.i("points") }, "paws" to acts.sumOf { it.i("paws") },
            "star" to star?.key, "starPoints" to (star?.value ?: 0),
        )
    }

    private fun activities(household: String) = store.all("activity").filter { it.s("household") == household && it.s("kind") != "at_shop" }

    private fun balance(household: String) = activities(household).sumOf { it.i("paws") - it.i("cost") }

    private fun dateOf(activity: JsonObject): LocalDate =
        instantOf(activity.s("created"))?.atZone(ZoneId.systemDefault())?.toLocalDate() ?: today()

    private fun monday() = today().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))

    private fun catName(state: JsonObject, cat: String) = state.obj("names").s(cat).ifEmpty { cat.replaceFirstChar { it.uppercase() } }

    private fun state(household: String) = store.doc("game").obj(household)

    private fun save(household: String, state: JsonObject) = store.putDoc("game", household, state)

    private fun JsonObject.obj(key: String) = this[key] as? JsonObject ?: JsonObject(emptyMap())

    private companion object {
        const val COOKED_POINTS = 15
        const val BOUGHT_POINTS = 2
        const val QUEST_POINTS = 20
        const val QUEST_PAWS = 5
        const val LEVEL_POINTS = 100
        val CATS = listOf("haku", "milo")
        val TITLES = listOf("Kitten helper", "House cat", "Mouser", "Top cat", "Lion of the hearth")
        val QUESTS = listOf(
            Quest("dinners", "Plan the week", "Pick 5 dinners for this week.", setOf("picked", "picked_everyday"), 5, listOf("milo"), "tuna flakes"),
            Quest("cook", "Home cooking", "Cook 3 recipes from the book.", setOf("cooked"), 3, listOf("haku"), "salmon bites"),
            Quest("shop", "Stock up", "Tick off 10 shopping items.", setOf("bought"), 10, listOf("haku", "milo"), "catnip"),
            Quest("pantry", "Eyes on the pantry", "Flag 2 things that ran out.", setOf("flagged"), 2, listOf("milo"), "cream drop"),
        )
        fun item(id: String, kind: String, name: String, desc: String, price: Int) =
            obj("id" to id, "kind" to kind, "name" to name, "desc" to desc, "price" to price)
        fun toy(id: String, pet: String, name: String, desc: String, treats: Int) =
            obj("id" to id, "pet" to pet, "name" to name, "desc" to desc, "treats" to treats)
        val SHOP = listOf(
            item("scarf", "outfit", "Red scarf", "Warm and very dashing.", 20),
            item("bowtie", "outfit", "Bow tie", "For formal dinners.", 15),
            item("beret", "outfit", "Beret", "Très chic.", 25),
            item("glasses", "outfit", "Glasses", "For reading recipes.", 30),
            item("crown", "outfit", "Paper crown", "Ruler of the sofa.", 40),
            item("mouse", "toy", "Felt mouse", "Squeaks, a bit.", 10),
            item("yarn", "toy", "Ball of yarn", "Will be everywhere by noon.", 8),
        )
        val TOYS = listOf(
            toy("mouse", "haku", "Felt mouse", "Haku's hunting trophy.", 1),
            toy("yarn", "milo", "Ball of yarn", "Milo's favourite tangle.", 1),
            toy("box", "haku", "Cardboard box", "If it fits, he sits.", 3),
            toy("fish", "milo", "Toy fish", "Smells faintly of catnip.", 3),
        )
        val ACHIEVEMENTS: List<Triple<String, Pair<String, String>, (List<JsonObject>) -> Boolean>> = listOf(
            Triple("first-dinner", "First dinner" to "Pick a dinner on the plan", { a -> a.any { it.s("kind").startsWith("picked") } }),
            Triple("home-cook", "Home cook" to "Cook 5 recipes", { a -> a.count { it.s("kind") == "cooked" } >= 5 }),
            Triple("shopper", "Sharp shopper" to "Tick off 25 shopping items", { a -> a.count { it.s("kind") == "bought" } >= 25 }),
            Triple("cat-friend", "Cat friend" to "Pet the cats 10 times", { a -> a.count { it.s("kind") == "bongo" || it.s("kind") == "cuddle" } >= 10 }),
        )
    }
}
