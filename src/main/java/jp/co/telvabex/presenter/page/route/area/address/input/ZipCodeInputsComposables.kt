/*
 * Supplies composable slot lambdas for the zip-code input: a sample-number placeholder hint and
 * the small close-button image. closeButtonImage draws the same drawable as
 * AddressInputsComposables.closeButtonImage, so keep the two in step when either one changes.
 */
package jp.co.telvabex.presenter.page.route.area.address.input

import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp

import jp.co.telvabex.R
import jp.co.telvabex.ui.theme.TextBlack03

object ZipCodeInputsComposables {
    internal val zipCodePlaceholder: @Composable () -> Unit = {
        Text(
            text = "例）1234567",
            color = TextBlack03,
            fontSize = 14.sp,
        )
    }
    internal val closeButtonImage: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.btn_close_mini),
            contentDescription = "closeButtonImage"
        )
    }
}
