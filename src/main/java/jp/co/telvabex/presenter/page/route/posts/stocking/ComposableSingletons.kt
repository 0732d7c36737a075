/*
 * Holds a composable lambda, created once as an object property, that draws the btn_to_toppage
 * drawable as an image.
 */
package jp.co.telvabex.presenter.page.route.posts.stocking

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import jp.co.telvabex.R

internal object ComposableSingletons {

    object StockingPostPageKt {

        /**
         * The content description is a fixed string that accessibility services read aloud.
         */
        internal val toTopPageButtonImage: @Composable () -> Unit = {
            Image(
                painterResource(R.drawable.btn_to_toppage),
                contentDescription = "buttonToTop"
            )
        }

    }
}
