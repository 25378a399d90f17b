/*
 * Declares the id operation, which MDoc implements over its native object.
 */
package com.tortefen.wallet.sdk.rs

@Suppress("NAME_SHADOWING")
interface MDocInterface {
    fun id(): String
    
    companion object
}
