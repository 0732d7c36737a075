package jp.co.telvabex.presenter.page.route.posts.edit

import com.canhub.cropper.CropImageContractOptions

internal class EditPostPageEditPostPageOnChooseImageSourceClosure1x1(
  private val chosen: String
) : (CropImageContractOptions) -> Unit {
  override fun invoke(options: CropImageContractOptions) {
    options.setImageSource(
      chosen == "gallery",
      chosen == "camera"
    )
    options.setAspectRatio(1, 1)
  }
}
