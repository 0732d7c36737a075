/*
 * A no-op callback, usable wherever a () -> Unit is required.
 */
package jp.co.telvabex.presenter.page.route.users.hidden

/**
 * コールバック
 * 何もしない
 */
internal object HiddenUserPageHiddenUserPageClosure3x1x3 : () -> Unit {

    override fun invoke() {
    }
}
