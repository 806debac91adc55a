// Stand-in for the channel SDK's server-entry callback (not the real SDK).
package com.supersdk.common.listen;

public interface CanEnterListen {
    void canEnterListen(boolean canEnter);
}
