/*
 * Decode modes; PlayerFactory maps each one to its own player subclass.
 */
package com.quadarix.middleware.player;

/** 解码模式
 *
 */
public enum  DecodeMode {

    HW_ONLY,SW_ONLY,HW_AND_SW,SOHU_ONLY
}
