/*
 * The home-screen shopping widget: the items still to buy on the list chosen with "Show on widget"
 * (prefs widget/list), as the offline cache holds them with the unsent changes on top. A tap opens
 * that list in the app.
 */
package app.hearth.widget

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import app.hearth.HearthApp
import app.hearth.MainActivity
import app.hearth.data.OfflineShopping
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class ShoppingWidget : GlanceAppWidget() {
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        val listId = context.getSharedPreferences("widget", Context.MODE_PRIVATE).getString("list", null)
        val offline = (context.applicationContext as HearthApp).container.offline
        val open = Intent(context, MainActivity::class.java).putExtra("app.hearth.OPEN", "list/$listId")
        provideContent {
            val pending by offline.pending.collectAsState()
            val toBuy = listId?.let { OfflineShopping.overlay(it, offline.keptItems(it).orEmpty(), pending) }.orEmpty()
                .filterNot { it.checked }
            // A Glance column holds at most ten children: the title and nine items.
            Column(GlanceModifier.fillMaxSize().background(Color(0xFFFFF6EC)).padding(12.dp).clickable(actionStartActivity(open))) {
                Text(if (listId == null) "Pick a list in Hearth: Show on widget" else "To buy", style = TextStyle(fontWeight = FontWeight.Bold))
                toBuy.take(9).forEach { Text(it.name) }
            }
        }
    }

    companion object {
        /** Widget refreshes outlive whatever asked for them. */
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }
}

class ShoppingWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = ShoppingWidget()
}
