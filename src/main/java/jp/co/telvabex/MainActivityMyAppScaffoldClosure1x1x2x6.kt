/*
 * Stateless singleton callback; calling invoke has no effect at all.
 */
package jp.co.telvabex

internal object MainActivityMyAppScaffoldClosure1x1x2x6 : Function0<Unit> {
    override fun invoke() {}
}
