/*
 * Renders three post list composables (the preview row, the grid and the detail list) under
 * Robolectric with four dummy posts, and checks what their callbacks report. Each test keeps the
 * list state outside `setContent`, so it can scroll the list with `scrollToItem` inside
 * `runOnIdle`. It then waits for idle before reading the values its callbacks collected into
 * lists. The detail list test also starts the stub server through `TestApp`, and it advances the
 * main clock so that the list's timed reports fire.
 */
package jp.co.telvabex.presenter.component.generic.list

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material.Text
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import jp.co.telvabex.TestApp
import jp.co.telvabex.model.dataclass.generic.PostDataClass
import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.model.domain.dummyPost
import jp.co.telvabex.usecase.PostUsecaseImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PostListsTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Four posts with ids 11 to 14 and captions "caption 1" to "caption 4", each with one image,
     * so each id and caption maps to one list position.
     */
    private val posts = (1..4).map {
        dummyPost.copy(id = 10 + it, caption = "caption $it", images = listOf(PostDataClass.ImageData(imageUrl = "")))
    }.toTypedArray()

    @Test
    fun previewRowPutsPagingAroundPostsAndReportsTheFocusedItem() {
        val focused = mutableListOf<Int>()
        val tapped = mutableListOf<Int>()
        // Created here rather than remembered in composition, so the test can drive scrolling from
        // outside.
        val lazyListState = LazyListState()
        rule.setContent {
            PostPreview(
                state = PostPreviewState(posts),
                lazyListState = lazyListState,
                onChangeFocusedIndex = { focused.add(it) },
                onTapPreview = { tapped.add(it) },
                previous = { Text("前へ") },
                next = { Text("次へ") },
            )
        }
        // The previous slot is laid out before the first post, so it exists at the first render
        // without any scrolling.
        rule.onNodeWithText("前へ").assertExists()
        rule.onNodeWithText("caption 1").performClick()
        // The tap callback gets the post id, not its position: "caption 1" is the post with id 10
        // + 1 = 11.
        assertEquals(listOf(11), tapped)

        // scrollToItem suspends, so runBlocking waits for it, and runOnIdle runs it only once
        // composition has settled.
        rule.runOnIdle { runBlocking { lazyListState.scrollToItem(2) } }
        rule.waitForIdle()
        // item 2 of the row is the second post: the "previous" slot comes first
        assertEquals(listOf(0, 2), focused)
        // The row holds the previous slot at index 0, the posts at 1 to 4 and the next slot at 5,
        // so scrolling to 5 brings the next label into view.
        rule.runOnIdle { runBlocking { lazyListState.scrollToItem(5) } }
        rule.onNodeWithText("次へ").assertExists()
    }

    @Test
    fun gridReportsTheRangeOfVisiblePosts() {
        val ranges = mutableListOf<IntRange>()
        val gridState = LazyGridState()
        rule.setContent {
            // Each report is recorded, and only the latest one is checked below.
            PostGridList(state = PostGridListState(posts), lazyGridState = gridState, onChangeVisibleRange = { ranges.add(it) })
        }
        rule.waitForIdle()
        // The number of visible cells is read from the grid's own layout after it settles, so the
        // check does not depend on the screen size.
        val visible = gridState.layoutInfo.visibleItemsInfo.size
        assertTrue(visible in 1..4)
        // With n cells visible, the last report must be 0 until n, for example 0..3 when all four
        // posts fit.
        assertEquals(0 until visible, ranges.last())
    }

    @Test
    fun detailListReportsTheCentredPostAndVisibleTimesByPostId() {
        // The detail list gets a real PostUsecaseImpl, so the stub server is started before
        // composition and stopped at the end.
        val server = TestApp.start()
        val focused = mutableListOf<Int>()
        val times = mutableListOf<List<Pair<Int, Long>>>()
        val lazyListState = LazyListState()
        rule.setContent {
            PostDetailList(
                state = PostDetailListState(posts),
                lazyListState = lazyListState,
                onChangeFocusedIndex = { focused.add(it) },
                onVisibleTime = { times.add(it) },
                postUsecase = PostUsecaseImpl(),
            )
        }
        // The visible-time reports come from the test clock, so without advancing it `times` stays
        // empty and `times.last()` throws.
        rule.mainClock.advanceTimeBy(1000)
        rule.waitForIdle()
        assertEquals(0, focused.last())
        val first = times.last()
        // The first pair of the latest report carries the id of the first post, 11, while the list
        // is at its top.
        assertEquals(11, first.first().first)
        // Every pair names one of the four post ids, and its second value must lie between 1 and
        // 500.
        assertTrue(first.all { (id, weight) -> id in 11..14 && weight in 1..500 })

        rule.runOnIdle { runBlocking { lazyListState.scrollToItem(2) } }
        rule.waitForIdle()
        rule.mainClock.advanceTimeBy(1000)
        rule.waitForIdle()
        // Scrolling to index 2 centres the third post, so the focused index is 2 and the first
        // reported id is posts[2].id = 13.
        assertEquals(2, focused.last())
        assertEquals(13, times.last().first().first)
        server.stop()
    }
}
