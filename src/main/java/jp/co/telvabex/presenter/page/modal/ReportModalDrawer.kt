/*
 * Shows a report panel at 90% of the available height, white with rounded top corners. On first
 * composition it fetches report types for reportType through the view model and stores them in a
 * remembered ReportModalState. The list content reads that state along with the cancel and report
 * callbacks. Fetch errors go to handleError, and the caller's loading flag overlays a spinner.
 */
package jp.co.telvabex.presenter.page.modal

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.telvabex.model.dataclass.generic.ReportDataClass
import jp.co.telvabex.ui.theme.GradientColor02
import jp.co.telvabex.ui.theme.PrimaryColor
import jp.co.telvabex.ui.theme.TextBlack03

// 詳しい理由の入力を促すテキスト
internal val ReportModalDrawerLambda1 =
    @Composable { Text("詳しい理由を書く", color = TextBlack03, fontSize = 14.sp) }

// 枠線付きの「キャンセル」表示
internal val ReportModalDrawerLambda2 = @Composable {
    // Outlined pill: a fixed 144×44dp box with a 2dp GradientColor02 border in CircleShape, and
    // text in the same colour.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .width(144.dp)
            .height(44.dp)
            .border(2.dp, GradientColor02, CircleShape),
    ) {
        Text("キャンセル", fontSize = 16.sp, fontWeight = FontWeight.Bold, color = GradientColor02)
    }
}

// 塗りつぶしの「報告する」表示
internal val ReportModalDrawerLambda3 = @Composable {
    // Same 144×44dp size as the cancel pill, but filled with GradientColor02, so the text is
    // white.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .width(144.dp)
            .height(44.dp)
            .background(GradientColor02, CircleShape),
    ) {
        Text("報告する", fontSize = 16.sp, fontWeight = FontWeight.Bold, color = Color.White)
    }
}

/**
 * remember keeps one ReportModalState across recompositions; without it, each recomposition would
 * start from a fresh state and lose the fetched report types.
 */
@Composable
private fun rememberState(): ReportModalState = remember { ReportModalState() }

@Composable
fun ReportModalDrawer(
    reportType: ReportType,
    onTapCancel: () -> Unit,
    onTapReport: (item: ReportDataClass) -> Unit,
    loading: Boolean,
    viewModel: ReportModalDrawerViewModel = viewModel(),
) {
    val state = rememberState()
    val disposable = remember { CompositeDisposable() }
    val focusManager = LocalFocusManager.current

    // init
    LaunchedEffect(true) {
        // The constant key runs this fetch once, when the drawer enters composition, not on every
        // recomposition; a later change of reportType does not refetch.
        viewModel.fetchReportTypes(reportType)
            .subscribe(
                { state.reportTypes = it },
                { viewModel.handleError(it) }
            )
            .addTo(disposable)
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.9f)
            .background(
                color = Color.White,
                shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Tapping the list area clears whatever currently holds focus.
        LazyColumn(
            modifier = Modifier.clickable { focusManager.clearFocus() },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // All content is one lazy item, built from state, focusManager and both callbacks,
            // then applied to this item's LazyItemScope.
            item { ReportModalDrawerReportModalDrawerClosure2x2x1(state, focusManager, onTapCancel, onTapReport)(this) }
        }
        // Drawn after the list inside the same Box, so the centered spinner stacks on top of it
        // while loading is true.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = PrimaryColor,
                strokeWidth = 5.dp
            )
        }
    }
}
