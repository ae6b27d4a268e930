// Stand-in for the vendor watch SDK (GloryFit) class of the same name.
package com.yc.pedometer.listener;

import com.yc.pedometer.info.ContactsInfo;

import java.util.List;

public interface OnContactsListener {
    void onContactSelectListener(List<ContactsInfo> selectList);

    /** status 0: started, 1: done, 2: in progress. */
    void onContactsStatusListener(int status, int progress);
}
