package loupe.stubs

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * Stand-in for the device's AndroidKeyStore, which Robolectric lacks (EncryptedSharedPreferences needs it);
 * runs and tests register it before the app starts. It keeps AES keys in memory:
 * KeyStore.getInstance("AndroidKeyStore") and KeyGenerator.getInstance("AES", "AndroidKeyStore"),
 * which is all MasterKeys and Tink's AndroidKeystoreKmsClient use. Ciphers then run on the JDK's own AES/GCM.
 */
object FakeAndroidKeyStore {
    val keys = ConcurrentHashMap<String, SecretKey>()

    /** java.security.Security is JVM-wide, Robolectric sandboxes are per classloader: (re)install this sandbox's copy. */
    fun install() {
        Security.removeProvider("AndroidKeyStore")
        Security.addProvider(FakeProvider())
    }

    class FakeProvider : Provider("AndroidKeyStore", "1.0", "test stand-in for AndroidKeyStore") {
        init {
            put("KeyStore.AndroidKeyStore", FakeKeyStoreSpi::class.java.name)
            put("KeyGenerator.AES", FakeAesKeyGenerator::class.java.name)
        }
    }

    class FakeKeyStoreSpi : KeyStoreSpi() {
        /**
         * Returns the SunJCE key itself, whose bytes can be read, whereas AndroidKeyStore keys
         * never expose their key material.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        /**
         * Gives the time of the call for any alias held, not the time the key was made as
         * AndroidKeyStore does.
         */
        override fun engineGetCreationDate(alias: String): Date? = if (keys.containsKey(alias)) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) { keys[alias] = key as SecretKey }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)
        override fun engineSize(): Int = keys.size
        override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    class FakeAesKeyGenerator : KeyGeneratorSpi() {
        private val aes = KeyGenerator.getInstance("AES", "SunJCE")
        private var alias: String? = null
        override fun engineInit(random: SecureRandom?) { aes.init(256) }
        override fun engineInit(keySize: Int, random: SecureRandom?) { aes.init(keySize) }
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            val spec = params as KeyGenParameterSpec
            alias = spec.keystoreAlias
            // Only the alias and key size are taken from the spec. The purposes, block modes,
            // padding and user-authentication rules that AndroidKeyStore enforces are ignored.
            aes.init(if (spec.keySize > 0) spec.keySize else 256)
        }
        override fun engineGenerateKey(): SecretKey = aes.generateKey().also { key -> alias?.let { keys[it] = key } }
    }
}
