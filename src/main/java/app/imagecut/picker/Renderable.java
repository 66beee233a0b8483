/*
 * An empty interface that declares no members.
 */
package app.imagecut.picker;

public interface Renderable {}
