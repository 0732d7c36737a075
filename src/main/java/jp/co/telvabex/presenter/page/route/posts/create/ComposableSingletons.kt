package jp.co.telvabex.presenter.page.route.posts.create

import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import jp.co.telvabex.R
import jp.co.telvabex.ui.theme.textBlack03

object `ComposableSingletons$CreatePostPageKt` {
    internal lateinit var lambda_1: (Composer, Int) -> Unit
        private set
    internal lateinit var lambda_2: (Composer, Int) -> Unit
        private set

    init {
        // キャプションを書くテキスト
        lambda_1 = composableLambdaInstance(-1789829311, false, @Composable {
            Text(
                text = "キャプションを書く",
                color = textBlack03,
                fontSize = 14.sp
            )
        }) as (Composer, Int) -> Unit
        // 投稿ボタン
        lambda_2 = composableLambdaInstance(1841178379, false, @Composable {
            Image(
                painter = painterResource(id = R.drawable.btn_post),
                contentDescription = "postButton"
            )
        }) as (Composer, Int) -> Unit
    }
}
