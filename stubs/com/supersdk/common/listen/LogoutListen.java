// Stand-in for the channel SDK's sign-out callback (not the real SDK).
package com.supersdk.common.listen;

public interface LogoutListen {
    void defeat(String s);

    void logout_success(String s);

    void logout_defeat(String s);
}
