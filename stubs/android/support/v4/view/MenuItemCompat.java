// Stand-in for the support library's MenuItemCompat (obfuscated copy): same calls as g, inherited from it.
package android.support.v4.view;

public class MenuItemCompat extends g {
    private MenuItemCompat() {
    }
}
