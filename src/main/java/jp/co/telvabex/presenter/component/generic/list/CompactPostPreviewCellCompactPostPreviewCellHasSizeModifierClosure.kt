/*
 * Predicate telling whether a modifier element is size-related, judged only by its string form.
 */
package jp.co.telvabex.presenter.component.generic.list

import androidx.compose.ui.Modifier

/**
 * Stringで保存されたmodifierにsizeが含まれるかを判定する
 * @param it modifierの要素
 * @return 要素のStringにSizeまたはFillが含まれていれば、true
 */
internal object CompactPostPreviewCellCompactPostPreviewCellHasSizeModifierClosure : (Modifier.Element) -> Boolean {
        override fun invoke(it: Modifier.Element): Boolean {
            // Case-sensitive substring test on toString, so "Size" or "Fill" anywhere in it gives
            // true.
            return it.toString().contains("Size") || it.toString().contains("Fill")
        }
}
