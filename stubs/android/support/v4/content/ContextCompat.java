// Stand-in for the support library's ContextCompat (obfuscated copy): same calls as a_2, inherited from it.
package android.support.v4.content;

public class ContextCompat extends a_2 {
    private ContextCompat() {
    }
}
