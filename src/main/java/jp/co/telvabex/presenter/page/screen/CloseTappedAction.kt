/*
 * Forwards every invocation to the wrapped close callback unchanged.
 */
package jp.co.telvabex.presenter.page.screen

class CloseTappedAction(private val onCloseTapped: () -> Unit) : () -> Unit {
    override operator fun invoke() = onCloseTapped.invoke()
}
