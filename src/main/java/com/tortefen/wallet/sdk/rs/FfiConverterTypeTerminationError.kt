/*
 * Encodes TerminationException in a buffer as a 4-byte variant tag followed by the variant's
 * fields, and decodes it back. Generic, tag 1, carries a message string. read throws for any tag
 * other than 1.
 */
package com.tortefen.wallet.sdk.rs

import java.nio.ByteBuffer

public object FfiConverterTypeTerminationError : FfiConverterRustBuffer<TerminationException> {
    override fun read(buf: ByteBuffer): TerminationException {
        // Variants are numbered from 1 in declaration order.
        return when(buf.getInt()) {
            // Reading the tag first leaves the buffer positioned at the message string.
            1 -> TerminationException.Generic(FfiConverterString.read(buf))
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * The size is 4 tag bytes plus the reserved size of the message string.
     */
    override fun allocationSize(value: TerminationException): Int {
        return when(value) {
            is TerminationException.Generic -> 4 + FfiConverterString.allocationSize(value.value)
        }
    }

    override fun write(value: TerminationException, buf: ByteBuffer) {
        when(value) {
            is TerminationException.Generic -> {
                buf.putInt(1)
                FfiConverterString.write(value.value, buf)
            }
        }
    }
}
