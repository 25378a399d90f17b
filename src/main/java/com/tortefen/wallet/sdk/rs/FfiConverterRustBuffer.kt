/*
 * Converters carried in a RustBuffer lift and lower by reading or writing the whole buffer.
 */
package com.tortefen.wallet.sdk.rs

public interface FfiConverterRustBuffer<KotlinType>: FfiConverter<KotlinType, RustBuffer.ByValue> {
    override fun lift(value: RustBuffer.ByValue) = liftFromRustBuffer(value)
    override fun lower(value: KotlinType) = lowerIntoRustBuffer(value)
}
