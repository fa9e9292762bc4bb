/*
 * Puts each new plane message into the message plane and restarts the shared slide animation.
 */
package com.quadarix.kids;

class  KidsMessageCallback   implements  PlaneMessageListener
{

	final KidsHomeView homeView;

	KidsMessageCallback(KidsHomeView view)
	{
		homeView = view;
	}
	@Override
	public void onMessage(String message)
	{
		if(homeView.messagePlane != null)
		{
			homeView.messagePlane.setData(message);
			// Cancelling first makes a new message restart the slide from the right edge instead
			// of joining one in progress.
			homeView.slideAnimation.cancel();
			homeView.messagePlane.startAnimation(homeView.slideAnimation);
		}
	}
}
