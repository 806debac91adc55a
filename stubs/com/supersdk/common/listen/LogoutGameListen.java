// Stand-in for the channel SDK's exit-dialog callback (not the real SDK).
package com.supersdk.common.listen;

public interface LogoutGameListen {
    void confirm();

    void cancel();
}
