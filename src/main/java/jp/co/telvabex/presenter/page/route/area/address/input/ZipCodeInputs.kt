/*
 * Shows a required postal-code field with a hyphen hint, a text field and an optional clear
 * button, with a list of address candidates placed under it. The caller owns all data: the typed
 * keyword, the candidate list and the area. This composable reads them and reports edits, taps and
 * deletion through callbacks. A LaunchedEffect keyed on the candidate list launches a block that
 * receives the list state, and the LazyColumn renders with that same state. The list appears only
 * while candidates exist and the area has no city.
 */
package jp.co.telvabex.presenter.page.route.area.address.input

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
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
 * readOnly and enabled act separately: readOnly only stops editing, while enabled also sets the
 * colours, the clear button and whether the field is active.
 */
@Composable
fun ZipCodeInput(
    focusManager: FocusManager,
    readOnly: Boolean,
    area: AreaDataClass,
    addresses: List<MapAddressesApi.Get.Response.Data.AddressData>,
    zipcodeKeyword: String,
    zipcodeTextChanged: (String) -> Unit,
    addressListOnTap: (MapAddressesApi.Get.Response.Data.AddressData) -> Unit,
    deleteButtonOnTap: () -> Unit,
    enabled: Boolean = true
) {
    // The same state object goes to the block launched below and to the LazyColumn, so that block
    // works on the list the user sees.
    val state = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // Only enabled picks the background, so a readOnly field that is still enabled keeps the white
    // background.
    val inputBackground =
        if (enabled) {
            BackgroundWhite
        } else {
            DisabledTextFieldBackgroundColor
        }

    // disabledTextColor matches textColor, so a disabled field still shows its text in
    // TextBlack01; the indicator line is transparent in every state.
    val colors = TextFieldDefaults.textFieldColors(
        textColor = TextBlack01,
        disabledTextColor = TextBlack01,
        backgroundColor = inputBackground,
        focusedIndicatorColor = Color.Transparent,// delete under line
        unfocusedIndicatorColor = Color.Transparent,// delete under line
        disabledIndicatorColor = Color.Transparent
    )

    // The effect restarts whenever addresses changes by equality. The block runs in the
    // composable's remembered scope, not the effect's own scope, so a later restart does not
    // cancel work already launched.
    LaunchedEffect(addresses) {
        coroutineScope.launch(block = ZipCodeInputsZipCodeInputClosure1x1(state))
    }

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        MandatoryLabel(label = "郵便番号")
        Text(
            text = "※ハイフン（-）は不要です。",
            modifier = Modifier.padding(top = 12.dp),
            color = TextBlack03,
            fontSize = 12.sp,
        )
        Spacer(modifier = Modifier.height(8.dp))

        ConstraintLayout(
            modifier = Modifier
        ) {
            // The list is constrained through the textField reference, so the text field must keep
            // this ref.
            val (textField, lazyColumn) = createRefs()
            Column(
                modifier = Modifier.fillMaxWidth().constrainAs(textField, ZipCodeInputsZipCodeInputClosure2x1x1),
            ) {
                Box(
                    modifier = Modifier
                        .defaultInputStyle()
                        .fillMaxWidth()
                        .height(55.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The Phone keyboard type limits input to a dialpad, and ImeAction.Done makes
                    // the keyboard call the onDone handler built from focusManager.
                    val keyboardOptions =
                        KeyboardOptions.Default.copy(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Done)
                    val keyboardActions = KeyboardActions(onDone = ZipCodeInputsZipCodeInputClosure2x1x2x1x1(focusManager))

                    // The field is controlled: it shows zipcodeKeyword, so typed text appears only
                    // after the caller passes the new value back in after zipcodeTextChanged.
                    TextField(
                        modifier = Modifier.fillMaxSize(),
                        value = zipcodeKeyword,
                        onValueChange = zipcodeTextChanged,
                        enabled = enabled,
                        readOnly = readOnly,
                        placeholder = {
                            Text(
                                text = "1234567",
                                color = TextBlack03,
                                fontSize = 16.sp,
                            )
                        },
                        keyboardOptions = keyboardOptions,
                        keyboardActions = keyboardActions,
                        colors = colors
                    )

                    // The clear button depends on area.zipcode, not on the typed keyword. A
                    // readOnly but enabled field still shows it, drawn over the right end of the
                    // text field inside the Box.
                    if (area.zipcode != null && enabled) {
                        IconButton(
                            modifier = Modifier
                                .size(30.dp)
                                .align(Alignment.CenterEnd)
                                .padding(end = 10.dp),
                            onClick = deleteButtonOnTap,
                        ) {
                            Icon(
                                modifier = Modifier
                                    .fillMaxSize(),
                                imageVector = Icons.Filled.Cancel,
                                contentDescription = null,
                                tint = TextBlack03
                            )
                        }
                    }
                }
            }
            when {
                // For example, three candidates with area.city null show the list. Once city is
                // non-null the list is hidden, even if candidates remain.
                addresses.isNotEmpty() && area.city == null -> {
                    // Each row gets 50dp, capped at three rows. Five candidates give 150dp, and
                    // the remaining rows are reached by scrolling.
                    val height = when (addresses.size) {
                        1 -> 50.dp
                        2 -> 100.dp
                        else -> 150.dp
                    }

                    // zIndex(1f) draws the list above its siblings. The constraint lambda is
                    // remembered per textField ref, so recomposition reuses the same instance.
                    LazyColumn(
                        modifier = Modifier
                            .constrainAs(lazyColumn, remember(textField) { ZipCodeInputsZipCodeInputClosure2x1x3x1(textField) })
                            .zIndex(1f)
                            .background(BackgroundWhite)
                            .height(height)
                            .fillMaxWidth(),
                        state = state,
                        content = ZipCodeInputsZipCodeInputClosure2x1x4(addresses, addressListOnTap)
                    )
                }
            }
        }
    }
}
