package jp.co.telvabex.model.dataclass.first_launch

import jp.co.telvabex.model.dataclass.generic.AreaDataClass

/*
INPUT
{
  "area": {
    "latitude": 0.0,
    "longitude": 0.0,
    "zipcode": "<zipcode>",
    "prefecture": "<prefecture>",
    "city": "<city>",
    "town": "<town>",
    "name": "<name>"
  }
}
 */ // リクエスト (REQUEST)
/*
OUTPUT
{
  "message": "Successfully updated",
  "data": {
    "area": {
      "id": 1,
      "experience": 0,
      "latitude": 0.0,
      "longitude": 0.0,
      "zipcode": "<zipcode>",
      "prefecture": "<prefecture>",
      "city": "<city>",
      "town": "<town>",
      "name": "<name>",
      "radius": 100,
      "relation_type": null,
      "changeable_date": "<date-time>",
      "radius_type": "meter"
    }
  }
}
 */ // レスポンス (RESPONSE)
data class RegistrationAreaDataClass(
    val request: Request,
    val response: Response
) {
    /**
     * Request body: the area sits directly under "area".
     */
    data class Request(
        val area: AreaDataClass?
    )
    /**
     * The reply nests the area one level deeper, under "data", so callers read data?.area rather
     * than area.
     */
    data class Response(
        val message: String?,
        val data: Data?
    ){
        data class Data(
            val area: AreaDataClass?
        )
    }
}
