package com.tortefen.wallet.sdk;

public final class R {
    private R() {
    }
}
