/*
 * JNA mirror of the native byte buffer struct exchanged with the library: a capacity, a used
 * length and a data pointer. The companion allocates and frees buffers through native calls and
 * checks the status of each. create builds a by-value struct from raw fields without touching
 * native memory.
 */
package com.tortefen.wallet.sdk.rs

import com.sun.jna.Pointer
import com.sun.jna.Structure

import java.nio.ByteOrder

/**
 * JNA lays out memory in this field order, so it must match the native struct.
 */
@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    @JvmField var capacity: Int = 0
    @JvmField var len: Int = 0
    @JvmField var data: Pointer? = null

    class ByValue: RustBuffer(), Structure.ByValue
    class ByReference: RustBuffer(), Structure.ByReference
    companion object {
        internal fun alloc(size: Int = 0): RustBuffer.ByValue {
            val status = UniffiRustCallStatus()
            val buf = UniffiLib.INSTANCE.ffi_wallet_sdk_rs_rustbuffer_alloc(size, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            // Even when the status reports success, a null data pointer is treated as a failure,
            // so callers of alloc can rely on data being set.
            if(buf.data == null) {
               throw RuntimeException("RustBuffer.alloc() returned null data pointer (size=${size})")
            }
            return buf
        }

        internal fun create(capacity: Int, len: Int, data: Pointer?): RustBuffer.ByValue {
            var buf = RustBuffer.ByValue()
            buf.capacity = capacity
            buf.len = len
            buf.data = data
            return buf
        }

        internal fun free(buf: RustBuffer.ByValue) {
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.ffi_wallet_sdk_rs_rustbuffer_free(buf, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    @Suppress("TooGenericExceptionThrown")
    fun asByteBuffer() =
        this.data?.getByteBuffer(0, this.len.toLong())?.also {
            it.order(ByteOrder.BIG_ENDIAN)
        }

}
