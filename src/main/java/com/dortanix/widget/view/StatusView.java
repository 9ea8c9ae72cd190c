package com.dortanix.widget.view;

/**
 * State of a page: DEFAULT, or RING while it is being edited and its items wiggle.
 */
public enum StatusView {
    /**
     * Every page starts in DEFAULT; setStatus changes it.
     */
    DEFAULT, RING
}
