package fr.sydemex.quranitextaudio;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
