// Stand-in for the maker's engine (com.nguyendo.engine), written for this project on libGDX 1.11:
// a task that TnE updates every frame while it is registered (start is set meanwhile).
package com.nguyendo.engine.service;

public abstract class PeriodUpdatable {
	public boolean start;

	public abstract void begin();

	public abstract void end();

	public abstract void update(float delta);

	public abstract void render(float delta);
}
