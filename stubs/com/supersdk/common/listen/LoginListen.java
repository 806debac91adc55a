// Stand-in for the channel SDK's sign-in callback (not the real SDK).
package com.supersdk.common.listen;

public interface LoginListen {
    void defeat(String s);

    void login_defeat(String s);

    void login_success(String s);
}
