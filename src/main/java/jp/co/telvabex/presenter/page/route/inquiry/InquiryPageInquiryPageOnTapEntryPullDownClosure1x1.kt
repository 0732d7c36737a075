/*
 * Composable content for the entry pull-down. It shows SimplePickerModal with one
 * PickerModalContentsDataClass per element of viewModel.entries, in the same order, and passes
 * onTapEntryItem through for selections.
 */
package jp.co.telvabex.presenter.page.route.inquiry

import androidx.compose.runtime.Composable

import jp.co.telvabex.model.dataclass.modal.PickerModalContentsDataClass
import jp.co.telvabex.presenter.page.modal.SimplePickerModal

internal class InquiryPageInquiryPageOnTapEntryPullDownClosure1x1(
    private val viewModel: InquiryPageViewModel,
    private val onTapEntryItem: (Int) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Entries are re-mapped on each invocation; an empty entries list hands the modal an empty
        // list.
        SimplePickerModal(
            viewModel.entries.map {
                PickerModalContentsDataClass(it)
            },
            onTapEntryItem,
        )
    }
}
