/*
 * Predicate over Modifier elements that judges whether an element changes size, using only its
 * text form.
 */
package jp.co.telvabex.presenter.component.generic.list

import androidx.compose.ui.Modifier

/**
 * Modifierの要素がサイズを変更するものかどうかを判定するフィルタ
 */
internal object PostPreviewCellPostPreviewCellHasSizeModifierClosure : (Modifier.Element) -> Boolean {

    /**
     * 実行
     */
    override fun invoke(modifier: Modifier.Element): Boolean {
        // Any element whose toString contains Size or Fill, matched case-sensitively, yields true.
        return modifier.toString().contains("Size")
                || modifier.toString().contains("Fill")
    }
}
