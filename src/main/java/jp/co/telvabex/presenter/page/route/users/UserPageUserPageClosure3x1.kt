/*
 * Shows a more-options icon button in composable form; tapping it calls the supplied openModal
 * callback, and the icon has no content description.
 */
package jp.co.telvabex.presenter.page.route.users

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class UserPageUserPageClosure3x1(val openModal: () -> Unit) : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        // The click lambda is remembered with openModal as its key, so the button keeps the same
        // lambda across recompositions until a different callback is passed in.
        val onClick = remember(openModal) { { openModal() } }
        IconButton(
            onClick = onClick,
            modifier = Modifier.padding(end = 6.dp),
            content = { Icon(Icons.Filled.MoreVert, contentDescription = null, modifier = Modifier.size(28.dp)) }
        )
    }
}
