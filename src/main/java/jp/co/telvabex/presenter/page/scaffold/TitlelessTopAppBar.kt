/*
 * Draws a flat, full-width top bar 50 dp high with no title, and shows a black back arrow only
 * when the navigation stack has a previous entry. Pressing the arrow runs the caller's handler if
 * one is given; otherwise it pops the stack.
 */
package jp.co.telvabex.presenter.page.scaffold

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import jp.co.telvabex.ui.theme.LightColor

@Composable
fun TitlelessTopAppBar(navController: NavController, onTapBackButton: (() -> Unit)? = null) {
    TopAppBar(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp),
        backgroundColor = LightColor,
        elevation = 0.dp
    ) {
        // With no previous entry, such as on the start destination, the bar stays empty because a
        // pop would have nowhere to return to.
        if (navController.previousBackStackEntry != null) {
            // The click action is chosen at composition: a non-null onTapBackButton replaces the
            // pop entirely, so that handler must navigate itself if it should leave.
            IconButton(
                onClick =
                if (onTapBackButton != null) {
                    { onTapBackButton() }
                } else {
                    { navController.popBackStack() }
                },
            ) {
                Icon(
                    Icons.Default.ArrowBack,
                    contentDescription = "",
                    tint = Color.Black,
                )
            }
        }
    }
}
