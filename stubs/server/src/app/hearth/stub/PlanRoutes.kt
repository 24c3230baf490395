/*
 * Stand-in for the Hearth server (PocketBase-style, plus api/hearth routes): the week plan.
 * GET plan?from= builds the week from the household's meals, meal_votes and recipes, with a
 * plain keyword rating of each recipe (a recipe's own `health` field wins); POST plan/pick,
 * plan/swap and plan/shop change meals and items, and picks earn points and paws in the game.
 */
package app.hearth.stub

import kotlinx.serialization.json.JsonObject
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

class Rating(val level: String, val good: List<String>, val watch: List<String>, val manual: Boolean, val score: Int) {
    fun toJson() = obj("level" to level, "good" to good, "watch" to watch, "manual" to manual, "score" to score)
}

class PlanRoutes(private val server: HearthStubServer) {
    private val store = server.store

    fun route(request: Request, rest: String): Reply {
        val user = request.user
        val household = server.householdOf(user)
        return when ("${request.method} $rest") {
            "GET plan" -> reply(plan(household, date(request.query["from"].orEmpty())))
            "POST plan/pick" -> reply(pick(user, visibleMeal(user, request.text("meal")), request.body.b("picked")))
            "POST plan/swap" -> reply(swap(user, request.text("recipe"), request.text("instead"), request.text("day")))
            "POST plan/shop" -> {
                val list = store.get("lists", request.text("list"))?.takeIf { server.canSee(user, "lists", it) }
                    ?: throw ApiError(404, "That list wasn't found.")
                reply(obj("meals" to shop(user, household, date(request.text("from")), list)))
            }
            else -> throw notFound()
        }
    }

    private fun date(text: String): LocalDate =
        runCatching { LocalDate.parse(text.take(10)) }.getOrNull() ?: throw ApiError(400, "Give the date as YYYY-MM-DD.")

    private fun visibleMeal(user: JsonObject, id: String): JsonObject =
        store.get("meals", id)?.takeIf { server.canSee(user, "meals", it) } ?: throw ApiError(404, "That meal wasn't found.")

    private fun recipes(household: String) = store.all("recipes").filter { it.s("household") == household }.associateBy { it.s("id") }

    /** The week's meals by date, in the order they were suggested. */
    private fun meals(household: String, from: LocalDate): Map<String, List<JsonObject>> {
        val dates = (0L..6L).map { from.plusDays(it).toString() }
        val byDay = store.all("meals").filter { it.s("household") == household }.groupBy { it.s("day").take(10) }
        return dates.associateWith { byDay[it].orEmpty() }
    }

    fun rating(meal: JsonObject): Rating? = store.get("recipes", meal.s("recipe"))?.let { rate(it) }

    fun plan(household: String, from: LocalDate): JsonObject {
        val week = meals(household, from)
        val recipes = recipes(household)
        val votes = store.all("meal_votes").filter { it.s("household") == household }.groupBy { it.s("meal") }
        val days = week.map { (date, meals) ->
            obj("date" to date, "chosen" to (meals.firstOrNull { it.b("picked") }?.s("id") ?: ""), "meals" to meals.map { meal ->
                JsonObject(buildMap {
                    put("id", json(meal.s("id")))
                    put("title", json(meal.s("title")))
                    recipes[meal.s("recipe")]?.let { put("recipe", json(it.s("id"))) }
                    meal.s("note").takeIf { it.isNotBlank() }?.let { put("note", json(it)) }
                    put("addedBy", json(meal.s("added_by")))
                    put("picked", json(meal.b("picked")))
                    put("votes", json(votes[meal.s("id")].orEmpty().map { it.s("user") }.distinct()))
                    recipes[meal.s("recipe")]?.let { put("health", rate(it).toJson()) }
                })
            })
        }
        // Each planned day counts with its picked meal, or else its first one.
        val mains = week.values.mapNotNull { meals -> meals.firstOrNull { it.b("picked") } ?: meals.firstOrNull() }
        val levels = mains.map { meal -> recipes[meal.s("recipe")]?.let { rate(it).level } }
        val texts = mains.map { meal -> (meal.s("title") + " " + recipes[meal.s("recipe")]?.let { ingredientNames(it).joinToString(" ") }.orEmpty()).lowercase() }
        val redMeat = texts.count { mentions(it, RED_MEAT).isNotEmpty() }
        val fish = texts.count { mentions(it, FISH).isNotEmpty() }
        val legumes = texts.count { mentions(it, LEGUMES).isNotEmpty() }
        val everyday = levels.count { it == "everyday" }
        val treat = levels.count { it == "treat" }
        val summary = obj(
            "planned" to mains.size, "everyday" to everyday, "sometimes" to levels.count { it == "sometimes" }, "treat" to treat,
            "redMeat" to redMeat, "fish" to fish, "legumes" to legumes, "unrated" to levels.count { it == null },
        )
        val planned = week.values.flatten().map { it.s("recipe") }.toSet()
        val spare = recipes.values.filter { it.s("id") !in planned }.sortedBy { it.s("title").lowercase() }
        fun alternative(recipe: JsonObject, why: String) =
            obj("recipe" to recipe.s("id"), "title" to recipe.s("title"), "level" to rate(recipe).level, "why" to why)

        val hints = mutableListOf<JsonObject>()
        val treats = mains.filterIndexed { i, _ -> levels[i] == "treat" }
        if (treats.size >= 2) {
            val first = treats.first()
            hints += obj(
                "id" to "treats", "tone" to "warn", "text" to "${treats.size} treat dinners this week. One could be an everyday one.",
                "meals" to treats.map { it.s("id") },
                "tips" to rating(first)?.watch.orEmpty().map { "Go easy on the $it" },
                "alternatives" to spare.filter { rate(it).level == "everyday" }.take(3)
                    .map { alternative(it, "Everyday: " + rate(it).good.take(3).joinToString(", ")) },
                "instead" to first.s("id"),
            )
        }
        if (mains.size >= 3 && fish == 0 && legumes == 0) {
            hints += obj(
                "id" to "fish-beans", "tone" to "info", "text" to "No fish or beans on the plan yet.",
                "alternatives" to spare.filter { mentions(recipeText(it), FISH + LEGUMES).isNotEmpty() }.take(3)
                    .map { alternative(it, "Brings " + mentions(recipeText(it), FISH + LEGUMES).joinToString(", ")) },
            )
        }
        val balanced = mains.size >= 5 && treat <= 1 && everyday >= 3
        if (balanced) hints += obj("id" to "balanced", "tone" to "good", "text" to "A balanced week. The cats approve.")
        val ideas = spare.sortedBy { if (rate(it).level == "everyday") 0 else 1 }.take(3).map { it.s("id") }
        val goals = obj(
            "picked" to week.values.count { meals -> meals.any { it.b("picked") } }, "treats" to treat, "everyday" to everyday,
            "balanced" to balanced, "fish" to (fish > 0), "beans" to (legumes > 0), "fishBeans" to (fish > 0 && legumes > 0),
            "balancedPaws" to BALANCED_PAWS, "fishBeansPaws" to FISH_BEANS_PAWS, "swapPaws" to SWAP_PAWS, "everydayPaws" to EVERYDAY_PAWS,
        )
        return obj("from" to from.toString(), "days" to days, "summary" to summary, "hints" to hints, "ideas" to ideas, "goals" to goals)
    }

    /** Picks (or unpicks) a meal; picking unpicks the day's other meals. */
    private fun pick(user: JsonObject, meal: JsonObject, picked: Boolean): JsonObject {
        if (!picked) {
            server.patch("meals", meal.s("id"), mapOf("picked" to false))
            return obj("meal" to meal.s("id"), "points" to 0, "paws" to 0, "bonuses" to emptyList<String>())
        }
        unpickDay(meal.s("household"), meal.s("day"), except = meal.s("id"))
        return reward(user, server.patch("meals", meal.s("id"), mapOf("picked" to true)), null)
    }

    /** Puts a recipe on the plan in place of meal [instead], or on [day]; the new meal is picked. */
    private fun swap(user: JsonObject, recipeId: String, instead: String, day: String): JsonObject {
        val household = server.householdOf(user)
        val recipe = store.get("recipes", recipeId)?.takeIf { it.s("household") == household } ?: throw ApiError(404, "That recipe wasn't found.")
        val old = store.get("meals", instead)?.takeIf { server.canSee(user, "meals", it) }
        val date = old?.s("day")?.take(10) ?: listOf(day, instead).firstOrNull { runCatching { LocalDate.parse(it) }.isSuccess }
            ?: throw ApiError(400, "Say which meal or day to swap.")
        old?.let { server.remove("meals", it.s("id")) }
        unpickDay(household, date, except = "")
        val meal = server.insert("meals", mapOf(
            "household" to household, "added_by" to user.s("id"), "day" to date,
            "title" to recipe.s("title"), "recipe" to recipe.s("id"), "picked" to true,
        ))
        return reward(user, meal, old)
    }

    private fun unpickDay(household: String, day: String, except: String) =
        store.all("meals").filter { it.s("household") == household && it.s("day").take(10) == day.take(10) && it.b("picked") && it.s("id") != except }
            .forEach { server.patch("meals", it.s("id"), mapOf("picked" to false)) }

    /** Points and paws for a pick, the first time a meal is picked, plus the week's bonuses. */
    private fun reward(user: JsonObject, meal: JsonObject, replaced: JsonObject?): JsonObject {
        val game = server.game
        val title = meal.s("title")
        val everyday = rating(meal)?.level == "everyday"
        val monday = LocalDate.parse(meal.s("day").take(10)).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        val earned = listOfNotNull(
            game.award(user, if (everyday) "picked_everyday" else "picked", title, PICK_POINTS, 1 + if (everyday) EVERYDAY_PAWS else 0, once = "pick|${meal.s("id")}"),
            if (replaced != null && everyday && rating(replaced)?.level == "treat") game.award(user, "swapped", title, 0, SWAP_PAWS, once = "swap|${replaced.s("id")}") else null,
        )
        // The week's goals are read after the pick, so it counts towards them.
        val goals = plan(meal.s("household"), monday)["goals"] as JsonObject
        val week = listOfNotNull(
            if (goals.b("balanced")) game.award(user, "balanced_week", "the week of $monday", 0, BALANCED_PAWS, once = "balanced|$monday") else null,
            if (goals.b("fishBeans")) game.award(user, "fish_beans", "the week of $monday", 0, FISH_BEANS_PAWS, once = "fishbeans|$monday") else null,
        )
        val all = earned + week
        val bonuses = all.mapNotNull { activity ->
            when (activity.s("kind")) {
                "picked_everyday" -> "An everyday dinner: +$EVERYDAY_PAWS paw points"
                "swapped" -> "Swapped a treat for something lighter: +$SWAP_PAWS paw points"
                "balanced_week" -> "A balanced week: +$BALANCED_PAWS paw points"
                "fish_beans" -> "Fish and beans this week: +$FISH_BEANS_PAWS paw points"
                else -> null
            }
        }
        return obj("meal" to meal.s("id"), "points" to all.sumOf { it.i("points") }, "paws" to all.sumOf { it.i("paws") }, "bonuses" to bonuses)
    }

    /** Adds the ingredients of the week's recipe meals (the picked one of a day, else all) to a list. */
    private fun shop(user: JsonObject, household: String, from: LocalDate, list: JsonObject): Int {
        val recipes = recipes(household)
        var count = 0
        for (meals in meals(household, from).values) {
            val chosen = meals.filter { it.b("picked") }.ifEmpty { meals }
            for (meal in chosen) {
                val recipe = recipes[meal.s("recipe")] ?: continue
                val ingredients = recipe.list("ingredients").filterIsInstance<JsonObject>()
                if (server.hearth.addItems(user, list, ingredients, recipe.s("title")) > 0) count++
            }
        }
        return count
    }

    companion object {
        const val PICK_POINTS = 10
        const val BALANCED_PAWS = 15
        const val FISH_BEANS_PAWS = 5
        const val SWAP_PAWS = 5
        const val EVERYDAY_PAWS = 3
        val LEVELS = setOf("everyday", "sometimes", "treat")
        val RED_MEAT = listOf("beef", "steak", "lamb", "pork", "mince", "bacon", "sausage", "ham", "veal", "chorizo", "salami", "burger")
        val FISH = listOf("fish", "salmon", "tuna", "cod", "haddock", "mackerel", "sardine", "trout", "prawn", "shrimp", "mussel", "seafood")
        val LEGUMES = listOf("bean", "lentil", "chickpea", "peas", "hummus", "dal", "dhal", "edamame", "tofu")
        val GOOD = listOf("vegetable", "veg", "salad", "spinach", "kale", "broccoli", "carrot", "tomato", "pepper", "courgette",
            "zucchini", "cabbage", "cauliflower", "mushroom", "sweet potato", "squash", "pumpkin", "leek", "wholegrain",
            "whole wheat", "brown rice", "quinoa", "oats") + FISH + LEGUMES
        val WATCH = listOf("bacon", "sausage", "salami", "chorizo", "cream", "butter", "cheese", "sugar", "chocolate", "cake",
            "cookie", "biscuit", "fries", "chips", "fried", "pastry", "pizza", "burger", "mayonnaise", "caramel", "syrup",
            "doughnut", "dessert", "custard")

        fun recipeText(recipe: JsonObject) = (recipe.s("title") + " " + ingredientNames(recipe).joinToString(" ")).lowercase()

        /** The words of [words] that start a word in [text]. */
        fun mentions(text: String, words: List<String>) = words.filter { Regex("\\b" + Regex.escape(it)).containsMatchIn(text) }.distinct()

        /** A plain rating by keywords; a level the household set on the recipe wins. */
        fun rate(recipe: JsonObject): Rating {
            val text = recipeText(recipe)
            val good = mentions(text, GOOD)
            val watch = mentions(text, WATCH)
            val auto = when {
                watch.size >= 2 && watch.size > good.size -> "treat"
                good.size >= 2 && watch.size <= 1 -> "everyday"
                else -> "sometimes"
            }
            val set = recipe.s("health").takeIf { it in LEVELS }
            return Rating(set ?: auto, good, watch, set != null, (50 + 10 * good.size - 15 * watch.size).coerceIn(0, 100))
        }
    }
}
