/*
 * Mirrors the native call status struct for JNA, where FieldOrder fixes the layout of code and
 * error_buf; a code outside 0, 1 and 2 makes all three checks return false.
 */
package com.tortefen.wallet.sdk.rs

import com.sun.jna.Structure

@Structure.FieldOrder("code", "error_buf")
internal open class UniffiRustCallStatus : Structure() {
    @JvmField var code: Byte = 0
    @JvmField var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()

    class ByValue: UniffiRustCallStatus(), Structure.ByValue

    // Status codes: 0 = success, 1 = error, 2 = panic
    fun isSuccess(): Boolean {
        return code == 0.toByte()
    }

    fun isError(): Boolean {
        return code == 1.toByte()
    }

    fun isPanic(): Boolean {
        return code == 2.toByte()
    }
}
