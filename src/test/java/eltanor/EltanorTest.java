/*
 * Checks Eltanor end to end in a real Frame. The UI comes from EltanorTest.xml beside the test
 * class, Screen supplies the OnClick action reached by reflection, and Drawing records its latest
 * instance so the test can reach the bean that parse created. The single test waits for the first
 * paint to lay everything out, then checks the bean's graphics, presses, typing and the bounds of
 * getItem.
 */
package eltanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

public class EltanorTest {
	public static class Drawing extends CustomComponent {
		static Drawing last;

		public Drawing() {
			last = this;
		}
	}

	public static class Screen extends Eltanor {
		int clicks;

		public void OnClick() {
			clicks++;
		}
	}

	private static void press(Eltanor screen, int x, int y) {
		screen.dispatchEvent(new MouseEvent(screen, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
	}

	@Test
	public void testParsedUiAnswersClicksAndTypingAndABeanDrawsInItsPlace() throws Exception {
		Screen screen = new Screen();
		Object panel = screen.parse("EltanorTest.xml");
		screen.add(panel);
		Frame frame = new Frame();
		frame.add(screen);
		frame.setSize(400, 200);
		frame.setVisible(true);
		try {
			Object drawing = screen.find("Drawing");
			// Bounds appear only after the frame's first paint, which runs on the event thread, so
			// the loop waits up to 10 seconds for them.
			for (long end = System.currentTimeMillis() + 10000; screen.getRectangle(drawing, "bounds") == null
					&& System.currentTimeMillis() < end;)
				Thread.sleep(50);
			Graphics2D whole = (Graphics2D) screen.getGraphics(), own = (Graphics2D) Drawing.last.getGraphics();
			// The bean's graphics must be offset 60 pixels to the right of the screen's and
			// clipped to a 30 by 20 box.
			assertEquals(60, own.getTransform().getTranslateX() - whole.getTransform().getTranslateX(), 0);
			assertEquals(new Rectangle(0, 0, 30, 20), own.getClipBounds());

			press(screen, 10, 10);
			press(screen, 100, 10); // disabled
			// Only the first press runs the action.
			assertEquals(1, screen.clicks);

			press(screen, 160, 10);
			for (char c : "ab\b".toCharArray())
				screen.dispatchEvent(new KeyEvent(screen, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
			// Typing a and b followed by a backspace leaves "a".
			assertEquals("a", screen.getString(screen.find("Field"), "text"));

			assertNull(screen.getItem(panel, 4));
			assertNull(screen.getItem(panel, -1));
		}
		finally {
			frame.dispose();
		}
	}
}
