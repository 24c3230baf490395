package app.hearth.data

import kotlinx.serialization.Serializable

/**
 * The full game state of a household. Every field has a default, so
 * missing entries decode to empty values.
 */
@Serializable
data class Game(
    val household: String = "",
    val members: List<GameMember> = emptyList(),
    val quests: List<Quest> = emptyList(),
    val pets: Map<String, PetMood> = emptyMap(),
    val toys: List<Toy> = emptyList(),
    val achievements: List<Achievement> = emptyList(),
    /** Recent activity. */
    val feed: List<FeedItem> = emptyList(),
    /** Total completions to date. */
    val questsDone: Int = 0,
    val tv: Boolean = false,
    /** Household points total. */
    val totalPoints: Int = 0,
    @Serializable(with = `Paws$$serializer`::class) val paws: Paws = Paws(),
    /** The shop catalog. */
    val shop: List<ShopItem> = emptyList(),
    /** Worn items keyed by slot; null when absent. */
    val wardrobe: Map<String, Worn>? = null,
    /** Latest recap; null when absent. */
    val recap: Recap? = null,
)
