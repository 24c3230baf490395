/*
 * Turns one nullable string and a selector byte into composable UI. The output can be plain text,
 * a heading, a bubble, a section label, a remove icon, a crash-details column or a weekday dinner
 * title. invoke forwards the runtime's composer and change flags to that content unchanged. Most
 * kinds assert s is non-null with !!, so only kinds 5, 9 and 13 tolerate a null string, and kind 5
 * then shows "+ null".
 */
package app.hearth.ui.cats

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import app.hearth.ui.recipes.Section
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

class PetsComposableLambda(private val s:String?, private val kind:Byte):(Any?,Any?)->Any?{
    /**
     * Discards the change mask; invoke uses the flags supplied at call time instead.
     */
    constructor(s:String?, changed:Int, kind:Byte):this(s, kind)

    private val content: @Composable ()->Unit = { when(kind.toInt()){
        0 -> {Bubble(s!!)}
        1 -> {Column{
            Text("Copy the details and send them on, so it can be fixed.")
            // The details scroll within at most 320 dp in monospace, so a long report cannot grow
            // the column beyond that height.
            Text(s!!, modifier=Modifier.padding(top=8.dp).heightIn(max=320.dp).verticalScroll(rememberScrollState()), fontFamily=FontFamily.Monospace, style=MaterialTheme.typography.bodySmall)
}}
        2 -> {Heading(s!!)}
        3 -> {Text(s!!)}
        4 -> {Text(s!!)}
        5 -> {Text("+ $s")}
        6 -> {Text(s!!)}
        // s must be an ISO local date, or parse throws. Its weekday is spelled out in full in the
        // device's default locale.
        7 -> {Text("Dinner on ${LocalDate.parse(s).dayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault())}")}
        8 -> {Text(s!!)}
        // A null s selects the "New recipe" title; any non-null value gives "Edit recipe".
        9 -> {Text(if(s==null) "New recipe" else "Edit recipe")}
        10 -> {Section(s!!)}
        11 -> {Text(s!!)}
        12 -> {Text(s!!)}
        // s appears only in the icon's accessibility label, naming what is removed.
        13 -> {Icon(Icons.Outlined.Close, "Remove $s", modifier=Modifier.size(16.dp))}
    else -> {Text(s!!)}
} }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer:Any?, changed:Any?):Any?{
        // a composable lambda is invoked at runtime with the composer and change flags
        (content as (Composer, Int)->Unit)(composer as Composer, changed as Int)
        return Unit
    }}
