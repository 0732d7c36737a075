/*
 * A composable function object that opens SimplePickerModal listing the second element of each
 * pair from viewModel.relationTypes(), in list order, and passes the picker's Int result to
 * onTapRelationItem.
 */
package jp.co.telvabex.presenter.page.route.area.address

import androidx.compose.runtime.Composable

import jp.co.telvabex.model.dataclass.modal.PickerModalContentsDataClass
import jp.co.telvabex.presenter.page.modal.SimplePickerModal

internal class AreaAddressPageAreaAddressPageOnTapRelationPullDownClosure1x1(
    private val viewModel: AreaAddressPageViewModel,
    private val onTapRelationItem: (Int) -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        SimplePickerModal(
            viewModel.relationTypes().map { PickerModalContentsDataClass(it.second) },
            onTapRelationItem
        )
    }
}
