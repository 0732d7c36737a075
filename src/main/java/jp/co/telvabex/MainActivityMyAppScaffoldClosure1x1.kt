/*
 * Draws the app's main scaffold body from the store's navigation controller and a MyAppState
 * snapshot. The route navigation is composed first, if the store holds one, followed by a padded
 * overlay box for the loading veil and dialogs. Back-button handling is added last. Every branch
 * reads MyAppState fields, so assigning those fields recomposes this body.
 */
package jp.co.telvabex

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.UriHandler
import jp.co.telvabex.presenter.page.route.RouteNavigation
import jp.co.telvabex.state.AppState
import jp.co.telvabex.state.store
import jp.co.telvabex.ui.theme.PrimaryColor

// region Compose
internal class MainActivityMyAppScaffoldClosure1x1(
    private val state: MyAppState,
    private val uriHandler: UriHandler) : @Composable (PaddingValues) -> Unit {

    /**
     * Opting in is required because it reads drawerState, which is marked as experimental Material
     * API.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        (store.state as AppState).rootNav
            ?.let { RouteNavigation(
                navController = it,
                scaffoldPadding = paddingValues)
            }

        // Uses the same scaffold padding as the navigation, so the overlay covers the same area as
        // the routed content.
        Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            // The veil is full-size and clickable, so it takes taps that would otherwise reach the
            // content it covers. Its colour uses integer channels with an alpha of 64 out of 255,
            // so it is only lightly translucent.
            if (state.isLoading) {
                // ローディング中は画面Eventをブロックする
                Box(modifier = Modifier.fillMaxSize()
                    .clickable(onClick = MainActivityMyAppScaffoldClosure1x1x2x1)
                    .background(Color(33, 33, 33, 64)),
                    contentAlignment = Alignment.Center) {
                    // Centred by the box's content alignment.
                    CircularProgressIndicator(color = PrimaryColor)
                }
            }
            // 通常のダイアログ表示
            if (state.showingDialog) {
                // Title and text are built from the state passed in at each composition, and no
                // dismiss button is shown.
                AlertDialog(
                    onDismissRequest = MainActivityMyAppScaffoldClosure1x1x2x3,
                    confirmButton = okButton,
                    dismissButton = null,
                    title = { MainActivityMyAppScaffoldClosure1x1x2x4(state)() },
                    text = { MainActivityMyAppScaffoldClosure1x1x2x5(state)() })
            }
            // アプリ更新通知ダイアログ
            if (state.isRequiredUpdate) {
                // This check is independent of the one above, so this dialog can appear together
                // with the normal dialog or the loading veil. Its only button is built from the
                // UriHandler.
                AlertDialog(
                    onDismissRequest = MainActivityMyAppScaffoldClosure1x1x2x6,
                    confirmButton = { MainActivityMyAppScaffoldClosure1x1x2x7(uriHandler)() },
                    dismissButton = null,
                    title = { Text("アプリの更新が必要です") },
                    text = { Text("以降のご利用には アプリ の更新が必要となります。利便性の高い機能を利用できるようになるため最新版の情報を更新してください。") })
            }
        }

        // ローディング中、またはドロワーが開かれてる場合はバックボタンを処理する
        if (state.isLoading) {
            // Loading is checked first, so it takes priority even when the drawer is open.
            BackHandler(onBack = MainActivityMyAppScaffoldClosure1x1x3)

        } else if (state.drawerState.isOpen) {
            // When the app is neither loading nor showing an open drawer, no handler is registered
            // here.
            BackHandler(onBack = MainActivityMyAppScaffoldClosure1x1x4)
        }
    }
}
// endregion Compose
