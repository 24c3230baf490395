/*
 * An immutable signed-in identity that ties a user id and display name to one household.
 */
package app.hearth.ui.common

data class Session(val uid: String, val displayName: String, val householdId: String)
