/*
 * Encodes RequestException inside a buffer as a 4-byte variant tag and then the variant's fields,
 * and decodes it back. The only variant is Generic, with tag 1 and a message string. Any other tag
 * makes read throw.
 */
package com.tortefen.wallet.sdk.rs

import java.nio.ByteBuffer

public object FfiConverterTypeRequestError : FfiConverterRustBuffer<RequestException> {
    override fun read(buf: ByteBuffer): RequestException {
        // Variants are numbered from 1 in declaration order.
        return when(buf.getInt()) {
            // The tag is consumed first, so the string converter starts at the message.
            1 -> RequestException.Generic(FfiConverterString.read(buf))
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * This needs 4 bytes for the tag plus the string's reserved size.
     */
    override fun allocationSize(value: RequestException): Int {
        return when(value) {
            is RequestException.Generic -> 4 + FfiConverterString.allocationSize(value.value)
        }
    }

    override fun write(value: RequestException, buf: ByteBuffer) {
        when(value) {
            is RequestException.Generic -> {
                buf.putInt(1)
                FfiConverterString.write(value.value, buf)
            }
        }
    }
}
