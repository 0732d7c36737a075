package jp.co.telvabex.presenter.page.route.tab.home.header

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import jp.co.telvabex.R
import jp.co.telvabex.ui.theme.searchTextFieldPlaceholderColor
import jp.co.telvabex.ui.theme.textBlack01

internal val lambda_1: @Composable () -> Unit = {
    Text(
        color = searchTextFieldPlaceholderColor,
        text = "探す",
        fontSize = 16.sp
    )
}
internal val lambda_2: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ico_search),
        contentDescription = "searchIcon",
    )
}
internal val lambda_3: @Composable () -> Unit = {
    Image(
        painter = painterResource(R.drawable.btn_close),
        contentDescription = "closeButton",
    )
}
internal val lambda_4: @Composable RowScope.() -> Unit = {
    Text(
        color = textBlack01,
        text = "キャンセル",
        fontSize = 12.sp
    )
}
