/*
 * Gender picker content: it lists the second element of each genderTypes() pair and, on selection,
 * stores that pair's first element as sex, then closes the drawer.
 */
package jp.co.telvabex.presenter.page.route.membership.confirm

import androidx.compose.runtime.Composable

import jp.co.telvabex.model.dataclass.modal.PickerModalContentsDataClass
import jp.co.telvabex.presenter.page.modal.SimplePickerModal
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store

internal class ConfirmMembershipPageConfirmMembershipPageOnTapGenderClosure1x1(
    private val viewModel: ConfirmMembershipPageViewModel,
    private val state: State
): @Composable () -> Unit {
    @Composable override fun invoke() {
        val data = viewModel.genderTypes().map { modelData ->
            PickerModalContentsDataClass(modelData.second)
        }

        SimplePickerModal(data, { index ->
            val gender = viewModel.genderTypes()[index]

            state.membership = state.membership.copy(sex = gender.first)

            store.dispatch(Action.CloseModalBottomDrawer)
        })
    }
}
