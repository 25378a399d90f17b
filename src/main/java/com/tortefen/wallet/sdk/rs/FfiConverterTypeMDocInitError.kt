/*
 * Encodes MDocInitException inside a buffer as a 4-byte variant tag followed by that variant's
 * fields, and decodes it again. Generic is tag 1, followed by its message string. read,
 * allocationSize and write must agree on this layout.
 */
package com.tortefen.wallet.sdk.rs

import java.nio.ByteBuffer

public object FfiConverterTypeMDocInitError : FfiConverterRustBuffer<MDocInitException> {
    override fun read(buf: ByteBuffer): MDocInitException {
        // Variants are numbered from 1 in declaration order.
        return when(buf.getInt()) {
            // The message string comes straight after the tag, so it must be read right after the
            // tag.
            1 -> MDocInitException.Generic(FfiConverterString.read(buf))
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * The result is 4 for the tag plus whatever the string converter reserves for the message.
     */
    override fun allocationSize(value: MDocInitException): Int {
        return when(value) {
            is MDocInitException.Generic -> 4 + FfiConverterString.allocationSize(value.value)
        }
    }

    override fun write(value: MDocInitException, buf: ByteBuffer) {
        when(value) {
            is MDocInitException.Generic -> {
                buf.putInt(1)
                FfiConverterString.write(value.value, buf)
            }
        }
    }
}
