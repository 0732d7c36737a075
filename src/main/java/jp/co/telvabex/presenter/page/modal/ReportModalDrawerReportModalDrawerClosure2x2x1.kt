/*
 * Renders the body of a report modal as lazy-list item content: a prompt and divider, one radio
 * row per entry in state.reportTypes, a caption field, an optional error label, cancel and submit
 * buttons, and a closing notice. All input goes through the shared ReportModalState. The rows read
 * selectedIndex and the text field reads detail. The submit handler writes errorMessage, and that
 * value picks the spacing branch on the next recomposition. A valid submit builds a
 * ReportDataClass from the selected type id and the detail and hands it to onTapReport, while
 * cancel calls onTapCancel directly.
 */
package jp.co.telvabex.presenter.page.modal

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.telvabex.model.dataclass.generic.ReportDataClass
import jp.co.telvabex.presenter.component.generic.label.ErrorMessageLabel
import jp.co.telvabex.ui.theme.BorderLineColor
import jp.co.telvabex.ui.theme.BorderLineColor02
import jp.co.telvabex.ui.theme.PrimaryColor
import jp.co.telvabex.ui.theme.TextBlack01
import jp.co.telvabex.ui.theme.TextBlack03

/**
 * Keeps its dependencies as constructor fields and is itself a composable function of
 * LazyItemScope, so an instance can be passed wherever such item content is expected.
 */
internal class ReportModalDrawerReportModalDrawerClosure2x2x1(private val state:ReportModalState,
                                      private val focusManager:FocusManager,
                                      private val onTapCancel:()->Unit,
                                      private val onTapReport:(ReportDataClass)->Unit): @Composable (LazyItemScope)->Unit
{
    @Composable
    override fun invoke(item:LazyItemScope)
    {
        // run makes the LazyItemScope the receiver, and every child below is emitted into the
        // caller's item layout.
        item.run {
            Spacer(Modifier.height(24.dp))
            Text(color= TextBlack01,
                    fontSize=20.sp,
                    text = "理由を選択してください")
            Spacer(modifier = Modifier
                    .padding(top = 16.dp, bottom = 8.dp)
                    .fillMaxWidth()
                    .height(2.dp)
                    .background(BorderLineColor))
            // Each entry's position idx is what gets compared with selectedIndex and passed to the
            // click handlers, so list order decides which entry a selection refers to.
            state.reportTypes.forEachIndexed { idx,mtdc->
                Spacer(modifier = Modifier.height(22.dp))
                // The whole row is clickable, not just the radio. Its handler is remembered per
                // (state, idx), so recomposition reuses the same instance for each row.
                Row(modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal=50.dp)
                        .clickable(onClick=remember(state, idx) { ReportModalDrawerReportModalDrawerClosure2x2x1x1x1x1(state, idx) }),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top) {
                    // Only the row whose position equals selectedIndex is shown as selected. For
                    // example, selectedIndex 2 marks the third row.
                    val selected=(idx==state.selectedIndex)
                    val radioColor= RadioButtonDefaults
                            .colors(selectedColor= PrimaryColor)
                    RadioButton(selected=selected,
                            onClick=remember(state, idx) { ReportModalDrawerReportModalDrawerClosure2x2x1x1x2x1x1(state, idx) },
                            modifier= Modifier.size(20.dp),
                            colors=radioColor)
                    Spacer(modifier = Modifier.width(10.dp))
                    // A null label is shown as empty text.
                    Text(color= TextBlack01,
                            fontSize=14.sp,
                            text = mtdc.label?:"")
                }
            }
            Spacer(modifier = Modifier.height(30.dp))
            // Bound to state.detail, so typed text appears only once the remembered change handler
            // writes it back into state. The keyboard's Done action goes to a handler built from
            // focusManager.
            OutlinedTextField(value=state.detail,
                    onValueChange=remember(state) { ReportModalDrawerReportModalDrawerClosure2x2x1x3x1(state) },
                    modifier= Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .height(100.dp)
                            .border(1.dp, BorderLineColor02, RoundedCornerShape(4.dp)),
                    placeholder={
                        Text(text="キャプション（コメントで不明確な場合のみ記載）")
                    },
                    keyboardActions=KeyboardActions(onDone = ReportModalDrawerReportModalDrawerClosure2x2x1x2(focusManager)),
                    colors=TextFieldDefaults.textFieldColors(textColor= TextBlack01,
                            backgroundColor= Color.White,
                            focusedIndicatorColor= BorderLineColor02))
            // Sets the gap above the buttons: 10dp, the label and 10dp when there is a message,
            // otherwise a flat 40dp.
            if(state.errorMessage!="") {
                Spacer(modifier = Modifier.height(10.dp))
                ErrorMessageLabel(state.errorMessage, Modifier
                        .fillMaxWidth()
                        .padding(start=16.dp))
                Spacer(modifier = Modifier.height(10.dp))
            }
            else {
                Spacer(modifier = Modifier.height(40.dp))
            }
            Row(modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top) {
                // Cancel goes straight to the caller, and nothing in state changes here.
                IconButton(onClick=onTapCancel) {
                    Icon(imageVector=Icons.Default.Close, contentDescription="キャンセル")
                }
                Spacer(modifier = Modifier.width(24.dp))
                // "other" requires a caption before the report is submitted
                IconButton(onClick=remember(state, onTapReport) {
                    // The handler is recreated only when state or onTapReport changes, but it
                    // reads state at click time, so it always sees the current selection and
                    // caption.
                    fun()
                    {
                        // Clearing first means a submit after the caption has been filled in no
                        // longer shows the earlier error.
                        state.errorMessage=""
                        // selectedIndex must be a valid index into reportTypes at submit time. The
                        // type sent is that entry's id.
                        val type=state.reportTypes[state.selectedIndex].id
                        if(type=="other"&&state.detail=="") {
                            state.errorMessage="その他を選択した場合はキャプションが必要です"
                            // Returning here skips onTapReport, so nothing is sent, and the
                            // message just set shows through the error branch above.
                            return
                        }
                        // detail is passed as typed, including empty text for any type other than
                        // other.
                        val rdc= ReportDataClass(type, state.detail)
                        onTapReport(rdc)
                    }
                }) {
                    Icon(imageVector=Icons.Default.Check, contentDescription="送信")
                }
            }
            Spacer(modifier = Modifier.height(24.dp))
            // A fixed notice in smaller, lighter text below the buttons.
            Text(color= TextBlack03,
                    fontSize=12.sp,
                    text = "※ご報告内容について調査の上、必要に応じて対応いたします。返信はいたしませんので、ご了承ください。",
                    modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp))
        }
    }
}
