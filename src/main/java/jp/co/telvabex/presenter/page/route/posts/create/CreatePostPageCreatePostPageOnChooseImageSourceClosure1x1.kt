/*
 * Sets up the image cropper for the chosen source: gallery or camera is turned on to match the
 * choice, and cropping is locked to a square.
 */
package jp.co.telvabex.presenter.page.route.posts.create

import com.canhub.cropper.CropImageContractOptions

/**
 * CreatePostPageのメイン処理：写真選択時の処理
 * */
class CreatePostPageCreatePostPageOnChooseImageSourceClosure1x1(
    // 写真選択時の選択を指定
    private val chosen: String,
) : (CropImageContractOptions) -> Unit {
    override fun invoke(options: CropImageContractOptions) {
        // Only the exact strings "gallery" or "camera" turn a source on; "camera" gives gallery
        // false and camera true, and any other value turns both off.
        options.cropImageOptions.imageSourceIncludeGallery = chosen == "gallery"
        options.cropImageOptions.imageSourceIncludeCamera = chosen == "camera"
        // 写真はスクエアで設定
        options.cropImageOptions.apply { fixAspectRatio = true; aspectRatioX = 1; aspectRatioY = 1 }
    }
}
