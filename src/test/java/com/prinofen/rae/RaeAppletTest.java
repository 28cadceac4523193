/*
 * Runs RaeApplet end to end. Each test writes alarm lines to diagbuffer.txt in a temporary folder,
 * and an HTTP server, started by reflection, serves that folder. open builds the applet with a
 * proxy stub and context, so the applet reads its parameters from params and its code base from
 * that server. Assertions then read the RaePanel's widgets through the Eltanor accessors: the
 * status text, the table cells' text, colours and icons, and the button states. Checks that follow
 * a change poll with waitFor rather than asserting at once.
 */
package com.prinofen.rae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.prinofen.factorycast.CommBean;
import com.prinofen.factorycast.comm.AlarmObject;
import com.prinofen.factorycast.comm.DiagnosticBufferHandlerInterface;
import com.prinofen.factorycast.comm.N_mmi;
import com.prinofen.factorycast.comm.ResultReadNextError;
import com.sun.net.httpserver.HttpServer;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Runs the viewer as its host does, against the PLC's stand-in serving a temporary folder. */
public class RaeAppletTest {
	/**
	 * These are column indices of the alarm table, used with cell and text; column 0 holds the
	 * type icon.
	 */
	private static final int ACK = 1, MESSAGE = 2, END_DATE = 4;
	private Path folder;
	private HttpServer plc;
	private int port;
	/**
	 * The stub's getParameter answers from this map, and tests add or override keys before calling
	 * open.
	 */
	private final Map<String, String> params = new HashMap<>();
	private RaeApplet applet;
	private RaePanel panel;

	private static HttpServer startPlc(int port, Path folder) throws Exception {
		// Looks up a static start(int, String[]) on the class named PlcStandIn and passes the
		// folder as its only argument. Port 0 asks for any free port, while a real port restarts
		// the server on that same port.
		return (HttpServer) Class.forName("PlcStandIn").getMethod("start", int.class, String[].class)
				.invoke(null, port, new String[] { folder.toString() });
	}

	@Before
	public void setUp() throws Exception {
		folder = Files.createTempDirectory("plc");
		plc = startPlc(0, folder);
		// The actual port is read back, so HOST and the code base both point at this server.
		port = plc.getAddress().getPort();
		params.put("Language", "en");
		params.put("HOST", "localhost:" + port);
	}

	@After
	public void tearDown() {
		// Tests that destroy the applet themselves set it to null, so it is not destroyed twice.
		if (applet != null)
			applet.destroy();
		plc.stop(0);
	}

	private void write(String... alarms) throws Exception {
		// Replaces the whole file with one alarm per line; calling it with no arguments leaves an
		// empty file, unlike tests that never write and so have no file at all.
		Files.write(folder.resolve("diagbuffer.txt"), Arrays.asList(alarms));
	}

	private void open() {
		// Every method of this context answers null.
		AppletContext context = (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { AppletContext.class }, (proxy, method, args) -> null);
		applet = new RaeApplet();
		applet.setStub((AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { AppletStub.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getParameter":
						return params.get(args[0]);
					case "getCodeBase":
						return new URL("http://localhost:" + port + "/");
					case "getAppletContext":
						return context;
					}
					return null;
				}));
		applet.setSize(900, 480);
		// init and start run directly on the test thread, and testUnreachablePlc and
		// testPlcWithoutDiagBuffer assert right after open, relying on what these calls finish
		// before returning.
		applet.init();
		applet.start();
		// The applet's first child is the panel that all assertions go through.
		panel = (RaePanel) applet.getComponent(0);
	}

	private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// Polls every 50 ms and fails with the message after 10 seconds.
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(50))
			assertTrue("waited for " + what, System.currentTimeMillis() < end);
	}

	private String status() {
		return panel.getString(panel.statusOut, "text");
	}

	private Object cell(int row, int column) {
		Object r = panel.getItem(panel.tableView, row);
		// Gives null when the row does not exist, so text returns null for it too.
		return r == null ? null : panel.getItem(r, column);
	}

	private String text(int row, int column) {
		Object c = cell(row, column);
		return c == null ? null : panel.getString(c, "text");
	}

	// The rows of alarms, less the empty last one, each filled.
	private int alarmRows() {
		// Counting under the panel's monitor keeps it from interleaving with code synchronized on
		// the panel; a table with no rows at all gives -1.
		synchronized (panel) {
			int rows = 0;
			while (panel.getItem(panel.tableView, rows) != null)
				rows++;
			return rows - 1;
		}
	}

	private void select(int row) {
		// Marks the row without clearing the other rows, then calls the selection handler directly
		// rather than going through a mouse press.
		panel.setBoolean(panel.getItem(panel.tableView, row), "selected", true);
		panel.OnTableSelectionChange();
	}

	@Test
	public void testStartLogsOnToTheHost() throws Exception {
		write();
		open();
		// An empty buffer still lets the logon succeed.
		waitFor("logon", () -> status().contains("Logon success."));
	}

	@Test
	public void testAlarmShowsRedWhileActiveThenGreenWithItsEndDate() throws Exception {
		write("1;0;1;3;1;Conveyor blocked");
		open();
		waitFor("the alarm", () -> alarmRows() == 1);
		assertEquals("Conveyor blocked", text(0, MESSAGE));
		assertEquals(Color.red, panel.getColor(cell(0, MESSAGE), "foreground"));
		assertEquals("", text(0, END_DATE));
		// The two writes differ only in the fifth field. The test waits on the colour, then checks
		// that the end date is filled and the row count unchanged, so the same row was updated and
		// no new one was added.
		write("1;0;1;3;0;Conveyor blocked");
		waitFor("the end", () -> RaePanel.myGreen.equals(panel.getColor(cell(0, MESSAGE), "foreground")));
		assertNotEquals("", text(0, END_DATE));
		assertEquals(1, alarmRows());
	}

	@Test
	public void testClickedRowShowsWhiteOnItsColour() throws Exception {
		write("1;0;1;3;1;First", "2;0;1;3;0;Second");
		open();
		waitFor("the alarms", () -> alarmRows() == 2);
		// Layout only happens in paint, so one paint onto an image gives the table its bounds
		// before the presses, which use panel coordinates.
		panel.setSize(900, 480);
		panel.paint(new BufferedImage(900, 480, BufferedImage.TYPE_INT_RGB).getGraphics());
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, 200, 32, 1, false));
		assertEquals(0, panel.getSelectedIndex(panel.tableView));
		// The selected row shows white text on the colour its text had before.
		assertEquals(Color.white, panel.getColor(cell(0, MESSAGE), "foreground"));
		assertEquals(Color.red, panel.getColor(cell(0, MESSAGE), "background"));
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, 200, 50, 1, false));
		// Moving the selection restores row 0's colours and gives row 1 the same treatment with
		// its own colour.
		assertEquals(1, panel.getSelectedIndex(panel.tableView));
		assertEquals(Color.red, panel.getColor(cell(0, MESSAGE), "foreground"));
		assertEquals(RaePanel.myGreen, panel.getColor(cell(1, MESSAGE), "background"));
	}

	@Test
	public void testAcknowledgeSelectedThenAll() throws Exception {
		write("1;0;1;2;1;First", "2;0;1;2;1;Second", "3;0;1;3;1;Third");
		open();
		waitFor("the alarms", () -> alarmRows() == 3);
		select(0);
		panel.OnAcknoledgeButton();
		// Icons are compared by identity with the images loaded from the same paths.
		waitFor("the first acknowledged", () -> panel.getIcon(cell(0, ACK), "icon") == panel.getIcon("images/ack.gif"));
		assertSame(panel.getIcon("images/stop.gif"), panel.getIcon(cell(1, ACK), "icon"));
		panel.OnAcknoledgeAllButton();
		waitFor("all acknowledged", () -> panel.getIcon(cell(1, ACK), "icon") == panel.getIcon("images/ack.gif"));
		assertSame(panel.getIcon("images/nack.gif"), panel.getIcon(cell(2, ACK), "icon"));
	}

	@Test
	public void testTypeIconFollowsTheClassBits() throws Exception {
		// The rows differ in their second field, and each expects its own type icon in column 0;
		// the icon name serves as the failure message.
		write("1;0;1;3;1;Grafcet", "2;64;1;3;1;DFB", "3;130;1;3;1;ASi", "4;140;1;3;1;System");
		open();
		waitFor("the alarms", () -> alarmRows() == 4);
		String[] icons = { "gr7", "dfb", "asi", "sys" };
		for (int i = 0; i < icons.length; i++)
			assertSame(icons[i], panel.getIcon("images/" + icons[i] + ".gif"), panel.getIcon(cell(i, 0), "icon"));
	}

	@Test
	public void testDeleteSelectedOnlyOnceEndedAndAcknowledged() throws Exception {
		write("1;0;1;3;1;Active", "2;0;1;2;0;Waiting", "3;0;1;3;0;Ended");
		open();
		waitFor("the alarms", () -> alarmRows() == 3);
		// Rows 0 and 1 are each selected, deleted and unselected again; the count staying at three
		// shows that neither was removed.
		for (int row = 0; row < 2; row++) {
			select(row);
			panel.OnDeleteButton();
			panel.setBoolean(panel.getItem(panel.tableView, row), "selected", false);
		}
		assertEquals(3, alarmRows());
		select(2);
		panel.OnDeleteButton();
		// Only the third alarm goes, and the remaining rows keep their order.
		assertEquals(2, alarmRows());
		assertEquals("Waiting", text(1, MESSAGE));
	}

	@Test
	public void testDeleteAllShiftsTheRowsAfterTheBlock() throws Exception {
		write("1;0;1;3;1;A", "2;0;1;3;0;B", "3;0;1;3;0;C", "4;0;1;3;1;D");
		open();
		waitFor("the alarms", () -> alarmRows() == 4);
		panel.OnDeleteAllButton();
		// B and C go while A and D stay, and D moves up to row 1.
		assertEquals(2, alarmRows());
		assertEquals("D", text(1, MESSAGE));
		write("1;0;1;3;1;A", "2;0;1;3;0;B", "3;0;1;3;0;C", "4;0;1;3;0;D");
		// Once D's line changes, its end date appears in row 1 with no new row, so the shifted row
		// still tracks its alarm.
		waitFor("D ended", () -> !"".equals(text(1, END_DATE)));
		assertEquals(2, alarmRows());
	}

	@Test
	public void testHelpOpensAndCloses() throws Exception {
		write();
		open();
		panel.OnHelpButton();
		// The dialog can be found by name only while it is attached.
		assertTrue(panel.find("HelpDialog") != null);
		panel.OnCloseHelp();
		assertNull(panel.find("HelpDialog"));
	}

	@Test
	public void testUnreachablePlc() throws Exception {
		// Binding a socket and then closing it yields a port with nothing listening, so the
		// connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			params.put("HOST", "localhost:" + socket.getLocalPort());
		}
		open();
		// This is checked without waiting, and the status text is the failure message.
		assertTrue(status(), status().contains("Unable to connect to PLC"));
	}

	@Test
	public void testPlcWithoutDiagBuffer() throws Exception {
		// Nothing is written, so the served folder has no diagbuffer.txt.
		open();
		assertTrue(status(), status().contains("This application cannot be diagnosed."));
	}

	@Test
	public void testPlcLostResetsTheBufferAndLogsOnAgain() throws Exception {
		write("1;0;1;3;1;Conveyor blocked");
		open();
		waitFor("the alarm", () -> alarmRows() == 1);
		// With the server stopped, the panel reports the problem and empties the table; restarting
		// on the same port lets it log on again and reload the alarm.
		plc.stop(0);
		waitFor("the reset", () -> status().contains("Logon problem") && alarmRows() == 0);
		plc = startPlc(port, folder);
		waitFor("the logon again", () -> status().endsWith("Logon success.\n") && alarmRows() == 1);
		assertEquals("Conveyor blocked", text(0, MESSAGE));
	}

	@Test
	public void testNoMoreThan1000Alarms() throws Exception {
		write("1;0;1;3;1;Conveyor blocked");
		// CONN is set to FALSE before open, and the test then opens its own CommBean connection to
		// read one alarm from the server.
		params.put("CONN", "FALSE");
		open();
		CommBean comm = new CommBean(Locale.ENGLISH);
		comm.connect("localhost:" + port, false);
		comm.start();
		DiagnosticBufferHandlerInterface server = (DiagnosticBufferHandlerInterface) comm.getServer();
		N_mmi mmi = new N_mmi();
		server.logonDiagBuffer(new byte[] { -1, -1 }, mmi);
		AlarmObject alarm = new AlarmObject();
		server.readNextErrorDiagBuffer(mmi, alarm, new ResultReadNextError());
		// The same alarm object is delivered 1000 times straight to propertyChange, filling the
		// table; the 1001st delivery makes the status report the limit and is not added.
		for (int i = 0; i < 1000; i++)
			panel.propertyChange(new PropertyChangeEvent(this, "NEW_ALARME", null, alarm));
		assertFalse(status().contains("maximun number"));
		panel.propertyChange(new PropertyChangeEvent(this, "NEW_ALARME", null, alarm));
		assertTrue(status().contains("maximun number"));
		assertEquals(1000, alarmRows());
	}

	@Test
	public void testControlPanelConnectsAfterAFailedAutoConnectAndAgainAfterDisconnect() throws Exception {
		write("1;0;1;3;1;Conveyor blocked");
		params.put("CPNL", "TRUE");
		// The cast shows that CPNL TRUE yields a RaeCtrlPanel. HOST points at port 1, so the first
		// connection fails and the connect button stays enabled.
		params.put("HOST", "localhost:1");
		open();
		RaeCtrlPanel ctrl = (RaeCtrlPanel) panel;
		assertTrue(ctrl.getBoolean(ctrl.connButton, "enabled"));
		// Connecting by hand uses the name typed into plcname.
		ctrl.setString(ctrl.plcname, "text", "localhost:" + port);
		ctrl.OnConnectButton();
		waitFor("the alarm", () -> alarmRows() == 1);
		Object[] buttons = { ctrl.connButton, ctrl.disconnButton, ctrl.startButton, ctrl.stopButton,
				ctrl.suspendButton, ctrl.resumeButton };
		// Row s holds the expected enabled flags of the six buttons, in the order of buttons,
		// checked before actions[s] runs: after connect, after suspend, and after resume plus
		// disconnect.
		boolean[][] states = { { false, true, false, true, true, false }, { false, true, false, true, false, true },
				{ true, false, false, false, false, false } };
		Runnable[] actions = { ctrl::OnSuspendButton, () -> {
			ctrl.OnResumeButton();
			ctrl.OnDisconnectButton();
		}, () -> {} };
		for (int s = 0; s < states.length; s++) {
			for (int b = 0; b < buttons.length; b++)
				assertEquals("state " + s + ", button " + b, states[s][b], ctrl.getBoolean(buttons[b], "enabled"));
			actions[s].run();
		}
		// Disconnecting leaves only the empty row.
		assertEquals(0, alarmRows());
		ctrl.OnConnectButton();
		waitFor("the alarm again", () -> alarmRows() == 1);
		// Polling carries on after reconnecting, so the second alarm shows up.
		write("1;0;1;3;1;Conveyor blocked", "2;0;1;3;1;Tank full");
		waitFor("the new alarm", () -> alarmRows() == 2);
	}

	@Test
	public void testHiddenPageSuspendsShownAgainResumesClosedLogsOut() throws Exception {
		write("1;0;1;3;1;First");
		open();
		waitFor("the alarm", () -> alarmRows() == 1);
		applet.stop();
		write("1;0;1;3;1;First", "2;0;1;3;1;Second");
		Thread.sleep(1500);
		// While the applet is stopped the new line is not read, so after 1.5 seconds the table
		// still shows one alarm.
		assertEquals(1, alarmRows());
		applet.start();
		waitFor("the second alarm", () -> alarmRows() == 2);
		applet.destroy();
		// destroy clears the status and the table, and applet is nulled so tearDown does not
		// destroy it again.
		applet = null;
		assertEquals("", status());
		assertEquals(0, alarmRows());
	}

	@Test
	public void testHidingThePageDuringASlowReadDoesNotHang() throws Exception {
		write("1;0;1;3;1;First");
		open();
		waitFor("the alarm", () -> alarmRows() == 1);
		CountDownLatch reading = new CountDownLatch(1);
		// Replaces the handler for the buffer file with one that signals first, then waits 500 ms
		// before answering with two alarms.
		plc.createContext("/diagbuffer.txt", exchange -> {
			reading.countDown();
			byte[] body = "1;0;1;3;1;First\n2;0;1;3;1;Second\n".getBytes();
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		// Waits until a read is in progress before hiding the page.
		reading.await();
		RaeApplet hidden = applet;
		applet = null;
		// stop runs on its own thread, so a hang shows up as a thread still alive after 5 seconds
		// instead of blocking the test.
		Thread hide = new Thread(hidden::stop);
		hide.start();
		hide.join(5000);
		assertFalse("hiding the page hangs", hide.isAlive());
		// The slow read still completes, and its two alarms are shown.
		assertEquals(2, alarmRows());
		// Destroyed here because applet was set to null, which keeps tearDown from doing it.
		hidden.destroy();
	}

	@Test
	public void testLanguageParameterPicksTheMessages() throws Exception {
		write();
		// "fr" selects the French messages; the expected text uses Unicode escapes for the
		// accents.
		params.put("Language", "fr");
		open();
		waitFor("logon", () -> status().contains("Entr\u00E9e en session r\u00E9ussie."));
	}
}
