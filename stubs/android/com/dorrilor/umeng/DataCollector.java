// Stand-in for com.dorrilor.umeng.DataCollector, the maker's analytics service (no registry serves it): it sends
// nothing and only records that it was pre-initialised and started.
package com.dorrilor.umeng;

import android.content.Context;

import com.calvilia.common.log.XLog;

public class DataCollector {
    private static final DataCollector INSTANCE = new DataCollector();
    private Context mContext;
    private boolean mInitialized;

    public static DataCollector get() {
        return INSTANCE;
    }

    public void preInit(Context context) {
        mContext = context.getApplicationContext();
        mInitialized = false;
        XLog.i("DataCollector preInit");
    }

    /** Starts collecting; only after the user has agreed to the privacy policy. */
    public void init() {
        mInitialized = mContext != null;
        XLog.i("DataCollector init: " + mInitialized);
    }

    public boolean isInitialized() {
        return mInitialized;
    }
}
