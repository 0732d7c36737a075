/*
 * Supplies the picker modal for the registration-encouragement page as a composable function
 * object. Each time it is invoked, it turns the view model's choices into picker rows and passes
 * taps on to onTapModalItem.
 */
package jp.co.telvabex.presenter.page.route.guest

import androidx.compose.runtime.Composable

import jp.co.telvabex.model.dataclass.modal.PickerModalContentsDataClass
import jp.co.telvabex.presenter.page.modal.SimplePickerModal

internal class EncourageRegistrationPageEncourageRegistrationPageOpenModalClosure1x1(
    private val viewModel: EncourageRegistrationPageViewModel,
    private val onTapModalItem: (Int) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SimplePickerModal(
            viewModel.choicesForModal.map {
                // Only the label half of each pair is shown; the key half is not used here.
                PickerModalContentsDataClass(it.second)
            },
            onTapModalItem
        )
    }
}
