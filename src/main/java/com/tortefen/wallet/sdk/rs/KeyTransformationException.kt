/*
 * Exceptions for failed key-format conversions. Each of the four variants covers one direction
 * (from or to PKCS#8 or SEC1) and carries a string. The companion turns a native error buffer into
 * one of these variants.
 */
package com.tortefen.wallet.sdk.rs

sealed class KeyTransformationException: Exception() {
    // Each variant is a nested class
    class FromPkcs8(val value: kotlin.String) : KeyTransformationException() {
        /**
         * Every variant overrides message in the same way, so the error text is always
         * value=<payload>.
         */
        override val message
            get() = "value=${ value }"
    }
    
    class FromSec1(val value: kotlin.String) : KeyTransformationException() {
        override val message
            get() = "value=${ value }"
    }
    
    class ToPkcs8(val value: kotlin.String) : KeyTransformationException() {
        override val message
            get() = "value=${ value }"
    }
    
    class ToSec1(val value: kotlin.String) : KeyTransformationException() {
        override val message
            get() = "value=${ value }"
    }
    

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<KeyTransformationException> {
        /**
         * FfiConverterTypeKeyTransformationError does the decoding, so it decides which variant
         * comes back.
         */
        override fun lift(error_buf: RustBuffer.ByValue): KeyTransformationException = FfiConverterTypeKeyTransformationError.lift(error_buf)
    }
}
