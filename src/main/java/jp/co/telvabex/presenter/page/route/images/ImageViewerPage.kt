/*
 * Shows a post's images in a pager that starts at a given page. On first composition, an effect
 * copies the image URLs of the cached post into remembered state, and that state feeds
 * ImageViewerScreen. Closing the viewer, or having no post id, pops the back stack.
 */
package jp.co.telvabex.presenter.page.route.images

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import jp.co.telvabex.presenter.page.screen.ImageViewerScreen
import timber.log.Timber

@Composable
fun ImageViewerPage(
    navController: NavController,
    model: ImageViewerPageViewModel = viewModel(),
) {
    // Starts empty, so the first frame shows no images. Writing to it later triggers a recompose
    // with the URLs.
    val imageArray = remember { mutableStateOf(emptyList<String>()) }
    LaunchedEffect(true) {
        Timber.wtf(model.postId.toString())
        Timber.wtf(model.currentPage.toString())
        if (model.postId == null) navController.popBackStack()
        model.post?.apply {
            // A missing imageUrl becomes an empty string, so the list keeps one entry per image. A
            // missing images list gives an empty list.
            imageArray.value = images?.map { it.imageUrl.orEmpty() }.orEmpty()
            Timber.d(images?.map { it.imageUrl.orEmpty() }.toString())
            Timber.d(imageArray.value.toString())
        }
        Timber.wtf(imageArray.value.joinToString(","))
    }
    ImageViewerScreen(
        urls = imageArray.value,
        currentPage = model.currentPage,
        onCloseTapped = {
            navController.popBackStack()
        }
    )
}
