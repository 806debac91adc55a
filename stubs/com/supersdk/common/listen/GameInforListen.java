// Stand-in for the channel SDK's role-info callback (not the real SDK).
package com.supersdk.common.listen;

public interface GameInforListen {
    void defeat(String s);

    void game_info_defeat(String s);

    void game_info_success(String s);
}
