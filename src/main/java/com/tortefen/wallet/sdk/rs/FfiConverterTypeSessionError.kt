/*
 * Encodes SessionException in a buffer as a 4-byte variant tag followed by the variant's fields,
 * and decodes it again. Generic, with tag 1, holds the only field, a message string. read throws
 * on any other tag.
 */
package com.tortefen.wallet.sdk.rs

import java.nio.ByteBuffer

public object FfiConverterTypeSessionError : FfiConverterRustBuffer<SessionException> {
    override fun read(buf: ByteBuffer): SessionException {
        // Variants are numbered from 1 in declaration order.
        return when(buf.getInt()) {
            // Once the tag is read, the buffer is positioned at the message string.
            1 -> SessionException.Generic(FfiConverterString.read(buf))
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * The size is 4 for the tag plus the string converter's size for the message.
     */
    override fun allocationSize(value: SessionException): Int {
        return when(value) {
            is SessionException.Generic -> 4 + FfiConverterString.allocationSize(value.value)
        }
    }

    override fun write(value: SessionException, buf: ByteBuffer) {
        when(value) {
            is SessionException.Generic -> {
                buf.putInt(1)
                FfiConverterString.write(value.value, buf)
            }
        }
    }
}
