/*
 * Renders the area address form into a ConstraintLayoutScope supplied by the caller. At the top is
 * an address-entry block. Below it are two pull-down rows for relation and experience, then an
 * error line or a spacer, and finally a fixed notice. Every value shown is read from the shared
 * State. The viewModel supplies the key-to-label lists, and taps on the pull-downs are handed back
 * to the caller's callbacks, so this class never changes the selections itself. Content must run
 * inside the ConstraintLayout that owns scope, because the constraints below link to that layout's
 * parent.
 */
package jp.co.telvabex.presenter.page.route.area.address

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import io.reactivex.rxjava3.disposables.CompositeDisposable
import jp.co.telvabex.R
import jp.co.telvabex.presenter.component.generic.label.MandatoryLabel
import jp.co.telvabex.presenter.component.style.defaultInputStyle
import jp.co.telvabex.presenter.page.route.area.address.input.AddressInput
import jp.co.telvabex.presenter.page.route.area.address.input.ZipCodeInput
import jp.co.telvabex.ui.theme.BackgroundWhite
import jp.co.telvabex.ui.theme.DisabledTextFieldBackgroundColor
import jp.co.telvabex.ui.theme.TextBlack01
import jp.co.telvabex.ui.theme.TextBlack03
import jp.co.telvabex.ui.theme.TextRed

/**
 * Holds only references given by its creator and keeps no state of its own. Each recomposition of
 * Content reads state and the area's editability again.
 */
internal class AreaAddressPageContent(
    private val scope: ConstraintLayoutScope,
    private val state: State,
    private val onHelpersChanged: () -> Unit,
    private val focusManager: FocusManager,
    private val viewModel: AreaAddressPageViewModel,
    private val disposable: CompositeDisposable,
    private val onTapPrefecturePullDown: () -> Unit,
    private val onTapRelationPullDown: () -> Unit,
    private val onTapExperiencePullDown: () -> Unit
) {

    /**
     * with(scope) brings createRefs and constrainAs into reach. Calling Content outside the
     * ConstraintLayout that created scope would leave these constraints with no layout to resolve
     * against.
     */
    @Composable
    fun Content() = with(scope) {

        // There are two references: the address-entry column pinned to the top, and the content
        // column that is anchored to its bottom.
        val (mailAddressInput, content) = createRefs()

        // zIndex(1f) draws this column above the content column. Anything the inputs draw past
        // their own bounds, such as the list of addresses, then overlaps the pull-downs instead of
        // being hidden beneath them.
        Column(
            Modifier
                .constrainAs(mailAddressInput) {
                    top.linkTo(parent.top)
                }
                .zIndex(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only ZIPCODE selects the postal-code input. Every other InputMode value falls
            // through to the free-text address input.
            if (state.inputMode == InputMode.ZIPCODE) {
                // Each handler is built from the same state and focusManager, and the text-change
                // handler also gets viewModel and disposable. Editing is allowed only while
                // state.area.isEditable() is true, and readOnly is passed separately from state.
                ZipCodeInput(
                    focusManager = focusManager,
                    readOnly = state.readOnly,
                    area = state.area,
                    addresses = state.addresses,
                    zipcodeKeyword = state.zipcodeKeyword,
                    zipcodeTextChanged = AreaAddressPageAreaAddressPageClosure3x1x2x1x4x2x1(state, viewModel, disposable),
                    addressListOnTap = AreaAddressPageAreaAddressPageClosure3x1x2x1x4x2x2(focusManager, state),
                    deleteButtonOnTap = AreaAddressPageAreaAddressPageClosure3x1x2x1x4x2x3(focusManager, state),
                    enabled = state.area.isEditable()
                )
            } else {
                // This variant takes two more handlers: one for the keyboard done action, built
                // from focusManager alone, and one that forwards the prefecture field tap to
                // onTapPrefecturePullDown.
                AddressInput(
                    readOnly = state.readOnly,
                    area = state.area,
                    addresses = state.addresses,
                    addressKeyword = state.addressKeyword,
                    addressTextChanged = AreaAddressPageAreaAddressPageClosure3x1x2x1x4x2x4(state, viewModel, disposable),
                    addressInputDoneAction = AreaAddressPageAreaAddressPageClosure3x1x2x1x4x2x5(focusManager),
                    addressListOnTap = AreaAddressPageAreaAddressPageClosure3x1x2x1x4x2x6(focusManager, state),
                    deleteButtonOnTap = AreaAddressPageAreaAddressPageClosure3x1x2x1x4x2x7(focusManager, state),
                    prefectureFieldOnTap = AreaAddressPageAreaAddressPageClosure3x1x2x1x4x2x8x1(onTapPrefecturePullDown),
                    enabled = state.area.isEditable()
                )
            }
        }

        // The content column starts at the bottom of the input column. When the input column
        // grows, for example to show a list of addresses, everything below moves down.
        Column(
            Modifier.constrainAs(content) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                top.linkTo(mailAddressInput.bottom)
                // fillToConstraints stretches the column across the full width between the
                // parent's start and end links, instead of wrapping its children.
                width = Dimension.fillToConstraints
            },
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {

            Spacer(modifier = Modifier.height(24.5f.dp))

            // エリアとの関わり
            MandatoryLabel("エリアとの関わり")
            Spacer(modifier = Modifier.height(14.dp))
            // This row acts as a pull-down. When the area cannot be edited, the background
            // switches to the disabled colour and clickable is turned off, so taps are ignored
            // rather than only looking greyed out.
            Row(
                modifier = Modifier
                    .defaultInputStyle()
                    .background(
                        color = if (state.area.isEditable()) {
                            BackgroundWhite
                        } else {
                            DisabledTextFieldBackgroundColor
                        }
                    )
                    .fillMaxWidth()
                    .height(55.dp)
                    .clickable(
                        enabled = state.area.isEditable(),
                        onClick = { onTapRelationPullDown() }
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // relationTypes() returns pairs of a key and a label. The label comes from the
                // first pair whose key equals state.area.relationType, and the placeholder is used
                // when no pair matches.
                val relationLabel = viewModel.relationTypes()
                    .find { it.first == state.area.relationType }
                    ?.second ?: "選択してください"
                // The colour depends only on null. A non-null relationType that is missing from
                // relationTypes() shows the placeholder text in the dark TextBlack01 colour, not
                // in grey.
                val relationTypeTextColor = if (state.area.relationType == null) {
                    TextBlack03
                } else {
                    TextBlack01
                }

                // fillMaxWidth(0.93f) takes 93% of the row's remaining width, which leaves room at
                // the end for the 10 dp picker icon.
                Text(
                    text = relationLabel,
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .fillMaxWidth(0.93f),
                    fontSize = 14.sp,
                    color = relationTypeTextColor
                )

                // プルダウン
                Icon(
                    painter = painterResource(id = R.drawable.label_picker),
                    contentDescription = "labelPicker",
                    modifier = Modifier
                        .width(10.dp)
                        .height(10.dp)
                )
            }

            Spacer(modifier = Modifier.height(24.5f.dp))

            // エリア歴
            MandatoryLabel(label = "エリア歴")

            // プロフィールでエリア歴を公開
            Text(
                text = "※エリア歴はプロフィールにて公開されます。",
                modifier = Modifier
                    .padding(top = 8f.dp),
                fontSize = 12.sp,
                color = TextBlack03
            )

            Spacer(modifier = Modifier.height(8f.dp))

            // This row follows the same pull-down pattern as the relation row. It checks the same
            // editability and forwards taps to onTapExperiencePullDown.
            Row(
                modifier = Modifier
                    .defaultInputStyle()
                    .background(
                        color = if (state.area.isEditable()) {
                            BackgroundWhite
                        } else {
                            DisabledTextFieldBackgroundColor
                        }
                    )
                    .fillMaxWidth()
                    .height(55.dp)
                    .clickable(
                        enabled = state.area.isEditable(),
                        onClick = { onTapExperiencePullDown() }
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // The lookup is the same as for relation, matched against state.area.experience in
                // viewModel.experiences(). Again, only a null experience turns the text grey in
                // the lines that follow.
                val areaHistoryLabel = viewModel.experiences()
                    .find { it.first == state.area.experience }
                    ?.second ?: "選択してください"
                val areaHistoryTextColor = if (state.area.experience == null) {
                    TextBlack03
                } else {
                    TextBlack01
                }

                Text(
                    text = areaHistoryLabel,
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .fillMaxWidth(0.93f),
                    fontSize = 14.sp,
                    color = areaHistoryTextColor
                )

                // プルダウン
                Icon(
                    painter = painterResource(id = R.drawable.label_picker),
                    contentDescription = "labelPicker",
                    modifier = Modifier
                        .width(10.dp)
                        .height(10.dp)
                )
            }

            // A non-empty validationError replaces the plain spacer with a row holding the error
            // icon and the error text.
            if (state.validationError != "") {

                Spacer(modifier = Modifier.height(10.dp))

                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ico_error),
                        contentDescription = "エラーアイコン",
                        modifier = Modifier.size(20.dp)
                    )
                    // A 6 dp gap separates the 20 dp icon from the error text. With Alignment.Top,
                    // a message that wraps onto several lines grows downward and stays level with
                    // the top of the icon.
                    Spacer(Modifier.width(6.dp))
                    // エラー文
                    Text(
                        text = state.validationError,
                        color = TextRed,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            } else {
                // With no error, a fixed 24 dp gap is used. With an error, the gap is 10 dp plus
                // the height of the error row, so the notice below moves down by a varying amount.
                Spacer(modifier = Modifier.height(24.dp))
            }

            // This notice is always shown, whatever the editability or validation state.
            Text(
                text = "※登録後30日間は変更できません。",
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                fontSize = 14.sp,
                color = TextRed
            )
        }
    }
}
