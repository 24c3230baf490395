/*
 * Captures every CatImage argument so the drawing can be handed to the Compose runtime as a plain
 * two-argument function. Width stays a Float until the content runs and converts it to dp.
 */
package app.hearth.ui.cats

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class PetsCatImageLambda(private val name:String, private val pose:Pose, private val width:Float, private val modifier:Modifier, private val autoMirror:Boolean, private val contentDescription:String, changed:Int, defaults:Int):(Any?,Any?)->Any?{
    private val mask:Int = changed
    private val content: @Composable ()->Unit = {
        CatImage(name, pose, width.dp, modifier, autoMirror, contentDescription)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer:Any?, changed:Any?):Any?{
        // a composable lambda is invoked at runtime with the composer and change flags
        (content as (Composer, Int)->Unit)(composer as Composer, mask or 1)
        return Unit
    }}
