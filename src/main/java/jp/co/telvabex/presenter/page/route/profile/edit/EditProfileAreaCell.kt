/*
 * Renders a read-only summary of one area record: a header row with a title and a tappable change
 * control, then four label and value rows, then a closing divider. Data comes in only through
 * areaModel and areaTitle. Two values are formatted by the passed view model, and the rest are
 * read straight from the model with nulls shown as empty text. Nothing is edited here: tapping the
 * change control passes the same areaModel to onTap, and the caller decides what happens next.
 */
package jp.co.telvabex.presenter.page.route.profile.edit

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import jp.co.telvabex.R
import jp.co.telvabex.model.dataclass.generic.AreaDataClass
import jp.co.telvabex.ui.theme.BorderLineColor
import jp.co.telvabex.ui.theme.BorderLineColor02
import jp.co.telvabex.ui.theme.TextBlack01
import jp.co.telvabex.ui.theme.TextBlack03
import jp.co.telvabex.ui.theme.TextYellow

/**
 * The view model defaults to viewModel(), which is scoped to the nearest ViewModelStoreOwner, so
 * cells under one owner share an instance unless the caller passes one. onTap defaults to a no-op,
 * so the change control does nothing unless a handler is given.
 */
@Composable
fun EditProfileAreaCell(
    areaModel: AreaDataClass,
    areaTitle: String,
    viewModel: EditProfileAreaCellViewModel = viewModel(),
    onTap: (AreaDataClass) -> Unit = {}
) {
    // The 16 dp top padding separates this cell from whatever sits above it, such as a previous
    // cell's closing divider.
    Column(modifier = Modifier.padding(top = 16.dp)) {
        // SpaceBetween puts the title at the start and the change control at the end, leaving any
        // spare width between them.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The title is held to one line with an ellipsis, so a long title cannot push the
            // header taller.
            Text(
                text = areaTitle, fontWeight = FontWeight.Bold, color = TextYellow, fontSize = 14.sp,
                maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
            // Only this inner row, the label plus the pen icon, takes the click; taps elsewhere in
            // the cell are not handled here.
            Row(
                modifier = Modifier
                    .clickable {
                        onTap(areaModel)
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "変更する", color = TextBlack03, fontSize = 14.sp,
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                )
                // With the height fixed at 12 dp and a ratio of 1, the icon is laid out as a 12 by
                // 12 dp square, offset 8 dp from the label.
                Image(
                    painter = painterResource(id = R.drawable.ico_pen),
                    contentDescription = "変更ボタン",
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .height(12.dp)
                        .aspectRatio(1f, matchHeightConstraintsFirst = false)
                )
            }

        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label has weight 1 and the value column weight 3, so they split the padded width
            // one to three. For example, on a 400 dp row, 368 dp remain after the 16 dp side
            // padding, giving 92 dp and 276 dp.
            Text(
                text = "エリア名",
                modifier = Modifier.weight(1f),
                color = TextBlack01,
                fontSize = 12.sp,
            )
            Column(modifier = Modifier.weight(3f)) {
                // orEmpty turns a null name into a blank line rather than the text "null".
                Text(
                    text = areaModel.name.orEmpty(),
                    modifier = Modifier.padding(5.dp),
                    color = TextBlack01,
                    fontSize = 14.sp,
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                )
                // This underline sits inside the value column, so it spans only the weighted value
                // width, not the label.
                Divider(
                    color = BorderLineColor02,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                )
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "郵便番号",
                modifier = Modifier.weight(1f),
                color = TextBlack01,
                fontSize = 12.sp,
            )
            Column(modifier = Modifier.weight(3f)) {
                // The postal mark is always prepended, so a null zipcode still shows the mark on
                // its own.
                Text(
                    text = "〒" + areaModel.zipcode.orEmpty(),
                    modifier = Modifier.padding(5.dp),
                    color = TextBlack01,
                    fontSize = 14.sp,
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                )
                // Prefecture, city and town are joined with no separator, and any null part simply
                // drops out of the string.
                Text(
                    text = areaModel.prefecture.orEmpty() + areaModel.city.orEmpty() + areaModel.town.orEmpty(),
                    modifier = Modifier.padding(5.dp),
                    color = TextBlack01,
                    fontSize = 14.sp,
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                )
                Divider(
                    color = BorderLineColor02,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                )
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "関わり",
                modifier = Modifier.weight(1f),
                color = TextBlack01,
                fontSize = 12.sp,
            )
            Column(modifier = Modifier.weight(3f)) {
                // The displayed text comes entirely from the view model's mapping of relationType;
                // this composable does no formatting of its own.
                Text(
                    text = viewModel.displayedRelationType(areaModel.relationType),
                    modifier = Modifier.padding(5.dp),
                    color = TextBlack01,
                    fontSize = 14.sp,
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                )
                Divider(
                    color = BorderLineColor02,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                )
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "エリア歴",
                modifier = Modifier.weight(1f),
                color = TextBlack01,
                fontSize = 13.sp,
            )
            Column(modifier = Modifier.weight(3f)) {
                // As with the relation row, the view model turns the raw experience value into
                // display text.
                Text(
                    text = viewModel.displayedExperience(areaModel.experience),
                    modifier = Modifier.padding(5.dp),
                    color = TextBlack01,
                    fontSize = 14.sp,
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                )
                Divider(
                    color = BorderLineColor02,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                )
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        // This divider lies outside the padded rows and uses BorderLineColor rather than
        // BorderLineColor02, so it runs edge to edge and marks where the whole cell ends.
        Divider(
            color = BorderLineColor,
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
        )
    }
}
