// Stand-in for the image library's GlideBuilder (obfuscated name f_2): holds only the decode format.
package com.bumptech.glide;

import com.bumptech.glide.load.DecodeFormat;

public class f_2 {
    /** Preferred bitmap decode format; null means the library default. */
    public DecodeFormat g;

    public f_2() {
    }
}
