/*
 * Shows a profile edit form with nickname and introduction fields: it loads the current profile
 * when the page first appears and saves edits through the view model. Load and save both observe
 * their Rx results on the main thread. Each dispatches SetLoading before its request and
 * ClearLoading when the request ends. Both subscriptions go into one CompositeDisposable, which is
 * disposed when the page leaves composition. Form text, the loaded profile and the error message
 * live in one remembered State object that the field callbacks write and the layout reads. A save
 * is sent only after validation passes, and success pops the back stack.
 */
package jp.co.telvabex.presenter.page.route.profile.edit.input

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.telvabex.presenter.component.generic.label.ErrorMessageLabel
import jp.co.telvabex.presenter.component.style.defaultInputStyle
import jp.co.telvabex.presenter.page.scaffold.UserTopAppBar
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store

@Composable
private fun rememberState(): State = remember { State() }

@Composable
fun EditProfileInputPage(
    navController: NavController,
    scaffoldPadding: PaddingValues? = null,
    viewModel: EditProfileInputPageViewModel = viewModel(),
) {
    val state = rememberState()
    val context = LocalContext.current

    // One container holds the fetch and every save subscription, so a single dispose cancels
    // whatever is still pending.
    val disposable = remember { CompositeDisposable() }

    // The constant key true makes the fetch run once per entry into composition, not on each
    // recomposition.
    LaunchedEffect(true) {
        store.dispatch(Action.SetLoading)
        viewModel.fetchProfile()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { _, _ -> store.dispatch(Action.ClearLoading) }
            .subscribe({
                // The whole profile is kept because the top bar reads its nickname and customId.
                state.profile = it
                // Null fields become empty strings so the text fields always receive a non-null
                // value.
                state.nickname = it.nickname ?: ""
                state.introduction = it.introduction ?: ""
            }, {
                viewModel.handleError(it)
            })
            .addTo(disposable)
    }

    DisposableEffect(true) {
        // Disposing cancels pending requests, so their callbacks cannot write state or navigate
        // after the page is gone.
        onDispose { disposable.dispose() }
    }

    val onTapSave: () -> Unit = onTapSave@{
        // The empty string means valid. Any other text is shown under the fields and stops the
        // save before loading is set.
        state.errorMessage = viewModel.validate(state.nickname, state.introduction)
        if (state.errorMessage != "") {
            return@onTapSave
        }

        // Loading is set only after validation passes, so a rejected tap never leaves the
        // indicator on.
        store.dispatch(Action.SetLoading)
        viewModel.updateProfile(state.nickname, state.introduction)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { _, _ -> store.dispatch(Action.ClearLoading) }
            .subscribe({
                navController.popBackStack()
            }, {
                // A fixed failure message replaces any earlier text, and the error is also handed
                // to handleError.
                state.errorMessage = "プロフィールの更新に失敗しました"
                viewModel.handleError(it)
            })
            .addTo(disposable)
    }

    // When scaffoldPadding is null, no outer padding is applied.
    Scaffold(
        modifier = scaffoldPadding?.let { Modifier.padding(it) } ?: Modifier,
        topBar = {
            UserTopAppBar(
                navController,
                state.profile.nickname ?: "",
                state.profile.customId ?: "",
            ) {
                // The function is called with onTapSave, and its result is invoked at once as the
                // top bar's trailing content.
                EditProfileInutPageEditProfileInputPageClosure3x1(onTapSave)()
            }
        },
    ) {
        Box(modifier = Modifier
            .padding(it)
            .background(Color(0xFFF9F8F2))
        ) {
            Box(modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp)
            ) {
                Column {
                    Spacer(modifier = Modifier.height(40.dp))
                    Text("ニックネーム", fontWeight = FontWeight.Bold)
                    Spacer(modifier = Modifier.height(12.dp))
                    ProfileEditTextField(
                        modifier = Modifier.onFocusChanged {
                            // Focusing either field clears the error, so a shown message
                            // disappears once the user goes back to editing.
                            if (it.isFocused) state.errorMessage = ""
                        },
                        value = state.nickname,
                        placeholder = "ニックネーム",
                        onValueChange = { state.nickname = it },
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                    Text("自己紹介")
                    Spacer(modifier = Modifier.height(12.dp))
                    ProfileEditTextField(
                        modifier = Modifier
                            .height(123.dp)
                            .onFocusChanged {
                                if (it.isFocused) state.errorMessage = ""
                            },
                        value = state.introduction,
                        placeholder = "",
                        onValueChange = { state.introduction = it },
                    )
                    // The spacer and label are laid out only while an error message is present.
                    if (state.errorMessage != "") {
                        Spacer(modifier = Modifier.height(8.dp))
                        ErrorMessageLabel(state.errorMessage)
                    }
                }
            }
        }
    }
}

@Composable
private fun ProfileEditTextField(
    modifier: Modifier = Modifier,
    value: String,
    placeholder: String,
    onValueChange: (String) -> Unit,
) {
    // fillMaxWidth and defaultInputStyle are chained after the caller's modifier, so the caller's
    // height and focus handler come first.
    TextField(
        modifier = modifier
            .fillMaxWidth()
            .defaultInputStyle(),
        value = value,
        onValueChange = onValueChange,
        colors = TextFieldDefaults.textFieldColors(
            textColor = Color.Black,
            disabledTextColor = Color.Transparent,
            backgroundColor = Color.White,
            focusedIndicatorColor = Color.Red,
            unfocusedIndicatorColor = Color.Green,
            disabledIndicatorColor = Color.Blue,
        ),
        shape = RoundedCornerShape(4.dp),
        placeholder = {
            Text(placeholder, color = Color(0x55757575))
        },
    )
}
