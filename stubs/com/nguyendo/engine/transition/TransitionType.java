// Stand-in for the maker's engine (com.nguyendo.engine), written for this project on libGDX 1.11:
// a screen change with Transparent is a plain switch.
package com.nguyendo.engine.transition;

public enum TransitionType {
	Transparent
}
