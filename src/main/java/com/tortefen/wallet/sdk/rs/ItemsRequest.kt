package com.tortefen.wallet.sdk.rs

/**
 * The items asked for one document type: namespace to element to intent-to-retain.
 */
data class ItemsRequest (
    var docType: kotlin.String, 
    var namespaces: Map<kotlin.String, Map<kotlin.String, kotlin.Boolean>>
) {
    companion object
}
