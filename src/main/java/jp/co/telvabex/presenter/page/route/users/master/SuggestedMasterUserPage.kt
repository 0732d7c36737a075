/*
 * Shows a placeholder page for suggested users, with the shared top app bar given this route
 * string and the navigation controller.
 */
package jp.co.telvabex.presenter.page.route.users.master

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import jp.co.telvabex.presenter.page.scaffold.DefaultTopAppBar

@Composable
fun SuggestedMasterUserPage(
    navController: NavController,
    scaffoldPadding: PaddingValues? = null,
) {
    // The outer padding is applied only when the caller passes it, so the page can be used with or
    // without an enclosing scaffold.
    Scaffold(
        modifier = if (scaffoldPadding != null) Modifier.padding(scaffoldPadding) else Modifier,
        topBar = {
            DefaultTopAppBar(
                "user/master/suggested",
                navController
            )
        },
        content = {
            Text("suggested user list")
        }
    )
}
