/*
 * A callback that takes no arguments and does nothing when invoked.
 */
package jp.co.telvabex.presenter.component.generic

internal object AreaMapAreaMapClosure: () -> Unit {
    override fun invoke() { }
}
