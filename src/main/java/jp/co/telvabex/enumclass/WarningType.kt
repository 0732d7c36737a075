/*
 * Two warning levels, each giving the text colour to draw with.
 */
package jp.co.telvabex.enumclass

import jp.co.telvabex.ui.theme.TextBlack01
import jp.co.telvabex.ui.theme.TextRed

enum class WarningType {
    Normal, Warning;

    fun textColor() = when (this) {
        Normal -> TextBlack01
        Warning -> TextRed
    }
}
