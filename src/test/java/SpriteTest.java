/*
 * Builds sprite streams in memory and runs Sprite on a headless MicroEmulator device. The tests
 * check that the header tables and the optional alternate image are loaded, and that a null or cut
 * stream is reported on standard output. They also check that only the current frame's cell is
 * drawn, from the main or alternate image, and that the clip is restored afterwards.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class SpriteTest
{
	static final int RED = 0xFF0000, BLUE = 0x0000FF, GREEN = 0x00FF00, YELLOW = 0xFFFF00;

	@BeforeClass
	public static void device()
	{
		// Started once, so that lcdui Image and Graphics work in every test.
		org.microemu.app.Headless.main( new String[] { "--rms", "memory" } );
	}

	/** An 8x4 PNG of two 4x4 cells. */
	static byte[] png( int left, int right ) throws Exception
	{
		BufferedImage image = new BufferedImage( 8, 4, BufferedImage.TYPE_INT_RGB );
		for( int x = 0; x < 8; ++x )
			for( int y = 0; y < 4; ++y )
				image.setRGB( x, y, x < 4 ? left : right );
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write( image, "png", out );
		return out.toByteArray();
	}

	/** Two frames, cell 4x4, anchors 0 and 4; with an alternate set of the same layout. */
	static byte[] sprite( boolean alt ) throws Exception
	{
		byte[] main = png( RED, BLUE ), second = png( GREEN, YELLOW );
		// Starts with the frame count 2; the same 13 bytes serve as the alternate tables.
		byte[] tables = { 2, 0, 0, 4, 0, 0, 0, 0, 0, 4, 4, 4, 4 };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write( new byte[] { 4, 4 } );
		out.write( tables );
		// Alt flag, then the main image length as a low byte and a high byte; an 8x4 PNG stays
		// well under 65536 bytes.
		out.write( new byte[] { (byte) ( alt ? 1 : 0 ), (byte) main.length, (byte) ( main.length >> 8 ) } );
		// The alternate tables and length sit before both PNGs, which come last, main first.
		if ( alt )
		{
			out.write( tables );
			out.write( new byte[] { (byte) second.length, (byte) ( second.length >> 8 ) } );
		}
		out.write( main );
		if ( alt )
			out.write( second );
		return out.toByteArray();
	}

	static int pixel( Image screen, int x, int y )
	{
		int[] rgb = new int[1];
		screen.getRGB( rgb, 0, 1, x, y, 1, 1 );
		// Drops alpha so the pixel compares against the plain RGB constants.
		return rgb[0] & 0xFFFFFF;
	}

	@Test
	public void loadsTablesAndImages() throws Exception
	{
		Sprite sprite = new Sprite( new ByteArrayInputStream( sprite( true ) ) );
		assertEquals( 4, sprite.cellWidth );
		assertEquals( 2, sprite.frameCount );
		assertEquals( 4, sprite.anchorX[1] );
		assertEquals( 4, sprite.clipHeight[1] );
		assertTrue( sprite.hasAltImage );
		assertEquals( 4, sprite.altAnchorX[1] );
		assertEquals( png( GREEN, YELLOW ).length, sprite.altImageData.length );
	}

	@Test
	public void missingOrTruncatedStreamIsReported() throws Exception
	{
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut( new PrintStream( out, true ) );
		try
		{
			// A null stream must yield a NullPointerException report that ends with size 0.
			new Sprite( null );
			// cut where the image starts, so the image is all zeros and always fails to decode
			new Sprite( new ByteArrayInputStream( Arrays.copyOf( sprite( false ), 18 ) ) );
		}
		finally
		{
			System.setOut( console );
		}
		// Exactly two reports. The second ends with the main PNG length, which shows the header
		// was read (2 + 13 + 3 = 18 bytes) before decoding failed.
		String[] lines = out.toString().split( "\n" );
		assertEquals( 2, lines.length );
		assertTrue( lines[0], lines[0].matches( "Sprite not load: java.lang.NullPointerException.* 0" ) );
		assertTrue( lines[1], lines[1].matches( "Sprite not load: .* " + png( RED, BLUE ).length ) );
	}

	@Test
	public void drawsOnlyTheFramesCellThenRestoresTheClip() throws Exception
	{
		Image screen = Image.createImage( 176, 220 );
		GameScreen.graphics = screen.getGraphics();
		Sprite sprite = new Sprite( new ByteArrayInputStream( sprite( true ) ) );
		sprite.setPosition( 10, 10 );
		sprite.frame = 1;
		sprite.draw();
		// Frame 1 is the blue right cell, and (13,13) falls inside it. (6,10) stays white, so no
		// other part of the image was drawn there.
		assertEquals( BLUE, pixel( screen, 13, 13 ) );
		assertEquals( 0xFFFFFF, pixel( screen, 6, 10 ) );
		// The clip must be back to the whole 176x220 image after draw.
		assertEquals( 176, GameScreen.graphics.getClipWidth() );
		assertEquals( 220, GameScreen.graphics.getClipHeight() );

		// Mode 1 draws from the alternate image, whose right cell is yellow.
		sprite.mode = 1;
		sprite.draw();
		assertEquals( YELLOW, pixel( screen, 10, 10 ) );
		assertEquals( 0xFFFFFF, pixel( screen, 6, 10 ) );

		// With no alternate image, mode 1 still draws the main image. With frame and position left
		// unset, red shows at (0,0).
		Sprite plain = new Sprite( new ByteArrayInputStream( sprite( false ) ) );
		plain.mode = 1;
		plain.draw();
		assertEquals( RED, pixel( screen, 0, 0 ) );
	}
}
