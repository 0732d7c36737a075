/*
 * Shows the pickup post page as a Scaffold with the default top bar and a fixed text body.
 */
package jp.co.telvabex.presenter.page.route.posts.pickup

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController

import jp.co.telvabex.presenter.page.scaffold.DefaultTopAppBar

/**
 * ピックアップ投稿ページ
 */
@Composable
fun PickupPostPage(
    navController: NavController,
    scaffoldPadding: PaddingValues? = null,
) {
    // Padding is added only when scaffoldPadding is given; null leaves the Modifier plain.
    Scaffold(
        modifier = scaffoldPadding?.let { Modifier.padding(paddingValues = it) } ?: Modifier,
        topBar = { DefaultTopAppBar(navController = navController) },
    ) {
        // The body ignores the padding the Scaffold passes to its content.
        Text(text = "ピックアップ")
    }
}
