/*
 * No-op callback that returns Unit whenever it is invoked.
 */
package jp.co.telvabex.presenter.page.screen

object EmptyAction: () -> Unit {
    override operator fun invoke() = Unit
}
