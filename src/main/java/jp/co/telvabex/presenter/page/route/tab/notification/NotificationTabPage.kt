/*
 * Two composables make up the notification tab. NotificationTabPage wraps a bottom navigation bar
 * and a nested navigation graph that starts at "tab/notification/top". NotificationTopPage shows
 * push notice histories in a lazy list. On first composition it either follows a pending payload
 * from the global store to another route or fetches the first page of histories. Later pages are
 * fetched as scrolling nears the end of the loaded items. List data and loading flags live in a
 * remembered State object, and every Rx subscription is added to one CompositeDisposable.
 */
package jp.co.telvabex.presenter.page.route.tab.notification

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

import jp.co.telvabex.enumclass.MetapsPayloadType
import jp.co.telvabex.enumclass.NewsType
import jp.co.telvabex.presenter.page.route.RouteNavigation
import jp.co.telvabex.presenter.page.scaffold.DefaultBottomNavigation
import jp.co.telvabex.presenter.page.scaffold.DefaultTopAppBar
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store
import jp.co.telvabex.ui.theme.PrimaryColor

import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
fun NotificationTabPage(rootVavController: NavController, values: PaddingValues? = null) {
    // This inner controller drives only the tab's own graph, while the bottom bar keeps using
    // rootVavController.
    val controller = rememberNavController()
    // The outer padding is applied only when values is non-null; otherwise the plain Modifier is
    // used.
    Scaffold(
        modifier = Modifier.run { values?.let { padding(it) } ?: this },
        bottomBar = {
            DefaultBottomNavigation(tabNavController = rootVavController)
        },
        content = { RouteNavigation(controller, "tab/notification/top", it) },
    )
}

/**
 * remember keeps the same State instance across recompositions, so histories and flags survive
 * redraws.
 */
@Composable
private fun rememberState() = remember { State() }

@Composable
fun NotificationTopPage(
    navController: NavController,
    values: PaddingValues? = null,
    model: NotificationTopViewModel = viewModel(),
) {
    val state = rememberState()
    val disposable = remember { CompositeDisposable() }

    val listState: LazyListState = rememberLazyListState()

    // The focus index is set to one past the last visible item. With 20 histories and last visible
    // index 14, focus becomes 15 and 5 items remain. A fetch starts only when 5 is below
    // model.listInfiniteScrollThreshold, no fetch is running, and the count is still under
    // totalHistoriesCount.
    val onListScroll: (IntRange) -> Unit = { visibleRange ->
        state.currentFocusHistoryIndex = visibleRange.last + 1

        if (state.isInfiniteScrollLoading || state.histories.count() >= state.totalHistoriesCount || state.histories.count() - state.currentFocusHistoryIndex >= model.listInfiniteScrollThreshold) {
            // already loading, everything loaded, or still far from the end of the list
        } else {
            // The flag is raised before the request so scroll events that arrive while it runs do
            // not start duplicate fetches.
            state.isInfiniteScrollLoading = true

            // The current count is used as the offset, so the next page starts right after the
            // loaded items. doOnEvent clears the flag on success and on error alike.
            model.fetchPushNoticeHistories(model.fetchNoticeLimit, state.histories.count())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent { _, _ ->
                    state.isInfiniteScrollLoading = false
                }
                .subscribe(
                    {
                        // The new page is appended. A null list leaves histories unchanged, and
                        // totalHistoriesCount is not refreshed here.
                        it.pushNoticeHistories?.let { res -> state.histories = state.histories + res }
                    },
                    { model.handleError(it) },
                )
                .addTo(disposable)
        }
    }

    // The constant key makes this block run once when the page enters composition.
    LaunchedEffect(true) {
        // The payload is cleared whatever its kind, so it is acted on at most once.
        store.state.metapsPayloadType?.let {
            if (it is MetapsPayloadType.Notification) {
                navController.navigate("notification/${it.historyId}")
            }
            store.dispatch(Action.SetMetapsPayload(null))
        }

        // Post and Favorite both open the post list focused on the same postId.
        store.state.notificationNewsType?.let {
            if (it is NewsType.Admin) {
                navController.navigate("notification/${(it).historyId}")
            } else if (it is NewsType.Post) {
                navController.navigate("posts/?ids=${it.postId}&focused_id=${it.postId}")
            } else if (it is NewsType.Comment) {
                navController.navigate("posts/comment/${it.postId}")
            } else if (it is NewsType.Follow) {
                navController.navigate("users/${it.fromUserUid}")
            } else if (it is NewsType.Favorite) {
                navController.navigate("posts/?ids=${it.postId}&focused_id=${it.postId}")
            }
            // The run block below executes when notificationNewsType is null, or when this
            // dispatch call, as the last expression of let, yields null.
            store.dispatch(Action.SetSNSPayload(null))
        } ?: run {
            // The first page replaces histories. A null totalCount becomes 0, which makes the
            // scroll guard treat everything as loaded.
            state.loading = true
            model.fetchPushNoticeHistories(model.fetchNoticeLimit, state.histories.count())
                .doOnEvent { _, _ ->
                    state.loading = false
                }
                .subscribe(
                    {
                        it.pushNoticeHistories?.let { res -> state.histories = res }
                        state.totalHistoriesCount = it.totalCount ?: 0
                    },
                    { model.handleError(it) },
                )
                .addTo(disposable)
        }
    }

    // This effect restarts only if the listState instance changes. distinctUntilChanged drops
    // repeated consecutive snapshot values before they reach the collector built around
    // onListScroll.
    LaunchedEffect(listState) {
        NotificationTabPageNotificationTopPageInvokeSuspendInlinedMapClosure2x1x1(
            snapshotFlow(NotificationTabPageNotificationTopPageClosure2x1x1(listState))
        ).distinctUntilChanged().collect(
            NotificationTabPageNotificationTopPageClosure2x1x3(onListScroll)
        )
    }

    Scaffold(
        modifier = Modifier.run { values?.let { this.padding(it) } ?: this },
        topBar = { DefaultTopAppBar("お知らせ", navController) },
        content = { padding ->
            Box(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize(),
            ) {
                // Binding listState here is what lets the scroll effect above observe this list.
                LazyColumn(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxSize(),
                    state = listState,
                    content = NotificationTabPageNotificationTopPageClosure4x1x1(state, navController),
                )

                // The centered spinner covers only the first-page fetch, which is tracked by
                // loading.
                if (state.loading) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = PrimaryColor,
                        strokeWidth = 5.dp,
                    )
                }

                // A separate 50dp strip at the bottom shows progress while a further page is
                // loading.
                if (state.isInfiniteScrollLoading) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .height(50.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator()
                    }
                }
            }
        },
    )
}
