/*
 * Shows a SimplePickerModal filled from the view model's choicesForModal and passes its Int tap
 * callback straight through to onTapModalItem.
 */
package jp.co.telvabex.presenter.page.route.tab.my

import androidx.compose.runtime.Composable

import jp.co.telvabex.model.dataclass.modal.PickerModalContentsDataClass
import jp.co.telvabex.presenter.page.modal.SimplePickerModal

internal class MyTabPageMyTopPageOpenModalClosure1x1(
    private val viewModel: MyTopPageViewModel,
    private val onTapModalItem: (Int) -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        SimplePickerModal(
            contents = viewModel.choicesForModal.map { PickerModalContentsDataClass(it.second) },
            onTapItem = onTapModalItem,
        )
    }
}
