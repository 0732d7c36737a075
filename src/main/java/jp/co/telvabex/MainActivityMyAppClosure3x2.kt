/*
 * Composable lambda whose invocation simply composes the wrapped scaffold lambda passed at
 * construction.
 */
package jp.co.telvabex

import androidx.compose.runtime.Composable

internal class MainActivityMyAppClosure3x2(private val scaffold: @Composable () -> Unit) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        scaffold()
    }
}
