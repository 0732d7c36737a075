package jp.co.telvabex.presenter.page.route.profile.edit

import com.canhub.cropper.CropImageContractOptions

internal class EditProfilePageEditProfilePageOnChooseImageSourceClosure1x1(private val chosen: String): (CropImageContractOptions) -> Unit {
    override fun invoke(options: CropImageContractOptions) {
        
        options.apply {
            setImageSource(chosen == "gallery", chosen == "camera")
            setAspectRatio(1, 1)
        }
    }
}
