/*
 * Encodes ResponseException as a 4-byte variant tag followed by that variant's fields. Generic is
 * tag 1 and carries a message string. MissingSignature is tag 2 and carries nothing. read decodes
 * either variant and throws on any other tag.
 */
package com.tortefen.wallet.sdk.rs

import java.nio.ByteBuffer

public object FfiConverterTypeResponseError : FfiConverterRustBuffer<ResponseException> {
    override fun read(buf: ByteBuffer): ResponseException {
        // Variants are numbered from 1 in declaration order.
        return when(buf.getInt()) {
            1 -> ResponseException.Generic(FfiConverterString.read(buf))
            // MissingSignature has no fields, so only its tag is consumed from the buffer.
            2 -> ResponseException.MissingSignature()
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Generic needs 4 bytes plus its string's size, while MissingSignature needs only the 4-byte
     * tag.
     */
    override fun allocationSize(value: ResponseException): Int {
        return when(value) {
            is ResponseException.Generic -> 4 + FfiConverterString.allocationSize(value.value)
            is ResponseException.MissingSignature -> 4
        }
    }

    override fun write(value: ResponseException, buf: ByteBuffer) {
        when(value) {
            is ResponseException.Generic -> {
                buf.putInt(1)
                FfiConverterString.write(value.value, buf)
            }
            is ResponseException.MissingSignature -> buf.putInt(2)
        }
    }
}
