/*
 * Installs CrashLogHandler, giving it the previous default handler, before building AppContainer,
 * so failures during container construction already reach it.
 */
package app.hearth

import android.app.Application

class HearthApp : Application() {
    override fun onCreate() {
        super.onCreate()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(CrashLogHandler(previous, applicationContext))
        container = AppContainer(this)
    }

    lateinit var container: AppContainer

}
