/*
 * Holds a labelled timer's end time and a Compose-observed done flag.
 */
package app.hearth.ui.recipes

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class Timer(val label: String, val endsAt: Long) {
    var done by mutableStateOf(false)
}
