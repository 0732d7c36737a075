/*
 * Configures the image cropper for the chosen source. "gallery" enables only the gallery and
 * "camera" only the camera, while any other value disables both; cropping is fixed to a 1:1
 * square.
 */
package jp.co.telvabex.presenter.page.route.posts.edit

import com.canhub.cropper.CropImageContractOptions

internal class EditPostPageEditPostPageOnChooseImageSourceClosure1x1(
  private val chosen: String
) : (CropImageContractOptions) -> Unit {
  override fun invoke(options: CropImageContractOptions) {
    options.cropImageOptions.imageSourceIncludeGallery = chosen == "gallery"
    options.cropImageOptions.imageSourceIncludeCamera = chosen == "camera"
    options.cropImageOptions.apply { fixAspectRatio = true; aspectRatioX = 1; aspectRatioY = 1 }
  }
}
