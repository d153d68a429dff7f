// Stand-in for PlayerAnimator's AnimationStack (host stub): a player's layers by priority.
package dev.kosmx.playerAnim.api.layered;

import java.util.ArrayList;
import java.util.List;

public class AnimationStack {
	private final List<IAnimation> layers = new ArrayList<>();

	public synchronized void addAnimLayer(int priority, IAnimation layer) { layers.add(layer); }
	public synchronized boolean removeLayer(IAnimation layer) { return layers.remove(layer); }
	public synchronized List<IAnimation> layers() { return new ArrayList<>(layers); }
}
