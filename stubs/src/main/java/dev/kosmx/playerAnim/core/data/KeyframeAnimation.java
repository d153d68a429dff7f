// Stand-in for PlayerAnimator's KeyframeAnimation (host stub): a named animation and its length in seconds.
package dev.kosmx.playerAnim.core.data;

public class KeyframeAnimation {
	public final String name;
	private final float length;

	public KeyframeAnimation(String name, float length) {
		this.name = name;
		this.length = length;
	}

	public float getLength() { return length; }
}
