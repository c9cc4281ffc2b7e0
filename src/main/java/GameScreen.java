/*
 * Canvas whose paint stores the Graphics it is given in a static field and then draws one Sprite,
 * built from resource "/0", at the origin.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's screen; Sprite draws on the Graphics kept here during paint.
 */
public final class GameScreen extends Canvas
{
	public static Graphics graphics;

	private Sprite sprite = new Sprite( getClass().getResourceAsStream("/0") );

	protected final void paint( Graphics g )
	{
		graphics = g;

		sprite.setPosition( 0, 0 );
		sprite.draw();
	}
}
