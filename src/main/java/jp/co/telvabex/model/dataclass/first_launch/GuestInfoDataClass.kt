package jp.co.telvabex.model.dataclass.first_launch

/*
{
  "message": "Successful Registration",
  "data": {
  "id": "<guest-id>",
  "token": "<token>"
  }
}
 */

data class GuestInfoDataClass(
    val message: String?,
    val data: Data?
) {
    /**
     * All fields are nullable, so missing keys parse as null instead of failing.
     */
    data class Data(
        val id: String?,
        val token: String?
    )
}
