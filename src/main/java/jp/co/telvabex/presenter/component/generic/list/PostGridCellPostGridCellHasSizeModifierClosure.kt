package jp.co.telvabex.presenter.component.generic.list

import androidx.compose.ui.Modifier

// Recognizes size or fill modifiers by their string representation.
internal object PostGridCellPostGridCellHasSizeModifierClosure : (Modifier.Element) -> Boolean {
    override fun invoke(it: Modifier.Element): Boolean {
        // Case-sensitive substring test: any element whose text contains "Size" or "Fill" counts.
        return it.toString().contains("Size") || it.toString().contains("Fill")
    }
}
