/*
 * Keeps two reusable composable lambdas in one object, exposed as plain JVM fields that callers
 * may reassign.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import jp.co.telvabex.R

/**
 *  各Composableのマッピング定義class
 */
internal object ComposableSingletons {
    /**
     * Draws the reload drawable at a fixed 210 dp width, with its description string as the
     * accessibility label.
     */
    @JvmField
    var reloadButtonImage: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.btn_reload),
            contentDescription = "reloadButton",
            modifier = Modifier.width(210.dp)
        )
    }

    /**
     * The receiver is RowScope, so this lambda fits slot parameters that take row content, such as
     * a button's body.
     */
    @JvmField
    var okText: @Composable RowScope.() -> Unit = {
        Text(text = "OK")
    }
}
