/*
 * Sets the graphics layer's scaleX to -1 when flip is true, mirroring the content horizontally,
 * else to 1.
 */
package app.hearth.ui.cats

import androidx.compose.ui.graphics.GraphicsLayerScope

class PetsFlipLambda(private val flip:Boolean):(Any?)->Any?{
    override fun invoke(scope:Any?):Any?{scope as GraphicsLayerScope
        scope.scaleX=if(flip) -1f else 1f
        return Unit}
}
