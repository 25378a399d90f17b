package com.tortefen.wallet.sdk.rs

/**
 * Raised for native panics and unexpected call statuses, never for a declared error.
 */
class InternalException(message: String) : Exception(message)
