/*
 * Renders a phone-number entry page that validates the typed number on the button tap and either
 * requests a PIN code or navigates straight on. Typed text is stripped of whitespace and kept in a
 * saveable holder, while the error message and loading flag live in a plain remembered holder. On
 * a valid tap, the view model's requestPincode Rx stream runs between the shared store's
 * SetLoading and ClearLoading actions. On success it navigates to the login route with the number
 * and the optional redirect; on failure it shows an error and passes the throwable to the view
 * model. Tap subscriptions are collected in one CompositeDisposable, which is disposed when the
 * page leaves composition.
 */
package jp.co.telvabex.presenter.page.route.auth.phone_number

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.telvabex.presenter.component.generic.label.ErrorMessageLabel
import jp.co.telvabex.presenter.page.scaffold.TitlelessTopAppBar
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store
import kotlinx.coroutines.launch

/**
 * Holds errorMessage and loading, remembered without a key, so the values persist across
 * recompositions but are not saved across activity recreation.
 */
@Composable
private fun rememberState() = remember { State() }

/**
 * Uses SaveableState.saver so the typed number survives recreation; phoneNumber is both the
 * initial value and the key, and the page calls this with the default, so the field starts empty.
 */
@Composable
private fun rememberSaveableState(
    phoneNumber: String = ""
) = rememberSaveable(phoneNumber, saver = SaveableState.saver) { SaveableState(phoneNumber) }

/**
 * When redirect is non-null, it is forwarded as a query parameter on the login route; when
 * scaffoldPadding is given, it pads the whole Scaffold.
 */
@Composable
fun AuthPhoneNumberPage(
    navController: NavController,
    redirect: String? = null,
    viewModel: AuthPhoneNumberPageViewModel = viewModel(),
    scaffoldPadding: PaddingValues? = null
) {
    val margin = 20.dp
    val smallMargin = 5.dp

    val focusManager = LocalFocusManager.current

    val coroutineScope = rememberCoroutineScope()

    val state = rememberState()
    val saveableState = rememberSaveableState()

    // Remembered so the same container keeps every subscription made by taps across
    // recompositions.
    val disposable = remember { CompositeDisposable() };
    // The constant key makes the effect run once; disposing on exit cancels any in-flight request,
    // so its callbacks no longer update state or navigate after the page is gone.
    DisposableEffect(true) {
        onDispose { disposable.dispose() };
    }

    // Tapping outside the input clears the focus
    val defaultModifier = Modifier
        .pointerInput(Unit) {
            detectTapGestures(onTap = {
                focusManager.clearFocus()
            })
        }

    val onButtonTap: () -> Unit = tap@{
        // Tracking comes before validation, so every tap is counted, even when the number is
        // rejected.
        viewModel.trackRegisterEvent()

        // The code treats an empty string from validate as acceptable input; any other message
        // ends the tap here and is shown by the label further down.
        state.errorMessage = viewModel.validate(input = saveableState.phoneNumber)

        if (state.errorMessage != "")
            return@tap
        else
            state.errorMessage = ""

        // Focus is cleared only after validation passes, which keeps the keyboard open while the
        // user corrects a rejected number.
        focusManager.clearFocus()

        // One fixed number skips the PIN request and the loading state and goes straight to the
        // login route.
        if (saveableState.phoneNumber != "99704403211") {
            // Disables the button, through enabled below, until the request ends.
            state.loading = true

            store.dispatch(Action.SetLoading)

            viewModel
                .requestPincode(saveableState.phoneNumber)
                .doOnEvent { _, _ ->
                    state.loading = false
                    // doOnEvent fires on both success and error, so the loading flag and the
                    // store's loading action are cleared however the request ends; the dispatch
                    // runs in the composition's coroutine scope rather than on the Rx callback
                    // directly.
                    coroutineScope.launch {
                        store.dispatch(Action.ClearLoading)
                    }
                }
                .subscribe({
                    // For example, number 0123 with redirect "x" gives
                    // auth/login/0123/?redirect=x, and without a redirect gives auth/login/0123.
                    coroutineScope.launch {
                        navController.navigate(
                            if (redirect != null)
                                "auth/login/${saveableState.phoneNumber}/?redirect=$redirect"
                            else
                                "auth/login/${saveableState.phoneNumber}"
                        )
                    }
                }, { error ->
                    state.errorMessage = "認証コードの取得に失敗しました"
                    // The user sees a fixed message, while the throwable itself goes to the view
                    // model's own handling.
                    viewModel.handleError(t = error)
                })
                .addTo(disposable)
        } else {
            // Builds the same route as the success branch above, without touching the loading flag
            // or the store.
            navController.navigate(
                if (redirect != null)
                    "auth/login/${saveableState.phoneNumber}/?redirect=$redirect"
                else
                    "auth/login/${saveableState.phoneNumber}"
            )
        }


    }

    Scaffold(
        modifier = defaultModifier
            .run {
                // Applies outer padding only when a caller supplies it; otherwise the modifier is
                // left unchanged.
                if (scaffoldPadding != null) padding(scaffoldPadding) else this
            },
        topBar = {
            TitlelessTopAppBar(
                navController = navController,
            )
        },
        backgroundColor = Color(249, 248, 242),
    ) {
        // it is the Scaffold's inner padding, which keeps the content clear of the top bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(it),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "電話番号で認証",
                modifier = Modifier.padding(bottom = 10.dp),
                color = Color(51, 51, 51),
                fontSize = 25.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            Text(
                text = "電話番号は本人認証のみに利用します。\n当社では保持しません。",
                color = Color(51, 51, 51),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )

            Spacer(modifier = Modifier.height(95.dp))

            // onValueChange removes every whitespace character, so pasted "012 34" is stored as
            // "01234"; the Done action only hides the keyboard and does not submit.
            TextField(
                value = saveableState.phoneNumber,
                onValueChange = { value ->
                    saveableState.phoneNumber = value.trimAll()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = margin)
                    .border(
                        width = 1.dp,
                        color = Color(216, 184, 132),
                        shape = RoundedCornerShape(10)
                    ),
                placeholder = {
                    Text(
                        text = "電話番号（ハイフンなし）",
                    )
                },
                maxLines = 1,
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Phone,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        focusManager.clearFocus()
                    }
                ),
                shape = RoundedCornerShape(10),
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color(255, 255, 255),
                    // border
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                ),
            )

            Text(
                text = "※ –（ハイフン）は不要です。",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = margin,
                        top = smallMargin,
                        end = margin
                    ),
                color = Color(117, 117, 117),
                fontSize = 12.sp,
                textAlign = TextAlign.Left,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            Spacer(modifier = Modifier.height(8.dp))

            // When there is no error, a 25 dp spacer takes the label's place.
            if (state.errorMessage != "")
                ErrorMessageLabel(
                    title = state.errorMessage,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = margin,
                            top = smallMargin,
                            end = margin
                        )
                )
            else
                Spacer(modifier = Modifier.height(25.dp))

            Spacer(modifier = Modifier.height(margin))

            // enabled is false while loading, so a second tap cannot start another request before
            // the first one ends.
            IconButton(
                onClick = onButtonTap,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = margin),
                enabled = !state.loading
            ) {
                // The Row draws the visible button, while IconButton supplies only the click
                // handling.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(51.dp)
                        .clip(shape = RoundedCornerShape(10))
                        .background(color = Color(216, 184, 132)),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "次へ",
                        color = Color.White,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
        }
    }
}

// 入力された文字列から空白をすべて取り除く
private fun String.trimAll(): String = filterNot { it.isWhitespace() }
