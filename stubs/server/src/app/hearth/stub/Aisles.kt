/*
 * Stand-in for the Hearth server's aisle guess: a new shopping item gets the aisle its name's words
 * point to (the aisles are the app's Cooking.AISLES), or "Other".
 */
package app.hearth.stub

private val AISLE_WORDS = mapOf(
    "Produce" to "apple banana lemon lime orange pear grape berries tomato tomatoes potato potatoes onion onions garlic carrot carrots lettuce salad spinach pepper cucumber courgette mushroom mushrooms herbs parsley basil ginger avocado",
    "Bakery" to "bread loaf rolls bagel bagels baguette croissant croissants buns wraps tortillas",
    "Dairy" to "milk cheese butter yogurt yoghurt cream eggs egg",
    "Meat & fish" to "chicken beef pork lamb mince sausages bacon ham fish salmon tuna cod prawns",
    "Pantry" to "rice pasta flour sugar salt oil vinegar beans lentils oats cereal honey jam coffee tea spices stock sauce",
    "Frozen" to "frozen peas ice",
    "Drinks" to "water juice beer wine soda cola",
    "Household" to "soap detergent toilet paper bin bags sponges shampoo toothpaste",
)

fun aisleOf(name: String): String {
    val words = name.lowercase().split(Regex("[^a-z]+")).toSet()
    return AISLE_WORDS.entries.firstOrNull { (_, list) -> list.split(' ').any { it in words || "${it}s" in words } }?.key ?: "Other"
}
