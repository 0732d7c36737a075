/*
 * Shows the member's birthday as a tappable row and collects a new one through the platform date
 * picker dialog. A tap opens showBirthdayDialog, whose callback hands the year, the 1-based month
 * and the day to onTapDatePicker. The row stores nothing itself, so the caller must update
 * membership.birthday for the new date to appear on recomposition. The birthday helper formats the
 * stored value, or returns a prompt when it is null.
 */
package jp.co.telvabex.presenter.page.route.membership.register.input

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import java.time.LocalDate

import jp.co.telvabex.R
import jp.co.telvabex.model.dataclass.generic.MembershipDataClass
import jp.co.telvabex.ui.theme.BorderLineColor
import jp.co.telvabex.ui.theme.TextBlack01
import jp.co.telvabex.ui.theme.TextBlack03

@Composable
fun BirthdayInputs(
    context: Context,
    membership: MembershipDataClass,
    onTapDatePicker: (year: Int, month: Int, day: Int) -> Unit,
) {
    Row(modifier = Modifier
        .border(1.dp, BorderLineColor, RoundedCornerShape(4.dp))
        .background(Color.White)
        .fillMaxWidth()
        .aspectRatio(7f)
        .clickable {
            // No defaults are passed, so the dialog opens on 1990-01-01 every time, whatever
            // birthday is already stored.
            showBirthdayDialog(
                context,
                onSubmit = onTapDatePicker
            )
        }, verticalAlignment = Alignment.CenterVertically) {
        // The prompt is drawn in the lighter TextBlack03 while birthday is null. The text takes
        // 93% of the row width, which leaves the rest for the picker icon.
        Text(
            text = birthday(membership),
            color = if (membership.birthday == null) TextBlack03 else TextBlack01,
            fontSize = 14.sp,
            modifier = Modifier.padding(start = 16.dp).fillMaxWidth(0.93f)
        )
        Icon(
            painter = painterResource(id = R.drawable.label_picker),
            contentDescription = "labelPicker",
            modifier = Modifier
                .width(10.dp)
                .height(10.dp)
        )
    }
    Spacer(modifier = Modifier.height(8.dp))
    Text(
        text = "※年齢はプロフィールには公開されません。",
        color = TextBlack03,
        fontSize = 12.sp,
    )
}

private fun birthday(mdc: MembershipDataClass): String {
    val birthday = mdc.birthday
    return if (birthday != null) {
        // LocalDate.parse expects the ISO yyyy-MM-dd form and throws DateTimeParseException on any
        // other format. For example, 1995-03-07 is padded and formatted as 1995年03月07日.
        val date = LocalDate.parse(birthday)
        val monthString = date.monthValue.toString().padStart(2, '0')
        val dayString = date.dayOfMonth.toString().padStart(2, '0')
        "${date.year}年${monthString}月${dayString}日"
    } else {
        "選択してください"
    }
}

/**
 * defaultMonth is zero-based, like the DatePicker's own months, so 0 means January.
 */
fun showBirthdayDialog(
    context: Context,
    defaultYear: Int = 1990,
    defaultMonth: Int = 0,
    defaultDay: Int = 1,
    onSubmit: (year: Int, month: Int, day: Int) -> Unit,
) {
    val datePickerDialog = DatePickerDialog(
        context,
        AlertDialog.THEME_HOLO_LIGHT,
        { _, year, month, day ->
            // DatePicker months are zero-based
            onSubmit(year, month + 1, day)
        },
        defaultYear,
        defaultMonth,
        defaultDay
    )
    // Building the dialog does not display it, so show() is needed. The chosen date reaches
    // onSubmit only when the user confirms.
    datePickerDialog.show()
}
