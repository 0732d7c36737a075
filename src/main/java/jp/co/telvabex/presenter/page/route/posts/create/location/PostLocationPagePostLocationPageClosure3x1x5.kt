/*
 * Draws the post button image for state.postButtonType. The when covers every enum value, so a new
 * PostButtonType will not compile until it gets a drawable here.
 */
package jp.co.telvabex.presenter.page.route.posts.create.location

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import jp.co.telvabex.R

internal class PostLocationPagePostLocationPageClosure3x1x5(private val state: State) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val imageResource = when (state.postButtonType) {
            PostButtonType.Post -> R.drawable.btn_post_here
            PostButtonType.DisableArea -> R.drawable.btn_post_not_area_disable
            PostButtonType.DisableScale -> R.drawable.btn_post_disable
        }

        // The content description is a fixed tag, not localized text.
        Image(
            painter = painterResource(id = imageResource),
            contentDescription = "postHereButton"
        )
    }
}
