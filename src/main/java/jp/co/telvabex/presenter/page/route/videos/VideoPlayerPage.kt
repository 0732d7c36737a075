/*
 * Plays a post's HLS video full-screen, with a close button laid over it. The view model supplies
 * the post and page index that pick the URL. A remembered ExoPlayer loads it as an HLS source, and
 * an embedded StyledPlayerView shows it. The player is released when the page leaves composition.
 */
package jp.co.telvabex.presenter.page.route.videos

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSource

@Composable
fun VideoPlayerPage(
    navController: NavController,
    viewModel: VideoPlayerPageViewModel = viewModel()
) {
    val context = LocalContext.current

    // Remembered so the player and its loaded source survive recomposition instead of being
    // rebuilt each time.
    val player = remember {
        ExoPlayer.Builder(context).build()
            .apply {
                val dataFactory = DefaultDataSource.Factory(context)
                HlsMediaSource.Factory(dataFactory).apply {
                    // The URL comes from the post's image at currentPage; a null post, image list
                    // or videoUrl falls back to an empty URI string.
                    val mediaItem = MediaItem.fromUri(
                        viewModel.post?.images?.get(viewModel.currentPage)?.videoUrl ?:"")

                        setMediaSource(
                            createMediaSource(mediaItem)
                        )
                }
            } }

    val view = StyledPlayerView(context)

    // Keyed on a constant, so it is set up once; releasing the player on dispose frees its decoder
    // and network resources when the page goes away.
    DisposableEffect(true) {
        onDispose {
            player.release()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        // The factory runs once, attaching the player to the view and calling prepare with
        // playWhenReady set, so playback starts as soon as enough is buffered.
        AndroidView(
            factory = {
                view.apply {
                    this.player = player
                }
                player.playWhenReady = true
                player.prepare()
                view
            },
            modifier = Modifier.fillMaxSize()
        )

        // Popping the back stack removes this page, which triggers the player release above.
        IconButton(
            onClick = { navController.popBackStack() },
            content = {
                Image(
                    painterResource(android.R.drawable.ic_menu_close_clear_cancel),
                    contentDescription = "closeButton",
                    modifier = Modifier.size(30.dp)
                )
            }
        )
    }
}
