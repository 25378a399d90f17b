package uniffi.ut_dts_verifier

/**
 * Implemented in Kotlin and called back from Rust. p256Verify answers whether signature (DER) is
 * a valid ECDSA P-256 / SHA-256 signature of payload under publicKey (DER SubjectPublicKeyInfo).
 */
public interface Crypto {
    fun `p256Verify`(`publicKey`: ByteArray, `payload`: ByteArray, `signature`: ByteArray): Boolean
}
