/*
 * Keeps two reusable composable lambdas, each drawing a drawable resource as an Image: the
 * left-arrow one fixed at 35 dp square, the post-guide one at its natural size.
 */
package jp.co.telvabex.presenter.page.route.posts.guide

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import jp.co.telvabex.R

@Suppress("unused")
object ComposableSingletons {
    /**
     * Being a var, this lambda can be reassigned, which changes what every later caller draws.
     */
    internal var leftArrowImage: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.btn_left_arrow),
            contentDescription = "ButtonLeftArrow",
            modifier = Modifier.size(size = 35.dp)
        )
    }
    internal var postGuideButtonImage: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.btn_post_guide),
            contentDescription = "postGuideButton"
        )
    }
}
