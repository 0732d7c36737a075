/*
 * A composable function object that opens SimplePickerModal with one entry per pair from
 * viewModel.experiences(), labelled by each pair's second element in list order. The picker's Int
 * result goes to onTapExperienceItem.
 */
package jp.co.telvabex.presenter.page.route.area.address

import androidx.compose.runtime.Composable

import jp.co.telvabex.model.dataclass.modal.PickerModalContentsDataClass
import jp.co.telvabex.presenter.page.modal.SimplePickerModal

internal class AreaAddressPageAreaAddressPageOnTapExperiencePullDownClosure1x1(
    private val viewModel: AreaAddressPageViewModel,
    private val onTapExperienceItem: (Int) -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        SimplePickerModal(
            viewModel.experiences().map { PickerModalContentsDataClass(it.second) },
            onTapExperienceItem
        )
    }
}
