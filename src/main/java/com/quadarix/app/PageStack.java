/*
 * Wraps a java.util.Stack of PageFrame objects for NavController. getTop and pop turn the
 * empty-stack exception into null, so callers test for null instead of catching. push builds the
 * frame from a level alone.
 */
package com.quadarix.app;

import java.util.Iterator;
import java.util.Stack;

public class PageStack {
    private Stack pages;

    public PageStack() {
        this.pages = new Stack();
    }

    public PageFrame getTop() {
        PageFrame pageFrame = null;
        try {
            pageFrame = (PageFrame) pages.peek();
        } catch (Exception e) {
            pageFrame = null;
        }

        return pageFrame;
    }

    public void push(int level) {
        PageFrame pageFrame = new PageFrame();
        pageFrame.setLevel(level);

        pages.push(pageFrame);
    }

    public PageFrame pop() {
        PageFrame pageFrame = null;
        try {
            pageFrame = (PageFrame) pages.pop();
        } catch (Exception e) {
            pageFrame = null;
        }

        return pageFrame;
    }

    /**
     * Scans every frame, not only the top, and returns true at the first level-30 frame.
     */
    public boolean hasCategoryPage() {
        for(Iterator i = this.pages.iterator(); i.hasNext(); ) {
            PageFrame frame = (PageFrame) i.next();
            if(frame.getLevel() == 30) {
                return true;
            }
        }
        return false;
    }

    public void clear() {
        this.pages.clear();
    }

    public int size() {
        return this.pages.size();
    }

}
