/*
 * Composable slot that shows MyAppState's dialogTitle as Text, reading the value when it is
 * composed.
 */
package jp.co.telvabex

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal class MainActivityMyAppScaffoldClosure1x1x2x4(private val state: MyAppState) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(state.dialogTitle)
    }
}
