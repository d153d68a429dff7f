// Stand-in for PlayerAnimator's KeyframeAnimation (host stub): an animation's length in seconds.
package dev.kosmx.playerAnim.core.data;

public class KeyframeAnimation {
	private final float length;

	public KeyframeAnimation(float length) { this.length = length; }

	public float getLength() { return length; }
}
