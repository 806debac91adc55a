// Stand-in for the GM store's top-up callback (not the real SDK).
package com.qipa.gmsupersdk.base;

public interface IGmTopupListen {
    void onTopupClick();
}
