// Stand-in for Auth0's Authentication API as the app's passwordless SMS sign-in uses it (POST /passwordless/start,
// POST /oauth/token with the OTP and refresh-token grants; GET /stub/pincode lets a test read the code that a real
// service would text), for the bearer tokens the web API takes, and for the S3-style bucket the app uploads images
// to (GET /api/v1/signed_url_params hands out a key and a signed form, POST /storage takes it, GET /files/<key> serves).
package loupe.stubs

import java.security.MessageDigest
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** An access token's phone number and expiry (epoch ms). */
internal class Session(val phone: String, val expires: Long)

private const val OTP_GRANT = "http://auth0.com/oauth/grant-type/passwordless/otp"

private fun authFail(status: Int, error: String, description: String) =
    Fail(status, mapOf("error" to error, "error_description" to description))

private fun b64(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

internal fun State.hmac(text: String): ByteArray =
    Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }.doFinal(text.toByteArray())

/** The user a request's bearer token stands for: a guest token's user, or (created on first use) an access token's phone's. */
internal fun State.caller(c: Call): User {
    val token = c.header("Authorization")?.removePrefix("Bearer ")?.trim().orEmpty()
    val user = guestTokens[token]?.let { users[it] }
        ?: sessions[token]?.takeIf { it.expires > now() }?.let { s -> users[phoneUsers.getOrPut(s.phone) { newUser(s.phone).id }] }
        ?: throw Fail(401, "Unauthorized")
    c.header("x-header-app-version-android")?.let { user.appVersion = it }
    return user
}

internal fun State.signInRoutes(r: Router) {
    r.on("POST /passwordless/start") { c ->
        val phone = c.body.str("phone_number") ?: throw authFail(400, "bad.phone_number", "Missing phone_number")
        if (c.body.str("connection") != "sms") throw authFail(400, "bad.connection", "Only the sms connection is served")
        val code = (100000 + random.nextInt(900000)).toString()
        // The code stays valid until it is used, with no expiry, unlike Auth0, whose passwordless
        // codes expire after a set lifetime.
        pincodes[phone] = code
        println("[stubs] SMS code for $phone: $code")
        mapOf("phone_number" to phone, "phone_verified" to false)
    }
    r.on("POST /oauth/token") { c ->
        val b = c.body
        val phone = when (b.str("grant_type")) {
            OTP_GRANT -> b.str("username")?.takeIf { pincodes[it] != null && pincodes[it] == b.str("otp") }
                ?.also { pincodes.remove(it) }
                ?: throw authFail(403, "invalid_grant", "Wrong phone number or verification code.")
            "refresh_token" -> refreshTokens[b.str("refresh_token")]
                ?: throw authFail(403, "invalid_grant", "Unknown or invalid refresh token.")
            else -> throw authFail(403, "unsupported_grant_type", "Unsupported grant type: ${b.str("grant_type")}")
        }
        val refresh = b.str("refresh_token") ?: token().also { refreshTokens[it] = phone }
        val access = token().also { sessions[it] = Session(phone, now() + tokenSeconds * 1000) }
        mapOf(
            "access_token" to access, "refresh_token" to refresh, "id_token" to idToken(phone, b.str("client_id")),
            "token_type" to "Bearer", "expires_in" to tokenSeconds, "scope" to (b.str("scope") ?: "openid offline_access")
        )
    }
    r.on("GET /stub/pincode") { c ->
        mapOf("code" to (pincodes[c.q("phone_number")] ?: throw Fail(404, "No code waits for that phone number")))
    }
}

/** An HS256-signed OpenID id token naming the phone number. */
private fun State.idToken(phone: String, clientId: String?): String {
    val sub = "sms|" + MessageDigest.getInstance("SHA-256").digest(phone.toByteArray()).joinToString("") { "%02x".format(it) }.take(24)
    val iat = now() / 1000
    val claims = mapOf(
        "iss" to "$baseUrl/", "sub" to sub, "aud" to (clientId ?: ""), "iat" to iat, "exp" to iat + tokenSeconds,
        "phone_number" to phone, "phone_number_verified" to true
    )
    val unsigned = b64(json.toJson(mapOf("alg" to "HS256", "typ" to "JWT")).toByteArray()) + "." + b64(json.toJson(claims).toByteArray())
    return unsigned + "." + b64(hmac(unsigned))
}

internal class Part(val bytes: ByteArray, val type: String?) {
    val text get() = String(bytes, Charsets.UTF_8)
}

/** The named parts of a multipart/form-data body (its first line is the boundary). */
internal fun multipart(bytes: ByteArray): Map<String, Part> {
    val s = String(bytes, Charsets.ISO_8859_1)
    val boundary = s.substringBefore("\r\n")
    if (!boundary.startsWith("--")) throw Fail(400, "The body is no multipart form")
    return s.split(boundary).mapNotNull { chunk ->
        val head = chunk.substringBefore("\r\n\r\n", "")
        val name = Regex("""\bname="([^"]*)"""").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
        val type = Regex("""(?i)content-type:\s*(\S+)""").find(head)?.groupValues?.get(1)
        name to Part(chunk.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1), type)
    }.toMap()
}

internal fun State.storageRoutes(r: Router) {
    r.on("GET /api/v1/signed_url_params") { c ->
        caller(c)
        val key = UUID.randomUUID().toString().also { issuedKeys += it }
        val at = java.time.Instant.now().atOffset(ZoneOffset.UTC)
        val amzDate = at.format(DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'"))
        val policy = Base64.getEncoder().encodeToString(json.toJson(mapOf(
            "expiration" to at.plusHours(1).toString(), "conditions" to listOf(mapOf("key" to key))
        )).toByteArray())
        ok(mapOf("method" to "POST", "url" to "$baseUrl/storage", "fields" to mapOf(
            "key" to key, "policy" to policy, "x-amz-credential" to "STUB/${amzDate.take(8)}/local/s3/aws4_request",
            "x-amz-algorithm" to "AWS4-HMAC-SHA256", "x-amz-date" to amzDate,
            "x-amz-signature" to hmac(policy).joinToString("") { "%02x".format(it) }
        )))
    }
    r.on("POST /storage") { c ->
        if (c.header("Content-Type")?.startsWith("multipart/form-data") != true) // as S3 answers another enclosure type
            throw Fail(412, "PreconditionFailed: Bucket POST must be of the enclosure-type multipart/form-data")
        val parts = multipart(c.bytes)
        val key = parts["key"]?.text
        val policy = parts["policy"]?.text.orEmpty()
        // The signature is a plain HMAC-SHA256 of the policy under the stub's own secret. S3
        // instead checks an AWS Signature Version 4, made with a signing key derived from the
        // date, region and service.
        val signed = parts["x-amz-signature"]?.text == hmac(policy).joinToString("") { "%02x".format(it) }
        // Only the key's presence in the policy is checked, and the policy's expiration and other
        // conditions are never read. S3, by contrast, refuses an expired policy or a form field
        // that breaks a condition.
        if (key == null || key !in issuedKeys || !signed || !String(Base64.getDecoder().decode(policy)).contains("\"$key\""))
            throw Fail(403, "AccessDenied: no key handed out by signed_url_params, or a wrong policy or signature")
        val file = parts["file"] ?: throw Fail(400, "No file part")
        issuedKeys -= key
        files[key] = Raw(200, file.bytes, file.type ?: "application/octet-stream")
        Raw(204)
    }
    r.on("GET /files/*") { c -> files[c.args[0]] ?: throw Fail(404, "NoSuchKey") }
}
