/*
 * Global mutable settings; AgentThread reads enabled and port to decide whether and where the
 * local agent starts.
 */
package com.quadarix.middleware.player;

import com.quadarix.middleware.player2.EngineType;

public class PlayerConfig {
    public static long bufferSize = 512 * 1024;
    public static EngineType defaultAgentMode = EngineType.INSTANCE_B_CYBER;

    public static boolean enabled = true;
    public static int port = 12581;
}
