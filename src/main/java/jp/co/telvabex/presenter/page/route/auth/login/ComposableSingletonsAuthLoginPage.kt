/*
 * Holds two fixed composable lambdas for the login page: a single-line placeholder text for the
 * code field and a full-width image for the next button. Because they are stored once in an
 * object, the same lambda instances can be reused on every recomposition instead of being rebuilt.
 */
package jp.co.telvabex.presenter.page.route.auth.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import jp.co.telvabex.R
import jp.co.telvabex.ui.theme.SearchTextFieldPlaceholderColor

object ComposableSingletonsAuthLoginPage {
    /**
     * The text is held to one line with no wrapping, so a narrow field shows an ellipsis rather
     * than growing taller.
     */
    internal val pincodePlaceholder: @Composable () -> Unit = {
        Text(
            "認証コードを入力してください",
            color = SearchTextFieldPlaceholderColor,
            fontSize = 15.sp,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )
    }
    /**
     * fillMaxWidth stretches the drawable across the available width, and contentDescription gives
     * it a spoken label for accessibility.
     */
    internal val nextButtonImage: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.btn_next),
            contentDescription = "次へボタン",
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
