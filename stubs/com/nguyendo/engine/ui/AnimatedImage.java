// Stand-in for the maker's engine (com.nguyendo.engine), written for this project on libGDX 1.11:
// an image that shows its first frame until animate() plays the frames.
package com.nguyendo.engine.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class AnimatedImage extends CustomImage {
	public interface AnimatedListener {
		void onFrameChanged(int frameIndex);

		void onCompleted();
	}

	private final Array<TextureRegion> frames;
	private final float frameDuration;
	private final boolean loop;
	private AnimatedListener listener;
	private boolean playing;
	private float time;
	private int frame;

	public AnimatedImage(Array<TextureRegion> frames, float frameDuration, boolean loop) {
		super(frames.first());
		this.frames = frames;
		this.frameDuration = frameDuration;
		this.loop = loop;
	}

	public void animate(AnimatedListener listener) {
		this.listener = listener;
		playing = true;
		time = 0;
	}

	public void stop() {
		playing = false;
		frame = 0;
		setRegion(frames.first());
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (!playing)
			return;
		time += delta;
		int next = (int) (time / frameDuration);
		boolean completed = next >= frames.size && !loop;
		next = completed ? frames.size - 1 : next % frames.size;
		if (next != frame) {
			frame = next;
			setRegion(frames.get(frame));
			if (listener != null)
				listener.onFrameChanged(frame);
		}
		if (completed) {
			playing = false;
			if (listener != null)
				listener.onCompleted();
		}
	}
}
