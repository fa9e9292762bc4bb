/*
 * Five program kinds in declaration order; ordinals run 0 to 4.
 */
package com.quadarix.live.support;

public enum ProgramType
{
	RECORD_EMPTY,
	RECORD,
	LIVE,
	PREVUE,
	VIRTUAL;
}
