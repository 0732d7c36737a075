/*
 * Renders a settings IconButton whose click calls openModal.
 */
package jp.co.telvabex.presenter.page.route.tab.my

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class MyTabPageMyTopPageClosure3x1(private val openModal: () -> Unit) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        // Keying remember on openModal keeps the same OpenModalAction across recompositions until
        // openModal changes.
        IconButton(
            onClick = remember(openModal) { OpenModalAction(openModal) },
            content = settingsIcon
        )
    }
}
