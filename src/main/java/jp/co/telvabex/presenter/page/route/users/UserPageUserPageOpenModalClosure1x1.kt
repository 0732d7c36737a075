/*
 * Builds composable picker-modal content from the view model's modal choices, passing each
 * choice's second element into the picker entry.
 */
package jp.co.telvabex.presenter.page.route.users

import androidx.compose.runtime.Composable

import jp.co.telvabex.enumclass.WarningType
import jp.co.telvabex.model.dataclass.modal.PickerModalContentsDataClass
import jp.co.telvabex.presenter.page.modal.SimplePickerModal

/**
 * Only the last choice gets WarningType.Warning and all others get Normal, so with three choices
 * only index 2 warns. onTapModalItem is handed to SimplePickerModal unchanged.
 */
internal fun UserPageUserPageOpenModalClosure1x1(
  viewModel: UserPageViewModel,
  onTapModalItem: (Int) -> Unit,
): @Composable () -> Unit = {
  val data = viewModel.choicesForModal.mapIndexed { index, choice ->
    PickerModalContentsDataClass(
      choice.second,
      if (index == viewModel.choicesForModal.lastIndex) WarningType.Warning else WarningType.Normal,
    )
  }
  SimplePickerModal(data, onTapModalItem)
}
