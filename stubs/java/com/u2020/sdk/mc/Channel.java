// Stand-in for the u2020 channel reader's result (com.u2020.sdk.mc, the maker's unpublished library).
package com.u2020.sdk.mc;

public class Channel {
    private final int agentID;
    private final int siteID;

    public Channel(int agentID, int siteID) {
        this.agentID = agentID;
        this.siteID = siteID;
    }

    public int getAgentID() {
        return agentID;
    }

    public int getSiteID() {
        return siteID;
    }
}
