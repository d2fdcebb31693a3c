package ca.pelrivik.drunkdriver;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
