/*
 * Wraps the follow toggle in a no-argument callback for the tap.
 */
package jp.co.telvabex.presenter.page.route.users

internal fun UserPageUserPageOnTapFollowClosure1x1(toggleFollow: () -> Unit): () -> Unit = { toggleFollow() }
