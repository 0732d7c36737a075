/*
 * Holds the phone number page's fixed composable content: the grey placeholder shown in the empty
 * field and the image for the send-code button. Because they are kept as lambdas in one object,
 * they are created once and can be reused across recompositions.
 */
package jp.co.telvabex.presenter.page.route.auth.phone_number

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import jp.co.telvabex.R

object ComposableSingletonsAuthPhoneNumberPage {
    /**
     * Color(153, 153, 153) is a mid grey built from RGB components. The text stays on one line and
     * ends in an ellipsis if it is too wide.
     */
    internal val phoneNumberPlaceholder: @Composable () -> Unit = {
        Text(
            "例）0312345678",
            color = Color(153, 153, 153),
            fontSize = 15.sp,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )
    }
    /**
     * The drawable fills the available width and has a spoken description.
     */
    internal val sendCodeButtonImage: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.btn_code),
            contentDescription = "認証コードを送信するボタン",
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
