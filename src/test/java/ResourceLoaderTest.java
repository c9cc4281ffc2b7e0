/*
 * Checks that constructing ResourceLoader fills all 16 static chunks to their chunkSize, and that
 * a stream giving short reads still fills them in order and uses up the whole resource.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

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

	/** A resource stream that hands out at most 1000 bytes a read, as a jar's stream may. */
	@Test
	public void fillsEveryChunkFromAStreamThatReadsShort() throws Exception
	{
		// Bytes cycle through 0..250, so a chunk read from the wrong offset will not match the
		// expected slice.
		final byte[] data = new byte[42436];
		for( int i = 0; i < data.length; ++i )
			data[i] = (byte) ( i % 251 );
		final byte[] code = Files.readAllBytes( Paths.get( ResourceLoader.class.getResource( "ResourceLoader.class" ).toURI() ) );
		// A loader with no parent defines its own copy of ResourceLoader with fresh statics, and
		// that copy's resource stream is the short-reading one below.
		ClassLoader shortReads = new ClassLoader( null )
		{
			protected Class<?> findClass( String name )
			{
				return defineClass( name, code, 0, code.length );
			}

			public InputStream getResourceAsStream( String name )
			{
				return new ByteArrayInputStream( data )
				{
					public synchronized int read( byte[] b, int off, int len )
					{
						// Caps every read at 1000 bytes, so a loader that assumes one read fills a
						// chunk gets partly empty chunks.
						return super.read( b, off, Math.min( len, 1000 ) );
					}
				};
			}
		};
		// Reflection is needed because this copy is a different class from the ResourceLoader the
		// test was compiled against.
		Class<?> loader = shortReads.loadClass( "ResourceLoader" );
		loader.getDeclaredConstructor().newInstance();
		java.lang.reflect.Field field = loader.getDeclaredField( "ResChunk" );
		field.setAccessible( true );
		byte[][] chunks = (byte[][]) field.get( null );
		int offset = 0;
		for( int i = 0; i < 16; ++i )
		{
			assertArrayEquals( Arrays.copyOfRange( data, offset, offset + chunks[i].length ), chunks[i] );
			offset += chunks[i].length;
		}
		// The chunks together must cover exactly the 42436 bytes, with none skipped and none left
		// over.
		assertEquals( data.length, offset );
	}
}
