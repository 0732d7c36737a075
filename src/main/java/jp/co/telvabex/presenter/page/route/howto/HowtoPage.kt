/*
 * Draws the how-to screen: a scaffold with a top bar and a scrollable column of two tappable rows,
 * guide and help. Each row hands its SettingsType back through the cell callback, and a when on
 * that type chooses the action. The guide opens an in-app route built from an encoded article
 * address. Help launches the Zendesk help-center activity for one article category, with the
 * contact buttons hidden.
 */
package jp.co.telvabex.presenter.page.route.howto

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import jp.co.telvabex.enumclass.SettingsType
import jp.co.telvabex.presenter.page.route.settings.SettingsListCell
import jp.co.telvabex.presenter.page.scaffold.DefaultTopAppBar
import jp.co.telvabex.util.extension.URLEncode

import zendesk.support.guide.HelpCenterActivity
import zendesk.support.guide.ViewArticleActivity

@Composable
fun HowtoPage(
    navController: NavController,
    scaffoldPadding: PaddingValues? = null
) {
    // The Context is captured here because the click lambda below is not composable and cannot
    // read LocalContext, yet the Zendesk builder needs a Context to start its activity.
    val activity = LocalContext.current
    // Outer padding is applied only when a caller passes scaffoldPadding. The Scaffold's own inner
    // padding goes on the Column so the rows start below the top bar.
    Scaffold(
        modifier = scaffoldPadding?.let { Modifier.padding(it) } ?: Modifier,
        topBar = { DefaultTopAppBar("使い方", navController) },
        content = {
            val menuItem: List<Pair<String, SettingsType>> =
                listOf(
                    Pair(
                        "ガイドライン",
                        SettingsType.Guide
                    ),
                    Pair("ヘルプ", SettingsType.Faq)
                )
            Column(
                Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(it)
            ) {
                // Each cell is 90dp tall, and tapping it passes its SettingsType to the lambda.
                // Types other than Guide and Faq fall through to the empty else branch.
                menuItem.forEach { (item, type) ->
                    SettingsListCell(
                        type = type,
                        title = item,
                        modifier = Modifier.height(90.dp)
                    ) { settingsType ->
                        when (settingsType) {
                            SettingsType.Guide -> {
                                // The article address is passed through URLEncode and used
                                // directly as the route string.
                                navController.navigate(
                                    "https://helpdesk.example/hc/ja/articles/4406823989273-%E3%82%AC%E3%82%A4%E3%83%89%E3%83%A9%E3%82%A4%E3%83%B3".URLEncode()
                                )
                            }
                            SettingsType.Faq -> {
                                // The article viewer gets its own config so the contact button
                                // also stays hidden after moving from the list into an article.
                                val configuration =
                                    ViewArticleActivity.builder()
                                        .withContactUsButtonVisible(false)
                                        .config()
                                HelpCenterActivity.builder()
                                    .withArticlesForCategoryIds(4403819174809)
                                    .withContactUsButtonVisible(false)
                                    .show(
                                        activity,
                                        configuration
                                    )
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
    )
}
