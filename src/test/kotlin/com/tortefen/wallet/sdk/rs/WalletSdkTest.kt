package com.tortefen.wallet.sdk.rs

import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.Signature
import java.security.interfaces.ECPrivateKey
import java.security.spec.ECGenParameterSpec
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Base64
import java.util.UUID
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class WalletSdkTest {
    private val keys = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
    // {"docType": "org.iso.18013.5.1.mDL"}
    private val cbor = byteArrayOf(0xa1.toByte(), 0x67) + "docType".toByteArray() + byteArrayOf(0x75) + "org.iso.18013.5.1.mDL".toByteArray()

    private fun pem(label: String, der: ByteArray) =
        "-----BEGIN $label-----\n${Base64.getMimeEncoder(64, "\n".toByteArray()).encodeToString(der)}\n-----END $label-----\n"

    private fun der(pem: String) = Base64.getMimeDecoder().decode(pem.lines().filter { !it.startsWith("-----") }.joinToString(""))

    @Test
    fun keyConversionRoundTripsAndRejectsTheWrongForm() {
        val pkcs8 = pem("PRIVATE KEY", keys.private.encoded)
        val sec1 = pkcs8ToSec1(pkcs8)
        assertTrue(sec1.startsWith("-----BEGIN EC PRIVATE KEY-----"))
        val back = sec1ToPkcs8(sec1)
        val key = KeyFactory.getInstance("EC").generatePrivate(PKCS8EncodedKeySpec(der(back))) as ECPrivateKey
        assertEquals((keys.private as ECPrivateKey).s, key.s)

        assertThrows(KeyTransformationException.FromPkcs8::class.java) { pkcs8ToSec1(sec1) }
        assertThrows(KeyTransformationException.FromSec1::class.java) { sec1ToPkcs8(pkcs8) }
    }

    @Test
    fun mdocIdIsTheDigestOfItsCborAndNonCborIsRefused() {
        val digest = MessageDigest.getInstance("SHA-256").digest(cbor).joinToString("") { "%02x".format(it) }
        assertEquals(digest, MDoc.fromCbor(cbor).id())

        for (bad in listOf("not cbor".toByteArray(), byteArrayOf(0x83.toByte(), 1, 2, 3), cbor.copyOf(cbor.size - 1))) {
            assertThrows(MDocInitException.Generic::class.java) { MDoc.fromCbor(bad) }
        }
    }

    @Test
    fun presentationFlowAndItsMisuses() {
        val mdoc = MDoc.fromCbor(cbor)
        val uuid = UUID.randomUUID().toString()
        assertThrows(SessionException.Generic::class.java) { initialiseSession(mdoc, "not-a-uuid") }
        val session = initialiseSession(mdoc, uuid)
        assertEquals("mdoc:$uuid:${mdoc.id()}", session.qrCodeUri)
        assertEquals(32, session.bleIdent.length)

        assertThrows(RequestException.Generic::class.java) { handleRequest(session.state, "garbage".toByteArray()) }
        val doc = "org.iso.18013.5.1.mDL"
        val ns = "org.iso.18013.5.1"
        val request = handleRequest(session.state, "$doc $ns family_name 0\n$doc $ns portrait 1\n".toByteArray())
        assertEquals(listOf(ItemsRequest(doc, mapOf(ns to mapOf("family_name" to false, "portrait" to true)))), request.itemsRequests)

        val manager = request.sessionManager
        assertThrows(SignatureException.Generic::class.java) { submitSignature(manager, byteArrayOf(0x30, 0)) }
        assertThrows(ResponseException.Generic::class.java) { submitResponse(manager, mapOf(doc to mapOf(ns to listOf("birth_date")))) }
        val toSign = submitResponse(manager, mapOf(doc to mapOf(ns to listOf("family_name"))))
        assertEquals("$uuid ${mdoc.id()}\n$doc $ns family_name\n", String(toSign))

        val sig = Signature.getInstance("SHA256withECDSA").run { initSign(keys.private); update(toSign); sign() }
        val signed = submitSignature(manager, sig)
        assertEquals(String(toSign) + "signature " + sig.joinToString("") { "%02x".format(it) } + "\n", String(signed))
        assertThrows(SignatureException.Generic::class.java) { submitSignature(manager, sig) }

        assertArrayEquals(byteArrayOf(0xa1.toByte(), 0x66) + "status".toByteArray() + byteArrayOf(0x14), terminateSession())
    }
}
