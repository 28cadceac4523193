/*
 * Gives drawing code a Graphics for one Eltanor-held component; setComponent and setEltanor must
 * come first, since getGraphics and repaint both go through eltanor.
 */
package eltanor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A custom component providing your own graphics
 * using getGraphics(). Don't override paint().
 */
public class CustomComponent extends Component {

	private Object component;
	private Eltanor eltanor;

	void setComponent(Object component) {
		this.component = component;
    }

	void setEltanor(Eltanor eltanor) {
		this.eltanor = eltanor;
	}

	public Graphics getGraphics() {
		int x = 0;
		int y = 0;
		// Adds each ancestor's bounds offset: own (5,10) inside a parent at (20,30) yields origin
		// (25,40); any missing bounds returns null.
		for (Object c = component; c != null; c = eltanor.getParent(c)) {
			Rectangle r = eltanor.getRectangle(c, "bounds");
			if (r == null) {
				return null;
            }
			x += r.x;
			y += r.y;
        }
		Rectangle r = eltanor.getRectangle(component, "bounds");
		Graphics g = eltanor.getGraphics();
		g.translate(x, y);
		g.clipRect(0, 0, r.width, r.height);
		return g;
    }

	public void repaint() {
		eltanor.repaint(component);
	}
}
