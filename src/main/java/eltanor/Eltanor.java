/*
 * Keeps a tree of Widget nodes, built from XML by parse or by create and add, and draws and drives
 * them without any AWT child components. Each widget's properties live in its map: the typed
 * getters and setters read and write that map, and every write requests a repaint. Each paint lays
 * the tree out again. Top-level items are placed first, then place and grid recurse through the
 * containers and store each widget's bounds relative to its parent, and the drawing pass follows
 * those bounds. The constructor enables mouse and key events, and at resolves each press against
 * the stored bounds, so no widget below the root can be hit before the first paint.
 */
package eltanor;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * An AWT container that builds its UI from an XML file and draws every widget itself.
 * Widgets are plain Object handles with named properties. An "action" attribute names
 * a public method of this object without arguments, called when the widget is used.
 */
public class Eltanor extends Container {

	private static final long serialVersionUID = 1L;

	// A widget: its class name, its parent, its items and its named properties.
	private static class Widget {
		final String classname;
		Widget parent;
		/**
		 * A copy-on-write list lets painting, hit testing and find iterate a snapshot, so items
		 * added or removed meanwhile on another thread do not break those loops.
		 */
		final List<Widget> items = new CopyOnWriteArrayList<>();
		/**
		 * ConcurrentHashMap rejects null values, which is why set removes the key instead of
		 * storing null; a missing key makes the getters fall back to their defaults.
		 */
		final Map<String, Object> properties = new ConcurrentHashMap<>();

		Widget(String classname) {
			this.classname = classname;
		}
	}

	/**
	 * Top-level widgets hang here. Its bounds are reset to the container's size on every paint,
	 * and it counts as a container for layout and hit testing.
	 */
	private final Widget root = new Widget("root");
	private ResourceBundle bundle;
	/**
	 * The widget that receives typed keys and shows the caret. A press on an editable text widget
	 * sets it, and nothing here clears it.
	 */
	private Widget focus;
	/**
	 * at writes it on every hit, and processMouseEvent reads it right after to find the table row.
	 */
	private int hitY; // y of the last mouse hit, in the widget hit

	public Eltanor() {
		setFont(new Font("SansSerif", Font.PLAIN, 12));
		// Enabling these events makes AWT call the process methods below without any listener
		// being registered.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
	}

	public boolean destroy() {
		return true;
	}

	public void setResourceBundle(ResourceBundle bundle) {
		this.bundle = bundle;
	}

	/** Builds the widgets of the XML resource beside the running class, and returns the root one. */
	public Object parse(String path) throws Exception {
		// The path resolves against the package of the runtime class, so a subclass loads XML from
		// beside itself; try-with-resources closes the stream once parsing is done.
		try (InputStream in = getClass().getResourceAsStream(path)) {
			return build(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
		}
	}

	private Widget build(Element element) throws Exception {
		Widget widget = new Widget(element.getTagName());
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			String key = attributes.item(i).getNodeName(), value = attributes.item(i).getNodeValue();
			// A text attribute is used as a bundle key when the bundle holds it, and is otherwise
			// kept literally. The bundle must be set before parse for this to apply.
			if (key.equals("text") && bundle != null && bundle.containsKey(value))
				value = bundle.getString(value);
			// Attribute values stay strings, which is why getInteger parses them and getBoolean
			// also accepts the string "true".
			widget.properties.put(key, value);
		}
		if (widget.classname.equals("bean")) {
			// The bean attribute names a class that has an accessible no-argument constructor; any
			// failure to load or create it propagates out of parse.
			Object bean = Class.forName(element.getAttribute("bean")).getDeclaredConstructor().newInstance();
			if (bean instanceof CustomComponent) {
				((CustomComponent) bean).setComponent(widget);
				((CustomComponent) bean).setEltanor(this);
			}
			// The instance is kept as the bean property; a widget of class bean draws nothing of
			// its own in paint.
			widget.properties.put("bean", bean);
		}
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				Widget item = build((Element) node);
				// A header child is kept as a property rather than an item, so it is neither laid
				// out nor hit, but paintTable reads its items as the table's columns.
				if (item.classname.equals("header"))
					widget.properties.put("header", item);
				else
					add(widget, item);
			}
		}
		return widget;
	}

	/**
	 * The new widget stays detached, and find cannot see it, until it is added.
	 */
	public Object create(String classname) {
		return new Widget(classname);
	}

	/** Puts a widget on the toplevel; a dialog shows centred, above the rest. */
	public void add(Object component) {
		// Being "above" comes only from order: paint draws root items first to last, and at tries
		// them last to first.
		add(root, component);
	}

	public void add(Object parent, Object component) {
		add(parent, component, ((Widget) parent).items.size());
	}

	public void add(Object parent, Object component, int index) {
		Widget widget = (Widget) component;
		widget.parent = (Widget) parent;
		widget.parent.items.add(index, widget);
		repaint();
	}

	public void remove(Object component) {
		Widget widget = (Widget) component;
		if (widget.parent != null)
			widget.parent.items.remove(widget);
		// The parent is cleared even for a detached widget, so a second remove has no further
		// effect.
		widget.parent = null;
		repaint();
	}

	public void removeAll(Object component) {
		((Widget) component).items.clear();
		repaint();
	}

	public Object find(String name) {
		// The search runs depth-first from the root in item order and returns the first match. A
		// header or a detached widget is not reached, and null means no match.
		return find(root, name);
	}

	private Widget find(Widget widget, String name) {
		// Comparing from name means widgets without a name property never match; a null name would
		// throw here.
		if (name.equals(widget.properties.get("name")))
			return widget;
		for (Widget item : widget.items) {
			Widget found = find(item, name);
			if (found != null)
				return found;
		}
		return null;
	}

	public Object getItem(Object component, int index) {
		List<Widget> items = ((Widget) component).items;
		// An out-of-range index, including the -1 from getSelectedIndex, gives null instead of an
		// exception.
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	public int getSelectedIndex(Object component) {
		int index = 0;
		for (Widget item : ((Widget) component).items) {
			// If several items are marked, the first selected one wins.
			if (getBoolean(item, "selected"))
				return index;
			index++;
		}
		return -1;
	}

	public Object getSelectedItem(Object component) {
		return getItem(component, getSelectedIndex(component));
	}

	private void set(Object component, String key, Object value) {
		// A null value clears the key, so the getter returns its default again.
		if (value == null)
			((Widget) component).properties.remove(key);
		else
			((Widget) component).properties.put(key, value);
		// Every property write repaints the whole container.
		repaint();
	}

	public void setString(Object component, String key, String value) {
		set(component, key, value);
	}

	public String getString(Object component, String key) {
		Object value = ((Widget) component).properties.get(key);
		// Missing text reads as an empty string; a value that is not a String would throw
		// ClassCastException.
		return value == null ? "" : (String) value;
	}

	public void setBoolean(Object component, String key, boolean value) {
		set(component, key, value);
	}

	/** "selected" is false when unset, "enabled", "visible" and "editable" true. */
	public boolean getBoolean(Object component, String key) {
		Object value = ((Widget) component).properties.get(key);
		// A stored true or the XML string "true" counts as true; any other set value, such as
		// "false" or "yes", is false.
		return value == null ? !key.equals("selected") : value.equals(true) || value.equals("true");
	}

	public void setInteger(Object component, String key, int value) {
		set(component, key, value);
	}

	private static int getInteger(Widget widget, String key, int otherwise) {
		Object value = widget.properties.get(key);
		// Example: an XML width="120" is parsed to 120, and a setInteger value is unboxed; a
		// string that is not a number throws NumberFormatException.
		return value == null ? otherwise : value instanceof Integer ? (Integer) value : Integer.parseInt((String) value);
	}

	public void setColor(Object component, String key, Color value) {
		set(component, key, value);
	}

	public Color getColor(Object component, String key) {
		// There is no default: an unset colour is null, which paintRow replaces with its own
		// colours.
		return (Color) ((Widget) component).properties.get(key);
	}

	public void setIcon(Object component, String key, Image value) {
		set(component, key, value);
	}

	public Image getIcon(Object component, String key) {
		return (Image) ((Widget) component).properties.get(key);
	}

	/** The image of the resource beside the running class. */
	public Image getIcon(String path) {
		// Toolkit.getImage may load the image lazily, and the tests compare images from the same
		// path by identity.
		return Toolkit.getDefaultToolkit().getImage(getClass().getResource(path));
	}

	Object getParent(Object component) {
		return ((Widget) component).parent;
	}

	/** The bounds relative to the parent, known once the widget has been laid out. */
	Rectangle getRectangle(Object component, String key) {
		// place sets these bounds during paint; before the first paint they are null, and both at
		// and paint skip such items.
		return (Rectangle) ((Widget) component).properties.get(key);
	}

	void repaint(Object component) {
		// The widget argument is ignored; the whole container is repainted and laid out anew.
		repaint();
	}

	// -----------------------------------------------------------------------
	// Layout
	// -----------------------------------------------------------------------
	private boolean isContainer(Widget widget) {
		// Only these widgets lay out and paint their items; the items of a table and of its rows
		// are read by paintTable and paintRow instead.
		return widget == root || widget.classname.equals("panel") || widget.classname.equals("dialog");
	}

	private int rowHeight() {
		// The row is at least 18 pixels high; for a font 15 pixels high it is 19.
		return Math.max(18, getFontMetrics(getFont()).getHeight() + 4);
	}

	private int top(Widget widget) {
		// A dialog's first row is its title bar, so its items start one row lower.
		return widget.classname.equals("dialog") ? rowHeight() : 0;
	}

	private Dimension preferred(Widget widget) {
		FontMetrics fm = getFontMetrics(getFont());
		String text = getString(widget, "text");
		Dimension size;
		if (isContainer(widget)) {
			// This only measures: a null area makes grid return the size without storing any
			// bounds.
			size = grid(widget, null);
			size.height += top(widget);
		}
		else
			size = new Dimension(widget.classname.matches("button|label") ? fm.stringWidth(text) + 20 : 100,
					fm.getHeight() + 10);
		// Explicit width and height properties win over the measured size.
		return new Dimension(getInteger(widget, "width", size.width), getInteger(widget, "height", size.height));
	}

	private void place(Widget widget, Rectangle bounds) {
		// The bounds are relative to the parent, and paint translates the graphics to match.
		widget.properties.put("bounds", bounds);
		if (isContainer(widget))
			grid(widget, new Rectangle(0, top(widget), bounds.width, bounds.height - top(widget)));
	}

	// Lays the visible items in a grid of "columns" columns within area, or only measures it when area is null.
	private Dimension grid(Widget widget, Rectangle area) {
		// Hidden items take no cell, so the items after them move up to fill it.
		List<Widget> items = new ArrayList<>();
		for (Widget item : widget.items)
			if (getBoolean(item, "visible"))
				items.add(item);
		int columns = getInteger(widget, "columns", 1), gap = getInteger(widget, "gap", 0);
		// Items fill rows left to right: 5 items in 2 columns make 3 rows, the last holding only
		// item 4, in column 0.
		int rows = (items.size() + columns - 1) / columns;
		int[] widths = new int[columns], heights = new int[rows], weightx = new int[columns], weighty = new int[rows];
		for (int i = 0; i < items.size(); i++) {
			Dimension size = preferred(items.get(i));
			int c = i % columns, r = i / columns;
			// A column is as wide as its widest item, and a row as tall as its tallest.
			widths[c] = Math.max(widths[c], size.width);
			heights[r] = Math.max(heights[r], size.height);
			// The largest weight found in a column or row decides that column's or row's share of
			// the extra room.
			weightx[c] = Math.max(weightx[c], getInteger(items.get(i), "weightx", 0));
			weighty[r] = Math.max(weighty[r], getInteger(items.get(i), "weighty", 0));
		}
		// Gaps lie before, between and after the cells: 2 columns of 50 pixels with gap 4 measure
		// 112.
		Dimension size = new Dimension(Arrays.stream(widths).sum() + gap * (columns + 1),
				Arrays.stream(heights).sum() + gap * (rows + 1));
		if (area != null) {
			// The extra room is the area minus the natural size; when it is not positive, spread
			// leaves the sizes alone.
			spread(widths, weightx, area.width - size.width);
			spread(heights, weighty, area.height - size.height);
			int x = area.x + gap, y = area.y + gap;
			for (int i = 0; i < items.size(); i++) {
				int c = i % columns, r = i / columns;
				// Each item gets the full cell of its column and row.
				place(items.get(i), new Rectangle(x, y, widths[c], heights[r]));
				x += widths[c] + gap;
				// After the last column, the next item starts a new row at the left edge.
				if (c == columns - 1) {
					x = area.x + gap;
					y += heights[r] + gap;
				}
			}
		}
		return size;
	}

	// Shares the extra room among the sizes by their weights.
	private static void spread(int[] sizes, int[] weights, int extra) {
		int total = Arrays.stream(weights).sum();
		// Integer division drops remainders: 100 pixels over weights 1 and 2 gives 33 and 66,
		// leaving one pixel unused. With no weights, nothing grows.
		for (int i = 0; i < sizes.length && extra > 0 && total > 0; i++)
			sizes[i] += extra * weights[i] / total;
	}

	// -----------------------------------------------------------------------
	// Painting
	// -----------------------------------------------------------------------
	public void paint(Graphics g) {
		// Layout is recomputed from the current size on every paint, so a resize needs no extra
		// call.
		root.properties.put("bounds", new Rectangle(getSize()));
		for (Widget item : root.items) {
			// Dialogs keep their preferred size and are centred; every other top-level item fills
			// the whole container, which the centring puts at 0, 0.
			Dimension size = item.classname.equals("dialog") ? preferred(item) : getSize();
			// Max keeps a dialog larger than the container pinned at the top left rather than
			// pushed off screen.
			place(item, new Rectangle(Math.max(0, (getWidth() - size.width) / 2),
					Math.max(0, (getHeight() - size.height) / 2), size.width, size.height));
		}
		g.setFont(getFont());
		g.setColor(new Color(230, 230, 230));
		g.fillRect(0, 0, getWidth(), getHeight());
		paint(root, g);
	}

	private void paint(Widget widget, Graphics g) {
		// g is already translated and clipped to this widget, so drawing starts at 0, 0.
		Rectangle bounds = getRectangle(widget, "bounds");
		int width = bounds.width, height = bounds.height;
		String text = getString(widget, "text");
		// A disabled widget draws its text in grey; enabled is true unless set otherwise.
		Color foreground = getBoolean(widget, "enabled") ? Color.black : Color.gray;
		switch (widget.classname) {
		case "dialog":
			g.setColor(Color.lightGray);
			g.fillRect(0, 0, width, height);
			g.setColor(Color.darkGray);
			g.fillRect(0, 0, width, rowHeight());
			g.drawRect(0, 0, width - 1, height - 1);
			g.setColor(Color.white);
			drawText(g, text, 4, 0, rowHeight());
			break;
		case "button":
			g.setColor(Color.lightGray);
			g.fill3DRect(0, 0, width, height, true);
			g.setColor(foreground);
			// The text is centred horizontally in the button.
			drawText(g, text, (width - g.getFontMetrics().stringWidth(text)) / 2, 0, height);
			break;
		case "label":
			g.setColor(foreground);
			drawText(g, text, 2, 0, height);
			break;
		case "textfield":
		case "textarea":
			g.setColor(Color.white);
			g.fillRect(0, 0, width, height);
			g.setColor(Color.gray);
			g.drawRect(0, 0, width - 1, height - 1);
			g.setColor(foreground);
			// Keeps the line of the caret in view: the last one but where "end" says otherwise.
			int caret = Math.min(getInteger(widget, "end", text.length()), text.length());
			// A focused field shows the caret as a "|" after the text. The limit of -1 keeps
			// trailing empty strings, so a final newline gets a line of its own.
			String[] lines = (text + (focus == widget ? "|" : "")).split("\n", -1);
			int lineHeight = g.getFontMetrics().getHeight(), visible = Math.max(1, (height - 4) / lineHeight);
			int first = Math.max(0, text.substring(0, caret).split("\n", -1).length - visible);
			for (int i = first; i < lines.length; i++)
				drawText(g, lines[i], 4, 2 + (i - first) * lineHeight, lineHeight);
			break;
		case "table":
			paintTable(widget, g, width, height);
			break;
		}
		if (isContainer(widget)) {
			// Each visible item gets graphics translated and clipped to its bounds, and that copy
			// is disposed right after.
			for (Widget item : widget.items) {
				Rectangle r = getRectangle(item, "bounds");
				// Items without bounds have not been laid out yet, so they are skipped.
				if (getBoolean(item, "visible") && r != null) {
					Graphics ig = g.create(r.x, r.y, r.width, r.height);
					paint(item, ig);
					ig.dispose();
				}
			}
		}
	}

	private void drawText(Graphics g, String text, int x, int y, int height) {
		FontMetrics fm = g.getFontMetrics();
		// The font's line box is centred in height: for height 20, font height 15 and ascent 12,
		// the baseline lies at y + 14.
		g.drawString(text, x, y + (height - fm.getHeight()) / 2 + fm.getAscent());
	}

	private void paintTable(Widget table, Graphics g, int width, int height) {
		// Without a header property an empty header is used, so there are no columns and no cell
		// is drawn.
		Widget header = (Widget) table.properties.getOrDefault("header", new Widget("header"));
		// toArray takes snapshots, so changes made to the lists meanwhile do not disturb this
		// paint.
		Object[] columns = header.items.toArray(), rows = table.items.toArray();
		int[] widths = new int[columns.length], weights = new int[columns.length];
		for (int i = 0; i < columns.length; i++) {
			// A column is 80 pixels wide unless it sets width; any spare table width then goes to
			// the columns by weightx.
			widths[i] = getInteger((Widget) columns[i], "width", 80);
			weights[i] = getInteger((Widget) columns[i], "weightx", 0);
		}
		spread(widths, weights, width - Arrays.stream(widths).sum());
		g.setColor(Color.white);
		g.fillRect(0, 0, width, height);
		paintRow(g, header, widths, 0, Color.lightGray);
		// Rows start below the header at the scroll index, and stop at the last row or at the
		// bottom edge, whichever comes first.
		for (int r = getInteger(table, "scroll", 0), y = rowHeight(); r < rows.length && y < height; r++, y += rowHeight())
			paintRow(g, (Widget) rows[r], widths, y, Color.white);
		g.setColor(Color.gray);
		g.drawRect(0, 0, width - 1, height - 1);
	}

	private void paintRow(Graphics g, Widget row, int[] widths, int y, Color background) {
		Object[] cells = row.items.toArray();
		int height = rowHeight();
		// x advances by the width of each drawn column; cells beyond the header's columns are not
		// drawn.
		for (int i = 0, x = 0; i < cells.length && i < widths.length; x += widths[i++]) {
			Widget cell = (Widget) cells[i];
			Graphics cg = g.create(x, y, widths[i], height);
			Color color = getColor(cell, "background");
			// A cell's own background overrides the row colour.
			cg.setColor(color != null ? color : background);
			cg.fillRect(0, 0, widths[i], height);
			cg.setColor(Color.lightGray);
			cg.drawRect(0, 0, widths[i] - 1, height - 1);
			Image icon = getIcon(cell, "icon");
			if (icon != null)
				cg.drawImage(icon, 3, (height - icon.getHeight(this)) / 2, this);
			color = getColor(cell, "foreground");
			cg.setColor(color != null ? color : Color.black);
			drawText(cg, getString(cell, "text"), icon != null ? icon.getWidth(this) + 6 : 3, 0, height);
			cg.dispose();
		}
	}

	// -----------------------------------------------------------------------
	// Input
	// -----------------------------------------------------------------------
	// The enabled, visible widget at x, y (relative to the widget), the topmost first.
	private Widget at(Widget widget, int x, int y) {
		// A disabled widget hides its whole subtree from the mouse; the null it returns makes the
		// press be ignored.
		if (!getBoolean(widget, "enabled"))
			return null;
		Object[] items = widget.items.toArray();
		// Items are tried last to first, mirroring the paint order so the topmost one wins;
		// widgets that are not containers end the descent.
		for (int i = items.length - 1; i >= 0 && isContainer(widget); i--) {
			Widget item = (Widget) items[i];
			Rectangle r = getRectangle(item, "bounds");
			if (getBoolean(item, "visible") && r != null && r.contains(x, y))
				return at(item, x - r.x, y - r.y);
		}
		// When no item contains the point, the widget itself is the hit, and hitY keeps y in that
		// widget's coordinates.
		hitY = y;
		return widget;
	}

	// Calls the action of the widget; no lock of Eltanor's is held meanwhile.
	private void invoke(Widget widget) {
		try {
			// The action names a public no-argument method, looked up on the runtime class so a
			// subclass's method is found; a missing action reads as an empty string and fails the
			// lookup.
			getClass().getMethod(getString(widget, "action")).invoke(this);
		}
		catch (Exception e) {
			// Any failure, including an exception thrown by the action itself, is printed and
			// swallowed, so event handling carries on.
			e.printStackTrace();
		}
	}

	protected void processMouseEvent(MouseEvent e) {
		// Only presses act; every other mouse event resolves to null and returns.
		Widget widget = e.getID() == MouseEvent.MOUSE_PRESSED ? at(root, e.getX(), e.getY()) : null;
		if (widget == null)
			return;
		if (widget.classname.equals("button"))
			invoke(widget);
		else if (widget.classname.startsWith("text") && getBoolean(widget, "editable")) {
			focus = widget;
			requestFocus();
			repaint();
		}
		else if (widget.classname.equals("table")) {
			// Row 0 of the drawing is the header. With rowHeight 18 and scroll 0, y 32 gives 0 + 1
			// - 1, which is row 0, and y 50 gives row 1.
			int index = getInteger(widget, "scroll", 0) + hitY / rowHeight() - 1;
			// A press on the header or below the last row changes nothing; the index cannot go
			// negative, because hitY is at least one row down.
			if (hitY >= rowHeight() && index < widget.items.size()) {
				Widget selected = widget.items.get(index);
				// Selection is exclusive: every row is set, only the hit one to true, before the
				// table's action runs.
				for (Widget row : widget.items)
					set(row, "selected", row == selected);
				invoke(widget);
			}
		}
	}

	protected void processMouseWheelEvent(MouseWheelEvent e) {
		Widget widget = at(root, e.getX(), e.getY());
		if (widget != null && widget.classname.equals("table")) {
			// Visible rows are those that fit below the header: 100 pixels at 18 per row hold 4.
			int visible = getRectangle(widget, "bounds").height / rowHeight() - 1;
			// Each wheel notch moves three rows, upward for a negative rotation. The result is
			// clamped so the last row cannot scroll above the bottom and scroll never goes below
			// 0: with 10 rows and 4 visible, scroll stays between 0 and 6.
			int scroll = getInteger(widget, "scroll", 0) + 3 * e.getWheelRotation();
			set(widget, "scroll", Math.max(0, Math.min(scroll, widget.items.size() - visible)));
		}
	}

	protected void processKeyEvent(KeyEvent e) {
		// Only typed characters count, and only for an enabled focused widget; editable was
		// checked when the focus was given.
		if (e.getID() != KeyEvent.KEY_TYPED || focus == null || !getBoolean(focus, "enabled"))
			return;
		String text = getString(focus, "text");
		char c = e.getKeyChar();
		// Backspace drops the last character and leaves an empty text empty. Printable characters
		// other than DEL are appended, and a newline only in a textarea; other control characters
		// leave the text unchanged. end then moves to the text length, so paint shows the last
		// line.
		if (c == '\b')
			text = text.substring(0, Math.max(0, text.length() - 1));
		else if (c >= ' ' && c != KeyEvent.VK_DELETE || c == '\n' && focus.classname.equals("textarea"))
			text += c;
		set(focus, "text", text);
		set(focus, "end", text.length());
	}
}
