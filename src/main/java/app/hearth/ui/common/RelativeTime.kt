/*
 * How long ago a time was, in words ("5 minutes ago"); null for no time.
 */
package app.hearth.ui.common

import android.text.format.DateUtils

fun relativeTime(at: Long?): String? =
    at?.let { DateUtils.getRelativeTimeSpanString(it, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString() }
