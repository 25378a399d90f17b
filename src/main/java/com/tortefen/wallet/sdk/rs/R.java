package com.tortefen.wallet.sdk.rs;

public final class R {
    private R() {
    }
}
