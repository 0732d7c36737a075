/*
 * Composable content for the icon-update picker, listing the image-source choices from the view
 * model.
 */
package jp.co.telvabex.presenter.page.route.profile.edit

import androidx.compose.runtime.Composable

import jp.co.telvabex.model.dataclass.modal.PickerModalContentsDataClass
import jp.co.telvabex.presenter.page.modal.SimplePickerModal

internal class EditProfilePageEditProfilePageOnTapUpdateIconClosure1x1(private val viewModel: EditProfilePageViewModel, private val onChooseImageSource: (Int) -> Unit): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        
        // Each choice is destructured as a pair, and only its second part becomes a row title. The
        // rows keep the list's order.
        val contents = viewModel.choicesForImageSource.map { (_, description) -> PickerModalContentsDataClass(title = description) }
        
        // onChooseImageSource receives the Int that SimplePickerModal reports for the tapped row.
        SimplePickerModal(contents = contents, onTapItem = onChooseImageSource)
    }
}
