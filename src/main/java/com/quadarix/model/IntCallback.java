/*
 * Declares a one-method callback that receives a single int result.
 */
package com.quadarix.model;

public interface IntCallback
{
	void onResult(int result);
}
