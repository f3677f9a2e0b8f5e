// Stand-in for the image library's module holder (obfuscated name d): only the module interface.
package com.bumptech.glide;

public final class d {

    /** Module hook that adjusts the builder before the library starts. */
    public interface a_2 {
        void a(f_2 builder);
    }

    private d() {
    }
}
