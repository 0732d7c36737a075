/*
 * Draws one labelled row for a confirmation screen, with a fixed-width title on the left and a
 * tappable value area on the right. The value area stacks the content text, an optional edit icon
 * and a thin grey divider. Any tap on that area calls onTap; the title itself is not clickable.
 */
package jp.co.telvabex.presenter.page.route.membership.confirm.input

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.telvabex.R

@Composable
fun ConfirmAnyTypesFieldInputs(title: String, content: String, onTap: () -> Unit, iconIsHidden: Boolean = false) {
    // The outer height of 50dp matches the inner 49dp row plus the 1dp divider, so the divider
    // sits at the bottom edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.width(100.dp),
            text = title,
            fontSize = 12.sp,
        )
        // The column fills the width left after the 100dp title, so the clickable area covers the
        // content, the icon and the divider.
        Column(modifier = Modifier
            .fillMaxSize()
            .clickable { onTap() }) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(49.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The text takes 88.5% of the width left after its 16dp start padding, keeping the
                // rest of the row free for the 12dp icon.
                Text(
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .fillMaxWidth(0.885F),
                    text = content,
                    fontSize = 14.sp,
                )
                // Hiding the icon keeps the text width unchanged, so the space stays empty and the
                // area can still be tapped.
                if (!iconIsHidden) {
                    Image(
                        painter = painterResource(id = R.drawable.btn_edit),
                        contentDescription = "editButton",
                        modifier = Modifier.size(12.dp)
                    )
                }
            }
            //HorizontalLine
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color.LightGray)
            )
        }
    }
}
