/*
 * Holds the page's fixed composable lambdas as object fields, so each use shares one instance: the
 * grey 14sp placeholder for the area name field and the decide button image.
 */
package jp.co.telvabex.presenter.page.route.area.confirm

import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import jp.co.telvabex.R
import jp.co.telvabex.ui.theme.TextBlack03

internal object ComposableSingletons {
    // hint text shown for an empty area name
    internal val areaNamePlaceholder: @Composable () -> Unit = {
        Text(
            text = "エリア名を入力してください",
            color = TextBlack03,
            fontSize = 14.sp
        )
    }

    /**
     * Draws the decide button; its content description is the text that accessibility services
     * read out.
     */
    internal val decideButtonImage: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.btn_decide),
            contentDescription = "nextButton"
        )
    }
}
