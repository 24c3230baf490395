/*
 * Serializable feed entry; only who and kind must be present when decoding.
 */
package app.hearth.data

import kotlinx.serialization.Serializable

@Serializable
data class FeedItem(val who: String, val kind: String, val label: String = "", val points: Int = 0, val paws: Int = 0, val at: String = "")
