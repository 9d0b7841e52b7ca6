package com.alrelor.GoMeals;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
