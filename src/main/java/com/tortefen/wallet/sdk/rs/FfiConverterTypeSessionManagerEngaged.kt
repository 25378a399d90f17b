package com.tortefen.wallet.sdk.rs

import com.sun.jna.Pointer
import java.nio.ByteBuffer

/**
 * Lowering hands the native side its own clone of the handle; inside a buffer the handle is a Long.
 */
public object FfiConverterTypeSessionManagerEngaged: FfiConverter<SessionManagerEngaged, Pointer> {
    override fun lower(value: SessionManagerEngaged): Pointer {
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): SessionManagerEngaged {
        return SessionManagerEngaged(value)
    }

    override fun read(buf: ByteBuffer): SessionManagerEngaged {
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: SessionManagerEngaged) = 8

    override fun write(value: SessionManagerEngaged, buf: ByteBuffer) {
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
