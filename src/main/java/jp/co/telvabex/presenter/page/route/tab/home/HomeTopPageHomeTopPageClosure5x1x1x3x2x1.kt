/*
 * Camera move handler that reveals the reload button, but only once the initial post load is done;
 * the camera position itself is ignored.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import com.google.android.gms.maps.model.CameraPosition

/** 初回読み込み後にカメラが動いたら再読み込みボタンを表示する */
internal class HomeTopPageHomeTopPageClosure5x1x1x3x2x1(
    private val savableState: HomeTopSavableState,
) : (CameraPosition) -> Unit {
    override fun invoke(cameraPosition: CameraPosition) {
        if (savableState.isDoneInitialLoadPost) {
            savableState.isHiddenReloadButton = false
        }
    }
}
