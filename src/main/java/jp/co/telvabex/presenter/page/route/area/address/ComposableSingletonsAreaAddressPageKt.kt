/*
 * Keeps the next-button image as one composable lambda stored on an object, so each use shares one
 * instance rather than creating another.
 */
package jp.co.telvabex.presenter.page.route.area.address

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import jp.co.telvabex.R

object ComposableSingletonsAreaAddressPageKt {
    internal val nextButtonImage: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.btn_next),
            contentDescription = "nextButton"
        )
    }
}
