/*
 * A shared no-op callback for slots that need a handler but no action.
 */
package jp.co.telvabex.presenter.page.route.tab.home

/** 何もしない */
internal object HomeTopPageHomeTopPageClosure5x1x1x3x12 : () -> Unit {
    override fun invoke() {}
}
