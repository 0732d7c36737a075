/*
 * Hosts the list view of the home posts as composable content for an AnimatedVisibility block,
 * putting ListScreen inside a Box. Display data comes from two holders. The transient load state
 * (posts, infinite-scroll loading, refreshing) comes from state. The focused index, total post
 * count and profile uid come from savableState. Every user action is passed straight through to
 * the constructor callbacks, so this class keeps no state of its own. Scroll position lives in the
 * caller's listLazyListState, which is why it survives recomposition here.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import jp.co.telvabex.presenter.page.screen.ListScreen
import kotlin.Pair

/** AnimatedVisibility 内で、リスト表示の ListScreen を Box に配置する。 */
internal class HomeTopPageHomeTopPageClosure5x1x1x3x5x1(
    private val state: HomeTopState,
    private val savableState: HomeTopSavableState,
    private val onChangeListFocusedIndex: (Int) -> Unit,
    private val onVisibleTime: (List<Pair<Int, Long>>) -> Unit,
    private val onTapUser: (String) -> Unit,
    private val onTapMenu: (Int) -> Unit,
    private val onTapImage: (Int, Int) -> Unit,
    private val onTapNavigateRoute: (Int, String) -> Unit,
    private val onTapFavorite: (Int) -> Unit,
    private val onTapFavoriteUser: (Int) -> Unit,
    private val onTapComment: (Int) -> Unit,
    private val onTapStock: (Int) -> Unit,
    private val onTapShare: (Int) -> Unit,
    private val onTapHashTag: (String) -> Unit,
    private val onTapUrl: (String) -> Unit,
    private val onChangeCollapse: (Boolean) -> Unit,
    private val onTapFind: () -> Unit,
    private val listLazyListState: LazyListState,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(visibilityScope: AnimatedVisibilityScope) {
        Box(modifier = Modifier) {
            // The focused index is only reported outward through onChangeListFocusedIndex; this
            // class never writes listFocusPostIndex itself. Pull-to-refresh is wired to onTapFind,
            // so a refresh runs the same callback as the find action.
            ListScreen(
                posts = state.posts,
                listFocusPostIndex = savableState.listFocusPostIndex,
                totalPostCount = savableState.totalPostCount,
                isInfiniteScrollLoading = state.isInfiniteScrollLoading,
                isRefreshing = state.isRefreshing,
                profileUid = savableState.profileUid,
                onChangeFocusedIndex = onChangeListFocusedIndex,
                onVisibleTime = onVisibleTime,
                onTapUser = onTapUser,
                onTapMenu = onTapMenu,
                onTapImage = onTapImage,
                onTapNavigateRoute = onTapNavigateRoute,
                onTapFavorite = onTapFavorite,
                onTapFavoriteUser = onTapFavoriteUser,
                onTapComment = onTapComment,
                onTapStock = onTapStock,
                onTapShare = onTapShare,
                onTapHashTag = onTapHashTag,
                onTapUrl = onTapUrl,
                onChangeCollapse = onChangeCollapse,
                onRefresh = onTapFind,
                lazyListState = listLazyListState,
            )
        }
    }
}
