package jp.co.telvabex.presenter.page.route.inquiry

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

import jp.co.telvabex.model.dataclass.modal.PickerModalContentsDataClass
import jp.co.telvabex.presenter.page.modal.SimplePickerModal

internal class InquiryPageInquiryPageOnTapEntryPullDownClosure1x1(
    private val viewModel: InquiryPageViewModel,
    private val onTapEntryItem: (Int) -> Unit
) : @Composable (Composer, Int) -> Unit {
    @Composable
    override fun invoke(p1: Composer, p2: Int) {
        if (p2 and 11 == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            SimplePickerModal(
                viewModel.entries.map {
                    PickerModalContentsDataClass(it)
                },
                onTapEntryItem,
            )
        }
    }
}
