/*
 * Shows the SMS code entry screen: it lets the user request a code and then logs in with it.
 * Screen-local flags live in a remembered State whose mutable-state fields drive recomposition,
 * while the app-wide loading flag goes through the global store. Login follows either a reviewer
 * path or the normal chain of login, profile fetch and next-route lookup, then navigates. Every Rx
 * subscription on both buttons except the cooldown timer is added to one CompositeDisposable,
 * which is disposed when the page leaves composition.
 */
package jp.co.telvabex.presenter.page.route.auth.login

import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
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
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.telvabex.presenter.page.scaffold.TitlelessTopAppBar
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store
import jp.co.telvabex.ui.theme.BackgroundWhite
import jp.co.telvabex.ui.theme.BorderLineColor
import jp.co.telvabex.ui.theme.LightColor
import jp.co.telvabex.ui.theme.TextBlack01
import jp.co.telvabex.ui.theme.TextBlack03
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.concurrent.TimeUnit

@Composable
fun AuthLoginPage(
    navController: NavController,
    model: AuthLoginPageViewModel = viewModel(),
    values: PaddingValues? = null
) {
    val focusManager = LocalFocusManager.current
    val coroutineScope = rememberCoroutineScope()
    val state = rememberState()
    // Remembered so that all subscriptions made across recompositions go into the same container,
    // which the effect below can dispose of in one call.
    val disposables = remember { CompositeDisposable() }

    // The constant key means the effect starts once and its onDispose runs only when the page
    // leaves composition, cancelling pending login, profile and pincode requests.
    DisposableEffect(true) { onDispose { disposables.dispose() } }

    // method
    val onClickLoginButton: () -> Unit = {
        store.dispatch(Action.SetLoading)

        model
            .trackRegisterEvent()
            .doOnEvent { _, _ -> coroutineScope.launch { store.dispatch(Action.ClearLoading) } }
            .subscribe({ /* no-op */ }, { Timber.e(it) })
            .addTo(disposables)

        val loginAsReviewer: () -> Unit = {
            model.setAsReviewer()
            model.login(state.pincode)
            model.fetchProfile().subscribe({
                // The reviewer path goes straight to the home tab, with no next-route lookup and
                // no popping of auth screens.
                coroutineScope.launch { navController.navigate("tab/home") }
            }, { err -> model.handleError(err) }).addTo(disposables)
        }

        if (model.isAuthorized(model.phoneNumber, state.pincode)) {
            // When model.isAuthorized accepts the current phone number and pincode, the model is
            // switched to reviewer mode before login and profile fetch. The result of that login
            // call is not subscribed here.
            loginAsReviewer()
        } else {
            // The normal path sets isLogin as soon as login succeeds, which disables the auth
            // button. It then fetches the profile and asks for the next route. observeOn moves the
            // result to the main thread, and doOnEvent clears global loading on success or error.
            model.login(state.pincode).doOnSuccess { state.isLogin = true }
                .flatMap { model.fetchProfile() }.flatMap { model.nextRoutePath() }
                .observeOn(AndroidSchedulers.mainThread()).doOnEvent { _, _ ->
                    coroutineScope.launch { store.dispatch(Action.ClearLoading) }
                }.subscribe({ route ->
                    // latest back stack route outside the auth flow
                    val routeBeforeAuth = navController.currentBackStack.value
                        .mapNotNull { it.destination.route }
                        .lastOrNull { !it.contains("auth/") }

                    // Example: with back stack routes tab/home, auth/phone, auth/login,
                    // routeBeforeAuth is tab/home, so navigating pops both auth screens and keeps
                    // tab/home below the new route. If every route contains "auth/", the result is
                    // null and nothing is popped.
                    coroutineScope.launch {
                        navController.navigate(route) {
                            routeBeforeAuth?.let { popUpTo(it) }
                        }
                    }
                }, { err ->
                    state.isLogin = false
                    // Resetting isLogin re-enables the auth button so the user can retry after an
                    // error.
                    model.handleError(err)
                }).addTo(disposables)
        }
    }
    // Clears any typed pincode and locks the request button. The timer reopens the button after 5
    // seconds whatever the request outcome, while loading is cleared only when requestPincode
    // succeeds or fails. The button stays disabled until both have happened.
    val onClickPincodeButton: () -> Unit = {
        state.loading = true
        state.canRequestPincode = false
        state.pincode = ""

        Single.timer(5, TimeUnit.SECONDS).doOnEvent { _, _ ->
            state.canRequestPincode = true
        }.subscribe({}, {})

        model.requestPincode().doOnEvent { _, _ ->
            state.loading = false
        }.subscribe(
            {},
            {
                model.handleError(it)
            }
        ).addTo(disposables)
    }

    // view
    val onTap: (Offset) -> Unit = { focusManager.clearFocus() }
    // Outer padding is applied only when the caller passes PaddingValues; otherwise the modifier
    // is returned unchanged.
    val onFragmentModifier = { modifier: Modifier -> values?.let { modifier.padding(it) } ?: modifier }
    val modifier = onFragmentModifier(
        Modifier.pointerInput(Unit) {
            // A tap anywhere on the page clears focus, which hides the keyboard opened by the
            // pincode field.
            detectTapGestures(onTap = onTap)
        }
    )

    Scaffold(modifier = modifier,
             topBar = { TitlelessTopAppBar(navController = navController) },
             backgroundColor = LightColor,
             content = {
                 Column(modifier = Modifier
                     .fillMaxWidth()
                     .padding(it),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally) {
                     Text(
                         text = "認証コードを入力",
                         modifier = Modifier.padding(bottom = 10.dp),
                         color = TextBlack01,
                         fontSize = 25.sp,
                         fontWeight = FontWeight.Bold,
                         overflow = TextOverflow.Ellipsis,
                         maxLines = 1
                     )
                     // The phone number comes from the model, so it shows whatever value the model
                     // holds when this page composes.
                     Text(
                         text = "${model.phoneNumber}に送信された\n認証コードを入力してください。",
                         color = TextBlack01,
                         fontSize = 14.sp,
                         textAlign = TextAlign.Center,
                         overflow = TextOverflow.Ellipsis,
                         maxLines = 2
                     )
                     // Enabled only when no request is in flight and the 5-second cooldown has
                     // ended (see isRequestButtonEnabled).
                     TextButton(onClick = onClickPincodeButton,
                                enabled = state.isRequestButtonEnabled) {
                         // The spinner follows the cooldown flag, not the request, so it stays
                         // visible for the full 5 seconds even if the request finishes sooner.
                         if (state.canRequestPincode) {
                             Text(
                                 text = "認証コードをリクエスト",
                                 color = Color.Black,
                                 fontSize = 12.sp,
                                 textAlign = TextAlign.Center
                             )
                         } else {
                             CircularProgressIndicator(color = Color.Black, strokeWidth = 1.dp)
                         }
                     }
                     Text(text = "認証コードを受信するまでに数分掛かる場合があります",
                          color = TextBlack03,
                          fontSize = 12.sp)
                     Spacer(modifier = Modifier.height(50.dp))
                     // The change handler is remembered with state as its key, so the same lambda
                     // instance is reused while the State object stays the same.
                     TextField(value = state.pincode,
                               onValueChange = remember(state) { { value: String -> state.pincode = value } },
                               modifier = Modifier
                                   .fillMaxWidth()
                                   .padding(horizontal = 20.dp)
                                   .border(
                                       width = 1.dp,
                                       color = BorderLineColor,
                                       shape = RoundedCornerShape(10)
                                   ),
                               placeholder = { Text(text = "SMS認証コード") },
                               keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.NumberPassword,
                                                                              imeAction = ImeAction.Done),
                               keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                               maxLines = 1,
                               shape = RoundedCornerShape(10),
                               colors = TextFieldDefaults.textFieldColors(backgroundColor = BackgroundWhite,
                                                                          focusedIndicatorColor = Color.Transparent,
                                                                          unfocusedIndicatorColor = Color.Transparent))
                     Spacer(Modifier.height(40.dp))
                     // Disabled from a successful login call until an error in the normal path
                     // resets isLogin. The reviewer path never sets this flag.
                     IconButton(onClick = onClickLoginButton,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 20.dp),
                                enabled = !state.isLogin,
                                content = {
                                    Text(text = "認証",
                                         modifier = Modifier.padding(5.dp),
                                         color = Color.White,
                                         fontSize = 23.sp,
                                         fontWeight = FontWeight.Bold)
                                })
                 }
             })
}

/////////////////////////////////////////////////////////////////////////////
//region [state]
private class State {
    /**
     * Text bound to the field; cleared on each new code request.
     */
    var pincode by mutableStateOf("")
    /**
     * True from login success on the normal path until an error in that chain; gates the auth
     * button.
     */
    var isLogin by mutableStateOf(false)
    /**
     * True only while requestPincode is in flight.
     */
    var loading by mutableStateOf(false)
    /**
     * False during the 5-second cooldown after a code request.
     */
    var canRequestPincode by mutableStateOf(true)

    // computed properties
    val isRequestButtonEnabled: Boolean
        get() = !loading && canRequestPincode
}

/**
 * remember keeps one State across recompositions of this page, but a fresh State with default
 * values is made whenever the page re-enters composition.
 */
@Composable
private fun rememberState() = remember { State() }
//endregion
