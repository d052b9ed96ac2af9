// Stand-in for com.wintertree.ssce.LicenseKey of the Wintertree spelling library, which no registry serves.
// Written from the program's calls (SpellChecker, DefaultDictionaryCompressor), not from the library.
package com.wintertree.ssce;

/** Holds the licence key that the program passes; the stand-in needs none and accepts any value. */
public final class LicenseKey {

    private static int key;

    private LicenseKey() {
    }

    /** Accepts the key. */
    public static void setKey(int aKey) {
        key = aKey;
    }
}
