/*
 * Exercises the post pages' view models against a stub server that TestApp starts before each
 * test, with one member signed in, and that is stopped after each test. Posts come either from
 * TestApp.post or from the create page's model. They are then found again by caption through
 * postId, and the tests check what the server returns after the create, edit, comment and report
 * flows. Uploads take a small in-memory bitmap, and image wraps the upload result (key and size)
 * into the image record that the post requests carry. Only the report test composes UI; the other
 * tests call the models' Rx methods and block on each result.
 */
package jp.co.telvabex.presenter.page.route.posts

import android.graphics.Bitmap
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.navigation.NavController
import androidx.test.core.app.ApplicationProvider
import io.reactivex.rxjava3.disposables.CompositeDisposable
import jp.co.telvabex.TestApp
import jp.co.telvabex.constant.PostMenuType
import jp.co.telvabex.model.dataclass.generic.AWSStorageDataClass
import jp.co.telvabex.model.dataclass.post.PostImageDataClass
import jp.co.telvabex.presenter.page.route.posts.comment.CommentPostPageViewModel
import jp.co.telvabex.presenter.page.route.posts.create.CategorySelectAction
import jp.co.telvabex.presenter.page.route.posts.create.CreatePostPageCreatePostPageClosure4x2x2x2
import jp.co.telvabex.presenter.page.route.posts.create.CreatePostPageCreatePostPageClosure4x2x4
import jp.co.telvabex.presenter.page.route.posts.create.CreatePostPageViewModel
import jp.co.telvabex.presenter.page.route.posts.create.SaveableState
import jp.co.telvabex.presenter.page.route.posts.edit.EditPostPageViewModel
import jp.co.telvabex.presenter.page.route.posts.hashtag.HashTagPageViewModel
import jp.co.telvabex.presenter.page.route.posts.view.PostListPagePostListPageOnTapMenuItemClosure1x4
import jp.co.telvabex.presenter.page.route.posts.view.PostListPageViewModel
import jp.co.telvabex.repository.webapi.post_detail.PostApi
import jp.co.telvabex.repository.webapi.post_detail.PostCommentApi
import jp.co.telvabex.repository.webapi.top.PostsApi
import jp.co.telvabex.usecase.MasterDataUsecaseImpl
import jp.co.telvabex.usecase.PostUsecaseImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import loupe.stubs.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import jp.co.telvabex.presenter.page.route.posts.create.State as CreateState
import jp.co.telvabex.presenter.page.route.posts.view.State as ListState

@RunWith(RobolectricTestRunner::class)
class PostsPagesTest {
    @get:Rule
    val rule = createComposeRule()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = TestApp.start()
        // Every test runs as this member, so posts created through TestApp or the models are this
        // member's posts.
        TestApp.member(server, "09033334444", "poster")
    }

    @After
    fun tearDown() = server.stop()

    /**
     * A getter, not a stored value: each access builds a fresh 8x8 bitmap, so no upload shares a
     * bitmap with another.
     */
    private val bitmap get() = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)

    /** An uploaded image as the create and edit pages put it into the post (upload result: key, size). */
    private fun image(uploaded: Pair<String, Double>, order: Int) = PostImageDataClass(
        image = AWSStorageDataClass(uploaded.first, "public_storage", AWSStorageDataClass.MetaData(uploaded.second, "image.jpg", "image/jpg")),
        displayOrder = order
    )

    /**
     * Queries posts by caption and takes the id of the only match; single() throws unless exactly
     * one post matches, and either !! throws if the list or the id is null.
     */
    private fun postId(caption: String) = PostUsecaseImpl().fetch(PostsApi.Get.Request(caption = caption)).blockingGet().posts!!.single().id!!

    @Test
    fun createdPostUploadsItsImageAndIsListedUnderItsHashtag() {
        // The coordinates given here come back as model.lat and model.lng and go into the request
        // data.
        val model = CreatePostPageViewModel(35.68, 139.75)
        // The arguments are the caption with its hashtag, the position, category list [2], and one
        // image with display order 1; the upload blocks until the stub answers with its key and
        // size.
        val data = PostsApi.Post.Request.Data(
            "朝市に行きました #朝市", model.lat, model.lng, listOf(2), listOf(image(model.prepareForUploadImage(bitmap).blockingGet(), 1))
        )
        // validate returns the problems it finds, so an empty list means the data would be
        // accepted.
        assertTrue(model.validate(data).isEmpty())
        model.createPost(PostsApi.Post.Request(data)).blockingGet()

        // The tag is queried without its '#'; single() also proves that no other post carries it.
        val listed = HashTagPageViewModel("朝市").fetchPost(PostsApi.Get.Request(tag = "朝市")).blockingGet().posts!!.single()
        assertEquals("朝市に行きました #朝市", listed.caption)
        assertEquals(1, listed.images!!.size)
        // The image URL points at the stub server, which shows the uploaded key was stored and
        // resolved there.
        assertTrue(listed.images!!.single().imageUrl!!.startsWith(server.baseUrl))
    }

    @Test
    fun createPageRefusesNoImageNoCategoryAndTooLongCaption() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val model = CreatePostPageViewModel(35.68, 139.75)
        val saved = SaveableState()
        val page = CreateState()
        // Both closures share saved and model, so a caption typed through typeCaption is what
        // submit later sends; submit reports its refusal in page.errorMessage.
        val submit = CreatePostPageCreatePostPageClosure4x2x4(
            saved, model, page, CompositeDisposable(), context, CoroutineScope(Dispatchers.Unconfined), NavController(context)
        )
        val typeCaption = CreatePostPageCreatePostPageClosure4x2x2x2(model, saved)

        // At this point saved.post has no images, so submit stops on that first and sets the
        // message checked below.
        submit()
        assertEquals("画像を選択してください", page.errorMessage)

        // The image goes straight into saved.post, skipping the picker, so the next refusal can
        // only come from caption or category.
        saved.post = saved.post.copy(images = listOf(image(model.prepareForUploadImage(bitmap).blockingGet(), 1)))
        // A caption one character over the limit is refused as a whole: saved.caption stays empty
        // instead of being cut to the limit.
        typeCaption("あ".repeat(model.maxLengthOfCaption + 1))
        assertEquals("", saved.caption)
        // A caption of exactly maxLengthOfCaption characters is kept: with a limit of N, N + 1 is
        // refused and N is stored.
        typeCaption("あ".repeat(model.maxLengthOfCaption))
        assertEquals(model.maxLengthOfCaption, saved.post.caption?.length)
        // Images and caption are now present, so the refusal moves on to the missing category and
        // the message changes.
        submit()
        assertEquals("カテゴリを選択してください", page.errorMessage)

        // Picking category 2 writes it into saved.post, after which validation finds nothing left
        // to refuse.
        CategorySelectAction(saved)(2 to "食べる")
        assertTrue(model.validate(saved.post).isEmpty())
    }

    @Test
    fun editKeepsUnchangedImagesAndSendsNewOnes() {
        // The second argument is the post's category list.
        TestApp.post("古い写真", listOf(1))
        val id = postId("古い写真")
        val model = EditPostPageViewModel(id)
        // The post was created with exactly one image, so single() takes that one as the image to
        // keep.
        val kept = model.getPost()!!.images!!.single()

        // The new upload takes display order 1. The kept image is sent only by its id with a null
        // image record, so it is not uploaded again, and it moves to order 2.
        val images = listOf(image(model.prepareForUploadImage(bitmap).blockingGet(), 1), PostImageDataClass(kept.id, null, 2))
        val data = PostApi.Put.Request.Data("新しい写真", listOf(7), images)
        assertTrue(model.validate(data).isEmpty())
        model.updatePost(PostApi.Put.Request(data)).blockingGet()

        // fetch(id) reads the post from the server again, so the checks below see what was stored
        // rather than what the model holds.
        val edited = PostUsecaseImpl().fetch(id).blockingGet().value!!
        assertEquals("新しい写真", edited.caption)
        assertEquals(2, edited.images!!.size)
        // The second entry is the kept image: the same id and URL show it was reused, and its
        // display order is now 2.
        assertEquals(kept.id, edited.images!![1].id)
        assertEquals(kept.imageUrl, edited.images!![1].imageUrl)
        assertEquals(2, edited.images!![1].displayOrder)
    }

    @Test
    fun repliesAreListedUnderTheirCommentWhichStaysWhenDeleted() {
        TestApp.post("コメントしてね")
        val model = CommentPostPageViewModel(postId("コメントしてね"))
        // A top-level comment carries only its body.
        model.createComment(PostCommentApi.Post.Request(PostCommentApi.Post.Request.Data(body = "いいですね"))).blockingGet()
        val comment = model.fetchComment().blockingGet().single()
        // A reply names its parent comment's id and passes the parent commenter's user id in a
        // list.
        val reply = PostCommentApi.Post.Request.Data(comment.id, "ありがとう", listOf(comment.user!!.id!!))
        model.createComment(PostCommentApi.Post.Request(reply)).blockingGet()

        // The comment list holds only the top-level comment; the reply is nested in its children.
        val listed = model.fetchComment().blockingGet().single()
        assertEquals("いいですね", listed.comment)
        assertEquals(listOf("ありがとう"), listed.children!!.map { it.comment })

        // Deleting a parent that still has a reply keeps it in the list, flagged isDeleted, with
        // the reply still attached.
        model.deleteComment(comment.id!!).blockingGet()
        val deleted = model.fetchComment().blockingGet().single()
        assertEquals(true, deleted.isDeleted)
        assertEquals(listOf("ありがとう"), deleted.children!!.map { it.comment })
        // Once its last reply is deleted as well, the deleted parent drops out, so the list is
        // empty.
        model.deleteComment(deleted.children!!.single().id!!).blockingGet()
        assertTrue(model.fetchComment().blockingGet().isEmpty())
    }

    @Test
    fun reportingAPostSendsTheChosenTypeAndOtherOnlyWithADetail() {
        TestApp.post("報告される投稿")
        val id = postId("報告される投稿")
        // The report targets whichever post state.selectedPostId names.
        val state = ListState().apply { selectedPostId = id }
        // The closure for the report menu item is invoked as the composable content below, sharing
        // state with the test.
        val report = PostListPagePostListPageOnTapMenuItemClosure1x4(
            state, PostListPageViewModel(listOf(id), id), CompositeDisposable(), PostMenuType.PostReport
        )
        // the report types are loaded (and cached) first, as in ModalsTest: set from the HTTP thread, they can slip past
        // the lazy list's first composition under Robolectric
        MasterDataUsecaseImpl().fetchPostReportTypes().blockingGet()
        rule.setContent { report() }
        // The test waits up to 5 seconds until the first report type's label is composed before
        // pressing send.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("スパム・宣伝").fetchSemanticsNodes().isNotEmpty() }

        // the first type is chosen from the start: the report goes out with it
        rule.onNodeWithContentDescription("送信").performScrollTo().performClick()
        // state.menuType is null before sending and set once the report goes out, so a non-null
        // value marks a completed send.
        rule.waitUntil(5_000) { state.menuType != null }
        assertEquals(PostMenuType.PostReport, state.menuType)

        // The value is cleared so that the next send can be detected again.
        state.menuType = null
        // When the last type is chosen without any detail text, send is refused: menuType stays
        // null and a hint appears.
        rule.onNodeWithText("その他").performClick()
        rule.onNodeWithContentDescription("送信").performScrollTo().performClick()
        rule.waitForIdle()
        assertNull(state.menuType)
        rule.onNodeWithText("その他を選択した場合はキャプションが必要です").assertExists()
        // Typing a detail into the caption field lets the same send go through.
        rule.onNodeWithText("キャプション（コメントで不明確な場合のみ記載）").performTextInput("住所が違います")
        rule.onNodeWithContentDescription("送信").performScrollTo().performClick()
        rule.waitUntil(5_000) { state.menuType != null }
    }
}
