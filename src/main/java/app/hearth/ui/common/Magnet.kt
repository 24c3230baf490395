/*
 * The fridge-magnet colours that tint chips, avatars and recipe cards; `of` picks one for a string
 * so the same text always gets the same colour.
 */
package app.hearth.ui.common

import androidx.compose.ui.graphics.Color

enum class Magnet(val strong: Color, val soft: Color) {
    Butter(Color(0xFFF7C948), Color(0xFFFDEBA8)),
    Lilac(Color(0xFFC7A4E6), Color(0xFFEBDDF7)),
    Radish(Color(0xFFF08A7E), Color(0xFFFBD3C8));

    companion object {
        @JvmStatic
        fun of(value: String): Magnet {
            // Calculate FNV-1a hash code of the UTF-16 chars
            var hash = -0x7ee3623b
            // Iterates UTF-16 units, so a surrogate pair feeds two values, and an empty string
            // leaves the start value unchanged.
            for (element in value) {
                hash = hash xor element.code
                hash *= 0x1000193
            }

            // Spread hash code bits with xor-shift
            var h = hash xor (hash ushr 15)
            // Int multiplication wraps on overflow, which the mixing relies on.
            h *= 0x2C1B3C6D
            h = h xor (h ushr 12)

            // Masking reads h as unsigned, so the remainder is never negative: h = -1 becomes
            // 4294967295, and with 3 entries that gives index 0. An empty entries list makes the
            // remainder throw ArithmeticException, and a given string always maps to the same
            // entry.
            val index = (h.toLong().and(0xffffffffL) % Magnet.entries.size).toInt()
            return Magnet.entries[index]
        }
    }
}
