/*
 * Scroll controller that moves by a whole viewport length on each step, using the two indexes only
 * to choose the direction.
 */
package com.quadarix.baseCtrl.support;

public class LinearScrollController extends ScrollController {

	public LinearScrollController(ListHost host) {
		super(host);
	}

	@Override
	public int clampScrollOffset(int fromIndex, int toIndex) {
		
		int offset = layout.scrollLimit;
		
		if (layout.vertical) {
			if (fromIndex < toIndex)
				offset -= layout.viewportWidth;
			else
				offset += layout.viewportWidth;
			
			if (layout.edgeInset < layout.viewportWidth - offset) 
				offset = layout.viewportWidth - layout.edgeInset;
			
		} else {
			//如果向下移动则接着滚一页翻看
			if (fromIndex < toIndex)
				offset -= layout.viewportHeight;
			else
				offset += layout.viewportHeight;
			
			if (layout.edgeOffset < layout.viewportHeight -  offset)
				offset = layout.viewportHeight - layout.edgeOffset;
			
		}
		
		if (offset > 0)
			offset = 0;
		
		return offset;
	}
	
	@Override
	public void transitionTo(int fromIndex, int toIndex) {
		moveSelection(fromIndex, toIndex);
	}
}
