/*
 * Writes an uncaught exception's trace to filesDir/last-crash.txt, which LastCrash shows on the
 * next start, then hands the exception on to the handler that was there before.
 */
package app.hearth

import android.content.Context
import java.io.File

class CrashLogHandler(
    private val previous: Thread.UncaughtExceptionHandler?,
    private val context: Context,
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, error: Throwable) {
        runCatching { File(context.filesDir, "last-crash.txt").writeText(error.stackTraceToString()) }
        previous?.uncaughtException(thread, error)
    }
}
