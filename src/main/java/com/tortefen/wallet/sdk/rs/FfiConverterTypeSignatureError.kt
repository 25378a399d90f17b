/*
 * Encodes SignatureException inside a buffer as a 4-byte variant tag and then its fields, and
 * reads it back. Generic has tag 1 and is followed by its message string. read rejects any other
 * tag with an exception.
 */
package com.tortefen.wallet.sdk.rs

import java.nio.ByteBuffer

public object FfiConverterTypeSignatureError : FfiConverterRustBuffer<SignatureException> {
    override fun read(buf: ByteBuffer): SignatureException {
        // Variants are numbered from 1 in declaration order.
        return when(buf.getInt()) {
            // The tag has already been consumed here, so the next bytes hold the message string.
            1 -> SignatureException.Generic(FfiConverterString.read(buf))
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * This reserves 4 bytes for the tag and adds the string converter's size for the message.
     */
    override fun allocationSize(value: SignatureException): Int {
        return when(value) {
            is SignatureException.Generic -> 4 + FfiConverterString.allocationSize(value.value)
        }
    }

    override fun write(value: SignatureException, buf: ByteBuffer) {
        when(value) {
            is SignatureException.Generic -> {
                buf.putInt(1)
                FfiConverterString.write(value.value, buf)
            }
        }
    }
}
