package gui;

/**
 * The player of a generation's frames, as the graph tabs drive it: GalleryGraph and
 * GalleryAutomaton.
 */
public interface Gallery {
	void play();

	void pause();

	void restart();

	void backward();

	void forward();

	void end();
}
