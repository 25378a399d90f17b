package com.tortefen.wallet.sdk.rs

import com.sun.jna.IntegerType
import com.sun.jna.Native

/**
 * The native size_t, as wide as a pointer on the running platform.
 */
class USize(value: Long = 0) : IntegerType(Native.SIZE_T_SIZE, value, true) {
    // Kotlin's Number declares these abstract; IntegerType only gives the JVM forms.
    override fun toByte() = toInt().toByte()
    @Deprecated("`toInt().toChar()` is deprecated")
    override fun toChar() = toInt().toChar()
    override fun toShort() = toInt().toShort()
}
