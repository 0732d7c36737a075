/*
 * Renders a required address entry block made of a prefecture selector, a keyword text field and a
 * candidate list drawn below them. The caller owns all state: the chosen area, the candidate
 * addresses and the typed keyword come in as parameters. Taps, text edits, the IME Done key and
 * the clear button are only passed back through callbacks. The composable keeps only the list
 * scroll state, a coroutine scope and the focus manager. `enabled` switches the background colour,
 * and when false it blocks the prefecture tap, the text field and the clear button. `readOnly`
 * only stops edits to the text.
 */
package jp.co.telvabex.presenter.page.route.area.address.input

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout

import jp.co.telvabex.R
import jp.co.telvabex.model.dataclass.generic.AreaDataClass
import jp.co.telvabex.presenter.component.generic.label.MandatoryLabel
import jp.co.telvabex.presenter.component.style.defaultInputStyle
import jp.co.telvabex.repository.webapi.first_launch.MapAddressesApi
import jp.co.telvabex.ui.theme.BackgroundWhite
import jp.co.telvabex.ui.theme.DisabledTextFieldBackgroundColor
import jp.co.telvabex.ui.theme.TextBlack01
import jp.co.telvabex.ui.theme.TextBlack03

import kotlinx.coroutines.launch

/**
 * 住所入力欄のView
 */
@Composable
fun AddressInput(
    readOnly: Boolean,
    area: AreaDataClass,
    addresses: List<MapAddressesApi.Get.Response.Data.AddressData>,
    addressKeyword: String,
    addressTextChanged: (String) -> Unit,
    addressInputDoneAction: () -> Unit,
    addressListOnTap: (MapAddressesApi.Get.Response.Data.AddressData) -> Unit,
    deleteButtonOnTap: () -> Unit,
    prefectureFieldOnTap: () -> Unit,
    enabled: Boolean = true
) {
    // Remembered across recompositions and shared by two users: the candidate LazyColumn and the
    // closure launched whenever `addresses` changes.
    val listState = rememberLazyListState()
    // Tied to this composition, so coroutines launched in it are cancelled when AddressInput
    // leaves the screen.
    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    // One colour drives both the prefecture row and the text field, so the two halves look alike
    // in either state.
    val backgroundColor = if (enabled) BackgroundWhite else DisabledTextFieldBackgroundColor
    // Every indicator colour is transparent, so the field draws no underline whether it is
    // focused, unfocused or disabled.
    val colors = TextFieldDefaults.textFieldColors(
        textColor = TextBlack01,
        disabledTextColor = Color.Transparent,
        backgroundColor = backgroundColor,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent
    )
    val textStyle = TextStyle(
        color = TextBlack01,
        fontSize = 14.sp
    )

    // The key `true` never changes, so this runs only once, on first composition. It clears any
    // existing focus so that no field starts out focused.
    LaunchedEffect(true) {
        focusManager.clearFocus()
    }

    // Restarts whenever `addresses` changes by equality. The closure is launched into `scope`
    // rather than run in the effect's own coroutine, so it lives as long as the composition, not
    // just until the next restart.
    LaunchedEffect(addresses) {
        scope.launch(block = AddressInputsAddressInputClosure2x1(listState))
    }

    Column {
        MandatoryLabel("住所")
        Text(
            "※丁目・番地は含めずに入力ください。",
            modifier = Modifier.padding(top = 12.dp),
            fontSize = 12.sp,
            color = TextBlack03
        )
        Spacer(Modifier.height(8.dp))
        // Constraint references let the candidate list be anchored relative to the prefecture row
        // instead of being stacked in the column.
        ConstraintLayout {
            val (prefecture, list) = createRefs()
            Row(
                modifier = Modifier.constrainAs(prefecture, AddressInputsAddressInputClosure3x1x1),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The prefecture picker takes 31% of the row width. The `remember` keyed on
                // `prefectureFieldOnTap` rebuilds the click closure only when the caller passes a
                // different callback.
                Row(
                    modifier = Modifier
                        .defaultInputStyle()
                        .background(backgroundColor)
                        .fillMaxWidth(0.31F)
                        .height(55.dp)
                        .clickable(
                            enabled = enabled,
                            onClick = remember(prefectureFieldOnTap) {
                                AddressInputsAddressInputClosure3x1x2x1x1(prefectureFieldOnTap)
                            }
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // A null prefecture shows the placeholder text in the lighter TextBlack03.
                    // Once a prefecture is set, its name is drawn in TextBlack01.
                    Text(
                        text = area.prefecture ?: "都道府県",
                        modifier = Modifier
                            .padding(start = 16.dp)
                            .fillMaxWidth(0.8F),
                        fontSize = 14.sp,
                        color = if (area.prefecture == null) TextBlack03 else TextBlack01
                    )
                    Icon(
                        painter = painterResource(id = R.drawable.label_picker),
                        contentDescription = "labelPicker",
                        modifier = Modifier
                            .width(10.dp)
                            .height(10.dp)
                    )
                }
                Spacer(Modifier.width(8.dp))
                // Takes the width left after the picker and the 8.dp spacer. The TextField inside
                // shows `addressKeyword`, so typed text appears only after the caller feeds the
                // new value back through `addressTextChanged`.
                Box(
                    modifier = Modifier
                        .defaultInputStyle()
                        .fillMaxWidth()
                        .height(55.dp),
                    contentAlignment = Alignment.TopStart,
                    content = {
                        TextField(
                            value = addressKeyword,
                            onValueChange = addressTextChanged,
                            modifier = Modifier
                                .fillMaxSize(),
                            enabled = enabled,
                            readOnly = readOnly,
                            textStyle = textStyle,
                            placeholder = {
                                Text(
                                    text = "市区・丁目・番地から選択",
                                    fontSize = 14.sp
                                )
                            },
                            keyboardOptions = KeyboardOptions.Default.copy(
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Done
                            ),
                            keyboardActions = KeyboardActions(
                                onDone = remember(addressInputDoneAction) {
                                    // Fired by the IME Done key set in `keyboardOptions`. It is
                                    // remembered against `addressInputDoneAction` in the same way
                                    // as the other callbacks.
                                    AddressInputsAddressInputClosure3x1x2x3x1x1(addressInputDoneAction)
                                }
                            ),
                            colors = colors
                        )
                        if (area.city != null && enabled) {
                            // Shown only when a city has been chosen and input is enabled. It sits
                            // at the end of the box, over the right edge of the text field.
                            IconButton(
                                onClick = remember(deleteButtonOnTap) {
                                    AddressInputsAddressInputClosure3x1x2x3x2x1(deleteButtonOnTap)
                                },
                                modifier = Modifier
                                    .size(30.dp)
                                    .align(Alignment.CenterEnd)
                                    .padding(end = 10.dp),
                                content = {
                                    Icon(imageVector = Icons.Default.CheckCircle, contentDescription = null)
                                }
                            )
                        }
                    }
                )
            }
            // Candidates appear only while there are some and no city has been set. Once the
            // caller fills in `area.city`, the list disappears and the clear button appears
            // instead.
            if (addresses.isNotEmpty() && area.city == null) {
                // 候補の件数に応じてリストの高さを変える
                val listHeight: Dp
                // Height grows by 50.dp per candidate up to three. For example, 1 gives 50.dp and
                // 2 gives 100.dp, while 7 gives 150.dp with the remaining rows reached by
                // scrolling.
                when (addresses.size) {
                    1 -> listHeight = 50.dp
                    2 -> listHeight = 100.dp
                    else -> listHeight = 150.dp
                }
                // `zIndex(1.0F)` draws the list above its siblings, and the white background hides
                // whatever lies underneath. The 0.67 width fraction is applied after the
                // constraints are set.
                LazyColumn(
                    modifier = Modifier
                        .constrainAs(list, remember(prefecture) {
                            // The constraint block depends only on the `prefecture` reference, so
                            // it is remembered for as long as that reference stays the same.
                            AddressInputsAddressInputClosure3x1x3x1(prefecture)
                        })
                        .zIndex(1.0F)
                        .background(BackgroundWhite)
                        .height(listHeight)
                        .fillMaxWidth(0.67F),
                    state = listState,
                    content = AddressInputsAddressInputClosure3x1x4(addresses, addressListOnTap)
                )
            }
        }
    }
}
