/*
 * Boots the MIDlet in a headless MicroEmulator and checks that the screen got painted and that
 * ResourceLoader filled its last chunk.
 */
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class GameMIDletTest
{
	@Test
	public void startLoadsTheDataAndPaintsTheScreen() throws Exception
	{
		org.microemu.app.Headless.main( new String[] { "--rms", "memory", "--appclassloader", "system", "GameMIDlet" } );
		// Polls every 100 ms and gives up after 100 tries, about ten seconds, until paint has
		// stored its Graphics.
		for( int wait = 0; GameScreen.graphics == null && wait < 100; ++wait )
			Thread.sleep( 100 );
		assertNotNull( GameScreen.graphics );
		assertNotNull( ResourceLoader.ResChunk[15] );
	}
}
