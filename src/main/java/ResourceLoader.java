/*
 * Reads the classpath resource "/s" into the sixteen static ResChunk arrays, in order, each sized
 * by the matching chunkSize entry, then sets status to zero. A read failure is only printed, so no
 * exception reaches the caller.
 */
import java.io.DataInputStream;

public final class ResourceLoader 
{
	public final void reset()
	{
		status = 0;
	}

	private void loadData()
	{
		try
		{
			DataInputStream inputstream = new DataInputStream( getClass().getResourceAsStream("/s") );

			for( int i = 0; i < chunkSize.length; ++i )
			{
				ResChunk[i] = new byte[ chunkSize[i] ];

				// readFully either fills the whole chunk or throws, so a short resource stops the
				// loop with the later chunks left unfilled.
				inputstream.readFully( ResChunk[i] );
			}

			inputstream.close();
			System.gc();
		}
		catch( Exception exception )
		{
			System.out.println("Data not load: " + exception );
		}
	}

	public   ResourceLoader()
	{
		loadData();
		status = 0;
	}

		static byte[][] ResChunk = new byte[16][];
		private volatile int status = 0;

		final int[] chunkSize = { 5668, 2268, 5324, 2172, 652, 8988, 1340, 6696, 1124, 2188, 1232, 4380, 229, 67, 35, 73 };
		byte[] chunkBits = { 12, 11, 9, 9, 10, 10, 10, 10, 8, 6, 12, 7, 14, 14, 14, 14 };
}
