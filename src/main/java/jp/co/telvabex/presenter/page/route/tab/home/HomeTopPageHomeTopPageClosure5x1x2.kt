/*
 * A shared singleton callback that does nothing when invoked.
 */
package jp.co.telvabex.presenter.page.route.tab.home

/** 何もしない callback。 */
internal object HomeTopPageHomeTopPageClosure5x1x2 : () -> Unit {
    override fun invoke() {}
}
