package com.example.tripticket.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
