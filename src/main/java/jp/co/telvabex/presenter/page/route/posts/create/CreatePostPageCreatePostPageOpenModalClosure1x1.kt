/*
 * Shows the photo source picker: each text in contents becomes a picker entry, and a tapped index
 * is passed straight to onChooseImageSource.
 */
package jp.co.telvabex.presenter.page.route.posts.create

import androidx.compose.runtime.Composable
import jp.co.telvabex.enumclass.WarningType
import jp.co.telvabex.model.dataclass.modal.PickerModalContentsDataClass
import jp.co.telvabex.presenter.page.modal.SimplePickerModal

/**
 * CreatePostPageのメイン処理：モーダル表示生成
 * */
class CreatePostPageCreatePostPageOpenModalClosure1x1(
    // 選択肢の内容をリスト
    private val contents: List<String>,
    // 選択したら実行されるハンドラ
    private val onChooseImageSource: (Int) -> Unit,
    // ViewModel
    private val viewModel: CreatePostPageViewModel,
) : @Composable (() -> Unit) {

    @Composable
    override fun invoke() {
        // An entry is marked Warning when its index equals the last index of
        // viewModel.choicesForModal, not of contents; with the three choices that index is 2, so
        // the third entry is flagged only if contents has the same order and length.
        SimplePickerModal(
            contents = contents.mapIndexed { index, text ->
                PickerModalContentsDataClass(
                    title = text,
                    type = if (index == viewModel.choicesForModal.lastIndex) WarningType.Warning else WarningType.Normal
                )
            },
            onTapItem = onChooseImageSource,
        )
    }
}
