package jp.co.telvabex.presenter.page.modal

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.telvabex.ui.theme.gradientColor02
import jp.co.telvabex.ui.theme.textBlack03

// 詳しい理由の入力を促すテキスト
internal val ReportModalDrawerLambda1 =
    @Composable { Text("詳しい理由を書く", color = textBlack03, fontSize = 14.sp) }

// 枠線付きの「キャンセル」表示
internal val ReportModalDrawerLambda2 = @Composable {
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .width(144.dp)
            .height(44.dp)
            .border(2.dp, gradientColor02, CircleShape),
    ) {
        Text("キャンセル", fontSize = 16.sp, fontWeight = FontWeight.Bold, color = gradientColor02)
    }
}

// 塗りつぶしの「報告する」表示
internal val ReportModalDrawerLambda3 = @Composable {
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .width(144.dp)
            .height(44.dp)
            .background(gradientColor02, CircleShape),
    ) {
        Text("報告する", fontSize = 16.sp, fontWeight = FontWeight.Bold, color = Color.White)
    }
}
