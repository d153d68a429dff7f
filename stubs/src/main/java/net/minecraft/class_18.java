// Stand-in for Minecraft's PersistentState (host stub): saved data that is written when marked dirty.
package net.minecraft;

public abstract class class_18 {
	private boolean dirty;

	public abstract class_2487 method_75(class_2487 tag);
	public void method_80() { dirty = true; }
	public boolean isDirty() { return dirty; }
	public void setDirty(boolean dirty) { this.dirty = dirty; }
}
