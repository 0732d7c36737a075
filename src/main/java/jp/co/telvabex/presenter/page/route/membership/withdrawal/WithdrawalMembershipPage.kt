/*
 * Builds the account-withdrawal screen: a scrollable notice, an agreement checkbox, two controls
 * that open a confirmation dialog, and the dialog itself. Ticking the box sets the local `checked`
 * flag, which enables the icon button and shows the text button; either one sets `showingAlert` to
 * true. Confirming in the dialog runs the view model's `deleteMe` and then the auth view model's
 * sign-out as one Rx chain. On success it navigates on the main thread to the thanks route; on
 * failure it passes the error to `viewModel.handleError`. Subscriptions are collected in a
 * `CompositeDisposable` that is remembered across recompositions.
 */
package jp.co.telvabex.presenter.page.route.membership.withdrawal

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.telvabex.R
import jp.co.telvabex.presenter.component.generic.CheckBox
import jp.co.telvabex.presenter.page.scaffold.DefaultTopAppBar
import jp.co.telvabex.state.store
import jp.co.telvabex.ui.theme.LightColor
import jp.co.telvabex.ui.theme.TextBlack01
import kotlinx.coroutines.launch

@Composable
fun WithdrawalMembershipPage(
  navController: NavController,
  viewModel: WithdrawalMembershipPageViewModel = viewModel(),
  scaffoldPadding: PaddingValues? = null
) {
  val context = LocalContext.current
  val coroutineScope = rememberCoroutineScope()
  // Remembered so that recomposition reuses the same container; both the confirm subscription and
  // `signOutDisposable` receive it.
  val disposable = remember { CompositeDisposable() }

  // Set to true by either withdraw control and back to false by cancel or by a successful
  // withdrawal; while it is true the dialog stays in the composition.
  var showingAlert by remember { mutableStateOf(false) }

  // Starts false, so withdrawal cannot start until the user ticks the agreement box.
  var checked by remember { mutableStateOf(false) }


  Scaffold(
    topBar = {
      DefaultTopAppBar(
        title = "退会について",
        navController = navController
      )
    },
    modifier = scaffoldPadding?.let { Modifier.padding(it) } ?: Modifier
  ) {
    Column(
      Modifier
        .padding(it)
        .background(LightColor)
        .fillMaxWidth()
        .padding(
          horizontal = 16.dp
        )
        .fillMaxHeight()
        .verticalScroll(
          state = rememberScrollState()
        ),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Spacer(Modifier.height(40.dp))
      Text(
        text = "Loupeをご利用いただきありがとうございました。\n退会をご希望の場合は、下記の注意事項をご確認の上、「同意する」にチェックをいれて「退会する」をタップしてください。\n\n\n※退会後はあなたの投稿やコメント、お気に入りのデータなどの内容は全て消去されます。\nただし、あなたのコメントや返信は消去されず、ニックネームを非表示にした上で、既に退会された方のコメント、返信として参照できる状態になります。\n※再度ご登録いただいても、前回登録時の情報を復元することはできませんのでご注意ください。",
        style = TextStyle(
          fontSize = 14.sp,
          fontWeight = FontWeight.W500,
          lineHeight = 21.sp,
          color = TextBlack01,
        ),
      )
      Spacer(Modifier.height(33.dp))
      Row(
        modifier = Modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
      ) {
        CheckBox(
          checked = checked,
          onTap = {
            checked = it
          }
        )
        Spacer(Modifier.width(12.dp))
        Text(
          text = "同意する",
          style = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.W700,
            lineHeight = 21.sp
          )
        )
      }
      Spacer(Modifier.height(27.dp))
      // `enabled` follows `checked`, so taps are ignored until the agreement is ticked.
      IconButton(
        onClick = {
          showingAlert = true
        },
        enabled = checked,
      ) {
        Image(
          painter = if (checked) painterResource(id = R.drawable.white_lock) else painterResource(id = R.drawable.text_lock),
          modifier = Modifier.padding(horizontal = 8.dp),
          contentDescription = ""
        )
      }
      Spacer(Modifier.height(14.dp))
      // This button exists in the composition only while `checked` is true, and it does the same
      // thing as the icon button above.
      if (checked) {
        TextButton(
          onClick = {
            showingAlert = true
          }
        ) {
          Text(
            text = "退会する",
            style = TextStyle(
              fontSize = 16.sp,
              fontWeight = FontWeight.W700,
              lineHeight = 24.sp,
            ),
            color = TextBlack01,
          )
        }
      } else {
        // The 48dp spacer fills in for the absent text button, so toggling the checkbox changes
        // the column's height less.
        Spacer(Modifier.height(48.dp))
      }
      Spacer(Modifier.height(24.dp))
    }
    if (showingAlert) {
      // `onDismissRequest` is empty, so tapping outside the dialog does not close it; only the two
      // buttons change `showingAlert`.
      AlertDialog(
        onDismissRequest = {
        },
        confirmButton = {
          TextButton(
            onClick = {
              val authViewModel = AuthViewModel.getInstance(context)
              viewModel.deleteMe().ignoreElement().andThen(authViewModel.signOutDisposable(disposable))
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                  // Runs only after both steps finish. `ignoreElement` drops the result of
                  // `deleteMe`, and `andThen` starts sign-out only after deletion completes. A
                  // failure in either step skips this block and leaves the dialog open.
                  coroutineScope.launch {
                    showingAlert = false
                    // If `rootNav` is null, the safe call skips navigation. `popUpTo("launcher")`
                    // clears the entries above the launcher destination, so going back from the
                    // thanks screen does not return to this page.
                    store.state.rootNav?.navigate(MembershipWithdrawalThanksRoute.navigationName) { popUpTo("launcher") }
                  }
                }, viewModel::handleError).addTo(disposable)
            }
          ) {
            Text("退会する")
          }
        },
        dismissButton = {
          TextButton(
            onClick = {
              showingAlert = false
            }
          ) {
            // Cancel only hides the dialog; the agreement box stays ticked.
            Text("キャンセル")
          }
        },
        text = {
          AnnotatedText(
            "お知らせ",
            color = Color(60, 60, 67),
            fontSize = Dp(16.0f).spX,
            fontWeight = FontWeight.W400,
            textAlign = TextAlign.Center
          )
        },
        title = {
          AnnotatedText(
            "本当に退会しますか？",
            fontSize = Dp(17.0f).spX,
            textAlign = TextAlign.Center
          )
        }
      )
    }
  }
}
