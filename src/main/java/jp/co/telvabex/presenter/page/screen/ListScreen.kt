/*
 * Shows an array of posts inside a white, full-width, pull-to-refresh container. The post array is
 * first copied into the shared list state. The box's measured height, minus space for the loading
 * indicator when more posts are loading, is then passed with every input and callback to
 * ListScreenListScreenClosure16x1, whose returned composable is called at once as the refresh
 * content. Default callbacks only log through Timber.
 */
package jp.co.telvabex.presenter.page.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.presenter.component.generic.list.PostDetailListState
import jp.co.telvabex.presenter.component.generic.list.rememberPostScrollListState

import timber.log.Timber

/**
 * 投稿リスト
 */
@Composable
fun ListScreen(
    posts: Array<PostModel>,
    listFocusPostIndex: Int,
    /** 現在絞り込まれていない状態での全投稿数 */
    totalPostCount: Int,

    isInfiniteScrollLoading: Boolean = false,
    /** プロフィールタブの表示の際に、プロフィールタブのuserId */
    profileUid: String? = null,
    isRefreshing: Boolean,

    onChangeFocusedIndex: (Int) -> Unit = { Timber.d("ListScreen onChangeFocusedIndex: $it") },
    onVisibleTime: (List<Pair<Int, Long>>) -> Unit = ListScreenListScreenClosure2,
    onTapUser: (String) -> Unit = ListScreenListScreenClosure3,
    onTapMenu: (Int) -> Unit = ListScreenListScreenClosure4,
    onTapImage: (Int, Int) -> Unit = ListScreenListScreenClosure5,
    onTapNavigateRoute: (Int, String) -> Unit  = ListScreenListScreenClosure6,
    onTapFavorite: (Int) -> Unit = ListScreenListScreenClosure7,
    onTapFavoriteUser: (Int) -> Unit = ListScreenListScreenClosure8,
    onTapComment: (Int) -> Unit = ListScreenListScreenClosure9,
    onTapStock: (Int) -> Unit = { Timber.d("ListScreen onTapStock post_id: $it") },
    onTapShare: (Int) -> Unit = { Timber.d("ListScreen onTapShare post_id: $it") },
    onTapHashTag: (String) -> Unit = { Timber.d("ListScreen onTapHashTag hashTag: $it") },
    onTapUrl: (String) -> Unit = { Timber.d("ListScreen onTapUrl url: $it") },
    onChangeCollapse: (Boolean) -> Unit = { Timber.d("ListScreen onTapCollapse $it") },
   onRefresh: () -> Unit = { Timber.d("onRefresh") },

    previewState: PostDetailListState = rememberPostScrollListState(PostDetailListState(posts = arrayOf())),
    lazyListState: LazyListState = androidx.compose.foundation.lazy.rememberLazyListState(),
) {
    // Runs on every recomposition, so previewState always carries the latest posts, even when the
    // caller keeps passing the same state object. The default state starts with an empty array and
    // is filled here.
    previewState.posts = posts

    // BoxWithConstraints gives the incoming maxHeight, which is needed to size the list. For
    // example, 700.dp becomes 650.dp while isInfiniteScrollLoading is true, and stays 700.dp
    // otherwise.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
    ) {
        // 無限スクロール読み込み中はインジケーター分の高さを差し引く
        val contentHeight =
            if (isInfiniteScrollLoading) this.maxHeight - 50.dp else this.maxHeight

        // The swipe state is remembered but receives isRefreshing on each call, and a pull calls
        // onRefresh. Arguments are passed by position and not in the parameter order
        // (listFocusPostIndex and totalPostCount come last), so any reordering must match the
        // closure's signature.
        SwipeRefresh(
            state = rememberSwipeRefreshState(isRefreshing = isRefreshing),
            onRefresh = onRefresh,
            content = { ListScreenListScreenClosure16x1(
                contentHeight,
                isInfiniteScrollLoading,
                posts,

                previewState,
                lazyListState,
                profileUid,

                onChangeFocusedIndex,
                onVisibleTime,
                onTapUser,
                onTapMenu,
                onTapImage,
                onTapNavigateRoute,
                onTapFavorite,
                onTapFavoriteUser,
                onTapComment,
                onTapStock,
                onTapShare,
                onTapHashTag,
                onTapUrl,
                onChangeCollapse,
                listFocusPostIndex,
                totalPostCount,
            )() },
        )
    }
}
