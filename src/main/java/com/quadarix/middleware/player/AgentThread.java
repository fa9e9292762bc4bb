/*
 * Starts the local agent on this thread's run when PlayerConfig.enabled is true, passing
 * PlayerConfig.port, and returns early when the agent manager reports it already started.
 */
package com.quadarix.middleware.player;

import com.quadarix.middleware.agent.AgentManager;
import com.quadarix.middleware.agent.Logger;

class AgentThread extends Thread {
    AgentThread(String name) {
        super(name);
    }

    @Override
    public void run() {
        if (PlayerConfig.enabled) {
            Logger.log("agent", "server not start background & use local agent");
            if (AgentManager.getInstance().isStarted()) return;
            Logger.log("agent", "Agent start");
            AgentManager.getInstance().start(PlayerConfig.port);
        }
    }
}
