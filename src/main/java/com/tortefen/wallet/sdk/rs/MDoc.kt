/*
 * Wraps a native mdoc object that lives behind a JNA pointer. fromCbor asks the native library to
 * parse CBOR bytes and wraps the pointer it returns; a failed parse becomes MDocInitException.
 * Each id call raises a shared call counter, works on a cloned pointer, lowers the counter
 * afterwards, and lifts the returned buffer into a String. The cleanable made at construction
 * frees the native object through UniffiCleanAction once it is cleaned, for example when a
 * decrement brings the counter to zero.
 */
package com.tortefen.wallet.sdk.rs

import com.sun.jna.Pointer

@Suppress("NAME_SHADOWING")
open class MDoc: FFIObject, MDocInterface {
    constructor(pointer: Pointer): super(pointer)
    constructor(noPointer: NoPointer): super(noPointer)

    /**
     * The pointer is captured when the object is built, and UniffiCleanAction keeps no reference
     * back to this MDoc.
     */
    override val cleanable: UniffiCleaner.Cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))

    /**
     * Each call returns a fresh native handle, so id passes the clone, not this object's own
     * pointer, to the native method.
     */
    override fun uniffiClonePointer(): Pointer {
        val status = UniffiRustCallStatus()
        val clonedPointer = UniffiLib.INSTANCE.uniffi_wallet_sdk_rs_fn_clone_mdoc(pointer!!, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedPointer
    }

    override fun id(): String {
        // Keep the object alive for the duration of the native call
        while (true) {
            val count = callCounter.get()
            // A zero count means an earlier decrement already called clean(), so the native object
            // is already freed.
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // At Long.MAX_VALUE the loop stops instead of incrementing and falls through to the
            // overflow exception below.
            if (count == Long.MAX_VALUE) {
                break
            }
            // The compareAndSet fails if another thread changed the count after it was read, and
            // the loop then rereads it. For example, this call reads 1, another call raises it to
            // 2, the CAS fails, and the next pass reads 2.
            if (callCounter.compareAndSet(count, count + 1L)) {
                val value = try {
                    val clonedPointer = uniffiClonePointer()
                    val status = UniffiRustCallStatus()
                    val result = UniffiLib.INSTANCE.uniffi_wallet_sdk_rs_fn_method_mdoc_id(clonedPointer, status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    result
                } finally {
                    // The decrement runs even when the native call or the status check throws. If
                    // it brings the count to zero, the native object is freed right here.
                    if (callCounter.decrementAndGet() == 0L) {
                        cleanable.clean()
                    }
                }
                // Lifting runs after the counter is released and uses only the returned buffer
                // value.
                return FfiConverterString.lift(value)
            }
        }
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
    }

    

    companion object {
        fun fromCbor(value: kotlin.ByteArray): MDoc {
            val status = UniffiRustCallStatus()
            val pointer = UniffiLib.INSTANCE.uniffi_wallet_sdk_rs_fn_constructor_mdoc_from_cbor(FfiConverterByteArray.lower(value), status)
            // A failed parse throws before any MDoc is built, so no cleaner is registered for it.
            uniffiCheckCallStatus(MDocInitException, status)
            return MDoc(pointer)
        }
    }

    private class UniffiCleanAction(private val pointer: Pointer?): Runnable {
        override fun run() {
            pointer?.let { ptr ->
                val status = UniffiRustCallStatus()
                UniffiLib.INSTANCE.uniffi_wallet_sdk_rs_fn_free_mdoc(ptr, status)
                // The status is checked after the free, so a native free error surfaces as an
                // exception from the cleaning call.
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            }
        }
    }
}
