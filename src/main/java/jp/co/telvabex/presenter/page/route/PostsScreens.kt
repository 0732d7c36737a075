package jp.co.telvabex.presenter.page.route

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import jp.co.telvabex.enumclass.PostDisplayType
import jp.co.telvabex.model.dataclass.generic.AreaMapCircleClassAdapter
import jp.co.telvabex.presenter.page.route.images.ImageViewerPage
import jp.co.telvabex.presenter.page.route.images.ImageViewerPageViewModel
import jp.co.telvabex.presenter.page.route.posts.comment.CommentPostPage
import jp.co.telvabex.presenter.page.route.posts.comment.CommentPostPageViewModel
import jp.co.telvabex.presenter.page.route.posts.create.CreatePostPage
import jp.co.telvabex.presenter.page.route.posts.create.CreatePostPageViewModel
import jp.co.telvabex.presenter.page.route.posts.create.location.PostLocationPage
import jp.co.telvabex.presenter.page.route.posts.edit.EditPostPage
import jp.co.telvabex.presenter.page.route.posts.edit.EditPostPageViewModel
import jp.co.telvabex.presenter.page.route.posts.guide.PostGuidePage
import jp.co.telvabex.presenter.page.route.posts.guide.PostGuidePageViewModel
import jp.co.telvabex.presenter.page.route.posts.hashtag.HashTagPage
import jp.co.telvabex.presenter.page.route.posts.hashtag.HashTagPageViewModel
import jp.co.telvabex.presenter.page.route.posts.stocking.StockingPostPage
import jp.co.telvabex.presenter.page.route.posts.view.PostListPage
import jp.co.telvabex.presenter.page.route.posts.view.PostListPageViewModel
import jp.co.telvabex.presenter.page.route.videos.VideoPlayerPage
import jp.co.telvabex.presenter.page.route.videos.VideoPlayerPageViewModel

// "1,2,3" -> [1, 2, 3]; "null" or none -> []
private fun String?.toIds(): List<Int> = this?.split(",")?.mapNotNull { it.toIntOrNull() }.orEmpty()

@Composable
fun PostsScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) {
    // Pieces that are not numbers are dropped: "4,x,7" gives [4, 7], with the argument's order and
    // any duplicates kept.
    val ids = navController.routeArgument("ids").toIds()
    // A missing or invalid focused_id becomes 0, not null, unlike post_id in the screens below.
    val focusedId = navController.routeArgument("focused_id")?.toIntOrNull() ?: 0
    PostListPage(navController, viewModel { PostListPageViewModel(ids, focusedId) }, scaffoldPadding)
}

@Composable
fun ImagesScreen(navController: NavHostController) {
    val postId = navController.routeArgument("post_id")?.toIntOrNull()
    // current_page defaults to 0, so a viewer opened without it starts at index 0, while post_id
    // stays nullable.
    val currentPage = navController.routeArgument("current_page")?.toIntOrNull() ?: 0
    ImageViewerPage(navController, viewModel { ImageViewerPageViewModel(postId, currentPage) })
}

@Composable
fun VideoScreen(navController: NavHostController) {
    val postId = navController.routeArgument("post_id")?.toIntOrNull()
    val currentPage = navController.routeArgument("current_page")?.toIntOrNull() ?: 0
    VideoPlayerPage(navController, viewModel { VideoPlayerPageViewModel(postId, currentPage) })
}

@Composable
fun PostsCreateLocationScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) {
    PostLocationPage(navController, scaffoldPadding)
}

@Composable
fun PostsCreateLatLngScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) {
    // Each coordinate is parsed independently, so a valid latitude with a malformed longitude
    // reaches the view model as a number and a null.
    val lat = navController.routeArgument("latitude")?.toDoubleOrNull()
    val lng = navController.routeArgument("longitude")?.toDoubleOrNull()
    CreatePostPage(navController, viewModel { CreatePostPageViewModel(lat, lng) }, scaffoldPadding)
}

@Composable
fun PostsEditScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) {
    val id = navController.routeArgument("post_id")?.toIntOrNull()
    EditPostPage(navController, viewModel { EditPostPageViewModel(id) }, scaffoldPadding)
}

@Composable
fun PostsCommentScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) {
    val id = navController.routeArgument("post_id")?.toIntOrNull()
    CommentPostPage(navController, scaffoldPadding, viewModel { CommentPostPageViewModel(id) })
}

@Composable
fun PostsHashtagScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) {
    val hashTag = navController.routeArgument("hashtag").orEmpty()
    // An absent hashtag becomes an empty string, because HashTagPageViewModel takes a non-null
    // one.
    HashTagPage(navController, viewModel { HashTagPageViewModel(hashTag) }, scaffoldPadding)
}

@Composable
fun PostsHashtagFilterScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) {
    val hashTag = navController.routeArgument("hashtag").orEmpty()
    // PostDisplayType.init receives the raw argument string, which may be null.
    val postDisplayType = PostDisplayType.init(navController.routeArgument("post_display_type"))
    // The circle is decoded from JSON only when the argument is present; otherwise it is null.
    val circle = navController.routeArgument("circle")?.let { AreaMapCircleClassAdapter.fromJson(it) }
    // post_ids uses the same lenient comma parsing as ids in PostsScreen.
    val postIds = navController.routeArgument("post_ids").toIds()
    // The view model takes these positionally: hashtag, display type, post ids, circle.
    HashTagPage(navController, viewModel { HashTagPageViewModel(hashTag, postDisplayType, postIds, circle) }, scaffoldPadding)
}

@Composable
fun PostsStockingScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) {
    StockingPostPage(navController, scaffoldPadding)
}

@Composable
fun PostsGuideScreen(navController: NavHostController, scaffoldPadding: PaddingValues?) {
    val postId = navController.routeArgument("post_id")?.toIntOrNull()
    PostGuidePage(navController, viewModel { PostGuidePageViewModel(postId) }, scaffoldPadding)
}
