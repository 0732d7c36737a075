/*
 * Models the post detail response: a message plus data wrapping one nullable post.
 */
package jp.co.telvabex.model.dataclass.postDetail

import jp.co.telvabex.model.dataclass.generic.PostDataClass

data class PostDetailDataClass(
        val message: String?,
        val data: Data?
) {
    data class Data(
            val post: PostDataClass?
    )
}
