// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.listener;

import com.yc.pedometer.info.OxygenInfo;

public interface OxygenRealListener {
    void onTestResult(int result, OxygenInfo info);
}
