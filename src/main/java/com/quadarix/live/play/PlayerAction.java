/*
 * Lists player actions. Each constant carries a fixed label string set in its constructor and
 * returned unchanged by getLabel.
 */
package com.quadarix.live.play;

enum PlayerAction
{
    SKIP("跳过"),
    PLAY("播放"),
    SELECT_SET("选集"),
    SELECT_SONG("选期"),
    SELECT_EPISODE("选首"),
    PRAISE("추천"),
    PRAISE_1("ding"),
    TREAD("비추"),
    TREAD_1("采"),
    TREAD_2("才"),
    EXIT("나가기"),
    EXIT_PLAY("退出");

    private String label;

    private PlayerAction(String label)
    {
        this.label = label;
    }

    public String getLabel()
    {
        return label;
    }
}
