/*
 * A singleton slot for the role from the game's last onLevelUp, onCreateRole or onEnterGame call;
 * PlatformTmp.callFunc replaces it each time.
 */
package com.talrovio.onesdk.platform.internal;

import com.talrovio.onesdk.platform.internal.data.GameParams;

/**
 * The role the game last reported.
 */
public class PlatformData {

    private static final PlatformData mInstance = new PlatformData();

    /**
     * Until the first role call this is a role whose fields are all null, rather than null itself.
     */
    private GameParams gameData = new GameParams(null);

    public static PlatformData getInstance() {
        return mInstance;
    }

    public GameParams getGameData() {
        return gameData;
    }

    public void setGameData(GameParams gameData) {
        this.gameData = gameData;
    }
}
