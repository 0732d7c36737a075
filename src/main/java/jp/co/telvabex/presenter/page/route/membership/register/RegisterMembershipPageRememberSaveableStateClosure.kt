/*
 * Factory that returns a new default SaveableState each time it is called.
 */
package jp.co.telvabex.presenter.page.route.membership.register

internal object RegisterMembershipPageRememberSaveableStateClosure : () -> SaveableState {
    override fun invoke(): SaveableState {
        return SaveableState()
    }
}
