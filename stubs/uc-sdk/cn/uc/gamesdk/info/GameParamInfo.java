// Stand-in for the UC game SDK: the game's ids given to initSDK.
package cn.uc.gamesdk.info;

public class GameParamInfo {
    private int cpId;
    private int gameId;
    private int serverId;
    private String serverName;
    private FeatureSwitch featureSwitch;

    public void setCpId(int cpId) { this.cpId = cpId; }
    public void setGameId(int gameId) { this.gameId = gameId; }
    public void setServerId(int serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setFeatureSwitch(FeatureSwitch featureSwitch) { this.featureSwitch = featureSwitch; }
    /**
     * This stub ignores the ExInfo it is given, so it never shows in toString.
     */
    public void setExInfo(ExInfo exInfo) { }

    @Override
    public String toString() {
        return "cpId=" + cpId + ", gameId=" + gameId + ", serverId=" + serverId
                + ", serverName=" + serverName + ", " + featureSwitch;
    }
}
