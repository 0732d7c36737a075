/*
 * Sets up the image cropper to take a square crop from one chosen image source.
 */
package jp.co.telvabex.presenter.page.route.profile.edit

import com.canhub.cropper.CropImageContractOptions

internal class EditProfilePageEditProfilePageOnChooseImageSourceClosure1x1(private val chosen: String): (CropImageContractOptions) -> Unit {
    override fun invoke(options: CropImageContractOptions) {
        
        options.cropImageOptions.apply {
            // Any value other than "gallery" or "camera" turns both sources off.
            imageSourceIncludeGallery = chosen == "gallery"
            imageSourceIncludeCamera = chosen == "camera"
            // With a fixed 1:1 ratio, every crop is square.
            fixAspectRatio = true
            aspectRatioX = 1
            aspectRatioY = 1
        }
    }
}
