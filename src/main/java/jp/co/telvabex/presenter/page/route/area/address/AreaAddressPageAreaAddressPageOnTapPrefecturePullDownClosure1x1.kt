/*
 * A composable function object that opens SimplePickerModal with one entry per string in
 * state.prefectures, in list order, and reports picks through onTapPrefectureItem. Its labels come
 * from page state, while the relation and experience pickers take theirs from the view model.
 */
package jp.co.telvabex.presenter.page.route.area.address

import androidx.compose.runtime.Composable

import jp.co.telvabex.model.dataclass.modal.PickerModalContentsDataClass
import jp.co.telvabex.presenter.page.modal.SimplePickerModal

internal class AreaAddressPageAreaAddressPageOnTapPrefecturePullDownClosure1x1(
    private val state: State,
    private val onTapPrefectureItem: (Int) -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        SimplePickerModal(
            state.prefectures.map { PickerModalContentsDataClass(it) },
            onTapPrefectureItem
        )
    }
}
