/*
 * Draws the map/list toggle button image at 105 by 55 dp, choosing the drawable from
 * state.postDisplayType.
 */
package jp.co.telvabex.presenter.page.route.tab.my

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import jp.co.telvabex.R
import jp.co.telvabex.enumclass.PostDisplayType

internal class MyTabPageMyTopPageClosure4x1x2x3(private val state: State) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        // painterResource is resolved during composition, so the other drawable appears once this
        // recomposes after postDisplayType changes.
        Image(
            painter = painterResource(
                id = when (state.postDisplayType) {
                    PostDisplayType.Map -> R.drawable.btn_switch_list
                    PostDisplayType.List -> R.drawable.btn_switch_map
                }
            ),
            contentDescription = "switchListButton",
            modifier = Modifier
                .width(105.dp)
                .height(55.dp)
        )
    }
}
