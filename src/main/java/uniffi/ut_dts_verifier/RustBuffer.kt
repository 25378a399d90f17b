package uniffi.ut_dts_verifier

import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteOrder

/**
 * This field order fixes the memory layout shared with the native side and must not be reordered.
 */
@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    // Note: `capacity` and `len` are actually `ULong` values, but JVM only supports signed values.
    // When dealing with these fields, make sure to call `toULong()`.
    @JvmField var capacity: Long = 0
    @JvmField var len: Long = 0
    @JvmField var data: Pointer? = null

    class ByValue: RustBuffer(), Structure.ByValue

    companion object {
        internal fun alloc(size: ULong = 0UL): RustBuffer.ByValue {
            val status = UniffiRustCallStatus()
            // Note: need to convert the size to a `Long` value to make this work with JVM.
            val buf = UniffiLib.INSTANCE.ffi_ut_dts_verifier_rustbuffer_alloc(size.toLong(), status)
            if (!status.isSuccess()) {
                throw InternalException("RustBuffer.alloc() failed")
            }
            if(buf.data == null) {
               throw RuntimeException("RustBuffer.alloc() returned null data pointer (size=${size})")
            }
            return buf
        }

        internal fun free(buf: RustBuffer.ByValue) {
            val status = UniffiRustCallStatus()
            UniffiLib.INSTANCE.ffi_ut_dts_verifier_rustbuffer_free(buf, status)
            if (!status.isSuccess()) {
                throw InternalException("RustBuffer.free() failed")
            }
        }
    }

    @Suppress("TooGenericExceptionThrown")
    fun asByteBuffer() =
        this.data?.getByteBuffer(0, this.len)?.also {
            it.order(ByteOrder.BIG_ENDIAN)
        }
}
