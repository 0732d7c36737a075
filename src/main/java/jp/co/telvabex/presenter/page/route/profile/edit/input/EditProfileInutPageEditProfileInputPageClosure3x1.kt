/*
 * Composable lambda object that draws a bold black "保存" text button and calls onTapSave when it is
 * tapped.
 */
package jp.co.telvabex.presenter.page.route.profile.edit.input

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

internal class EditProfileInutPageEditProfileInputPageClosure3x1(
    private val onTapSave: () -> Unit): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        TextButton(onClick = onTapSave) {
            Text(
                text = "保存",
                color = Color.Black,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
