package com.tortefen.wallet.sdk.rs

import com.sun.jna.Pointer
import java.nio.ByteBuffer

/**
 * Lowering hands the native side its own clone of the handle; inside a buffer the handle is a Long.
 */
public object FfiConverterTypeSessionManager: FfiConverter<SessionManager, Pointer> {
    override fun lower(value: SessionManager): Pointer {
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): SessionManager {
        return SessionManager(value)
    }

    override fun read(buf: ByteBuffer): SessionManager {
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: SessionManager) = 8

    override fun write(value: SessionManager, buf: ByteBuffer) {
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
