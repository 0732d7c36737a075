/*
 * Shows a screen listing the users the current user has hidden and lets each one be switched
 * between hidden and not hidden. On first composition it clears the global loading flag through
 * the store, fetches the hidden users through the view model, and stores each user paired with
 * true in the remembered state. Tapping a row calls deleteHidingUser or toggleHide depending on
 * that flag, then flips the flag locally. When the request finishes, loading is cleared and an
 * alert type is set. Rendering reads the same state: loading shows a spinner, an empty list after
 * loading shows an explanation, and any alert type other than None shows a dialog.
 */
package jp.co.telvabex.presenter.page.route.users.hidden

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.AlertDialog
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.lifecycle.viewmodel.compose.viewModel

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

import jp.co.telvabex.presenter.page.scaffold.DefaultTopAppBar
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store
import jp.co.telvabex.ui.theme.PrimaryColor
import jp.co.telvabex.ui.theme.TextBlack03

// 画面の状態を保持する
@Composable
private fun rememberState(): State = remember { State() }

/**
 * 非表示中のユーザページ.
 *
 * @param navController ナビゲーションコントローラ
 * @param viewModel ViewModel
 */
@Composable
fun HiddenUserPage(
    navController: NavController,
    scaffoldPadding: PaddingValues? = null,
    viewModel: HiddenUserViewModel = viewModel()
) {
  // region 変数
  val state = rememberState()
  // Remembered so the same container survives recomposition; the fetch subscription is added to
  // it.
  val disposable = remember { CompositeDisposable() }
  // endregion

  // region ライフサイクル処理
  LaunchedEffect(true) {
    // The key is the constant true, so this block runs once while the page stays in composition.
    store.dispatch(Action.ClearLoading)
    // Loading is set before subscribing so the spinner appears at once; doOnEvent clears it on
    // both success and error.
    state.loading = true
    // Each fetched user is paired with true, meaning it is currently hidden; onTapButton reads
    // this Boolean to choose the request.
    viewModel
        .fetchHideUsers()
        .doOnEvent { _, _ -> state.loading = false }
        .subscribe(
            { list ->
              state.hideUsers = list.map { Pair(it, true) }.toTypedArray()
            },
            { viewModel.handleError(it) }
        ).addTo(disposable)
  }
  // endregion

  // region ロジック
  val onTapButton: (String) -> Unit = { userId ->
    val pair = state.hideUsers?.first { it.first.userId == userId }
    state.loading = true

    if (pair?.second == true) {
      // A true flag means the user is hidden now, so the hide is deleted and a success shows the
      // Delete alert.
      viewModel
          .deleteHidingUser(userId)
          .doOnEvent { _, _ -> state.loading = false }
          .subscribe(
              { state.alertType = AlertType.Delete },
              { viewModel.handleError(it) }
          )
    } else {
      // Reached when the flag is false or the list is still null; a success shows the Hiding
      // alert.
      viewModel
          .toggleHide(userId)
          .doOnEvent { _, _ -> state.loading = false }
          .subscribe(
              { state.alertType = AlertType.Hiding },
              { viewModel.handleError(it) }
          )
    }

    state.hideUsers =
        state
            .hideUsers
            ?.map {
              // The flag flips right after the request is started, not when it completes. For
              // example, (u, true) becomes (u, false), so the next tap on u calls toggleHide.
              if (it.first.userId == userId) Pair(it.first, !it.second)
              else it
            }
            ?.toTypedArray()
  }
  // endregion

  // region 表示
  Scaffold(
      modifier = if (scaffoldPadding != null) Modifier.padding(scaffoldPadding) else  Modifier,
      topBar = { DefaultTopAppBar("非表示中のユーザー", navController) },
      content = { values ->
        Box(modifier = Modifier
          .padding(values)
          .fillMaxSize()) {
          // The list is composed first, so the message, spinner and dialog below are drawn over it
          // inside the Box.
          LazyColumn(
              modifier = Modifier.padding(top = 37.dp).fillMaxWidth(),
              content = HiddenUserPageHiddenUserPageClosure3x1x1x1(state, onTapButton)
          )

          // Needs a non-null list, so no message shows before the fetch has produced one.
          if (!state.loading && state.hideUsers?.isEmpty() == true) {
            Column(
                modifier = Modifier.align(Alignment.Center).padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
              Text(
                  text = "非表示にすると、相手の投稿が表示されなくなります。",
                  color = TextBlack03,
                  fontSize = 16.sp,
                  fontWeight = FontWeight.Bold
              )
              Spacer(modifier = Modifier.height(16.dp))
              Text(text = "※非表示にしたことは、相手に通知されません。", color = TextBlack03, fontSize = 14.sp)
            }
          }

          if (state.loading) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = PrimaryColor,
                strokeWidth = 5.dp
            )
          }

          // The dialog stays open while alertType is not None; its dismiss, confirm and title come
          // from the values passed here.
          if (state.alertType != AlertType.None) {
            AlertDialog(
                onDismissRequest = HiddenUserPageHiddenUserPageClosure3x1x3,
                confirmButton = { HiddenUserPageHiddenUserPageClosure3x1x4(state)() },
                title = { HiddenUserPageHiddenUserPageClosure3x1x5(state)() }
            )
          }
        }
      }
  )
  // endregion
}
