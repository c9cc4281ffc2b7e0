/*
 * Builds a sprite from a stream that holds cell sizes, per-frame tables and one or two encoded
 * images. draw then clips the shared GameScreen graphics to one frame's rectangle. It also shifts
 * the image so that only that frame shows through the clip.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite
{
	public final   void setPosition(int posX, int posY)
	{
		this.posX = posX; 
		this.posY = posY;
	}	
	
	public final   void draw()
	{
		int posX2, posY2;
		
		// Mode 0, or having no second image, selects the primary tables. Any other mode uses the
		// alternate tables with the same frame index.
		if ( mode == 0 || hasAltImage == false )
		{
			posX2 = posX + offsetX[frame];
			posY2 = posY + offsetY[frame];

			GameScreen.graphics.clipRect( posX2, posY2, clipWidth [frame], clipHeight[frame] );
			// The clip stays at posX2 while the image is moved left by the anchor, so for example
			// anchor 40 and clip width 20 show image columns 40 to 59.
			GameScreen.graphics.drawImage( image, posX2 - anchorX[frame], posY2, Graphics.TOP|Graphics.LEFT );
		}
		else
		{
			posX2 = posX + altOffsetX[frame];
			posY2 = posY + altOffsetY[frame];

			GameScreen.graphics.clipRect( posX2, posY2, altClipWidth [frame], altClipHeight[frame] );
			GameScreen.graphics.drawImage( altImage, posX2 - altAnchorX[frame], posY2, Graphics.TOP|Graphics.LEFT );
		}
		
		// clipRect only narrows the current clip, so the full 176 by 220 area must be restored
		// before other drawing.
		GameScreen.graphics.setClip( 0, 0, 176, 220 );
	}

		short cellWidth;
		short cellHeight;
		public int frame;
		public int frameCount;
		public boolean hasAltImage = false;
		public int posX;
		public int posY;
		public int mode;
		public short anchorX[];
		public short clipWidth [];
		public short clipHeight[];
		public byte offsetX[];
		public byte offsetY[];
		public short altAnchorX[];
		public short altClipWidth [];
		public short altClipHeight[];
		public byte altOffsetX[];
		public byte altOffsetY[];
		private Image image;
		private Image altImage;
	
		public byte[] imageData;
		public byte[] altImageData;

		public   Sprite( InputStream inputstream )
		{
			// Progress marker printed on failure: 1 once the tables are allocated, 2 once they are
			// read, the image length while the primary image loads, 33 before the alternate image,
			// 4 when done.
			short Status = 0;
			short imageLength = 0;
			short altImageLength = 0;

			try
			{
				this.cellWidth = (short) inputstream.read();
				this.cellHeight = (short) inputstream.read();
				frameCount = inputstream.read();

				anchorX  = new short[frameCount];
				clipWidth  = new short[frameCount];
				clipHeight = new short[frameCount];
				offsetX  = new byte[frameCount];
				offsetY  = new byte[frameCount];

				Status = 1;

				// each table is read at least once, so an empty frame list fails the load
				int j = 0;
				do
				{
					// Two bytes, low byte first: 0x10 then 0x01 give 272.
					anchorX[j] = (short) ( inputstream.read() + ( inputstream.read() << 8 ) );
					j++;
				}
				while( j < frameCount );

				inputstream.read(offsetX);
				inputstream.read(offsetY);

				j = 0;
				do
				{
					clipWidth[j] = (short) inputstream.read();
					j++;
				}
				while( j < frameCount );

				j = 0;
				do
				{
					clipHeight[j] = (short) inputstream.read();
					j++;
				}
				while( j < frameCount );

				Status = 2;

				// The flag and the primary image length come before the alternate tables, but the
				// primary image bytes come after them.
				hasAltImage = inputstream.read() != 0;
				imageLength = (short) (inputstream.read() + (inputstream.read() << 8));

				if ( hasAltImage )
				{
					// frameCount is overwritten here, so after loading it gives the alternate
					// table length.
					frameCount = inputstream.read();

					altAnchorX  = new short[frameCount];
					altClipWidth  = new short[frameCount];
					altClipHeight = new short[frameCount];
					altOffsetX  = new byte[frameCount];
					altOffsetY  = new byte[frameCount];

					j = 0;
					do
					{
						altAnchorX[j] = (short) (inputstream.read() + (inputstream.read() << 8));
						j++;
					}
					while( j < frameCount );

					inputstream.read(altOffsetX);
					inputstream.read(altOffsetY);

					j = 0;
					do
					{
						altClipWidth[j] = (short) inputstream.read();
						j++;
					}
					while( j < frameCount );

					j = 0;
					do
					{
						altClipHeight[j] = (short) inputstream.read();
						j++;
					}
					while( j < frameCount );
					
					altImageLength = (short) (inputstream.read() + (inputstream.read() << 8));
				}

				Status = imageLength;

				imageData = new byte[ imageLength ];
				inputstream.read(imageData);
				// Image.createImage decodes the stored image file; if decoding fails, it throws to
				// the handler below.
				image = Image.createImage(imageData, 0, imageLength);
				
				Status = 33;
				System.gc();

				if ( hasAltImage )
				{
					altImageData = new byte[ altImageLength ];
					inputstream.read(altImageData);
					altImage = Image.createImage(altImageData, 0, altImageLength);
					System.gc();
				}

				Status = 4;

				System.gc();

				posY = 0;
				posX = 0;
				frame = 0;
			}
			catch( Exception exception )
			{
				// Errors are only printed, so the caller receives a sprite whose later fields may
				// be unset.
				System.out.println("Sprite not load: " + exception + " " + Status );
			}
		}

}
