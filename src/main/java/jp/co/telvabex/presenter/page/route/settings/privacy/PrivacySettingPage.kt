/*
 * Shows the privacy settings screen: a top bar with the Japanese title for privacy and a
 * scrollable column of two cells, one for blocked users and one for hidden users. Tapping a cell
 * navigates to that user list's route.
 */
package jp.co.telvabex.presenter.page.route.settings.privacy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import jp.co.telvabex.enumclass.SettingsType
import jp.co.telvabex.presenter.page.route.settings.SettingsListCell
import jp.co.telvabex.presenter.page.scaffold.DefaultTopAppBar

@Composable
fun PrivacySettingPage(navController: NavController, scaffoldPadding: PaddingValues? = null) {
    val settingsList = listOf(
        Pair("ブロック中のユーザー", SettingsType.Block),
        Pair("非表示中のユーザー", SettingsType.VisibilityOff),
    )
    val modifier: Modifier = Modifier
    // Outer padding is applied to the Scaffold only when the caller passes it; with null, the bare
    // Modifier is used.
    Scaffold(modifier = if (scaffoldPadding != null) modifier.padding(scaffoldPadding) else modifier,
        topBar = { DefaultTopAppBar("プライバシー", navController) },
        content = {
            Column(modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(it),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                // verticalScroll comes before padding(it), so the top-bar inset is part of the
                // scrolled content. map is used only for its side effect of emitting one 90dp cell
                // per pair, and each cell's callback receives that cell's type.
                settingsList.map { (title, type) ->
                    SettingsListCell(type = type,
                        title = title,
                        modifier = Modifier.height(90.dp)) { settingType ->
                        when (settingType) {
                            // Any type other than Block or VisibilityOff does nothing.
                            SettingsType.Block -> navController.navigate("users/blocking")
                            SettingsType.VisibilityOff -> navController.navigate("users/hidden")
                            else -> Unit
                        }
                    }
                }
            }
        })
}
