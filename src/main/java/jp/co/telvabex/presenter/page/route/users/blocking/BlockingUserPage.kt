/*
 * Shows the user's block list and lets each row be unblocked or blocked again from the same
 * screen. On first composition it loads the blocked users from the view model into the remembered
 * State, pairing each with a flag meaning "currently blocked". A tap handler turns that flag into
 * either a delete or a toggle request, flips the flag locally and sets an alert type. The Scaffold
 * then reads State alone to choose among the list, an empty-list message, a spinner and an alert
 * dialog.
 */
package jp.co.telvabex.presenter.page.route.users.blocking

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
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.telvabex.presenter.page.scaffold.DefaultTopAppBar
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store
import jp.co.telvabex.ui.theme.PrimaryColor
import jp.co.telvabex.ui.theme.TextBlack03

/**
 * State is kept across recompositions but is new each time the page enters composition; its
 * loading, blockUsers and alertType fields decide every branch drawn below.
 */
@Composable
private fun rememberState() = remember { State() }

@Composable
fun BlockingUserPage(
    navController: NavController,
    scaffoldPadding: PaddingValues? = null,
    viewModel: BlockingUserViewModel = viewModel(),
) {
    val state = rememberState()
    // Holds the initial fetch's subscription for as long as the page stays in composition.
    val disposable = remember { CompositeDisposable() }

    // Launched Effect
    LaunchedEffect(key1 = true) {
        // With the constant key true, this block runs once when the page enters composition, not
        // on each recomposition.
        store.dispatch(Action.ClearLoading)

        // api：ブロックしているユーザーたちの取得
        state.loading = true

        // doOnEvent clears loading whether the fetch succeeds or fails, so the spinner always goes
        // away. On success every fetched user starts paired with true (blocked). On error
        // blockUsers stays null, so the empty-list message below never shows.
        viewModel.fetchBlockUsers()
            .doOnEvent { _, _ -> state.loading = false }
            .subscribe(
                { users ->
                    state.blockUsers = users
                        .map { user -> Pair(user, true) }
                        .toTypedArray()
                },
                { error ->
                    viewModel.handleError(error)
                },
            )
            .addTo(disposable)
    }

    // タップリスナー
    val onTapButton: (String) -> Unit = { userId ->
        val user = state.blockUsers?.first { it.first.userId == userId }

        state.loading = true

        // ブロック中のユーザーがタップされた場合
        if (user?.second == true) {
            // A true flag means the user is still blocked, so the tap removes the block; success
            // opens the Delete alert.
            viewModel.deleteBlockingUser(userId)
                .doOnEvent { _, _ -> state.loading = false }
                .subscribe(
                    {
                        state.alertType = AlertType.Delete
                    },
                    { error ->
                        viewModel.handleError(error)
                    },
                )
        } else {
            // Also reached when the flag is false, or when blockUsers is null and no user was
            // found; success opens the Blocking alert.
            viewModel.toggleBlock(userId)
                .doOnEvent { _, _ -> state.loading = false }
                .subscribe(
                    {
                        state.alertType = AlertType.Blocking
                    },
                    { error ->
                        viewModel.handleError(error)
                    },
                )
        }

        // ブロックリストの切り替え
        state.blockUsers = state.blockUsers
            ?.map {
                // Only the tapped user's flag flips, and this runs right after the request is
                // started, not inside its callbacks. Example: [("a",true),("b",true)] with a tap
                // on "a" becomes [("a",false),("b",true)], so the next tap on "a" goes through
                // toggleBlock.
                if (it.first.userId == userId) {
                    Pair(it.first, !it.second)
                } else {
                    it
                }
            }?.toTypedArray()
    }

    Scaffold(
        modifier = scaffoldPadding?.let { Modifier.padding(it) } ?: Modifier,
        topBar = ({
            DefaultTopAppBar(
                title = "ブロック中のユーザー",
                navController = navController,
            )
        }),
        content = {
            Box(
                modifier = Modifier
                    .padding(it)
                    .fillMaxSize(),
            ) {
                // Rows are built from state and onTapButton, so every row tap comes back through
                // the handler above.
                LazyColumn(
                    modifier = Modifier
                        .padding(top = 37.dp)
                        .fillMaxWidth(),
                    content = BlockingUserPageBlockingUserPageClosure3x1x1x1(state, onTapButton),
                )

                // 利用可能なユーザーデータがない場合
                if (!state.loading) {
                    // The message needs loading to be over and a loaded list that is empty; a null
                    // list draws nothing here.
                    state.blockUsers?.let { blockUsers ->
                        if (blockUsers.isEmpty()) {
                            Column(
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .padding(horizontal = 16.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                            ) {
                                Text(
                                    text = "ブロックすると、お互いの投稿が表示されなくなります。",
                                    color = TextBlack03,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold,
                                )

                                Spacer(Modifier.height(16.dp))

                                Text(
                                    text = "※ブロックしたことは、相手には通知されません。",
                                    color = TextBlack03,
                                    fontSize = 14.sp,
                                )
                            }
                        }
                    }
                }

                // Drawn after the list inside the Box, so the spinner sits centered on top of it.
                if (state.loading) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = PrimaryColor,
                        strokeWidth = 5.dp,
                    )
                }


                // アラート
                if (state.alertType != AlertType.None) {
                    // Shown while alertType is anything but None; dismissal and the confirm button
                    // are handled by closures that receive state.
                    AlertDialog(
                        onDismissRequest = BlockingUserPageBlockingUserPageClosure3x1x3,
                        confirmButton = { BlockingUserPageBlockingUserPageClosure3x1x4(state)() },
                        title = { BlockingUserPageBlockingUserPageClosure3x1x5(state)() },
                    )
                }

            }
        }
    )
}
