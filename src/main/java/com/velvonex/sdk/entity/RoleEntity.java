/*
 * The game role sent to the server under role_id, role_name, role_level, server_id and
 * server_name. It has setters only, so it is read through its JSON, and Gson's default leaves
 * unset fields out.
 */
package com.velvonex.sdk.entity;

import com.google.gson.annotations.SerializedName;

public class RoleEntity extends BaseEntity {

    @SerializedName("role_id")
    private String roleId;
    @SerializedName("role_name")
    private String roleName;
    @SerializedName("role_level")
    private String roleLevel;
    @SerializedName("server_id")
    private String serverId;
    @SerializedName("server_name")
    private String serverName;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
