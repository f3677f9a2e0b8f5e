// Stand-in for the image library's DecodeFormat: only the constant the app uses.
package com.bumptech.glide.load;

public enum DecodeFormat {
    PREFER_ARGB_8888
}
