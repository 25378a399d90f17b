package com.tortefen.wallet.sdk.rs

/**
 * Marker used to construct an object without a native pointer.
 */
@Suppress("NAME_SHADOWING")
object NoPointer
