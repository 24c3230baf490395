/*
 * Chooses which view model to build from a one-byte code, passing the session and id through
 * unchanged once it is given an AppContainer.
 */
package app.hearth.ui.notes

import app.hearth.AppContainer
import app.hearth.ui.common.Session
import app.hearth.ui.lists.ListDetailViewModel
import app.hearth.ui.recipes.RecipeDetailViewModel

class DetailViewModelFactory(
  private val session: Session,
  private val id: String,
  private val classId: Byte
) : (AppContainer) -> Any {
  /**
   * 0 gives the note editor and 1 gives list detail; any other byte, such as 2 or -1, falls
   * through to recipe detail.
   */
  override fun invoke(container: AppContainer): Any = when (classId) {
    0.toByte() -> NoteEditorViewModel(container, session, id)
    1.toByte() -> ListDetailViewModel(container, session, id)
    else -> RecipeDetailViewModel(container, session, id)
  }
}
