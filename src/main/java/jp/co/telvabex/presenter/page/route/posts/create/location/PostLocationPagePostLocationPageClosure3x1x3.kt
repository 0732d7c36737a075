/*
 * Camera-move callback that decides whether the map centre may be posted to and writes the verdict
 * into state.postButtonType, which the button closure turns into an image. Checks run in a fixed
 * order and stop at the first failure: the skip flag, then the area coordinates, then the zoom,
 * then the circle test.
 */
package jp.co.telvabex.presenter.page.route.posts.create.location

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState

internal class PostLocationPagePostLocationPageClosure3x1x3(
    private val shouldSkipLocationCheck: () -> Boolean,
    private val state: State,
    private val cameraPositionState: CameraPositionState,
    private val viewModel: PostLocationPageViewModel
) : (CameraPosition) -> Unit {
    override fun invoke(cameraPosition: CameraPosition) {
        // 位置チェックを省略する場合は常に投稿可能にする
        if (shouldSkipLocationCheck()) {
            state.postButtonType = PostButtonType.Post
            return
        }

        // If several areas share the selected id, the last one wins; no match gives null and leads
        // to DisableArea below.
        val area = state.areas.lastOrNull { it.id == state.selectedAreaId }
        // The centre comes from the camera state, not from the cameraPosition argument.
        val currentPosition = cameraPositionState.position.target
        // エリアの緯度経度が取得できない場合は範囲外として扱う
        if (area?.latitude == null || area.longitude == null) {
            state.postButtonType = PostButtonType.DisableArea
            return
        }
        val areaLatLng = LatLng(area.latitude, area.longitude)
        // ズームレベルが11未満の場合は縮尺不足として扱う
        if (cameraPosition.zoom < 11) {
            state.postButtonType = PostButtonType.DisableScale
            return
        }

        // 投稿範囲の円内にあるかを判定
        if (
            !viewModel.isInsideCircle(
                currentPosition,
                areaLatLng,
                area.radius ?: 0
            )
        ) {
            state.postButtonType = PostButtonType.DisableArea
        } else {
            state.postButtonType = PostButtonType.Post
        }
    }
}
