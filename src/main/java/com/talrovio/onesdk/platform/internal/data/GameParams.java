/*
 * An immutable copy of the game's role, taken once from the params map of a role call, with every
 * value kept as text.
 */
package com.talrovio.onesdk.platform.internal.data;

import java.util.Map;

/**
 * The game's role: role_id, role_name, role_level, server_name and server_id.
 */
public class GameParams {

    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String serverName;
    private final String spServerId;

    /**
     * A null map is allowed and gives a role with all fields null; PlatformData starts with one of
     * these.
     */
    public GameParams(Map<String, Object> params) {
        roleId = value(params, "role_id");
        roleName = value(params, "role_name");
        roleLevel = value(params, "role_level");
        serverName = value(params, "server_name");
        // The map key server_id is stored as spServerId.
        spServerId = value(params, "server_id");
    }

    private static String value(Map<String, Object> params, String key) {
        Object value = params == null ? null : params.get(key);
        // Any value type becomes its toString, so role_level 12 becomes "12"; a missing key stays
        // null, not empty.
        return value == null ? null : value.toString();
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerName() {
        return serverName;
    }

    public String getSpServerId() {
        return spServerId;
    }
}
