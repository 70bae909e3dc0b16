/*
 * Tests for and casts to android.system.ErrnoException through static helpers that take plain
 * Object values.
 */
package com.google.android.gms.internal.ads;

import android.system.ErrnoException;

public final class zzf$$ExternalSyntheticApiModelOutline0 {
    /**
     * Throws ClassCastException for any other type; null passes through unchanged.
     */
    public static ErrnoException m(Object obj) {
        return (ErrnoException) obj;
    }

    /**
     * Returns false for null.
     */
    public static boolean m_2(Object obj) {
        return obj instanceof ErrnoException;
    }
}
