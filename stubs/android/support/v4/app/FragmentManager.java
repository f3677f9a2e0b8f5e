// Stand-in for the support library's FragmentManager: wraps android.app.FragmentManager.
package android.support.v4.app;

public class FragmentManager {
    private final android.app.FragmentManager mManager;

    public FragmentManager(android.app.FragmentManager manager) {
        mManager = manager;
    }

    /** Returns the framework manager that does the actual work. */
    public android.app.FragmentManager getFrameworkManager() {
        return mManager;
    }
}
