/*
 * Pairs the request body for editing an area with its response, which is a message plus optional
 * data holding the updated area.
 */
package jp.co.telvabex.model.dataclass.mypage

import jp.co.telvabex.model.dataclass.generic.AreaDataClass

data class EditAreaDataClass(
    val request : Request,
    val response : Response
){
    data class Request(
        val area : AreaDataClass?
    )

    data class Response(
        val message : String?,
        val data : Data?
    ){
        data class Data(
            val area : AreaDataClass?
        )
    }
}
