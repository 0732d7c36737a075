/*
 * Renders one post as a lazy-list item. The object is a Composable function of LazyItemScope that
 * captures a post model, the viewer's profile ID, a use case and the tap callbacks. When the list
 * invokes it, it passes all of them straight to PostDetailListCell. The item scope argument itself
 * is never read.
 */
package jp.co.telvabex.presenter.component.generic.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.usecase.PostUsecase

internal class PostDetailListPostDetailListClosure17x1x1(
    private val model: PostModel,
    private val profileUid: String?,
    private val onTapUser: (String) -> Unit,
    private val onTapMenu: (Int) -> Unit,
    private val onTapImage: (Int, Int) -> Unit,
    private val onTapNavigateRoute: (Int, String) -> Unit,
    private val onTapFavorite: (Int) -> Unit,
    private val onTapComment: (Int) -> Unit,
    private val onTapStock: (Int) -> Unit,
    private val onTapShare: (Int) -> Unit,
    private val onTapFavoriteUser: (Int) -> Unit,
    private val onTapHashTag: (String) -> Unit,
    private val onTapUrl: (String) -> Unit,
    private val onChangeCollapse: (Boolean) -> Unit,
    private val postUsecase: PostUsecase,

    ) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The model is converted with PostModel.PostDisplay.from and then cast. If that result is
        // not a PostDetailListCellData, the cast throws ClassCastException during composition.
        PostDetailListCell(
            post = PostModel.PostDisplay.from(model) as PostDetailListCellData,
            profileUid = profileUid,
            onTapUser = onTapUser,
            onTapMenu = onTapMenu,
            onTapImage = onTapImage,
            onTapNavigateRoute = onTapNavigateRoute,
            onTapFavorite = onTapFavorite,
            onTapComment = onTapComment,
            onTapStock = onTapStock,
            onTapShare = onTapShare,
            onTapFavoriteUser = onTapFavoriteUser,
            onTapHashTag = onTapHashTag,
            onTapUrl = onTapUrl,
            onChangeCollapse = onChangeCollapse,
            postUsecase = postUsecase
        )
    }
}
