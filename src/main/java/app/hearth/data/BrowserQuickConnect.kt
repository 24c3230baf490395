/*
 * Holds the HearthApp instance given at construction; it defines no behavior of its own.
 */
package app.hearth.data

import app.hearth.HearthApp

class BrowserQuickConnect(
    val context: HearthApp,
)
