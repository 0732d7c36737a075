/*
 * Shows the master follow promotion page, with a top bar holding a star button and a body label.
 * Pressing the star sets the remembered State flag. That recomposes the body to show a notice
 * dialog. OK clears the flag and pops the back stack, while NG only clears it. A
 * CompositeDisposable lives as long as the page stays composed.
 */
package jp.co.telvabex.presenter.page.route.master.follow

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.AlertDialog
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import io.reactivex.rxjava3.disposables.CompositeDisposable
import jp.co.telvabex.presenter.page.scaffold.DefaultTopAppBar

/**
 * remember keeps one State instance across recompositions, so the flag survives redraws but resets
 * when the page leaves composition.
 */
@Composable
private fun rememberState() = remember { State() }

@Composable
fun MasterFollowPage(
    navController: NavController,
    model: MasterFollowPageViewModel = viewModel(),
) {

    // 内部状態
    val state = rememberState()

    // 画面破棄時にまとめて破棄する
    val disposable = remember { CompositeDisposable() }
    // The constant key never changes, so the effect never restarts; onDispose runs only when the
    // page leaves composition.
    DisposableEffect(key1 = true) {
        onDispose {
            disposable.dispose()
        }
    }

    // 画面描画
    Scaffold(
        modifier = Modifier.fillMaxWidth(),
        topBar = {
            DefaultTopAppBar(
                title = "",
                navController = navController,
                rightContent = {
                    IconButton(onClick = {
                        state.showingAlert = true
                    }) {
                        // The button only raises the flag; the dialog itself is drawn in the
                        // content Box below.
                        Icon(Icons.Default.Star, contentDescription = "お気に入りマーク")
                    }
                },
                isHiddenBackButton = false
            )
        },
        content = {

            Box(
                modifier = Modifier,
                contentAlignment = Alignment.TopStart
            ) {
                Text(text = "マスターフォロー促進画面")
                // Reading this state-backed flag subscribes the block, so setting it from the top
                // bar recomposes and shows the dialog.
                if (state.showingAlert) {
                    // onDismissRequest does nothing, so a back press or outside tap leaves the
                    // flag true and the dialog open.
                    AlertDialog(
                        onDismissRequest = {

                        },
                        confirmButton = {
                            TextButton(onClick = {
                                state.showingAlert = false
                                navController.popBackStack()
                            }) {
                                // OK closes the dialog and leaves the page.
                                Text(text = "OK")
                            }
                        },
                        dismissButton = {
                            TextButton(onClick = {
                                state.showingAlert = false
                            }) {
                                // NG closes the dialog and stays on the page.
                                Text(text = "NG")
                            }
                        },
                        title = {Text(text = "お知らせ")}
                    )
                }
            }

        },
    )
}
