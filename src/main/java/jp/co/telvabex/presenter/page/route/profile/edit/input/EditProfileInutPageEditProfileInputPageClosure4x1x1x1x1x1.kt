/*
 * Focus callback that clears the shared error message when the field gains focus; losing focus
 * changes nothing.
 */
package jp.co.telvabex.presenter.page.route.profile.edit.input

import androidx.compose.ui.focus.FocusState

internal class EditProfileInutPageEditProfileInputPageClosure4x1x1x1x1x1(private val state: State): Function1<FocusState, Unit> {
    override fun invoke(it: FocusState) {
        if (it.isFocused) {
            state.errorMessage = ""
        }
    }
}
