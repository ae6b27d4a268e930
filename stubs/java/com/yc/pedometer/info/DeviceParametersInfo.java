// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.info;

public class DeviceParametersInfo {
    private int bodyHeight;
    private int bodyWeight;
    private int bodyGender;
    private int bodyAge;
    private int raisHandbrightScreenSwitch;
    private int offScreenTime;
    private int onlySupportEnCn;
    private int stepTask;

    public void setBodyHeight(int bodyHeight) {
        this.bodyHeight = bodyHeight;
    }

    public void setBodyWeight(int bodyWeight) {
        this.bodyWeight = bodyWeight;
    }

    public void setBodyGender(int bodyGender) {
        this.bodyGender = bodyGender;
    }

    public void setBodyAge(int bodyAge) {
        this.bodyAge = bodyAge;
    }

    public void setRaisHandbrightScreenSwitch(int raisHandbrightScreenSwitch) {
        this.raisHandbrightScreenSwitch = raisHandbrightScreenSwitch;
    }

    public void setOffScreenTime(int offScreenTime) {
        this.offScreenTime = offScreenTime;
    }

    public void setOnlySupportEnCn(int onlySupportEnCn) {
        this.onlySupportEnCn = onlySupportEnCn;
    }

    public void setStepTask(int stepTask) {
        this.stepTask = stepTask;
    }
}
