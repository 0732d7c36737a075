/*
 * Shared composable lambdas for the comment screen: an "OK" label, the close-button image and the
 * Japanese prompt shown in the comment input, each built once and reused.
 */
package jp.co.telvabex.presenter.page.route.posts.comment

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import jp.co.telvabex.R
import jp.co.telvabex.ui.theme.TextBlack03

object ComposableSingletons {
    /**
     * The RowScope receiver lets this lambda go straight into slots whose content runs in a row,
     * such as button content.
     */
    @JvmField
    internal val okText: @Composable RowScope.() -> Unit = {
        Text(text = "OK")
    }
    /**
     * The contentDescription is what accessibility services announce for the image.
     */
    @JvmField
    internal val closeButtonImage: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.btn_close),
            contentDescription = "closeButton"
        )
    }
    @JvmField
    internal val commentPlaceholder: @Composable () -> Unit = {
        Text(text = "コメントを入力する", color = TextBlack03, fontSize = 14.sp)
    }
}
