/*
 * Renders one labeled row of a confirmation form: a fixed-width label beside a text field whose
 * text is held by the caller. The field shows `content` and reports each edit through
 * `textChanged`, so the caller must pass the new text back in or the shown value stays the same.
 * Pressing the keyboard's Done key first clears focus through the supplied FocusManager, then runs
 * `textInputDoneAction`, which does nothing by default.
 */
package jp.co.telvabex.presenter.page.route.membership.confirm.input

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.telvabex.R
import jp.co.telvabex.ui.theme.LightColor
import jp.co.telvabex.ui.theme.TextBlack01

@Composable
fun ConfirmTextFieldInputs(
    focusManager: FocusManager,
    title: String,
    content: String,
    textChanged: (String) -> Unit,
    textInputDoneAction: () -> Unit = {},
) {

    // Both indicator colors are the same gray, so the underline keeps its color when the field
    // gains or loses focus.
    val colors = TextFieldDefaults.textFieldColors(
        textColor = TextBlack01,
        backgroundColor = LightColor,
        focusedIndicatorColor = Color.LightGray,
        unfocusedIndicatorColor = Color.LightGray,
    )

    // With a 50dp row and a 100dp label, the text field's fillMaxSize gets the width left after
    // the label and the full 50dp height.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The fixed width keeps the fields of stacked rows lined up whatever the label length;
        // longer labels wrap inside 100dp.
        Text(
            text = title,
            modifier = Modifier.width(100.dp),
            fontSize = 12.sp
        )

        // Edits are passed on as typed, with no filtering or trimming.
        TextField(
            modifier = Modifier.fillMaxSize(),
            value = content,
            onValueChange = { textChanged(it) },
            textStyle = TextStyle(fontSize = 14.sp),
            // The phone number field is not editable here, so it shows no edit icon
            trailingIcon = {
                if (title != "電話番号") {
                    // The string "editButton" is the icon's content description, which
                    // accessibility services read aloud.
                    Icon(painterResource(R.drawable.btn_edit), "editButton", modifier = Modifier.size(12.dp))
                }
            },
            keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(
                onDone = {
                    focusManager.clearFocus()
                    textInputDoneAction()
                }
            ),
            colors = colors,
        )
    }
}
