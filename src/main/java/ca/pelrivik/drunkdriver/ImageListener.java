/*
 * Declares callbacks for an image being loaded and being disposed.
 */
package ca.pelrivik.drunkdriver;

public interface ImageListener {
	public void OnLoad();
	public void OnDispose();
}
