/*
 * Singleton no-argument callback that performs no action when invoked.
 */
package jp.co.telvabex

internal object MainActivityMyAppScaffoldClosure1x1x2x3 : Function0<Unit> {
    override fun invoke() {}
}
