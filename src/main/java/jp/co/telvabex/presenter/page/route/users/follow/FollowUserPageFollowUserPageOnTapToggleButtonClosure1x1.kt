/*
 * Binds a user id to a toggle callback so it fits a no-argument click handler.
 */
package jp.co.telvabex.presenter.page.route.users.follow

internal class FollowUserPageFollowUserPageOnTapToggleButtonClosure1x1(
    private val toggleFollow: (String) -> Unit,
    private val userId: String
) : () -> Unit {
    override fun invoke() {
        toggleFollow(userId)
    }
}
