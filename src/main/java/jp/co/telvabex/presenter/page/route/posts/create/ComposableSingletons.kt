/*
 * Keeps two fixed pieces of composable UI as lambdas, a grey 14sp caption placeholder text and the
 * post button image, so other code can pass them wherever a composable lambda is expected.
 */
package jp.co.telvabex.presenter.page.route.posts.create

import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import jp.co.telvabex.R
import jp.co.telvabex.ui.theme.TextBlack03

/**
 * Each property is a val set once when the object is loaded, so every caller gets the same lambda
 * instance rather than building a new one.
 */
object ComposableSingletons {
    // キャプションを書くテキスト
    internal val captionPlaceholder: @Composable () -> Unit = {
        Text(
            text = "キャプションを書く",
            color = TextBlack03,
            fontSize = 14.sp
        )
    }
    // 投稿ボタン
    internal val postButtonImage: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.btn_post),
            contentDescription = "postButton"
        )
    }
}
