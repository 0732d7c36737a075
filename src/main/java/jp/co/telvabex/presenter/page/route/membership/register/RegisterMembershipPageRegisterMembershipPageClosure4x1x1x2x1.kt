/*
 * Stores the first element of the chosen pair as the membership's sex; the second element is
 * ignored.
 */
package jp.co.telvabex.presenter.page.route.membership.register

internal class RegisterMembershipPageRegisterMembershipPageClosure4x1x1x2x1(
    private val state: SaveableState,
) : (Pair<String, String>) -> Unit {
    override fun invoke(it: Pair<String, String>) {
        state.membership = state.membership.copy(sex = it.first)
    }
}
