package com.qualerel.security;

public final class R {
    private R() {
    }
}
