/*
 * Composable that shows a simple picker modal built from the given labels and passes the picked
 * index to onChooseImageSource.
 */
package jp.co.telvabex.presenter.page.route.posts.edit

import androidx.compose.runtime.Composable

import jp.co.telvabex.enumclass.WarningType
import jp.co.telvabex.model.dataclass.modal.PickerModalContentsDataClass
import jp.co.telvabex.presenter.page.modal.SimplePickerModal

internal class EditPostPageEditPostPageOpenModalClosure1x1(
  private val contents: List<String>,
  private val onChooseImageSource: (Int) -> Unit,
  private val viewModel: EditPostPageViewModel
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    SimplePickerModal(
      contents.mapIndexed { i, s ->
        PickerModalContentsDataClass(
          s,
          when (i) {
            // The warning style goes to the index equal to the last index of choisesForModal, not
            // of contents. With three choices, index 2 is marked, so contents must follow the same
            // order.
            viewModel.choisesForModal.lastIndex -> WarningType.Warning
            else -> WarningType.Normal
          }
        )
      },
      onChooseImageSource
    )
  }
}
