/*
 * Holds one string and a selector byte; invoke either writes accessibility semantics onto the
 * receiver it is given or, for kind 5, filters a pending-operation list, so the selector decides
 * what the argument must be.
 */
package app.hearth.ui.cats

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.role
import app.hearth.data.OfflineShopping

class PetsSemanticsLambda(private val s:String, private val kind:Byte):(Any?)->Any?{
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg:Any?):Any?{when(kind.toInt()){
        // Only the exact string "haku" selects the first label; every other value gets the second.
        0 -> {(arg as SemanticsPropertyReceiver).contentDescription= if(s=="haku") "Bongo Haku" else "Cuddle Milo"}
        1 -> {(arg as SemanticsPropertyReceiver).apply{contentDescription=s;role=Role.Image}}
        2 -> {(arg as SemanticsPropertyReceiver).paneTitle=s}
        3 -> {(arg as SemanticsPropertyReceiver).apply{contentDescription=s;role=Role.Image}}
        4 -> {(arg as SemanticsPropertyReceiver).contentDescription=s}
        // Returns a new list without Delete operations for item s; every other kind returns Unit,
        // so kind 5 callers must use the result.
        5 -> return (arg as List<OfflineShopping.Op>).filterNot{op->op is OfflineShopping.Op.Delete && op.itemId==s}
    else -> {(arg as SemanticsPropertyReceiver).contentDescription=s}
}
    return Unit}}
