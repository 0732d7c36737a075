/*
 * Lays out the account ID step of membership registration: a short explanation, a single text
 * field and a note beneath it. The field keeps no state of its own. The caller supplies accountId
 * and receives every edit through textChanged, so the caller must pass the new value back in for
 * typed text to appear.
 */
package jp.co.telvabex.presenter.page.route.membership.register.input

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import jp.co.telvabex.presenter.component.style.defaultInputStyle
import jp.co.telvabex.ui.theme.TextBlack01
import jp.co.telvabex.ui.theme.TextBlack03

@Composable
fun AccountIdInputs(
    focusManager: FocusManager,
    accountId: String,
    textChanged: (value: String) -> Unit,
) {
    // Every indicator color is transparent, so the field draws no underline in any state, only its
    // white background and black text.
    val textFieldColors = TextFieldDefaults.textFieldColors(
        textColor = TextBlack01,
        disabledTextColor = Color.Transparent,
        backgroundColor = Color.White,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent,
    )
    Spacer(modifier = Modifier.height(20.dp))
    Text(
        text = "IDはユーザー情報を管理するために使用します。",
        modifier = Modifier.padding(horizontal = 20.dp)
    )
    Spacer(modifier = Modifier.height(104.dp))
    // Height follows width through aspectRatio(7f), so a field 350dp wide is 50dp tall. The Email
    // keyboard type is only a keyboard hint and filters no characters, so nothing here enforces
    // the restriction the placeholder describes.
    TextField(
        value = accountId,
        onValueChange = textChanged,
        modifier = Modifier
            .defaultInputStyle()
            .fillMaxWidth()
            .aspectRatio(7f),
        placeholder = { Text("半角英数字のみ") },
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = KeyboardType.Email,
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
        colors = textFieldColors
    )
    Spacer(modifier = Modifier.height(8.dp))
    Text(
        text = "※アカウントIDは一度設定すると変更できません。",
        color = TextBlack03,
        fontSize = 12.sp
    )
}
