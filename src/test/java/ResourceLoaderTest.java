import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ResourceLoaderTest
{
	@Test
	public void readsEveryChunkOfTheDataResource()
	{
		ResourceLoader loader = new ResourceLoader();
		for( int i = 0; i < 16; ++i )
			assertEquals( loader.chunkSize[i], ResourceLoader.ResChunk[i].length );
	}
}
