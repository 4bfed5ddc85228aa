/*
 * Mutable settings for channel, video profile, client role and uid; reset clears only the channel.
 */
package org.cocos2dx.lua.model;

public class EngineConfig {
    public String mChannel;
    public int    mVideoProfile;
    public int    mClientRole;
    public int    mUid;

    EngineConfig() {
    }

    public void reset() {
        mChannel = null;
    }
}
