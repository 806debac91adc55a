// Stand-in for the channel SDK's billing callback (not the real SDK).
package com.supersdk.common.listen;

public interface PayListen {
    void defeat(String s);

    void pay_success(String s);

    void pay_defeat(String s);
}
