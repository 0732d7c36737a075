/*
 * Builds a Scaffold whose top bar is DefaultTopAppBar, driven by the given NavController, and pads
 * it by the outer scaffold's insets when a caller passes them.
 */
package jp.co.telvabex.presenter.page.route.posts.category

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import jp.co.telvabex.presenter.page.scaffold.DefaultTopAppBar

@Composable
fun ChoosePostCategoryPage(
    navController: NavController,
    scaffoldPadding: PaddingValues? = null,
) {
    // A null scaffoldPadding falls back to a plain Modifier, so no padding is added.
    Scaffold(
        modifier = scaffoldPadding?.let { Modifier.padding(it) } ?: Modifier,
        topBar = {
            DefaultTopAppBar(
                navController = navController
            )
        }
    ) {

    }
}
