/*
 * Shows the users who favored something: a user's favorites when the view model's userId is
 * non-empty, or a post's favorites when it has a postId. A launched effect subscribes once to the
 * matching list stream and to the membership stream, and writes the results into a remembered
 * State. The composable reads that State to draw either a lazy list or an empty-list message. A
 * follow tap calls toggleFollow, then flips the follow flag of the matching entry in the local
 * array.
 */
package jp.co.telvabex.presenter.page.route.users.favoring

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.telvabex.presenter.page.scaffold.DefaultTopAppBar
import jp.co.telvabex.ui.theme.TextBlack03
import jp.co.telvabex.usecase.AnalyticsEvent

/**
 * remember keeps one State across recompositions, so values written by the subscriptions survive
 * redraws instead of being reset to a fresh State.
 */
@Composable
private fun rememberState(): State =
    remember {
        State()
    }

@Composable
fun FavoringUserPage(
    navController: NavController,
    viewModel: FavoringUserPageViewModel = viewModel(),
    scaffoldPadding: PaddingValues? = null,
) {
    val state = rememberState()
    // Remembered so that the list and follow subscriptions all collect in the same container that
    // the disposable effect receives.
    val disposable = remember { CompositeDisposable() }

    // Keyed on the constant true, so the block runs once when the page enters composition and not
    // on each recomposition.
    LaunchedEffect(true) {
        // userId takes priority, so a set postId is ignored whenever userId is non-empty. If
        // userId is empty and postId is null, nothing is fetched and favoringUsers keeps its
        // initial State value.
        if (viewModel.userId.isNotEmpty()) {
            viewModel.fetchUserFavoriteList()
                .subscribe(
                    { list ->
                        state.favoringUsers = list.toTypedArray()
                    },
                    { throwable ->
                        viewModel.handleError(throwable)
                    },
                )
                .addTo(disposable)
            viewModel.membership()
                .subscribe(
                    { membership ->
                        state.myMembership = membership
                    },
                    { throwable ->
                        viewModel.handleError(throwable)
                    },
                )
        } else if (viewModel.postId != null) {
            viewModel.fetchPostFavoriteList()
                .subscribe(
                    { list ->
                        state.favoringUsers = list.toTypedArray()
                    },
                    { throwable ->
                        viewModel.handleError(throwable)
                    },
                )
                .addTo(disposable)
            viewModel.membership()
                .subscribe(
                    { membership ->
                        state.myMembership = membership
                    },
                    { throwable ->
                        viewModel.handleError(throwable)
                    },
                )
        }
    }

    // Keyed on true, so this runs once on entry and its dispose result runs when the page leaves
    // composition. It is handed the same disposable that the subscriptions were added to.
    DisposableEffect(true) {
        FavoringUserPageFavoringUserPageInvokeInlinedOnDisposeClosure2x1(disposable)
    }

    // Cells for the viewer's own uid do nothing. For example, with myMembership.uid "u1", tapping
    // "u1" stays on the page while tapping "u2" navigates to "users/u2".
    val onTapCell = { userId: String ->
        if (userId != state.myMembership.uid) {
            navController.navigate("users/$userId")
        }
    }
    // The engagement event is tracked before the request, so it is recorded even when toggleFollow
    // errors.
    val onTapFollow: (String) -> Unit = { userId: String ->
        viewModel.trackEngagementEvent(AnalyticsEvent.Engagement.EngagementFollow)
        viewModel.toggleFollow(userId)
            .subscribe(
                {
                    // On success a new array is built in which only the entry with the tapped
                    // userId is replaced. A null follow counts as false, so it becomes true. If
                    // favoringUsers is null, it stays null.
                    state.favoringUsers =
                        state.favoringUsers
                            ?.map { fudc ->
                                if (fudc.userId == userId) {
                                    val copy =
                                        fudc.copy(
                                            follow =
                                            !(fudc.follow ?: false),
                                        )
                                    copy
                                } else {
                                    fudc
                                }
                            }?.toTypedArray()
                },
                { throwable -> viewModel.handleError(throwable) },
            )
            .addTo(disposable)
    }

    // Outer padding is applied only when scaffoldPadding is given; otherwise the plain Modifier is
    // used.
    Scaffold(
        modifier =
        scaffoldPadding?.let {
            Modifier
                .padding(it)
        } ?: Modifier,
        topBar = {
            DefaultTopAppBar(
                "いいねをしてくれたユーザー一覧",
                navController,
            )
        },
    ) { innerPadding ->
        Box(
            modifier =
            Modifier
                .fillMaxSize()
                .padding(innerPadding),
            contentAlignment = Alignment.Center,
        ) {
            // A null list means no result has arrived yet, so neither the list nor the empty
            // message is drawn.
            state.favoringUsers?.let { list ->
                if (list.isNotEmpty()) {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        content =
                        FavoringUserPageFavoringUserPageClosure4x1x1(
                            state,
                            viewModel,
                            onTapCell,
                            onTapFollow,
                        ),
                    )
                }
            }

            // Shown only for a loaded list with zero entries, which keeps it apart from the null,
            // not-yet-loaded case.
            if (state.favoringUsers?.isEmpty() == true) {
                Text(
                    text = "まだ投稿へのリアクションはありません。",
                    modifier = Modifier.fillMaxWidth(),
                    color = TextBlack03,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}
