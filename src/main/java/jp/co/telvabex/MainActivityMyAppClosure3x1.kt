/*
 * Column content lambda that ignores its ColumnScope and composes whatever lambda MyAppState
 * currently holds in drawer.
 */
package jp.co.telvabex

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal class MainActivityMyAppClosure3x1(private val state: MyAppState) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        state.drawer()
    }
}
