package com.quadarix.middleware.playback;

import java.util.Map;

/**
 * Builds the reply text for a command code and its parameters.
 */
public interface ResponseBuilder {
    /**
     * 构造要返回的信息
     * @param command 命令
     * @param params 参数
     * @return 信息
     */
    String build(int command, Map<String, String> params);
}
