/*
 * The poses a cat sprite can take; each key names its frames in catFrames ("haku_" + key).
 */
package app.hearth.ui.cats

enum class Pose(val key: String) { Sit("sit"), Walk("walk"), Run("run"), Eat("eat"), Loaf("loaf"), Sleep("sleep"), Bongo("bongo") }
