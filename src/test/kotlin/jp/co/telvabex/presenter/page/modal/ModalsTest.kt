/*
 * Tests three modal composables against the stub server, which is started before each test and
 * stopped after it: the report drawer, the simple picker and the area chooser. Results are read
 * from callbacks that append to local lists, from on-screen text and, for the area chooser, from
 * the stored area id. The area test changes a `mutableStateOf` list from the test body to make the
 * drawer recompose with a third area.
 */
package jp.co.telvabex.presenter.page.modal

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import jp.co.telvabex.TestApp
import jp.co.telvabex.model.dataclass.generic.ReportDataClass
import jp.co.telvabex.model.dataclass.modal.PickerModalContentsDataClass
import jp.co.telvabex.model.entity.AreaEntity
import jp.co.telvabex.repository.AreaRepositoryImpl
import jp.co.telvabex.usecase.MasterDataUsecaseImpl
import loupe.stubs.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModalsTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Assigned in setUp, so each test gets its own server.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = TestApp.start()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun reportModalListsTheTargetsTypesAndNeedsADetailForOther() {
        val reports = mutableListOf<ReportDataClass>()
        // the report types come from the masters API, loaded (and cached) first: the drawer sets them from the
        // HTTP thread, and under Robolectric that write can slip past the lazy list's first composition
        MasterDataUsecaseImpl().fetchCommentReportTypes().blockingGet()
        rule.setContent {
            ReportModalDrawer(
                reportType = ReportType.Comment,
                onTapCancel = {},
                onTapReport = { reports.add(it) },
                loading = false,
            )
        }
        // One comment report type is expected on screen, and the next assertion expects another
        // label to be absent from this list.
        rule.onNodeWithText("誹謗中傷").assertExists()
        assertEquals(0, rule.onAllNodesWithText("なりすまし").fetchSemanticsNodes().size)

        // the first type is chosen at first
        rule.onNodeWithContentDescription("送信").performScrollTo().performClick()
        // "other" without a detail is refused
        rule.onNodeWithText("その他").performClick()
        // With the other type chosen and the detail field empty, the send tap only shows the error
        // text.
        rule.onNodeWithContentDescription("送信").performScrollTo().performClick()
        rule.onNodeWithText("その他を選択した場合はキャプションが必要です").assertExists()
        // Only the first send, made with the default type, went out; it carries the key "spam" and
        // an empty detail.
        assertEquals(listOf(ReportDataClass("spam", "")), reports)
        // typing a detail clears the error and lets the report go
        rule.onNodeWithText("キャプション（コメントで不明確な場合のみ記載）").performTextInput("荒らし")
        // Counting all matching nodes and expecting zero proves the error text is gone.
        assertEquals(0, rule.onAllNodesWithText("その他を選択した場合はキャプションが必要です").fetchSemanticsNodes().size)
        rule.onNodeWithContentDescription("送信").performScrollTo().performClick()
        // The second accepted report carries the "other" key together with the typed detail.
        assertEquals(ReportDataClass("other", "荒らし"), reports.last())
    }

    @Test
    fun pickerHandsOnTheTappedIndex() {
        val tapped = mutableListOf<Int>()
        rule.setContent {
            SimplePickerModal(
                contents = listOf(PickerModalContentsDataClass("編集"), PickerModalContentsDataClass("削除")),
                onTapItem = { tapped.add(it) }
            )
        }
        rule.onNodeWithText("削除").performClick()
        rule.onNodeWithText("編集").performClick()
        // Indices arrive in tap order: the second entry (index 1) was tapped first, then the first
        // entry (index 0).
        assertEquals(listOf(1, 0), tapped)
    }

    @Test
    fun chosenAreaIsStoredAndAddingStopsAtTheLimit() {
        // Only id and name vary between the areas; the coordinates and radius 500 are fixed, and
        // the remaining fields are null.
        fun area(id: Int, name: String) =
            AreaEntity(id, 35.0, 139.0, null, null, null, null, null, name, 500, null, null, null)
        val changed = mutableListOf<Int>()
        // Delegated to Compose state, so reassigning `areas` below recomposes the drawer.
        var areas by mutableStateOf(listOf<AreaEntity?>(area(1, "自宅"), area(2, "職場")))
        rule.setContent {
            ChooseAreaModalDrawer(areas = areas, onChangeArea = { changed.add(it) })
        }
        rule.onNodeWithText("職場").performClick()
        assertEquals(listOf(2), changed)
        // Choosing an area also stores its id, which AreaRepositoryImpl reads back as 2.
        assertEquals(2, AreaRepositoryImpl().areaId())
        // With two areas, the prompt to add a category is shown.
        rule.onNodeWithText("追加するカテゴリを選択").assertIsDisplayed()

        // A third area makes the prompt disappear, which marks the limit; waitForIdle lets
        // recomposition finish before the query.
        areas = areas + area(3, "実家")
        rule.waitForIdle()
        assertTrue(rule.onAllNodesWithText("追加するカテゴリを選択").fetchSemanticsNodes().isEmpty())
    }
}
