/*
 * Text-change callback that stores each new value in the state's nickname.
 */
package jp.co.telvabex.presenter.page.route.profile.edit.input

internal class EditProfileInutPageEditProfileInputPageClosure4x1x1x1x2x1(private val state: State): Function1<String, Unit> {
    override fun invoke(it: String) {
        state.nickname = it
    }
}
