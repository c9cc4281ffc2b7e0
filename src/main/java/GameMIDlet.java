/*
 * Starts the game by constructing a ResourceLoader only for its loading side effect, then makes a
 * new GameScreen the current display; pause and destroy do nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The game's MIDlet: loads the game data and shows the game's screen.
 */
public final class GameMIDlet extends MIDlet
{
	protected final void startApp()
	{
		new ResourceLoader();
		Display.getDisplay(this).setCurrent( new GameScreen() );
	}

	protected final void pauseApp()
	{
	}

	protected final void destroyApp( boolean unconditional )
	{
	}
}
