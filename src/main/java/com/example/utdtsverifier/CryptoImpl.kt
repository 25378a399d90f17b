package com.example.utdtsverifier

import java.security.KeyFactory
import java.security.Signature
import java.security.SignatureException
import java.security.spec.X509EncodedKeySpec
import uniffi.ut_dts_verifier.Crypto

// Checks the issuer signatures the native verifier hands back over the Crypto callback
class CryptoImpl : Crypto {
    override fun p256Verify(publicKey: ByteArray, payload: ByteArray, signature: ByteArray): Boolean {
        val key = KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(publicKey))
        val verifier = Signature.getInstance("SHA256withECDSA")
        verifier.initVerify(key)
        verifier.update(payload)
        // A signature that is not valid DER does not verify: some providers answer false, others throw.
        return try {
            verifier.verify(signature)
        } catch (e: SignatureException) {
            false
        }
    }
}
