/*
 * Wraps a composable that draws a Bowl for kind 0, or an empty Box for any other kind, with the
 * given modifier. This lets the Compose runtime call it as a plain two-argument function with its
 * composer.
 */
package app.hearth.ui.cats

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class PetsBowlBoxLambda(private val modifier:Modifier, changed:Int, private val kind:Byte):(Any?,Any?)->Any?{
    private val content: @Composable ()->Unit = { when(kind.toInt()){
        0 -> {Bowl(modifier)}
        else -> {Box(modifier)}
    } }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer:Any?, changed:Any?):Any?{
        // a composable lambda is invoked at runtime with the composer and change flags
        (content as (Composer, Int)->Unit)(composer as Composer, 1)
        return Unit
    }
}
