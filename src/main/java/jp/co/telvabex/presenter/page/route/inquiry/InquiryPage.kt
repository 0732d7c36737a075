/*
 * Renders an inquiry form with an email address, a confirmation email, a category chosen from a
 * bottom drawer and a free-text body, and swaps it for a thank-you message once
 * state.doneSendInquiry is true. One remembered InquiryState is shared by every field and
 * callback: the text fields and the drawer selection write into it, and each composition reads it
 * back. Validation is not stored. viewModel.validateInquiry(state) is called again for each
 * field's error slot and for the send button, so each part of the form reflects the current input.
 * Opening and closing the category drawer goes through the global store by dispatching actions. A
 * progress spinner is drawn over the content while state.loading is true.
 */
package jp.co.telvabex.presenter.page.route.inquiry

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.material.Icon
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import io.reactivex.rxjava3.disposables.CompositeDisposable
import jp.co.telvabex.R
import jp.co.telvabex.error.UserError
import jp.co.telvabex.presenter.component.generic.label.ErrorMessageLabel
import jp.co.telvabex.presenter.component.generic.label.MandatoryLabel
import jp.co.telvabex.presenter.component.style.defaultInputStyle
import jp.co.telvabex.presenter.page.scaffold.DefaultTopAppBar
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store
import jp.co.telvabex.ui.theme.BackgroundWhite
import jp.co.telvabex.ui.theme.LightColor
import jp.co.telvabex.ui.theme.PrimaryColor
import jp.co.telvabex.ui.theme.TextBlack01
import jp.co.telvabex.ui.theme.TextBlack03
import androidx.compose.foundation.layout.PaddingValues

/**
 * Uses remember with no keys, so one InquiryState instance is created on first composition and
 * reused on every recomposition of this page. Because it is remember rather than rememberSaveable,
 * a new empty state is created whenever the page leaves composition and comes back.
 */
@Composable
private fun rememberState(): InquiryState = remember {
    InquiryState()
}

@Composable
fun InquiryPage(
    navController: NavController,
    scaffoldPadding: PaddingValues? = null,
    viewModel: InquiryPageViewModel = viewModel(),
) {
    // This single object is captured by the field callbacks, the send handler and the button
    // content, so they all read and write the same values.
    val state: InquiryState = rememberState()
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    // Remembered so that the same container is handed to the send handler on every recomposition,
    // instead of a fresh one each time.
    val compositeDisposable = remember { CompositeDisposable() }
    // Shared by all three text fields. The field's own indicator lines are transparent and its
    // background is white, so the look comes from the surrounding Box modifiers. Disabled text is
    // transparent.
    val inputColor = TextFieldDefaults.textFieldColors(
        textColor = TextBlack01,
        disabledTextColor = Color.Transparent,
        backgroundColor = Color.White,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent,
    )
    // Called by the drawer content with a position in viewModel.entries, so the index must be
    // within that collection. The chosen entry is written to state before the drawer is closed, so
    // the row shows the new label on the next composition.
    val onTapEntryItem = { index: Int ->
        state.entry = viewModel.entries[index]
        store.dispatch(Action.CloseModalBottomDrawer)
    }
    // Called from the category row. It dispatches an expand action whose content lambda builds the
    // drawer's body from viewModel and onTapEntryItem, then invokes it immediately inside that
    // lambda.
    val onTapEntryPullDown = {
        store.dispatch(
            Action.ExpandModalBottomDrawer {
                InquiryPageInquiryPageOnTapEntryPullDownClosure1x1(
                    viewModel,
                    onTapEntryItem
                )()
            }
        )
    }

    // When a host passes scaffoldPadding, it is applied outside this Scaffold. When it is null, a
    // plain Modifier is used and no extra padding is added.
    Scaffold(
        modifier = scaffoldPadding?.let {
            Modifier.padding(it)
        } ?: Modifier,
        topBar = {
            DefaultTopAppBar("お問い合わせ", navController)
        },
        backgroundColor = LightColor,
    ) { p: PaddingValues ->
        Box {
            // The Scaffold's inner padding p is applied first, then a 16dp side margin. The form
            // scrolls vertically, and the thank-you view is centred vertically because of the
            // arrangement chosen below.
            Column(
                modifier = Modifier
                    .padding(p)
                    .padding(horizontal = 16.dp)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = if (!state.doneSendInquiry) Arrangement.Top else Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                // The form is shown only until doneSendInquiry is set. After that the else branch
                // replaces the whole form with the thank-you text.
                if (!state.doneSendInquiry) {
                    // The span style wraps the whole sentence, and the nested PrimaryColor style
                    // recolours only the link word.
                    val question = buildAnnotatedString {
                        withStyle(
                            SpanStyle(
                                color = TextBlack01,
                                fontSize = 14.sp,
                            )
                        ) {
                            append("よくあるご質問は")
                            // The "question" annotation covers only the text appended before
                            // pop(), that is the coloured link word, so the surrounding sentence
                            // carries no tag.
                            pushStringAnnotation(
                                tag = "question",
                                annotation = "question",
                            )
                            withStyle(
                                SpanStyle(
                                    color = PrimaryColor,
                                )
                            ) {
                                append("こちら")
                            }
                            pop()
                            append("に掲載しています。\nお問い合わせ前にご確認ください。")
                        }
                    }
                    // The click handler is built from this same annotated string and the context.
                    // ClickableText passes it the character offset that was tapped.
                    ClickableText(
                        text = question,
                        modifier = Modifier.padding(top = 16.dp),
                        onClick = InquiryPageInquiryPageClosure2x1x1x1(
                            question,
                            context,
                        ),
                    )
                    Spacer(Modifier.height(16.dp))
                    Text(
                        text = "※メールの受信拒否設定を行っている場合は、「@support.example」\nからのメールを受信できる状態にしておいてください。",
                        color = TextBlack01,
                        fontSize = 12.sp,
                    )
                    MandatoryLabel(
                        "メールアドレス",
                        Modifier.padding(bottom = 8.dp, top = 26.dp),
                    )
                    // aspectRatio(7f) sets the height from the width: for example, a 343dp-wide
                    // field is 343 / 7 = 49dp tall.
                    Box(
                        Modifier.defaultInputStyle()
                            .fillMaxWidth()
                            .aspectRatio(7f)
                    ) {
                        // remember(state) keeps one onValueChange lambda for as long as the state
                        // object is the same, so the TextField is not handed a new callback on
                        // every recomposition.
                        TextField(
                            value = state.email,
                            onValueChange = remember(state) { InquiryPageInquiryPageClosure2x1x1x2x2x1(state) },
                            modifier = Modifier.fillMaxWidth(),
                            placeholder = { Text("example@example.com") },
                            keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
                            keyboardActions = KeyboardActions(onDone = InquiryPageInquiryPageClosure2x1x1x2x1(focusManager)),
                            maxLines = 1,
                            shape = RoundedCornerShape(10),
                            colors = inputColor,
                        )
                    }
                    // The error label appears here only when both conditions hold: a message has
                    // been set, and the current validation result is one of the three email
                    // errors. Example: errorMessage is set and the email is empty, so the label is
                    // shown with 10dp above and below. Any other result leaves a 26dp gap, the
                    // same gap as when there is no error. The label text is the stored
                    // errorMessage, while the choice of slot is recomputed from the current input.
                    if (state.errorMessage != "") {
                        viewModel.validateInquiry(state).let {
                            if (it == UserError.ValidateInquiry.EmailEmpty || it == UserError.ValidateInquiry.EmailNotMatch || it == UserError.ValidateInquiry.EmailFormatWrong) {
                                Spacer(Modifier.height(10.dp))
                                ErrorMessageLabel(state.errorMessage)
                                Spacer(Modifier.height(10.dp))
                            } else {
                                Spacer(Modifier.height(26.dp))
                            }
                        }
                    } else Spacer(Modifier.height(26.dp))
                    // There is no error slot after the confirmation field. Email mismatch errors
                    // are shown under the first email field, through the EmailNotMatch check
                    // above.
                    MandatoryLabel(
                        "メールアドレス（確認用）",
                        Modifier.padding(bottom = 8.dp),
                    )
                    Box(
                        Modifier.defaultInputStyle()
                            .fillMaxWidth()
                            .aspectRatio(7f)
                    ) {
                        TextField(
                            value = state.confirmationEmail,
                            onValueChange = remember(state) { InquiryPageInquiryPageClosure2x1x1x3x2x1(state) },
                            modifier = Modifier.fillMaxWidth(),
                            placeholder = { Text("example@example.com") },
                            keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
                            keyboardActions = KeyboardActions(onDone = InquiryPageInquiryPageClosure2x1x1x3x1(focusManager)),
                            maxLines = 1,
                            shape = RoundedCornerShape(10),
                            colors = inputColor,
                        )
                    }
                    MandatoryLabel(
                        "お問い合わせ項目",
                        Modifier.padding(bottom = 8.dp, top = 26.dp),
                    )
                    // A fixed 55dp row stands in for a dropdown. A tap runs onTapEntryPullDown
                    // through a wrapper that is remembered with that lambda as its key.
                    Row(
                        modifier = Modifier.defaultInputStyle()
                            .background(BackgroundWhite)
                            .fillMaxWidth()
                            .height(55.dp)
                            .clickable(onClick = remember(onTapEntryPullDown) { InquiryPageInquiryPageClosure2x1x1x4x1(onTapEntryPullDown) }),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        // When no entry has been chosen, a grey prompt is shown in TextBlack03.
                        // The text takes 93% of the row width, leaving the rest for the 10dp
                        // picker icon.
                        Text(
                            state.entry ?: "選択してください",
                            Modifier
                                .padding(start = 16.dp)
                                .fillMaxWidth(0.93f),
                            color = if (state.entry == null) TextBlack03 else TextBlack01,
                            fontSize = 14.sp,
                        )
                        Icon(
                            painter = painterResource(R.drawable.label_picker),
                            contentDescription = "labelPicker",
                            Modifier
                                .width(10.dp)
                                .height(10.dp),
                        )
                    }
                    // This is the category's error slot. The label appears here only when
                    // validation returns EntryEmpty, and otherwise the standard 26dp gap is kept.
                    if (state.errorMessage != "") {
                        viewModel.validateInquiry(state).let {
                            if (it == UserError.ValidateInquiry.EntryEmpty) {
                                Spacer(Modifier.height(10.dp))
                                ErrorMessageLabel(state.errorMessage)
                                Spacer(Modifier.height(10.dp))
                            } else {
                                Spacer(Modifier.height(26.dp))
                            }
                        }
                    } else Spacer(Modifier.height(26.dp))
                    MandatoryLabel(
                        "お問い合わせ内容",
                        Modifier.padding(bottom = 8.dp)
                    )
                    // aspectRatio(3f) gives a tall box: 343dp wide is about 114dp high. Unlike the
                    // email fields, the body field sets no maxLines and no Done IME action, so it
                    // can hold several lines.
                    Box(
                        Modifier.defaultInputStyle()
                            .fillMaxWidth()
                            .aspectRatio(3f)
                    ) {
                        TextField(
                            value = state.body,
                            onValueChange = remember(state) { InquiryPageInquiryPageClosure2x1x1x6x2x1(state) },
                            modifier = Modifier
                                .fillMaxWidth()
                                .aspectRatio(3f),
                            placeholder = { Text("内容をご入力ください") },
                            keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Text),
                            keyboardActions = KeyboardActions(onDone = InquiryPageInquiryPageClosure2x1x1x6x1(focusManager)),
                            shape = RoundedCornerShape(10),
                            colors = inputColor,
                        )
                    }
                    // This is the body's error slot, shown only for BodyEmpty. The fallback gap is
                    // 40dp rather than 26dp, so the space before the send button stays the same
                    // whether or not a label is shown.
                    if (state.errorMessage != "") {
                        viewModel.validateInquiry(state).let {
                            if (it == UserError.ValidateInquiry.BodyEmpty) {
                                Spacer(Modifier.height(10.dp))
                                ErrorMessageLabel(state.errorMessage)
                                Spacer(Modifier.height(10.dp))
                            } else {
                                Spacer(Modifier.height(40.dp))
                            }
                        }
                    } else Spacer(Modifier.height(40.dp))
                    // Only EmailEmpty, EntryEmpty and BodyEmpty disable the button. EmailNotMatch
                    // and EmailFormatWrong leave it enabled.
                    viewModel.validateInquiry(state).let {
                        // Sending stays disabled while a required field is still empty
                        IconButton(
                            onClick = InquiryPageInquiryPageClosure2x1x1x7(state, viewModel, compositeDisposable),
                            Modifier.fillMaxWidth(),
                            enabled = !(it == UserError.ValidateInquiry.EmailEmpty || it == UserError.ValidateInquiry.EntryEmpty || it == UserError.ValidateInquiry.BodyEmpty),
                        ) {
                            // The button's content is produced by a closure built from viewModel
                            // and state, and it is invoked right here inside the button's content
                            // scope.
                            InquiryPageInquiryPageClosure2x1x1x8(viewModel, state)()
                        }
                    }
                    Spacer(Modifier.height(24.dp))
                    // This follows the same pattern as the FAQ text above. The "policy" annotation
                    // covers only the coloured link words between pushStringAnnotation and pop().
                    val privacyPolicy = buildAnnotatedString {
                        withStyle(
                            SpanStyle(
                                color = TextBlack03,
                                fontSize = 12.sp,
                            )
                        ) {
                            append("個人情報の取り扱いについては、")
                            pushStringAnnotation(
                                tag = "policy",
                                annotation = "policy",
                            )
                            withStyle(
                                SpanStyle(
                                    color = PrimaryColor,
                                )
                            ) {
                                append("プライバシーポリシー")
                            }
                            pop()
                            append("をご確認ください。")
                        }
                    }
                    // This handler receives the annotated string and navController, unlike the FAQ
                    // handler, which receives a Context.
                    ClickableText(
                        text = privacyPolicy,
                        onClick = InquiryPageInquiryPageClosure2x1x1x9(
                            privacyPolicy,
                            navController,
                        ),
                    )
                    Spacer(Modifier.height(24.dp))
                } else {
                    // The thank-you message sits on a white box inside the light page background,
                    // centred by the Column's Center arrangement.
                    Box(
                        Modifier.background(Color.White),
                    ) {
                        Text(
                            "この度はお問い合わせありがとうございました。\nいただいた内容は事務局にて確認させていただきます。\nお問い合わせ内容について、より詳細な情報が必要な場合はご連絡いたします。",
                            Modifier.padding(horizontal = 16.dp, vertical = 24.dp),
                            color = TextBlack01,
                            fontSize = 16.sp,
                        )
                    }
                    Spacer(Modifier.height(40.dp))
                    // The handler is passed as a value without arguments, so nothing from this
                    // page's state is handed to it.
                    IconButton(
                        onClick = InquiryPageInquiryPageClosure2x1x1x11,
                        Modifier.fillMaxWidth(),
                    ) {
                        Image(painterResource(R.drawable.btn_to_toppage), "topPageButton")
                    }
                }
            }
            // The spinner is declared after the Column inside the same Box, so it is drawn on top
            // of the form and centred in the Box while state.loading is true.
            if (state.loading) {
                CircularProgressIndicator(
                    Modifier.align(Alignment.Center),
                    color = PrimaryColor,
                    strokeWidth = 5.dp,
                )
            }
        }
    }
}
