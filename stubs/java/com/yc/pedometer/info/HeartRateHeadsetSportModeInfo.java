// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.info;

public class HeartRateHeadsetSportModeInfo {
}
