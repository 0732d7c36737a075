package jp.co.telvabex.presenter.page.route.inquiry

import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import jp.co.telvabex.R
import jp.co.telvabex.ui.theme.TextBlack03

/**
 * Each placeholder lambda is created once and shared, not rebuilt on every recomposition.
 */
internal object ComposableSingletonsInquiryPageKt {

    // Placeholder for the mail address field
    internal val mailAddressPlaceholder: @Composable () -> Unit = {
        Text(
            "メールアドレスを入力してください",
            color = TextBlack03,
            fontSize = 14.sp
        )
    }

    // Placeholder for the mail address confirmation field
    internal val mailAddressConfirmationPlaceholder: @Composable () -> Unit = {
        Text(
            "メールアドレスを入力してください",
            color = TextBlack03,
            fontSize = 14.sp
        )
    }

    // Placeholder for the inquiry body field
    internal val inquiryPlaceholder: @Composable () -> Unit = {
        Text(
            "お問い合わせ内容を入力してください。",
            color = TextBlack03,
            fontSize = 14.sp
        )
    }

    // Button image leading back to the top page
    internal val topPageButtonImage: @Composable () -> Unit = {
        Image(
            painterResource(R.drawable.btn_to_toppage),
            "topPageButton"
        )
    }
}
