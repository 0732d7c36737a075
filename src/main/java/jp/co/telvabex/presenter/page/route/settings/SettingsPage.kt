/*
 * Builds a settings screen: a Scaffold with a top bar titled 設定 over a scrollable column of four
 * fixed rows, each pairing a label with a SettingsType. Tapping a row passes its type back, and
 * three types navigate to routes in the NavController while Push opens the system's notification
 * settings for this app.
 */
package jp.co.telvabex.presenter.page.route.settings

import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import jp.co.telvabex.enumclass.SettingsType
import jp.co.telvabex.presenter.page.scaffold.DefaultTopAppBar

@Composable
fun SettingsPage(navController: NavController, values: PaddingValues? = null) {

    // Read here because the click lambda below is not composable and cannot read LocalContext
    // itself.
    val context = LocalContext.current

    // List order sets row order, with label first and type second.
    val settingList = listOf(
        "お知らせ通知" to SettingsType.Notify,
        "プッシュ通知" to SettingsType.Push,
        "プライバシー" to SettingsType.Privacy,
        "退会する" to SettingsType.Withdrawal
    )

    Scaffold(
        modifier = values?.let { Modifier.padding(it)} ?: Modifier,
        topBar = {
            DefaultTopAppBar(title = "設定", navController)
        },
        content = {
            Column(modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(it),
            ) {


                // SettingsListCell takes the type before the label, the reverse of the pair order.
                settingList.forEach { (t, v) ->
                    SettingsListCell(v, t, Modifier.height(90.dp)) { setting ->
                        when (setting) {
                            SettingsType.Notify -> {
                                navController.navigate("setting/notification")
                            }

                            SettingsType.Push -> {
                                val intent = Intent().apply {
                                    action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                                    // FLAG_ACTIVITY_NEW_TASK lets the activity start even when the
                                    // context is not an Activity.
                                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                                }
                                context.startActivity(intent)
                            }

                            SettingsType.Privacy -> {
                                navController.navigate("setting/privacy")
                            }

                            SettingsType.Withdrawal -> {
                                navController.navigate("membership/withdrawal")
                            }
                            else -> Unit
                        }
                    }
                }
            }

        }
    )
}
