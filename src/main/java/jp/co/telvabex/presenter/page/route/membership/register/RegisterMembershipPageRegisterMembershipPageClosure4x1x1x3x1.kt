/*
 * Replaces the membership's nickname with the entered text through copy, keeping every other
 * field.
 */
package jp.co.telvabex.presenter.page.route.membership.register

internal class RegisterMembershipPageRegisterMembershipPageClosure4x1x1x3x1(
    private val state: SaveableState,
) : (String) -> Unit {
    override fun invoke(it: String) {
        state.membership = state.membership.copy(nickname = it)
    }
}
