/*
 * Navigates to the create route with the camera centre's latitude and longitude written into the
 * path as default Double text, for example 35.0.
 */
package jp.co.telvabex.presenter.page.route.posts.create.location

import androidx.navigation.NavController
import com.google.maps.android.compose.CameraPositionState

internal class PostLocationPagePostLocationPageClosure3x1x4(
    private val cameraPositionState: CameraPositionState,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        val target = cameraPositionState.position.target
        navController.navigate("posts/create/lat/${target.latitude}/lng/${target.longitude}")
    }
}
