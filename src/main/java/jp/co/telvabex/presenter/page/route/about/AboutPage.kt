/*
 * Shows an about screen: a Scaffold with a top bar and a column of four settings cells, where each
 * tap calls navigate on the given NavController. Three cells pass a web address run through
 * URLEncode as the route, and one passes the plain route "inquiry". The screen holds no state, so
 * where a tap leads depends only on the routes the NavController's graph declares.
 */
package jp.co.telvabex.presenter.page.route.about

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import jp.co.telvabex.enumclass.SettingsType
import jp.co.telvabex.presenter.page.route.settings.SettingsListCell
import jp.co.telvabex.presenter.page.scaffold.DefaultTopAppBar
import jp.co.telvabex.util.extension.URLEncode

/**
 * The outer Scaffold is padded only when scaffoldPadding is non-null, which lets a surrounding
 * Scaffold pass its insets down; with null it uses the bare Modifier.
 */
@Composable
fun AboutPage(navController: NavController, scaffoldPadding: PaddingValues? = null) {
    // The column applies the padding this Scaffold hands to its content, so the cells start below
    // the top bar.
    Scaffold(
        modifier = if (scaffoldPadding != null) Modifier.padding(scaffoldPadding) else Modifier,
        topBar = { DefaultTopAppBar("アプリについて", navController) },
        content = {
            Column(
                modifier = Modifier.padding(it),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Padding on an empty Spacer gives a 16dp gap above the first cell.
                Spacer(modifier = Modifier.padding(top = 16.dp))
                // navigate(String) throws when no destination matches, so the graph must declare a
                // route matching this encoded string.
                SettingsListCell(
                    type = SettingsType.PrivacyPolicy,
                    "プライバシーポリシー",
                    modifier = Modifier,
                    onTap = { navController.navigate("https://webview.app.example/policy/".URLEncode()) }
                )
                SettingsListCell(
                    type = SettingsType.UserPolicy,
                    "利用規約",
                    modifier = Modifier,
                    onTap = { navController.navigate("https://webview.app.example/term/".URLEncode()) }
                )
                SettingsListCell(
                    type = SettingsType.Company,
                    "Loupe運営会社",
                    modifier = Modifier,
                    onTap = { navController.navigate("https://company.example/".URLEncode()) }
                )
                // Unlike the three cells above, this route is passed as is, without URLEncode.
                SettingsListCell(
                    type = SettingsType.Contact,
                    "お問い合わせ",
                    modifier = Modifier,
                    onTap = { navController.navigate("inquiry") }
                )
            }
        }
    )
}

@Preview
@Composable
fun AboutPageDemo() {
    // The preview builds a fresh NavController and leaves scaffoldPadding null, so no outer
    // padding is applied.
    AboutPage(navController = rememberNavController())
}
