/*
 * Holds reusable composable lambdas for the users pages: a 20 dp option icon and an "OK" label for
 * content slots that run in a RowScope.
 */
package jp.co.telvabex.presenter.page.route.users

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import jp.co.telvabex.R

object ComposableSingletons {
    /**
     * The contentDescription gives accessibility services a label for this icon.
     */
    internal val optionIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.btn_option_small),
            contentDescription = "設定",
            modifier = Modifier
                .size(20.dp)
                .aspectRatio(1F)
        )
    }

    internal val okText: @Composable RowScope.() -> Unit = {
        Text("OK")
    }
}
