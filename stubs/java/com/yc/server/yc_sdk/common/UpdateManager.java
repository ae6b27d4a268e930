// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.server.yc_sdk.common;

import android.app.ProgressDialog;
import android.content.Context;

/** The SDK's update manager; the app keeps its progress dialog and context in these two fields. */
public class UpdateManager {
    public static ProgressDialog progressDialog;
    public static Context mContext;
}
