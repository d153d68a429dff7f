// Stand-in for PlayerAnimator's ModifierLayer (host stub): a layer holding one animation.
package dev.kosmx.playerAnim.api.layered;

public class ModifierLayer<T extends IAnimation> implements IAnimation {
	private T animation;

	public void setAnimation(T animation) { this.animation = animation; }
}
