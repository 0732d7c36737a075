/*
 * Stores the given text as the nickname by replacing state.membership with an updated copy.
 */
package jp.co.telvabex.presenter.page.route.membership.confirm

internal class ConfirmMembershipPageConfirmMembershipPageClosure4x1x1x1x3x1(private val state: State): (String) -> Unit {
    override fun invoke(it: String) {
        state.membership = state.membership.copy(nickname = it)
    }
}
