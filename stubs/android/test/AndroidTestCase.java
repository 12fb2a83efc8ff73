// Stand-in for android.test.AndroidTestCase (the old instrumentation test base, not in android-all):
// a JUnit 3 TestCase that holds a Context.
package android.test;

import android.content.Context;

import junit.framework.TestCase;

/**
 * Lacks Android's testAndroidTestCaseSetupProperly null-context check.
 */
public class AndroidTestCase extends TestCase {
    protected Context mContext;

    public void setContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
