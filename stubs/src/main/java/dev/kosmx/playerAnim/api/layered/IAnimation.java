// Stand-in for PlayerAnimator's IAnimation (host stub): something a player's layer plays.
package dev.kosmx.playerAnim.api.layered;

public interface IAnimation {}
