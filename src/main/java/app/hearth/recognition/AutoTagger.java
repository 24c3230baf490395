/*
 * Static lookup tables and duration patterns, built once when the class loads: tag-to-keyword maps
 * for dish titles and for proteins, a list of animal-derived ingredient words, and regexes that
 * pull minute and hour counts out of text.
 */
package app.hearth.recognition;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.Regex;

public abstract class AutoTagger {
    public static final LinkedHashMap<String, List<String>> titleRules;
    public static final LinkedHashMap<String, List<String>> ingredientRules;
    public static final List<String> meat;
    public static final Regex minutes;
    public static final Regex hours;

    static {
        // Keywords are lower-case; "smoothie" sits under drink while "smoothie bowl" sits under
        // breakfast, so a title containing the latter holds keywords of both tags.
        Pair[] titlePairs = {new Pair("dessert", CollectionsKt.listOf(new String[]{"cake", "cookie", "brownie", "muffin", "pie", "tart", "pudding", "dessert", "ice cream", "crumble", "cheesecake", "mousse", "biscuit", "cupcake", "tiramisu"})), new Pair("breakfast", CollectionsKt.listOf(new String[]{"pancake", "porridge", "granola", "omelette", "omelet", "waffle", "breakfast", "french toast", "smoothie bowl", "overnight oats"})), new Pair("soup", CollectionsKt.listOf(new String[]{"soup", "broth", "chowder", "bisque", "gazpacho", "ramen"})), new Pair("stew", CollectionsKt.listOf(new String[]{"stew", "casserole", "chili", "chilli", "goulash", "tagine"})), new Pair("salad", CollectionsKt.listOf(new String[]{"salad", "slaw"})), new Pair("pasta", CollectionsKt.listOf(new String[]{"pasta", "spaghetti", "penne", "linguine", "lasagne", "lasagna", "fusilli", "tagliatelle", "rigatoni", "macaroni", "gnocchi", "ravioli"})), new Pair("curry", CollectionsKt.listOf(new String[]{"curry", "masala", "korma", "dal", "dhal"})), new Pair("bread", CollectionsKt.listOf(new String[]{"bread", "loaf", "focaccia", "bun", "rolls", "brioche", "sourdough"})), new Pair("drink", CollectionsKt.listOf(new String[]{"smoothie", "cocktail", "lemonade", "latte", "punch"}))};
        // LinkedHashMap keeps the declared order, dessert first and drink last, for anyone
        // iterating the tags; mapCapacity(9) sizes it for the nine pairs.
        LinkedHashMap titleMap = new LinkedHashMap(MapsKt.mapCapacity(9));
        MapsKt.putAll(titleMap, titlePairs);
        titleRules = titleMap;
        Pair[] ingredientPairs = {new Pair("chicken", CollectionsKt.listOf("chicken")), new Pair("beef", CollectionsKt.listOf(new String[]{"beef", "steak", "brisket"})), new Pair("pork", CollectionsKt.listOf(new String[]{"pork", "bacon", "ham", "pancetta", "chorizo", "prosciutto"})), new Pair("lamb", CollectionsKt.listOf("lamb")), new Pair("fish", CollectionsKt.listOf(new String[]{"salmon", "tuna", "cod", "haddock", "trout", "mackerel", "sea bass", "fish"})), new Pair("seafood", CollectionsKt.listOf(new String[]{"shrimp", "prawn", "mussel", "clam", "squid", "scallop", "crab", "lobster"}))};
        LinkedHashMap ingredientMap = new LinkedHashMap(MapsKt.mapCapacity(6));
        MapsKt.putAll(ingredientMap, ingredientPairs);
        ingredientRules = ingredientMap;
        // Some entries are stems, such as "anchov", which is a prefix of both anchovy and
        // anchovies.
        meat = CollectionsKt.listOf(new String[]{"chicken", "beef", "steak", "pork", "bacon", "ham", "pancetta", "chorizo", "prosciutto", "salami", "sausage", "lamb", "mince", "turkey", "duck", "veal", "venison", "salmon", "tuna", "cod", "haddock", "trout", "mackerel", "fish", "anchov", "shrimp", "prawn", "mussel", "clam", "squid", "scallop", "crab", "lobster", "gelatin", "gelatine", "lard", "stock cube", "chicken stock", "beef stock"});
        // No leading \b, so "10min" and "a10 mins" both match; the trailing \b rejects "5 minced",
        // and for "25 minutes" group 1 is "25" after the regex backtracks from "min" to "minutes".
        minutes = new Regex("(\\d+)\\s*(min|minute|minutes|mins)\\b");
        // The leading \b requires the digits to start a word, so "2hrs" matches with group 1 "2"
        // but "x2 hours" does not; neither pattern ignores case.
        hours = new Regex("\\b(\\d+)\\s*(hour|hours|hr|hrs)\\b");
    }
}
