// Stand-in for the support library's Fragment: hands the work to android.app.Fragment.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
    public Fragment() {
    }
}
