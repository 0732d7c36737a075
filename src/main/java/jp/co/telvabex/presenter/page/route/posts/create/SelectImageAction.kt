package jp.co.telvabex.presenter.page.route.posts.create

/**
 * Configures the index to open the modal to select an image.
 */
internal class SelectImageAction(private val state: State, private val index: Int, private val openModal: () -> Unit) : () -> Unit {
    override operator fun invoke() {
        // Set before openModal, so the index is already stored when the modal opens.
        state.selectImageIndex = index
        openModal()
    }
}
