package com.tortefen.wallet.sdk.rs

import com.sun.jna.Pointer
import java.nio.ByteBuffer

/**
 * Lowering hands the native side its own clone of the handle; inside a buffer the handle is a Long.
 */
public object FfiConverterTypeMDoc: FfiConverter<MDoc, Pointer> {
    override fun lower(value: MDoc): Pointer {
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): MDoc {
        return MDoc(value)
    }

    override fun read(buf: ByteBuffer): MDoc {
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: MDoc) = 8

    override fun write(value: MDoc, buf: ByteBuffer) {
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
