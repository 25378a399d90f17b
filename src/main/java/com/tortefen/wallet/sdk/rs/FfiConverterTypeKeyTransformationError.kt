/*
 * Carries a KeyTransformationException across the boundary as a 4-byte variant tag followed by the
 * variant's message string. read, allocationSize and write must agree on each tag: 1 FromPkcs8, 2
 * FromSec1, 3 ToPkcs8, 4 ToSec1. read builds the matching variant from the string, and write emits
 * the tag and then the string.
 */
package com.tortefen.wallet.sdk.rs

import java.nio.ByteBuffer

public object FfiConverterTypeKeyTransformationError : FfiConverterRustBuffer<KeyTransformationException> {
    override fun read(buf: ByteBuffer): KeyTransformationException {
        // Variants are numbered from 1 in declaration order.
        return when(buf.getInt()) {
            // Each tag is followed by one length-prefixed string, the variant's value; an unknown
            // tag throws before any string is read.
            1 -> KeyTransformationException.FromPkcs8(FfiConverterString.read(buf))
            2 -> KeyTransformationException.FromSec1(FfiConverterString.read(buf))
            3 -> KeyTransformationException.ToPkcs8(FfiConverterString.read(buf))
            4 -> KeyTransformationException.ToSec1(FfiConverterString.read(buf))
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: KeyTransformationException): Int {
        // Used as an expression, this when must cover each variant, so a new variant does not
        // compile until it has a case. ToSec1("bad") is estimated at 4 + 4 + 9 = 17 bytes, while
        // write emits 4 + 4 + 3 = 11.
        return 4 + when(value) {
            is KeyTransformationException.FromPkcs8 -> FfiConverterString.allocationSize(value.value)
            is KeyTransformationException.FromSec1 -> FfiConverterString.allocationSize(value.value)
            is KeyTransformationException.ToPkcs8 -> FfiConverterString.allocationSize(value.value)
            is KeyTransformationException.ToSec1 -> FfiConverterString.allocationSize(value.value)
        }
    }

    override fun write(value: KeyTransformationException, buf: ByteBuffer) {
        // Tags here must match those read expects, or a value written and read back becomes a
        // different variant.
        when(value) {
            is KeyTransformationException.FromPkcs8 -> { buf.putInt(1); FfiConverterString.write(value.value, buf) }
            is KeyTransformationException.FromSec1 -> { buf.putInt(2); FfiConverterString.write(value.value, buf) }
            is KeyTransformationException.ToPkcs8 -> { buf.putInt(3); FfiConverterString.write(value.value, buf) }
            is KeyTransformationException.ToSec1 -> { buf.putInt(4); FfiConverterString.write(value.value, buf) }
        }
    }
}
