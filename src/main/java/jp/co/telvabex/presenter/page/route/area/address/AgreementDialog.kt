/*
 * Renders a full-screen dim overlay with a centered white card that asks the user to accept two
 * documents before continuing. The message is an annotated string in which two phrases carry tags
 * from AnnotationType. A tap on the text is mapped to a character offset and checked against those
 * tags, and a match reports that entry's second value through onClickAnnotation. The agree button
 * only forwards to onClickAgreeButton. The dialog holds no state of its own, so the caller decides
 * when to show or hide it.
 */
package jp.co.telvabex.presenter.page.route.area.address

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.telvabex.R
import jp.co.telvabex.ui.theme.PrimaryColor

@Composable
fun AgreementDialog(
    onClickAnnotation: (String) -> Unit,
    onClickAgreeButton: () -> Unit,
) {
    // The translucent black box fills the screen, and its empty clickable with no indication
    // consumes taps so they neither reach the content below nor close the dialog.
    Box(
        modifier = Modifier
            .background(Color(0x99000000))
            .fillMaxWidth()
            .fillMaxHeight()
            // 背景のタップを無効に
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // ダイアログの表示エリア
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(Color.White)
                .width(317.dp)
                .height(252.dp)
                .align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The same text instance is used both for rendering and for the annotation lookup in
            // onClick, so the offsets reported by ClickableText match its ranges.
            val text = buildAnnotatedString {
                withStyle(
                    SpanStyle(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500
                    )
                ) {
                    append("Sampleの利用には、 ")

                    // The tag is the first pair value and the annotation is the second, and the
                    // annotation covers everything appended until the matching pop.
                    pushStringAnnotation(
                        tag = AnnotationType.TermsOfUse.rawValue.first,
                        annotation = AnnotationType.TermsOfUse.rawValue.second
                    )
                    withStyle(
                        style = SpanStyle(color = PrimaryColor)
                    ) {
                        append("利用規約")
                    }
                    // Closing the annotation here limits its range to the highlighted phrase, so
                    // taps on the separator or the surrounding sentence match no tag.
                    pop()
                    append("・")
                    pushStringAnnotation(
                        tag = AnnotationType.PrivacyPolicy.rawValue.first,
                        annotation = AnnotationType.PrivacyPolicy.rawValue.second
                    )
                    withStyle(
                        style = SpanStyle(color = PrimaryColor)
                    ) {
                        append("プライバシーポリシー")
                    }
                    pop()
                    append("への同意が必要です。ご確認の上、「同意して続ける」ボタンを押下してください。")
                }
            }

            ClickableText(
                text = text,
                modifier = Modifier
                    .padding(top = 40.dp)
                    .padding(horizontal = 16.dp)
                ,
                onClick = {
                    for (rawValue in listOf(AnnotationType.PrivacyPolicy, AnnotationType.TermsOfUse)) {
                        // A zero-width range at the tapped offset returns the annotations covering
                        // that character; for example, a tap inside the first highlighted phrase
                        // matches only the term tag, so the callback fires at most once per tap.
                        text.getStringAnnotations(
                            tag = rawValue.rawValue.first,
                            start = it,
                            end = it
                        )
                        .firstOrNull()
                        ?.let {
                            // Passes the entry's second pair value, not its tag.
                            onClickAnnotation(rawValue.rawValue.second)
                        }
                    }
                }
            )

            // The label comes from a string resource, unlike the hard-coded message above.
            IconButton(
                onClick = onClickAgreeButton,
                modifier = Modifier
                    .width(206.dp)
                    .padding(top = 32.dp)
                    .padding(bottom = 40.dp)
            ) {
                Text(text = stringResource(R.string.agree_and_continue))
            }
        }
    }
}
