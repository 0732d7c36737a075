package jp.co.telvabex.enumclass

import jp.co.telvabex.ui.theme.textBlack01
import jp.co.telvabex.ui.theme.textRed

enum class WarningType {
    Normal, Warning;

    fun textColor() = when (this) {
        Normal -> textBlack01
        Warning -> textRed
    }
}
