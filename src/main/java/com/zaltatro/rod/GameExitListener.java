/*
 * Implements IExitListener with both callbacks, onNo3rdExiterProvide and onExit, left empty.
 */
package com.zaltatro.rod;

import cn.zalrovex.sdk.IExitListener;

public class GameExitListener implements IExitListener {

	@Override
	public void onNo3rdExiterProvide() {
	}


	@Override
	public void onExit() {

	}
}
